/*
 * Looks up a string resource by its key.
 */
package com.obnonor.client.resource;

public interface ResourceContainer {

    public StringResource getResource(String key);
}
