package com.obnonor.client;

import java.awt.EventQueue;

/**
 * The thread that changes the UI: the AWT event thread.
 */
public class UiUpdateQueue {

    public boolean isUiUpdateThread() {
        return EventQueue.isDispatchThread();
    }

    public void invokeLater(Runnable runnable) {
        // Returns at once; the runnable runs later on the AWT event thread.
        EventQueue.invokeLater(runnable);
    }
}
