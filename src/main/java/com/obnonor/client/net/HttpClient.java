package com.obnonor.client.net;

import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;

/**
 * SKELETON: bodies to be written.
 */
public class HttpClient {

    /** HttpURLConnection with the request's method, headers and body. */
    public HttpResponse get(HttpRequest request) throws NetServiceException { throw new UnsupportedOperationException("TODO"); }
}
