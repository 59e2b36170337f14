/*
 * Each test builds a TestClient from a page holding a Greeter mco and a rootPane whose children
 * the test supplies, then inspects the AWT components by id. The error dialog is found as the root
 * pane's first child, and log reads the text area that is the dialog's first child. Button presses
 * post ActionEvents to the system event queue and wait with TestClient.sync. start stores the
 * client in c so the @After method can close it.
 */
package com.obnonor.client.tags;

import static org.junit.Assert.*;

import com.obnonor.client.TestClient;
import com.obnonor.client.bridges.FormComponent;
import com.obnonor.util.LogEvent;
import com.obnonor.xml.ElementImpl;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

/** Tags, resolver, resource bundles and the error dialog, on pages a client shows. */
public class TagsTest {

    /**
     * Instantiated by class name as the mco greeter; name() is what {greeter.name()} resolves to.
     */
    public static class Greeter {
        public String name() {
            return "Ann";
        }
    }

    private TestClient c;

    @After
    public void close() {
        c.close();
    }

    private TestClient start(String ui, Hashtable params) throws Exception {
        // The mco id greeter is the name the resolver expressions refer to.
        return c = new TestClient("<p xmlns:mco='http://obnonor.com/mco'><mco:mco id='greeter' class='"
                + Greeter.class.getName() + "'/><rootPane id='r'>" + ui + "</rootPane></p>", params);
    }

    private String text(String id) {
        return ((Label) c.component(id)).getText();
    }

    /** The error dialog, on top of the root pane. */
    private Component dialog() {
        // Index 0 holds whatever is on top; before any error this is simply the first child.
        return c.session().getDisplayManager().getRootPane().getComponent(0);
    }

    private String log() {
        return ((TextArea) ((Container) dialog()).getComponent(0)).getText();
    }

    @Test
    public void pageShows() throws Exception {
        start("<label id='l' text='Hi'/><dialog id='d' visible='true'/><button id='b' text='Go'/><textField id='f' name='n'/>"
                + "<textArea id='a'>Some text</textArea><label id='h' visible='false'/>", new Hashtable());
        Container r = (Container) c.component("r");
        assertSame(r, c.session().getDisplayManager().getRootPane());
        assertTrue(r.isShowing());
        // The hidden label still counts as one of the six.
        assertEquals(6, r.getComponentCount());
        assertSame(c.component("d"), r.getComponent(0)); // on top of what follows it
        assertEquals("Hi", text("l"));
        // With d moved to index 0, the remaining order is l, b, f, a, h, so the button is at 2 and
        // the text area at 4.
        assertEquals("Go", ((Button) r.getComponent(2)).getLabel());
        assertEquals("Some text", ((TextArea) r.getComponent(4)).getText());
        assertFalse(c.component("h").isVisible());
        ((TextField) c.component("f")).setText("typed");
        assertArrayEquals(new String[] {"n", "typed"},
                ((FormComponent) c.session().getUiContentHandler().getHandlerForElement(c.ui("f"))).getFormValues());
        c.ui("l").setAttribute("text", "Changed");
        assertEquals("Changed", text("l"));
        ElementImpl added = new ElementImpl("", "label");
        added.setAttribute("id", "m");
        // Element index 1 places m after l. Among the components, d is at 0 and l at 1, so m ends
        // up at index 2.
        c.ui("r").insertChild(added, 1);
        assertSame(c.component("m"), r.getComponent(2));
        // Removing l leaves d, m, b, f, a, h: still six, with m at index 1.
        c.ui("r").removeChild(c.ui("l"));
        assertEquals(6, r.getComponentCount());
        assertSame(c.component("m"), r.getComponent(1));
    }

    @Test
    public void resolver() throws Exception {
        String ui = "<label id='a' text='{greeter.name()}'/><label id='b' text='\\{x\\}'/>";
        start(ui + "<label id='c' text='{nope.x()}'/><label id='d' text='{greeter.none()}'/>", new Hashtable());
        assertEquals("Ann", text("a"));
        assertEquals("{x}", text("b"));
        // An unresolved expression is left as literal text.
        assertEquals("{nope.x()}", text("c"));
        // split with -1 keeps trailing empty pieces, so three pieces means two failures, those of
        // labels c and d.
        assertEquals(3, log().split("could not be resolved", -1).length);
        c.close();
        Hashtable params = new Hashtable();
        // With Q set to true, expressions and escapes are shown literally and not resolved.
        params.put("Q", "true");
        start(ui, params);
        assertEquals("{greeter.name()}", text("a"));
        assertEquals("\\{x\\}", text("b"));
    }

    @Test
    public void resourceBundles() throws Exception {
        String src = "src='com.obnonor.client.tags.Messages'";
        // Five bundles: the first lacks an id, the second a src, the third has the invalid locale
        // f-r, and msgs and en are valid.
        start("<resourceBundle " + src + "/><resourceBundle id='y'/><resourceBundle id='z' " + src
                + " locale='f-r'/><resourceBundle id='msgs' " + src + " locale='fr'/><resourceBundle id='en' "
                + src + "/><label id='a' text='{msgs.greeting}'/><label id='b' text='{en.greeting}'/>", new Hashtable());
        assertEquals("Bonjour", text("a"));
        assertEquals("Hello", text("b"));
        assertTrue(log().indexOf("The attribute \"id\" is missing") >= 0);
        assertTrue(log().indexOf("The attribute \"src\" is missing") >= 0);
        assertTrue(log().indexOf("The locale \"f-r\" is not valid") >= 0);
    }

    @Test
    public void errorDialog() throws Exception {
        start("<label id='l'/>", new Hashtable());
        // INFO and WARNING events do not bring up the dialog, so the label l stays on top.
        c.session().getLogProvider().log(new LogEvent(LogEvent.INFO, "t", "info", null));
        c.session().getLogProvider().log(new LogEvent(LogEvent.WARNING, "t", "warning", null));
        TestClient.sync();
        assertSame(c.component("l"), dialog());
        // An mco with an unloadable class logs an error, and the dialog comes to the top showing
        // it.
        c.process("<p xmlns:mco='http://obnonor.com/mco'><mco:mco id='x' class='no.Such'/></p>");
        Container d = (Container) dialog();
        assertTrue(d.isShowing());
        assertTrue(log().indexOf("no.Such") >= 0);
        c.session().getLogProvider().log(new LogEvent(LogEvent.ERROR, "t", "{second}", null));
        c.session().getLogProvider().log(new LogEvent(LogEvent.EXCEPTION, "t", "third", null));
        TestClient.sync();
        // Entries are written as "source: message" separated by two blank lines, and the braces in
        // {second} are kept as text.
        assertTrue(log().endsWith("\n\n\nt: {second}\n\n\nt: third"));
        // The dialog's second child clears the log; its third hides the dialog.
        press(d.getComponent(1));
        assertEquals("", log());
        press(d.getComponent(2));
        assertFalse(d.isVisible());
    }

    private static void press(Component button) throws Exception {
        // Posted rather than dispatched directly, so the listeners run on the event dispatch
        // thread.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
        TestClient.sync();
    }
}
