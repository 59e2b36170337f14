/*
 * Holds a fetched URI, its status and its body bytes; HttpClient also builds one for error
 * statuses.
 */
package com.obnonor.client.netservice;

/**
 * An HTTP response: URI, status and content.
 */
public class HttpResponse {

    /**
     * Protected, so a subclass may set the URI.
     */
    protected String _uri;
    private int _status;
    private byte[] _content;

    public HttpResponse(String uri, int status, byte[] content) {
        _uri = uri;
        _status = status;
        _content = content;
    }

    public String getUri() {
        return _uri;
    }

    public int getStatus() {
        return _status;
    }

    public byte[] getContent() {
        return _content;
    }
}
