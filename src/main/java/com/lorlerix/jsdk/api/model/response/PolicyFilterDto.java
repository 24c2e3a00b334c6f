package com.lorlerix.jsdk.api.model.response;

/**
 * Filter of a policy, given by its type.
 */
public class PolicyFilterDto {
    private String type;

    /**
     * The no-argument constructor and setter let a JSON mapper fill it. type stays null when
     * absent.
     */
    public PolicyFilterDto() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
