/*
 * Sends API requests to the service as JSON POSTs and hands back the typed response, or null on
 * any failure. The constructor builds one RestTemplate, optionally routed through an
 * authenticating proxy, and every performRequest call reuses it. performRequest builds the target
 * URI and headers, and invokeURL does the exchange. Both methods catch and log exceptions, so
 * callers see errors only as a null result.
 */
package com.lorlerix.jsdk.api.utils;

import com.lorlerix.jsdk.api.model.request.common.ApiRequest;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public class RestCaller {
    private static final Logger logger = LoggerFactory.getLogger(RestCaller.class);

    /**
     * Base URI; each request's API version is appended to it.
     */
    private final String wsApiUri;
    private final RestTemplate restTemplate;

    public RestCaller(final String wsApiUri, final WsProxy proxy) {
        this.wsApiUri = wsApiUri;
        this.restTemplate = createRestTemplate(proxy);
    }

    /**
     * Returns null when requestBody is null, when the joined URI has invalid syntax, or when the
     * exchange fails, so callers must check for null before reading the body.
     */
    public ResponseEntity<?> performRequest(ApiRequest requestBody, final Class<?> responseClass) {
        ResponseEntity<?> responseEntity = null;

        if (requestBody != null) {
            try {
                // Joined with no separator added, so a base ending in the host and a version
                // starting with a slash join cleanly, while a trailing slash on the base plus a
                // leading one on the version gives a doubled slash.
                URI uri = new URI(wsApiUri + requestBody.getApiVersion());

                final HttpHeaders httpHeaders = new HttpHeaders();
                httpHeaders.setContentType(MediaType.APPLICATION_JSON);
                // RestTemplate's message converters write the request object as the body, in the
                // JSON content type set above.
                RequestEntity<? extends ApiRequest> request = new RequestEntity<>(requestBody, httpHeaders, HttpMethod.POST, uri);
                responseEntity = invokeURL(request, responseClass);
                if (responseEntity != null) {
                    logger.debug("performRequest - status code: {}", responseEntity.getStatusCode());
                }
            } catch (Exception ex) {
                logger.error("performRequest - error: ", ex);
            }
        } else {
            logger.debug("performRequest - url or requestBody are null");
        }
        return responseEntity;
    }

    /**
     * Builds the client once per RestCaller, so its requests share one connection pool.
     */
    private RestTemplate createRestTemplate(final WsProxy proxy) {

        HttpComponentsClientHttpRequestFactory requestFactory = null;

        logger.debug("createRestTemplate - START");

        // server certificates and host names are verified against the platform defaults
        try {
            final SSLConnectionSocketFactory csf = SSLConnectionSocketFactory.getSocketFactory();
            HttpClientBuilder clientbuilder = HttpClients.custom();
            CloseableHttpClient httpClient;
            if (proxy != null) {
                // The credentials are scoped to the proxy's own host and port, so they answer only
                // that proxy's challenge and are not offered to the target server.
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                credsProvider.setCredentials(
                        new AuthScope(proxy.getProxyHost(), proxy.getProxyPort()),
                        new UsernamePasswordCredentials(proxy.getProxyUser(), proxy.getProxyPass()));
                clientbuilder.setDefaultCredentialsProvider(credsProvider);

                HttpHost proxyHost = new HttpHost(proxy.getProxyHost(), proxy.getProxyPort());
                httpClient = clientbuilder.setSSLSocketFactory(csf).setProxy(proxyHost).build();

            } else {
                httpClient = clientbuilder.setSSLSocketFactory(csf).build();
            }
            requestFactory = new HttpComponentsClientHttpRequestFactory();
            requestFactory.setHttpClient(httpClient);
        } catch (Exception ex) {
            logger.error("createRestTemplate - failed tp create custom ClientHttpRequestFactory");
        }
        logger.debug("createRestTemplate - END");
        // If anything in the try block threw, requestFactory is still null here, and the fallback
        // is a default RestTemplate that uses neither the proxy nor its credentials.
        return (requestFactory == null) ?
                new RestTemplate() :
                new RestTemplate(requestFactory);
    }

    /**
     * Returns the exchange result, or null if the exchange throws. With RestTemplate's default
     * error handler, 4xx and 5xx replies also throw, so null can mean a transport failure or an
     * error status.
     */
    private ResponseEntity<?> invokeURL(RequestEntity<?> request, final Class<?> responseClass) {
        logger.debug("APIServerImpl - invokeURL - START - {}", request.getUrl());
        ResponseEntity<?> response = null;
        HttpStatus responseStatus = null;
        String reasonPhrase = null;

        try {
            response = restTemplate.exchange(request, responseClass);
            responseStatus = response.getStatusCode();
            reasonPhrase = responseStatus.getReasonPhrase();

        } catch (Exception anyException) {
            // The full request body goes to the error log, while the stack trace is logged only at
            // debug level.
            logger.error("APIServerImpl - invokeURL - Error: {}, body: {}",
                    anyException.getMessage(), request.getBody());
            logger.debug("APIServerImpl - invokeURL - Error: ", anyException);
        }
        logger.debug("APIServerImpl - invokeURL - END - StatusCode: {} ({})",
                responseStatus, reasonPhrase);
        return response;
    }


}
