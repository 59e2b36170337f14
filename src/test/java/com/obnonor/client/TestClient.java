package com.obnonor.client;

import com.obnonor.client.applet.ClientPanel;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.tags.AwtComponentBridge;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.xml.Element;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

/**
 * Test fixture: a client in a frame, started behind the licence check (ClientPanel.instance,
 * init, start) on pages written to a temporary folder of its class path.
 */
public class TestClient {

    public final File dir;
    public final ClientPanel panel;
    public final Frame frame;

    public TestClient(String page) throws Exception {
        this(page, new Hashtable());
    }

    public TestClient(String page, Hashtable params) throws Exception {
        // createTempFile only reserves a unique name. The file is swapped for a folder of that
        // name.
        dir = File.createTempFile("pages", "");
        dir.delete();
        dir.mkdir();
        write("index.xal", page);
        // A caller-given initialPage is kept.
        if (params.get("initialPage") == null) {
            params.put("initialPage", "classpath://index.xal");
        }
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader());
        panel = ClientPanel.instance(loader, params);
        frame = new Frame();
        frame.add(panel);
        panel.init();
        panel.start();
        frame.setSize(600, 400);
        frame.setVisible(true);
        // Waits until the events queued during start have run, so the page is shown before the
        // constructor returns.
        sync();
    }

    public void write(String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    public ClientSessionImpl session() {
        return (ClientSessionImpl) panel.getClientSession();
    }

    /** The "ui" element of the id. */
    public Element ui(String id) {
        return session().getDocumentRegistry().getUiDocument().getElementById(id);
    }

    /** The component of the "ui" element of the id. */
    public Component component(String id) {
        // Throws ClassCastException if the element's handler is not an AwtComponentBridge.
        return ((AwtComponentBridge) session().getUiContentHandler().getHandlerForElement(ui(id))).getUiComponent();
    }

    /** Processes the XML as a server reply. */
    public void process(String xml) throws Exception {
        ((DocumentHandler) session().getDocumentRegistry()).process(new HttpResponse("test", 200, xml.getBytes("UTF-8")));
        // The reply's UI changes may be queued on the event thread, so the fixture waits for them.
        sync();
    }

    /** Waits until the AWT event queue has run what is queued now. */
    public static void sync() throws Exception {
        // Returns only after everything queued before it has run. It must not be called on the
        // event thread, where invokeAndWait throws.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    public void close() {
        panel.destroy();
        frame.dispose();
    }
}
