package unnamed;

import java.awt.Panel;

/**
 * The component of the rootPane tag. SKELETON: bodies to be written.
 */
public class RootPane extends Panel {

    /** Shows the dialog over the content. */
    public void addDialog(DialogComponent dialog) { throw new UnsupportedOperationException("TODO"); }
}
