// Stand-in for the HTTP client library's request type; only the method enum is used.
package org.alemon.lib.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET,
        POST
    }
}
