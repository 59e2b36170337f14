/*
 * Tests a client session end to end: each case builds a TestClient from a page string, which
 * starts the client and shows the page, and may then send more pages through process before
 * checking the MCO objects, the ui document and the AWT components. Probe is the MCO class the
 * pages declare; its methods append to one log string, so the order and arguments of setter, load
 * and execute calls can be read back and compared. page wraps a body in a root element that binds
 * the mco and xu prefixes, and mco fetches a Probe from the session's MCO container by id.
 */
package com.obnonor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obnonor.client.applet.ClientPanel;
import com.obnonor.client.form.FormRequestContainer;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.mco.Container;
import com.obnonor.util.LogConsumer;
import com.obnonor.util.LogEvent;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Hashtable;

import org.junit.Test;

public class ClientSessionTest {

    /**
     * Binary name of Probe, with $ for the nested class, as written into the class attributes of
     * mco:mco tags.
     */
    static final String PROBE = "com.obnonor.client.ClientSessionTest$Probe";

    public static class Probe extends AbstractMco {
        public String log = "";
        public void setText(String s) { log += "text=" + s + ";"; }
        public void setOther(String s) { log += "other=" + s + ";"; }
        /**
         * Logs whether the event's source is this Probe, so the expected "loadtrue" checks that
         * onLoad hands the declaring MCO in as the source.
         */
        public void load(ClientEvent e) { log += "load" + (e.getSource() == this) + ";"; }
        public void add(String s, int n) { log += s + n + ";"; }
        /**
         * Logs the text attribute that ui element l has at the moment of the call, so two reads
         * show the document state at two points.
         */
        public void read() {
            log += getSession().getDocumentRegistry().getUiDocument().getElementById("l").getAttribute("text") + ";";
        }
    }

    static String page(String body) {
        return "<page xmlns:mco='http://obnonor.com/mco' xmlns:xu='http://obnonor.com/xupdate'>" + body + "</page>";
    }

    static Probe mco(TestClient c, String id) {
        return (Probe) c.session().getMcoContainer().getMco(id);
    }

    @Test
    public void startLoadsThePluginsAndShowsThePage() throws Exception {
        TestClient c = new TestClient(page("<rootPane id='r'><label id='l' text='Hi'/></rootPane>"));
        assertTrue(c.session().getContainer("formRequest") instanceof FormRequestContainer);
        // The ui element of l sits two levels below the element named "ui": the label inside
        // rootPane r.
        assertEquals("ui", c.ui("l").getParent().getParent().getLocalName());
        assertSame(c.panel, c.component("r").getParent());
        assertSame(c.component("r"), c.component("l").getParent());
        assertEquals("Hi", ((Label) c.component("l")).getText());
        c.close();
    }

    @Test
    public void mcoDeclarationBindingOnLoadExecuteAndCommand() throws Exception {
        // The expected log traces the order: attribute setter, then the child element setter with
        // " y " trimmed to "y", then onLoad, then the execute block where the escape \{ gives {,
        // and last the button command.
        TestClient c = new TestClient(page("<mco:declarations><mco:mco id='a' class='" + PROBE
                + "' text='x' onLoad='mco:a.load()'><mco:other> y </mco:other></mco:mco></mco:declarations>"
                + "<mco:execute>a.add('e\\{', 1)</mco:execute>"
                + "<rootPane><button id='b' onCommand=\"mco://a.add('c', 2)\"/></rootPane>"));
        Button b = (Button) c.component("b");
        // Calls the button's first listener directly rather than clicking, so the onCommand call
        // has run before the assertion.
        b.getActionListeners()[0].actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
        assertEquals("text=x;other=y;loadtrue;e{1;c2;", mco(c, "a").log);
        assertSame(c.session(), mco(c, "a").getSession());
        c.close();
    }

