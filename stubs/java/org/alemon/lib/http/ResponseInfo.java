// Stand-in for the HTTP client library's response holder: carries the response body.
package org.alemon.lib.http;

public class ResponseInfo<T> {

    public T result;
}
