package com.obnonor.client.netservice;

/**
 * Hears data connection events.
 */
public interface ConnectionListener {
}
