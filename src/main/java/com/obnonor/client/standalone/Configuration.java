package com.obnonor.client.standalone;

import com.obnonor.client.ClientSession;

/**
 * The client's settings, read from its parameters.
 */
public class Configuration {

    private ClientSession _session;

    public Configuration(ClientSession session) {
        _session = session;
    }

    /**
     * Milliseconds of "500" (ms), "2s" or "1m"; null for null or blank; NumberFormatException
     * for anything else.
     */
    public static Long parseInterval(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        text = text.trim();
        long unit = 1;
        if (text.endsWith("s")) {
            unit = 1000;
        } else if (text.endsWith("m")) {
            unit = 60000;
        }
        // The suffix is cut only when one was found, so "500" parses whole. "2s" gives 2 * 1000 =
        // 2000 and "1m" gives 60000.
        if (unit > 1) {
            text = text.substring(0, text.length() - 1);
        }
        // A lone "s" or "m" leaves an empty string, which parseLong rejects with
        // NumberFormatException.
        return new Long(Long.parseLong(text) * unit);
    }

    /**
     * true when the client parameter "postPreferred" is "true": forms without a request method
     * are then sent as POST, else as GET.
     */
    public boolean isPostPreferred() {
        return "true".equals(_session.getParameter("postPreferred"));
    }
}
