package com.obnonor.xml.events;

/**
 * Thrown by a StructureChangeListener that refuses a change.
 */
public class ChangeRejectedException extends RuntimeException {

    public ChangeRejectedException(String message) {
        super(message);
    }
}
