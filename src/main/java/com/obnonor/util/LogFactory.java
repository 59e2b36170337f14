package com.obnonor.util;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands out logs, and keeps which LogProvider serves which thread.
 */
public class LogFactory {

    private static Map s_providers = new WeakHashMap();

    public static Log getLog(String name) {
        return new Log(name);
    }

    public static void addLogProvider(Thread thread, LogProvider provider) {
        synchronized (s_providers) {
            s_providers.put(thread, provider);
        }
    }

    /**
     * The provider of the current thread, or null.
     */
    static LogProvider getLogProvider() {
        synchronized (s_providers) {
            return (LogProvider) s_providers.get(Thread.currentThread());
        }
    }
}
