package com.obnonor.client.plugin;

import com.obnonor.client.ClientSession;

/**
 * A plug-in that the session loads at init from the class path's
 * META-INF/services/com.obnonor.client.plugin.Plugin files.
 */
public class Plugin {

    private ClientSession _clientSession;
    private PluginFile _pluginFile;

    /**
     * Called on a fresh instance for each line that lists the class, after the session has made
     * all its parts.
     */
    public void pluginLoaded(ClientSession clientSession, PluginFile pluginFile) {
        _clientSession = clientSession;
        _pluginFile = pluginFile;
    }
}
