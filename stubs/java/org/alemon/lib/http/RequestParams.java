// Stand-in for the HTTP client library's request parameters: ordered lists of query-string
// name/value pairs that HttpUtils appends to the URL, and of form fields it sends as the body.
package org.alemon.lib.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> queryStringParams =
            new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> bodyParams =
            new ArrayList<Map.Entry<String, String>>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryStringParams;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public List<Map.Entry<String, String>> getBodyParams() {
        return bodyParams;
    }
}
