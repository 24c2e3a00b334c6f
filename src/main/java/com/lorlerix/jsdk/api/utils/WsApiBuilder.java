/*
 * Collects a base URL, org token, user key and optional proxy, then builds a WsApi wired to a
 * RestCaller for that URL. Values come from the fluent setters, a JSON settings file or
 * environment variables. The two loaders overwrite the URL, token and key and then call build,
 * keeping any proxy given through setProxy. build returns null instead of throwing when the URL is
 * blank or malformed.
 */
package com.lorlerix.jsdk.api.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorlerix.jsdk.api.WsApi;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsApiBuilder {
    private final Logger logger = LoggerFactory.getLogger(WsApiBuilder.class);

    private String baseUrl;
    private String wsOrgToken;
    private String wsUserKey;
    private WsProxy wsProxy;

    private WsApiBuilder() {
    }

    public WsApiBuilder setBaseUrl(String wsApiUri) {
        this.baseUrl = wsApiUri;
        return this;
    }

    public WsApiBuilder setOrgToken(String wsOrgToken) {
        this.wsOrgToken = wsOrgToken;
        return this;
    }

    public WsApiBuilder setUserKey(String wsUserKey) {
        this.wsUserKey = wsUserKey;
        return this;
    }

    public WsApiBuilder setProxy(WsProxy wsProxy) {
        this.wsProxy = wsProxy;
        return this;
    }

    public static WsApiBuilder create() {
        return new WsApiBuilder();
    }

    /**
     * Token and key pass through unchecked and may be null; only the URL decides whether a WsApi
     * is made.
     */
    public WsApi build() {
        WsApi result = null;
        if (StringUtils.isNotBlank(this.baseUrl) && isValidUrl()) {
            RestCaller restCaller = new RestCaller(baseUrl, wsProxy);
            result = new WsApi(wsOrgToken, wsUserKey, restCaller);
        }

        return result;
    }

    public WsApi buildFromWsSettingsFile() {
        final String userHome = System.getProperty("user.home");
        final File file = Paths.get(userHome, ".ws", "config", "settings").toFile();
        return buildFromWsSettingsFile(file);
    }

    public WsApi buildFromWsSettingsFile(File file) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            // With a default ObjectMapper, any key that WsSettings does not map makes readValue
            // throw, so the fields keep their earlier values and build uses those.
            final WsSettings result = objectMapper.readValue(file, WsSettings.class);
            this.wsOrgToken = result.getOrgToken();
            this.baseUrl = result.getUrl();
            this.wsUserKey = result.getUserkey();
        } catch (IOException e) {
            logger.error("buildFromWsSettingsFile", e);
        }
        return build();
    }

    /**
     * Unset variables yield null and replace values set earlier, so a missing WSJS_BASE_URL makes
     * build return null.
     */
    public WsApi buildFromOsEnv() {
        wsOrgToken = System.getenv("WSJS_ORG_TOKEN");
        wsUserKey = System.getenv("WSJS_USER_KEY");
        baseUrl = System.getenv("WSJS_BASE_URL");
        return build();
    }

    // on success, reduces baseUrl to "protocol://authority"
    private boolean isValidUrl() {
        boolean result;
        try {
            final URL url = new URL(this.baseUrl);
            final String protocol = url.getProtocol();
            final String authority = url.getAuthority();
            this.baseUrl = String.format("%s://%s", protocol, authority);
            logger.debug("Base url:'{}' ", this.baseUrl);
            result = true;
        } catch (MalformedURLException e) {
            logger.error("Url :'{}' is not valid", baseUrl, e);
            result = false;
        }
        return result;
    }

}
