package com.obnonor.client.standalone;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window destroys the client and ends the program.
 */
public class StandaloneClientClosure extends WindowAdapter {

    private StandaloneClient _client;

    public StandaloneClientClosure(StandaloneClient client) {
        _client = client;
    }

    public void windowClosing(WindowEvent e) {
        // The client is destroyed first because System.exit(0) does not return.
        _client.destroy();
        System.exit(0);
    }
}
