/*
 * A resolver failure: a key, the feed as its one parameter, and a cause.
 */
package com.obnonor.client.resolver;

import com.obnonor.exceptions.ObnonorException;

public class ResolverException extends ObnonorException {

    public ResolverException(String key, String feed, Throwable cause) {
        super(key, new String[] {feed}, cause);
    }
}
