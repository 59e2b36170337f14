package com.obnonor.client.resource;

/**
 * A text resource; toString is the text.
 */
public interface StringResource {
}
