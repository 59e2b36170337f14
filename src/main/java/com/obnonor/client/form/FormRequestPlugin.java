/*
 * On load, runs the base plugin setup and then registers a new `FormRequestContainerImpl` under
 * `FORM_REQUEST_CONTAINER_NAME`, the name `FormRequestService.getFormRequestContainer` looks up.
 */
package com.obnonor.client.form;

import com.obnonor.client.ClientSession;
import com.obnonor.client.plugin.Plugin;
import com.obnonor.client.plugin.PluginFile;

/**
 * @class-title FormRequestPlugin
 * @cat-title Form Request
 */

public class FormRequestPlugin extends Plugin {
    public void pluginLoaded(ClientSession clientSession, PluginFile pluginFile) {
        super.pluginLoaded(clientSession, pluginFile);
        clientSession.addContainer(FormRequestService.FORM_REQUEST_CONTAINER_NAME, new FormRequestContainerImpl(clientSession));
    }
}
