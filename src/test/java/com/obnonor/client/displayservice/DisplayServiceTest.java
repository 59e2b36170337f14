/*
 * Tests the display manager of a single shared client. start builds one TestClient whose root pane
 * holds labels a and b, a dialog d with label c, a resource bundle m and a button k whose text
 * comes from the bundle, and every test works on that client through the manager fetched from its
 * session. Some tests put back what they change, such as the visible attribute, the freeze count
 * and the glass panes, because the client stays open for the tests that follow. The alert tests
 * start answer before each modal call, since the call blocks the test thread until its dialog is
 * closed.
 */
package com.obnonor.client.displayservice;

import static org.junit.Assert.*;

import com.obnonor.client.TestClient;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.xml.Element;
import com.obnonor.xml.ElementImpl;
import com.obnonor.xml.ParserException;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;

import org.junit.*;

import unnamed.aa;

public class DisplayServiceTest {

    /**
     * Made once in start and closed in stop; shared by all tests.
     */
    private static TestClient c;
    private static aa ds;

    @BeforeClass
    public static void start() throws Exception {
        c = new TestClient("<page><rootPane id='root'><label id='a' text='A'/><label id='b' text='B'/>"
                + "<dialog id='d' title='D'><label id='c' text='C'/></dialog><resourceBundle id='m' "
                + "src='com.obnonor.client.tags.Messages'/><button id='k' text='{m.greeting}'/></rootPane></page>");
        ds = c.session().getDisplayManager();
    }

    @AfterClass
    public static void stop() {
        c.close();
    }

