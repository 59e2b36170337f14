package com.obnonor.util;

/**
 * Receives the log events of a LogProvider.
 */
public interface LogConsumer {

    public void init(Object param);

    public void log(LogEvent event);

    public void unload();

    public void destroy();
}
