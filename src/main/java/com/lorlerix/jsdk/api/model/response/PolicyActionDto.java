package com.lorlerix.jsdk.api.model.response;

/**
 * Action of a policy, given by its type.
 */
public class PolicyActionDto {
    private String type;

    /**
     * The no-argument constructor and setter let a JSON mapper fill it. type stays null when
     * absent.
     */
    public PolicyActionDto() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
