package com.obnonor.client.visualeditor;

/**
 * A visual editor of the client's UI.
 */
public interface VisualEditor {
}
