/*
 * A mutable HTTP request that HttpClient sends: a URI, a method defaulting to GET, headers and an
 * optional body.
 */
package com.obnonor.client.netservice;

import java.util.Hashtable;

/**
 * An HTTP request: URI, method, headers and content.
 */
public class HttpRequest {

    private String _uri;
    private String _requestMethod = "GET";
    /**
     * getHeaders returns this table itself, so a caller's changes reach the request; a null header
     * name or value throws.
     */
    private Hashtable _headers = new Hashtable();
    /**
     * Null means HttpClient writes no body.
     */
    private byte[] _content;

    public HttpRequest(String uri) {
        _uri = uri;
    }

    public String getUri() {
        return _uri;
    }

    public void setUri(String uri) {
        _uri = uri;
    }

    public String getRequestMethod() {
        return _requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        _requestMethod = requestMethod;
    }

    public void setHeader(String name, String value) {
        _headers.put(name, value);
    }

    public Hashtable getHeaders() {
        return _headers;
    }

    public byte[] getContent() {
        return _content;
    }

    public void setContent(byte[] content) {
        _content = content;
    }
}
