/*
 * Holds a policy owner's id and name; the empty constructor and setters let the response mapping
 * fill it in.
 */
package com.lorlerix.jsdk.api.model.response;

/**
 * Owner of a policy.
 */
public class PolicyOwnerDto {
    private String id;
    private String name;

    public PolicyOwnerDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
