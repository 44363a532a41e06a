// Stand-in for the HTTP client library's error type (IO error or non-2xx status).
package org.alemon.lib.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
