package com.obnonor.client.netservice.extended;

/**
 * Hears server session events.
 */
public interface ServerSessionListener {
}