    @Test
    public void globalScopeIsSharedReplacedAndSharedInstanceReused() throws Exception {
        TestClient c1 = new TestClient(page("<mco:declarations><mco:mco id='g' class='" + PROBE + "' scope='global'/>"
                + "<mco:mco id='s' class='" + PROBE + "'/></mco:declarations>"));
        // The container that the mco context keeps under "globals", shared between both clients.
        Container globals = c1.session().getContainerFromContext("globals", "mco");
        Probe g = (Probe) globals.get("g");
        assertNull(globals.get("s")); // a later MCO of the block stays in the session's container
        // The second client declares g as global again; the existing instance is kept, so
        // text='no' is never applied and the log holds only "b2;".
        TestClient c2 = new TestClient(page("<mco:mco id='g' class='" + PROBE + "' scope='global' text='no'/>"
                + "<mco:execute>g.add('b', 2)</mco:execute>"));
        assertSame(g, globals.get("g"));
        assertEquals("b2;", g.log);
        // globalReplace puts a new instance in place of the existing global g.
        c2.process(page("<mco:mco id='g' class='" + PROBE + "' scope='globalReplace'/>"));
        assertNotSame(g, globals.get("g"));
        Probe s = mco(c1, "s");
        // sharedInstance keeps the Probe that already has the id s.
        c1.process(page("<mco:mco id='s' class='" + PROBE + "' scope='sharedInstance'/>"));
        assertSame(s, mco(c1, "s"));
        c1.close();
        c2.close();
    }

    @Test
    public void errorsAreReportedAndTheRestRuns() throws Exception {
        TestClient c = new TestClient(page(""));
        final StringBuffer log = new StringBuffer();
        // Collects the string of every log event so that each expected message can be searched
        // for.
        c.session().getLogProvider().addLogConsumer(new LogConsumer() {
            public void init(Object param) { }
            public void log(LogEvent event) { log.append(event).append('\n'); }
            public void unload() { }
            public void destroy() { }
        });
        // One fault per item, in the order of the expected fragments: no id, no class, an unknown
        // tag inside declarations, an unknown class, an attribute with no setter, an unknown mco
        // tag, an unknown target, an unknown method and a bad escape.
        c.process(page("<mco:declarations><mco:mco class='" + PROBE + "'/><mco:mco id='n'/><mco:wrong/>"
                + "<mco:mco id='x' class='no.Such'/><mco:mco id='ok' class='" + PROBE + "' nope='1'/></mco:declarations>"
                + "<mco:bogus/><mco:execute>nobody.read()</mco:execute><mco:execute>ok.none()</mco:execute>"
                + "<mco:execute>ok.add('\\q', 1)</mco:execute><mco:execute>ok.add('k', 3)</mco:execute>"));
        String[] expected = {"\"id\" is missing", "\"src\" is missing", "found \"wrong\"", "no.Such",
            "setNope(String)", "tag \"bogus\" is not handled in the namespace \"http://obnonor.com/mco\"",
            "MCO or container \"nobody\"", "no public method none", "Bad escape"};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(expected[i] + " in " + log, log.toString().indexOf(expected[i]) != -1);
        }
        // Only the last execute reaches the Probe: "ok" is still made despite the nope attribute,
        // while none() and the bad escape \q fail.
        assertEquals("k3;", mco(c, "ok").log);
        c.close();
    }

    /** Without its dialog resource the dialog consumer is left out, and an error logs without a crash. */
    @Test
    public void errorsLogWhenTheErrorDialogCannotBeMade() throws Exception {
        ClientPanel panel = ClientPanel.instance(new ClassLoader(getClass().getClassLoader()) {
            // Hides every resource under the error dialog folder, so the dialog resource cannot be
            // found.
            public URL getResource(String name) {
                return name.startsWith("Obnonor/errorDialogs/") ? null : super.getResource(name);
            }
        }, new Hashtable());
        panel.init();
        final ClientSessionImpl session = (ClientSessionImpl) panel.getClientSession();
        // handleException runs on the event thread; the test passes if nothing is thrown.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                session.handleException(0, new Exception("x"));
            }
        });
        panel.destroy();
    }

    @Test
    public void executeAndModificationsRunInDocumentOrder() throws Exception {
        TestClient c = new TestClient(page("<mco:mco id='o' class='" + PROBE + "'/><rootPane><label id='l' text='a'/></rootPane>"));
        // An execute, an update and another execute in one reply; "a;b;" shows that the update ran
        // between the two reads instead of all executes running first.
        c.process(page("<mco:execute>o.read()</mco:execute><xu:modifications>"
                + "<xu:update select=\"//label[@id='l']/@text\">b</xu:update></xu:modifications>"
                + "<mco:execute>o.read()</mco:execute>"));
        assertEquals("a;b;", mco(c, "o").log);
        assertEquals("b", ((Label) c.component("l")).getText());
        c.close();
    }
}
