package unnamed;

import java.awt.Panel;

/**
 * The component of the dialog tag. SKELETON: bodies to be written.
 */
public class DialogComponent extends Panel {
}
