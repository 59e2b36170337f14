/*
 * Sends log events from named logs to a LogProvider or to standard error.
 */
package com.obnonor.util;

/**
 * A named log. Events go to the LogProvider of the current thread, else to System.err.
 */
public class Log {

    private String _name;

    /**
     * Package-private, so other packages obtain logs through LogFactory.getLog.
     */
    Log(String name) {
        _name = name;
    }

    public void info(String message) {
        log(LogEvent.INFO, message, null);
    }

    public void error(String message) {
        log(LogEvent.ERROR, message, null);
    }

    public void exception(String message, Throwable t) {
        log(LogEvent.EXCEPTION, message, t);
    }

    public void exception(Throwable t) {
        log(LogEvent.EXCEPTION, null, t);
    }

    public void log(short type, Throwable t) {
        log(type, null, t);
    }

    /**
     * Every public method ends here; the provider is fetched on each call, so one shared Log
     * reaches whichever provider the calling thread has, as DocumentHandler sets up for the event
     * thread.
     */
    private void log(short type, String message, Throwable t) {
        LogEvent event = new LogEvent(type, _name, message, t);
        LogProvider provider = LogFactory.getLogProvider();
        if (provider != null) {
            provider.log(event);
        } else {
            // Without a provider only the event's toString text is printed, with no stack trace.
            System.err.println(event);
        }
    }
}
