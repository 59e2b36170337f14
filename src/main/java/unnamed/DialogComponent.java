package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;

/**
 * The component of the dialog tag: a framed panel under a title bar, its children in a column.
 */
public class DialogComponent extends Panel {

    private static final int TITLE_HEIGHT = 22;

    private String _title;

    public DialogComponent() {
        setLayout(new RootPane.Column());
        setBackground(SystemColor.control);
    }

    /** null: no title. */
    public void setTitle(String title) {
        _title = title;
        repaint();
    }

    public Insets getInsets() {
        // Keeps the children below the title bar, with 4 pixels spare on each side.
        return new Insets(TITLE_HEIGHT + 4, 4, 4, 4);
    }

    public void paint(Graphics g) {
        g.setColor(Color.darkGray);
        g.fillRect(0, 0, getWidth(), TITLE_HEIGHT);
        // One less than width and height, so the right and bottom lines fall inside the panel.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (_title != null) {
            g.setColor(Color.white);
            // The baseline is 7 pixels above the bottom of the bar.
            g.drawString(_title, 6, TITLE_HEIGHT - 7);
        }
    }
}
