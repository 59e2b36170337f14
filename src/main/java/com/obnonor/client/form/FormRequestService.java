/*
 * Provides one service object per session, created on first request and cached in the session's
 * system container under a private key. It reads the form request container that the plugin
 * registers, and creates `FormRequestImpl` objects bound to the same session.
 */
package com.obnonor.client.form;

import com.obnonor.client.ClientSession;
import com.obnonor.xml.Element;

import unnamed.FormRequestImpl;

public class FormRequestService {

    public static final String FORM_REQUEST_CONTAINER_NAME = "formRequest";
    public static final String FORMREQUEST_LOG_NAME = "FormRequestPlugin";
    private static final String FORMREQUESTSERVICE_SYSTEM_CONTAINER_ID = "FormRequestService";
    private ClientSession _clientSession;

    /**
     * The first call for a session creates and stores the instance, and later calls return that
     * stored instance. The constructor is private, so this is the only way to obtain one.
     */
    public static FormRequestService getFormRequestService(ClientSession cs) {
        FormRequestService formRequestService = (FormRequestService) cs.getSystemContainer().get(FORMREQUESTSERVICE_SYSTEM_CONTAINER_ID);
        if (formRequestService == null) {
            formRequestService = new FormRequestService(cs);
            cs.getSystemContainer().put(FORMREQUESTSERVICE_SYSTEM_CONTAINER_ID, formRequestService);
        }
        return formRequestService;
    }

    private FormRequestService(ClientSession cs) {
        _clientSession = cs;
    }

    /**
     * Casts whatever the session holds under "formRequest", which is the container added in
     * `FormRequestPlugin.pluginLoaded`.
     */
    public FormRequestContainer getFormRequestContainer() {
        return (FormRequestContainer) _clientSession.getContainer(FORM_REQUEST_CONTAINER_NAME);
    }


    public FormRequest createFormRequest(Element formRequestElement) {
        return new FormRequestImpl(formRequestElement, _clientSession);
    }

    public FormRequest createFormRequest() {
        return new FormRequestImpl(_clientSession);
    }
}
