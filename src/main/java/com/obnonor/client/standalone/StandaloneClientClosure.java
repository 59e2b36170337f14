package com.obnonor.client.standalone;

import java.awt.event.WindowAdapter;

/**
 * Closing the window destroys the client and ends the program. SKELETON.
 */
public class StandaloneClientClosure extends WindowAdapter {

    public StandaloneClientClosure(StandaloneClient client) {
    }
}
