/*
 * Sends a form to its default URL, either returning the response or reporting it to a
 * NetServiceListener later; each way comes with and without processing.
 */
package com.obnonor.client.form;

import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceListener;

/**
 * A form that sends to its default URL.
 */
public interface FormRequest {

    public HttpResponse retrieve();

    public HttpResponse retrieveAndProcess();

    public void retrieveAsynchronously(NetServiceListener listener);

    public void retrieveAndProcessAsynchronously(NetServiceListener listener);
}
