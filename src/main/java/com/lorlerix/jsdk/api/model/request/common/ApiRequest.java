package com.lorlerix.jsdk.api.model.request.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * JSON body of an API call: the request type's name, the org token and the user key.
 */
public class ApiRequest {
    /**
     * Every request's URL path comes from this value, so changing it moves all calls.
     */
    private static final String API_VERSION = "/api/v1.4";

    private final ApiRequestType requestType;
    private String orgToken;
    private String userKey;

    public ApiRequest(ApiRequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * The name, e.g. "getOrganizationPolicies", not the constant, is what the JSON carries.
     */
    public String getRequestType() {
        // A request built with a null type throws NullPointerException here when it is serialized.
        return requestType.toString();
    }

    public String getOrgToken() {
        return orgToken;
    }

    public void setOrgToken(String orgToken) {
        this.orgToken = orgToken;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * The path appended to the base URL; it is not part of the JSON body.
     */
    @JsonIgnore
    public String getApiVersion() {
        return API_VERSION;
    }
}
