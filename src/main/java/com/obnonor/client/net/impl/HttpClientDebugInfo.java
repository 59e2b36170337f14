/*
 * Debug logging hooks whose detail method does nothing, so logDebug, which forwards with the
 * static level debugLevel of zero, never produces output.
 */
package com.obnonor.client.net.impl;

public class HttpClientDebugInfo
{

    private static int debugLevel = 0;

    public static void logDebugDetails(String details, String message,
                Class client, String[] params, int level) {
        // No-op: debug output is not produced.
    }

    public static void logDebug(String message, Class client, String[] params)
    {
        logDebugDetails(null, message, client, params, debugLevel);

    }


}
