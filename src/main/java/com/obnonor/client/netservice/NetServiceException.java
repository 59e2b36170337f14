package com.obnonor.client.netservice;

import com.obnonor.exceptions.ObnonorException;

/**
 * A failed retrieval; carries the response when there was one.
 */
public class NetServiceException extends ObnonorException {

    private HttpResponse _response;

    public NetServiceException(String key, String[] params, Throwable cause, HttpResponse response) {
        super(key, params, cause);
        _response = response;
    }

    /**
     * Null when the failure came before any response, as with an I/O error in HttpClient.
     */
    public HttpResponse getResponse() {
        return _response;
    }
}
