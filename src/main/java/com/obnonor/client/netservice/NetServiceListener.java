package com.obnonor.client.netservice;

/**
 * Hears the end of an asynchronous retrieval.
 */
public interface NetServiceListener {

    public void responseReceived(HttpRequest request, HttpResponse response);

    public void requestFailed(HttpRequest request, Exception exception);
}
