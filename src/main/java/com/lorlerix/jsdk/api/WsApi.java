package com.lorlerix.jsdk.api;

import com.lorlerix.jsdk.api.model.request.common.ApiRequest;
import com.lorlerix.jsdk.api.utils.RestCaller;

import org.springframework.http.ResponseEntity;

/**
 * Sends requests with the organization's credentials; made by WsApiBuilder.
 */
public class WsApi {
    private final String wsOrgToken;
    private final String wsUserKey;
    private final RestCaller restCaller;

    public WsApi(String wsOrgToken, String wsUserKey, RestCaller restCaller) {
        this.wsOrgToken = wsOrgToken;
        this.wsUserKey = wsUserKey;
        this.restCaller = restCaller;
    }

    /**
     * Sets the org token and user key on the request, and returns the answer's body mapped to
     * responseClass, or null when the call fails or is refused.
     */
    public <T> T sendRequest(ApiRequest request, Class<T> responseClass) {
        // The credentials are written into the caller's request object, so a request reused with
        // another WsApi is overwritten on each send.
        request.setOrgToken(wsOrgToken);
        request.setUserKey(wsUserKey);
        // A refused call, such as one with a wrong user key, gives null here.
        ResponseEntity<?> response = restCaller.performRequest(request, responseClass);
        return response == null ? null : responseClass.cast(response.getBody());
    }
}
