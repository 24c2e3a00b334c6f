/*
 * Holds the host, port, user and password of a proxy for RestCaller. All four fields are final and
 * set only in the constructor, so an instance never changes after it is made, and each getter
 * returns its value exactly as it was passed.
 */
package com.lorlerix.jsdk.api.utils;

/**
 * Proxy through which RestCaller routes its requests, with the credentials it presents there.
 */
public class WsProxy {
    private final String proxyHost;
    private final int proxyPort;
    private final String proxyUser;
    private final String proxyPass;

    public WsProxy(String proxyHost, int proxyPort, String proxyUser, String proxyPass) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPass = proxyPass;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public String getProxyPass() {
        return proxyPass;
    }
}
