package com.obnonor.client.plugin;

import java.net.URL;

/**
 * The file that listed a plug-in.
 */
public class PluginFile {

    private URL _url;

    public PluginFile(URL url) {
        // The URL of the service file, as getResources returned it.
        _url = url;
    }
}
