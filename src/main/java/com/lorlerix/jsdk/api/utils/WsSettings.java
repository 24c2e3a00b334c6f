/*
 * Mirrors the JSON settings file that WsApiBuilder reads, mapping its hyphenated keys user-key,
 * api-key and wss-url onto these three fields.
 */
package com.lorlerix.jsdk.api.utils;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WsSettings {
    @JsonProperty("user-key")
    private String userkey;

    /**
     * The JSON key api-key supplies the org token.
     */
    @JsonProperty("api-key")
    private String orgToken;

    @JsonProperty("wss-url")
    private String url;

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public String getOrgToken() {
        return orgToken;
    }

    public void setOrgToken(String orgToken) {
        this.orgToken = orgToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
