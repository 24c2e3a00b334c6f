/*
 * Checks that WsApiBuilder yields a WsApi able to fetch policies when built from explicit values,
 * from a settings file under the user's home folder, or from the OS environment, and that it
 * yields null for a blank or malformed base URL. One local HttpServer, started once for the class,
 * checks the org token and user key and answers with the policies file; the tests expect two
 * policies in it. A separate recorder server counts client ports to show connection reuse.
 */
package com.lorlerix.jsdk.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlerix.jsdk.api.WsApi;
import com.lorlerix.jsdk.api.model.request.common.ApiRequest;
import com.lorlerix.jsdk.api.model.request.common.ApiRequestType;
import com.lorlerix.jsdk.api.model.response.PolicyDto;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stubs.StandInApiServer;

/**
 * Runs against the stand-in API server on the port that the surefire configuration gives in
 * WSJS_BASE_URL, with the org token and user key given there too.
 */
public class WsApiBuilderTest {
    /**
     * The server is started with exactly these values, so a request carrying any other token or
     * key gets a 401.
     */
    private static final String ORG_TOKEN = "org-token";
    private static final String USER_KEY = "user-key";
    private static HttpServer server;
    private static String baseUrl;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() throws IOException {
        baseUrl = System.getenv("WSJS_BASE_URL");
        // The port is taken from WSJS_BASE_URL so that a WsApi built from the environment reaches
        // this same server; the policies path is resolved against the working directory.
        server = StandInApiServer.start(new URL(baseUrl).getPort(), ORG_TOKEN, USER_KEY, Paths.get("stubs", "policies.json"));
    }

    @AfterClass
    public static void stopStandIn() {
        // stop(0) closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private static PolicyDto[] getPolicies(WsApi wsApi) {
        return wsApi.sendRequest(new ApiRequest(ApiRequestType.GET_ORG_POLICIES), PolicyDto[].class);
    }

    private static WsApiBuilder fromValues(String url, String userKey) {
        return WsApiBuilder.create().setBaseUrl(url).setOrgToken(ORG_TOKEN).setUserKey(userKey);
    }

    @Test
    public void buildFromValuesGetsPolicies() {
        // The base URL carries an extra path, and the call is still expected to reach the API.
        PolicyDto[] policies = getPolicies(fromValues(baseUrl + "/some/path", USER_KEY).build());
        assertEquals(2, policies.length);
        assertEquals("Block GPL licenses", policies[0].getName());
        assertEquals("REJECT", policies[0].getAction().getType());
        assertEquals("Example Org", policies[0].getOwner().getName());
        // A wrong user key makes the server answer 401, which sendRequest turns into null.
        assertNull(getPolicies(fromValues(baseUrl, "wrong-key").build()));
    }

    @Test
    public void requestsOfOneWsApiShareAConnection() throws IOException {
        // Each exchange records the client's source port, so one port after two requests means
        // both used the same connection.
        Set<Integer> clientPorts = new HashSet<>();
        // Port 0 lets the system pick a free loopback port, read back below through getAddress().
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext(StandInApiServer.API_PATH, exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A fixed length of 2 matches the two bytes of "[]", so the client can keep the
            // connection open instead of reading to end of stream.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        recorder.start();
        try {
            WsApi wsApi = fromValues("http://localhost:" + recorder.getAddress().getPort(), USER_KEY).build();
            getPolicies(wsApi);
            assertEquals(0, getPolicies(wsApi).length);
        } finally {
            recorder.stop(0);
        }
        // Checked after the recorder has stopped, once both requests have been answered.
        assertEquals(1, clientPorts.size());
    }

    @Test
    public void blankOrMalformedBaseUrlGivesNull() {
        // A blank URL and one with no scheme are both expected to make build return null instead
        // of a WsApi.
        assertNull(fromValues(" ", USER_KEY).build());
        assertNull(fromValues("localhost/api", USER_KEY).build());
    }

    @Test
    public void buildFromSettingsFile() throws IOException {
        // The file is placed at .ws/config/settings under the temporary root, where
        // buildFromWsSettingsFile() without an argument looks once user.home points there.
        File settings = new File(folder.newFolder(".ws", "config"), "settings");
        // api-key carries the org token and wss-url carries the base URL.
        Files.write(settings.toPath(), String.format("{\"user-key\":\"%s\",\"api-key\":\"%s\",\"wss-url\":\"%s\"}",
                USER_KEY, ORG_TOKEN, baseUrl).getBytes());
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", folder.getRoot().getPath());
        try {
            assertEquals(2, getPolicies(WsApiBuilder.create().buildFromWsSettingsFile()).length);
        } finally {
            // user.home is restored in finally so a failed assertion does not leave later tests
            // looking in the temporary folder.
            System.setProperty("user.home", userHome);
        }
        // A settings file that does not exist is expected to leave the values already set on the
        // builder in place.
        WsApi keptValues = fromValues(baseUrl, USER_KEY).buildFromWsSettingsFile(new File(folder.getRoot(), "missing"));
        assertEquals(2, getPolicies(keptValues).length);
    }

    @Test
    public void buildFromOsEnv() {
        // Nothing is set here; the URL, token and key all have to come from the process
        // environment.
        assertEquals(2, getPolicies(WsApiBuilder.create().buildFromOsEnv()).length);
    }
}
