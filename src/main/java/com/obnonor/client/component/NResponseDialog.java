package com.obnonor.client.component;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog of the client's frame for a response.
 */
public class NResponseDialog extends Dialog {

    public NResponseDialog(Frame owner) {
        // Dialog(Frame) makes a modeless dialog with no title.
        super(owner);
    }
}
