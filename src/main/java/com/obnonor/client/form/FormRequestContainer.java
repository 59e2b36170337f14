/*
 * Maps string ids to form requests and back. A request can be removed by either one: by request it
 * reports success as a boolean, by id it returns the request.
 */
package com.obnonor.client.form;

/**
 * The form requests of a session, by id.
 */
public interface FormRequestContainer {

    public String[] getIds();

    public boolean hasFormRequest(FormRequest formRequest);

    public FormRequest addFormRequest(String id, FormRequest formRequest);

    public String getId(FormRequest formRequest);

    public FormRequest getFormRequest(String id);

    public boolean removeFormRequest(FormRequest formRequest);

    public FormRequest removeFormRequest(String id);

    public FormRequest[] getFormRequests();
}