    @Test
    public void statusLineShowsText() {
        ds.showStatus("Ready");
        // The status line is the Label in the south slot of the panel's BorderLayout.
        Component bottom = ((BorderLayout) c.panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        assertEquals("Ready", ((Label) bottom).getText());
    }

    @Test
    public void geometryOfLaidOutComponents() throws Exception {
        Point d = ds.getBounds(c.ui("d")).getLocation();
        // c's bounds are relative to dialog d, so its location from the top is d's location plus
        // c's offset.
        d.translate(ds.getBounds(c.ui("c")).x, ds.getBounds(c.ui("c")).y);
        assertEquals(d, ds.getLocationFromTop(c.ui("c")));
        // Row and column indexes count from zero: in this layout b is in row 1 and d in column 1.
        assertEquals(1, ds.getVisualRowIndex(c.ui("b")));
        assertEquals(1, ds.getVisualColumnIndex(c.ui("d")));
        Element b = c.ui("b");
        assertTrue(ds.isVisible(b));
        b.setAttribute("visible", "false");
        assertFalse(ds.isVisible(b));
        // Removes the attribute again so that later tests see b as it was.
        b.setAttribute("visible", null);
    }

    @Test
    public void freezeHoldsLayoutUntilBackAtZero() throws Exception {
        // Freezing raises the count to 1; the appended label e is not laid out yet, so its width
        // is 0, until the count drops back to zero.
        ds.freezeUiUpdates(true);
        c.process("<page><xu:modifications xmlns:xu='http://obnonor.com/xupdate'><xu:append select='//rootPane'>"
                + "<label id='e' text='E'/></xu:append></xu:modifications></page>");
        assertEquals(1, ds.getUiUpdateFreezeCount());
        assertEquals(0, c.component("e").getWidth());
        ds.freezeUiUpdates(false);
        assertEquals(0, ds.getUiUpdateFreezeCount());
        assertTrue(c.component("e").getWidth() > 0);
    }

    @Test
    public void captureHasChildrenOnlyWhenAsked() {
        BufferedImage all = (BufferedImage) ds.captureElement(c.ui("d"), true);
        BufferedImage own = (BufferedImage) ds.captureElement(c.ui("d"), false);
        // Pixel (2,2) is the dialog's own area and matches in both images, while the area of child
        // c differs only when children are left out.
        assertEquals(all.getRGB(2, 2), own.getRGB(2, 2));
        // c's bounds are relative to the dialog and so index directly into the capture of d.
        Rectangle l = c.component("c").getBounds();
        int[] child = all.getRGB(l.x, l.y, l.width, l.height, null, 0, l.width);
        assertFalse(java.util.Arrays.equals(child, own.getRGB(l.x, l.y, l.width, l.height, null, 0, l.width)));
    }

    @Test
    public void listenersHearEventsInsideTheClientUntilRemoved() {
        // Counts key presses, mouse presses and mouse moves in that order.
        final int[] heard = new int[3];
        KeyListener k = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                heard[0]++;
            }
        };
        MouseAdapter m = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                heard[1]++;
            }

            public void mouseMoved(MouseEvent e) {
                heard[2]++;
            }
        };
        ds.addKeyListener(k);
        ds.addMouseListener(m);
        ds.addMouseMotionListener(m);
        fire(c.component("b"));
        // A Label outside the client must not reach the listeners; after removal, b's events are
        // not heard either, so each count ends at 1.
        fire(new Label());
        ds.removeKeyListener(k);
        ds.removeMouseListener(m);
        ds.removeMouseMotionListener(m);
        fire(c.component("b"));
        assertArrayEquals(new int[] {1, 1, 1}, heard);
    }

    private static void fire(Component to) {
        // dispatchEvent delivers at once on this thread, so no sync is needed.
        to.dispatchEvent(new KeyEvent(to, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        to.dispatchEvent(new MouseEvent(to, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        to.dispatchEvent(new MouseEvent(to, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false));
    }

    @Test
    public void glassPaneBlocksInputUntilPopped() throws Exception {
        final int[] pressed = new int[1];
        MouseListener l = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed[0]++;
            }
        };
        Component a = c.component("a");
        a.addMouseListener(l);
        ds.pushGlassPane(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The second push takes no cursor, and the wait cursor of the first push still shows on a.
        ds.pushGlassPane();
        post(a);
        assertEquals(Cursor.WAIT_CURSOR, a.getCursor().getType());
        ds.popGlassPane();
        // With one pane left, the press still does not reach a.
        post(a);
        assertEquals(0, pressed[0]);
        ds.popGlassPane();
        post(a);
        assertEquals(1, pressed[0]);
        assertEquals(Cursor.DEFAULT_CURSOR, a.getCursor().getType());
        ds.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        assertEquals(Cursor.HAND_CURSOR, a.getCursor().getType());
    }

    private static void post(Component to) throws Exception {
        // The event is queued like real input and sync waits until it has been handled.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(to, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        c.sync();
    }

    /**
     * The timeout ends the test if a dialog is never answered and a modal call never returns.
     */
    @Test(timeout = 60000)
    public void alertsGiveTheButtonsValueTheTypedTextOrNull() {
        answer(new String[1], "No");
        // Pressing "No" returns the value at its index, "n".
        assertEquals("n", ds.modalAlert("T", "M", 1, new String[] {"Yes", "No"}, new String[] {"y", "n"}));
        // With no component, the button label comes from its text attribute; k shows its bundle
        // text, which the test presses as "Hello" to get element k back.
        ElementImpl plain = new ElementImpl("", "button"); // no component: its text attribute
        plain.setAttribute("text", "B");
        answer(new String[1], "Hello");
        assertSame(c.ui("k"), ds.modalCustomButtonAlert("T", "M", 1, new Element[] {plain, c.ui("k")}, null));
        answer(new String[] {"typed"}, "OK");
        assertEquals("typed", ds.modalInputAlert("T", "M", 1, "", "Name"));
        answer(new String[] {"abc", "123"}, "OK");
        // "abc" does not match [0-9]+, so the dialog stays open until "123" is typed and accepted.
        assertEquals("123", ds.modalInputAlert("T", "M", 1, "", "Number", "[0-9]+"));
        answer(new String[0], null);
        // Closing the window without pressing a button gives null.
        assertNull(ds.modalAlert("T", "M", 1, new String[] {"Yes"}, null));
        assertSame(c.frame, ds.createResponseDialog().getOwner());
    }

    /** From another thread: types each text in the dialog and presses the button; null closes it. */
    private static void answer(final String[] texts, final String button) {
        new Thread() {
            public void run() {
                Dialog d = null;
                // Polls every 200 ms until a showing dialog exists; if there are several, the last
                // one found wins.
                while (d == null) {
                    Window[] w = Window.getWindows();
                    for (int i = 0; i < w.length; i++) {
                        d = w[i] instanceof Dialog && w[i].isShowing() ? (Dialog) w[i] : d;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
                // Stops once the dialog closes, so an accepted text ends the loop early.
                for (int i = 0; i < texts.length && d.isShowing(); i++) {
                    press(d, texts[i], button);
                }
                if (button == null) {
                    d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                }
            }
        }.start();
    }

    private static void press(Container in, String text, String button) {
        Component[] cs = in.getComponents();
        for (int i = 0; i < cs.length; i++) {
            // A null text, as in the one-element arrays of answer, leaves the text fields alone
            // and only presses the button.
            if (cs[i] instanceof TextField && text != null) {
                ((TextField) cs[i]).setText(text);
            } else if (cs[i] instanceof Button && ((Button) cs[i]).getLabel().equals(button)) {
                ActionListener[] ls = ((Button) cs[i]).getActionListeners();
                for (int j = 0; j < ls.length; j++) {
                    ls[j].actionPerformed(new ActionEvent(cs[i], ActionEvent.ACTION_PERFORMED, button));
                }
            } else if (cs[i] instanceof Container) {
                // Descends into nested containers, so fields and buttons inside panels are found.
                press((Container) cs[i], text, button);
            }
        }
    }

    @Test
    public void styleSheetAppliesUntilUnloaded() throws Exception {
        // bad.xml has an unclosed root element, so it cannot be parsed.
        c.write("s.xml", "<styles><style select=\"//label[@id='a']\" text='S' align='right'/></styles>");
        c.write("bad.xml", "<styles>");
        ds.loadStyleSheet("classpath://s.xml");
        assertEquals("S", ((Label) c.component("a")).getText());
        // The select attribute only picks the elements and is not copied onto them.
        assertNull(c.ui("a").getAttribute("select"));
        ds.unloadStyleSheet("classpath://s.xml");
        // Unloading restores the label text "A" and removes the align attribute the sheet added.
        assertEquals("A", ((Label) c.component("a")).getText());
        assertNull(c.ui("a").getAttribute("align"));
        try {
            // A missing file fails with NetServiceException and a malformed one with
            // ParserException.
            ds.loadStyleSheet("classpath://none.xml");
            fail();
        } catch (NetServiceException e) {
        }
        try {
            ds.loadStyleSheet("classpath://bad.xml");
            fail();
        } catch (ParserException e) {
        }
    }

    @Test
    public void cloneIsDetachedDeepOrNotWithoutIdsWhenAsked() {
        // The deep copy drops every id but keeps child c and its text; the shallow copy has no
        // children and keeps the id d.
        Element deep = ds.cloneUiElement(c.ui("d"), true, true);
        Element shallow = ds.cloneUiElement(c.ui("d"), false, false);
        assertNull(deep.getAttribute("id"));
        Element child = (Element) deep.getChildAt(0);
        assertNull(child.getAttribute("id"));
        assertEquals("C", child.getAttribute("text"));
        assertEquals(0, shallow.getChildCount());
        assertEquals("d", shallow.getAttribute("id"));
    }
}
