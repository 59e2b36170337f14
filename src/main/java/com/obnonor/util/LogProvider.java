package com.obnonor.util;

import java.util.Vector;

/**
 * Passes each log event to each of its consumers.
 */
public class LogProvider {

    private Vector _consumers = new Vector();

    public void addLogConsumer(LogConsumer consumer) {
        _consumers.addElement(consumer);
    }

    public void log(LogEvent event) {
        Object[] consumers = _consumers.toArray();
        for (int i = 0; i < consumers.length; i++) {
            ((LogConsumer) consumers[i]).log(event);
        }
    }

    /**
     * Unloads and drops every consumer.
     */
    public void unload() {
        Object[] consumers = _consumers.toArray();
        _consumers.removeAllElements();
        for (int i = 0; i < consumers.length; i++) {
            ((LogConsumer) consumers[i]).unload();
            ((LogConsumer) consumers[i]).destroy();
        }
    }
}
