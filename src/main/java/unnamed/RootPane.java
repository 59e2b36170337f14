package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * The component of the rootPane tag: its children in a column, and the dialogs added to it
 * centred over them.
 */
public class RootPane extends Panel {

    public RootPane() {
        setLayout(new Column());
    }

    /** Shows the dialog over the content: index 0 is painted on top. */
    public void addDialog(DialogComponent dialog) {
        // Dialogs take no room in the column, so adding one here does not move the content.
        add(dialog, 0);
    }

    /**
     * Lays the visible children out one below the other, each as wide as the container and as high
     * as it likes. Dialogs stay out of the column: they are centred at their preferred size.
     */
    static class Column implements LayoutManager {

        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            Insets in = parent.getInsets();
            int w = 0;
            int h = 0;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                // Dialogs never make the pane larger.
                if (c.isVisible() && !(c instanceof DialogComponent)) {
                    Dimension d = c.getPreferredSize();
                    w = Math.max(w, d.width);
                    // Widest child by summed heights: children of 100x20 and 80x30 give 100x50,
                    // plus the insets.
                    h += d.height;
                }
            }
            return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
        }

        public Dimension minimumLayoutSize(Container parent) {
            // Never smaller than the preferred size.
            return preferredLayoutSize(parent);
        }

        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int y = in.top;
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                if (c instanceof DialogComponent) {
                    // Centred in the whole pane, insets ignored; clamped at 0 so a dialog larger
                    // than the pane keeps its top left corner visible.
                    c.setBounds(Math.max(0, (parent.getWidth() - d.width) / 2),
                                Math.max(0, (parent.getHeight() - d.height) / 2), d.width, d.height);
                } else {
                    // Full inner width, whatever width the child prefers.
                    c.setBounds(in.left, y, parent.getWidth() - in.left - in.right, d.height);
                    y += d.height;
                }
            }
        }
    }
}
