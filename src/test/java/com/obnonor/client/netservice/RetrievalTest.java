/*
 * Drives a test client's request service with no server behind it, checking synchronous results
 * first and then what the asynchronous calls report. The test registers itself both as the
 * net-service listener and as a log consumer, so responseReceived, requestFailed and log all
 * append strings to the one shared vector. The assertions then poll that vector for three expected
 * strings. openBrowser starts main in a second JVM with an altered PATH, then reads back the file
 * named by BROWSER_LOG.
 */
package com.obnonor.client.netservice;

import static org.junit.Assert.*;

import com.obnonor.client.TestClient;
import com.obnonor.client.net.HttpClient;
import com.obnonor.util.LogConsumer;
import com.obnonor.util.LogEvent;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/**
 * Retrieval of a client without a server, and openBrowser.
 */
public class RetrievalTest implements NetServiceListener, LogConsumer {

    /**
     * Appended to from callback threads and read by the test thread; Vector's methods are
     * synchronized, so those appends and the size checks in the poll loop do not interleave.
     */
    private Vector heard = new Vector();

    /** Relative and classpath:// uris read the class path, a query aside; unknown schemes are malformed URLs. */
    @Test
    public void retrievalWithoutServer() throws Exception {
        TestClient client = new TestClient("<page/>");
        try {
            RequestService service = client.session().getRequestService();
            String page = "<page><label id='b' text='B'/></page>";
            client.write("b.xal", page);
            // The retrieved content bytes, decoded as UTF-8, must equal exactly what was written.
            assertEquals(page, new String(service.retrieve("classpath://b.xal").getContent(), "UTF-8"));
            // A relative resource that does not exist yields null rather than an exception.
            assertNull(service.retrieve("missing.xal"));
            service.retrieveAndProcess("b.xal?x=1");
            assertNotNull(client.component("b"));

            // Registered only after the synchronous calls, so their log output does not land in
            // heard.
            client.session().getLogProvider().addLogConsumer(this);
            service.retrieveAsynchronously("b.xal", this);
            service.retrieveAndProcessAsynchronously("unknown://x", this);
            // With no listener, the failure is expected to show up as a log event instead, which
            // is the third string checked below.
            service.retrieveAsynchronously("unknown://y", null);
            // Polls at most 100 times at 100 ms, about ten seconds, until three entries arrive;
            // containsAll then accepts any order and any extra entries.
            for (int t = 0; t < 100 && heard.size() < 3; t++) {
                Thread.sleep(100);
            }
            assertTrue(heard.containsAll(Arrays.asList(new String[] {"ok classpath://b.xal",
                    "failed netServiceUrlError unknown://x",
                    "NetService: unknown://y: The resource \"unknown://y\" could not be retrieved."})));
        } finally {
            client.close();
        }
    }

    /** openBrowser runs the stand-in xdg-open (stubs/ first on PATH). */
    @Test
    public void openBrowser() throws Exception {
        // Runs only where Desktop cannot browse, the case in which openBrowser is expected to run
        // an external command found on PATH.
        Assume.assumeFalse(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        File log = File.createTempFile("browser", ".log");
        // The child JVM runs this class's main with the same java binary and class path.
        ProcessBuilder child = new ProcessBuilder(new String[] {System.getProperty("java.home")
                + "/bin/java", "-cp", System.getProperty("java.class.path"), getClass().getName()});
        // Prepending stubs makes its xdg-open win over any system one; the ':' separator assumes a
        // Unix-style PATH.
        child.environment().put("PATH", new File("stubs").getAbsolutePath() + ":" + System.getenv("PATH"));
        child.environment().put("BROWSER_LOG", log.getPath());
        // Exit code 0 is reached through System.exit(0) in main; inheritIO shows the child's
        // output alongside the test's.
        assertEquals(0, child.inheritIO().start().waitFor());
        // The launched command may still be writing after the child exits, so this waits up to
        // five seconds for a non-empty log.
        for (int t = 0; t < 50 && log.length() == 0; t++) {
            Thread.sleep(100);
        }
        assertEquals("http://127.0.0.1:1/doc.html\n",
                new String(HttpClient.read(new FileInputStream(log)), "UTF-8"));
    }

    /** The child JVM of openBrowser. */
    public static void main(String[] args) throws Exception {
        new TestClient("<page/>").session().getRequestService()
                .openBrowser("http://127.0.0.1:1/doc.html", "w", 0, 0, 300, 200);
        // Ends the child JVM even if client threads are still running, so waitFor in the parent
        // returns.
        System.exit(0);
    }

    public void responseReceived(HttpRequest request, HttpResponse response) {
        heard.addElement("ok " + response.getUri());
    }

    public void requestFailed(HttpRequest request, Exception e) {
        // The cast expects failures handed to a listener to be NetServiceExceptions; their key,
        // such as netServiceUrlError for an unknown scheme, goes into the recorded string.
        heard.addElement("failed " + ((NetServiceException) e).getKey() + " " + request.getUri());
    }

    public void log(LogEvent event) {
        heard.addElement(event.toString());
    }

    /**
     * Lifecycle callbacks of an implemented interface; this test has nothing to do in them.
     */
    public void init(Object param) {
    }

    public void unload() {
    }

    public void destroy() {
    }
}
