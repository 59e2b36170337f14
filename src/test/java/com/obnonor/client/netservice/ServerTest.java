/*
 * Before each test, starts a local HttpServer on a free port and points a TestClient at it with
 * postPreferred set. Every request the client makes, including the initial page, reaches handle,
 * which records it as one string in arrived and answers with a small page. The tests then compare
 * the latest recorded string with the expected method, URI, body and content type. The initial
 * page is fetched while the client is constructed, so it is arrival 1, and later responses carry
 * label ids r2, r3 and so on.
 */
package com.obnonor.client.netservice;

import static org.junit.Assert.*;

import com.obnonor.client.TestClient;
import com.obnonor.client.form.Form;
import com.obnonor.client.form.FormRequest;
import com.obnonor.client.form.FormRequestContainer;
import com.obnonor.client.form.FormRequestService;
import com.obnonor.client.net.HttpClient;
import com.obnonor.xml.ParserFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.TextField;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A client in server mode (postPreferred) against a server recording what arrives.
 */
public class ServerTest implements HttpHandler {

    /**
     * Declares a Form mco whose defaultUrl is f?x=1 and whose only form element is the text field
     * a.
     */
    private static final String PAGE = "<page xmlns:mco='http://obnonor.com/mco'>"
            + "<mco:mco id='form' class='com.obnonor.client.form.Form' defaultUrl='f?x=1'>"
            + "<mco:formElement>a</mco:formElement></mco:mco><rootPane><textField id='a'/></rootPane></page>";

    /**
     * Written on the server's handler thread and read on the test thread; Vector's synchronized
     * methods cover both.
     */
    private Vector arrived = new Vector();
    private HttpServer server;
    private TestClient client;

    @Before
    public void start() throws Exception {
        // Port 0 has the OS pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        Hashtable params = new Hashtable();
        // The server URL is built from the port actually bound.
        params.put("server", "http://127.0.0.1:" + server.getAddress().getPort());
        params.put("appcontext", "/app");
        params.put("initialPage", "main.xal");
        params.put("postPreferred", "true");
        // The constructor fetches initialPage from server plus appcontext, here /app/main.xal, so
        // the server must already be running.
        client = new TestClient("<page/>", params);
    }

    @After
    public void stop() {
        // The client closes before the server stops; stop(0) does not wait for exchanges still in
        // progress.
        client.close();
        server.stop(0);
    }

    /** Records "method uri body type"; /app/none is 404, others get a label rN. */
    public void handle(HttpExchange exchange) throws java.io.IOException {
        String uri = exchange.getRequestURI().toString();
        arrived.addElement(exchange.getRequestMethod() + " " + uri + " "
                + new String(HttpClient.read(exchange.getRequestBody()), "UTF-8") + " "
                + exchange.getRequestHeaders().getFirst("Content-Type"));
        // The label id uses the count after this request is recorded, so the second request is
        // answered with label r2.
        byte[] body = (uri.equals("/app/main.xal") ? PAGE
                : "<page><label id='r" + arrived.size() + "'/></page>").getBytes("UTF-8");
        // Only /app/none gets 404, and the body is still sent with it.
        exchange.sendResponseHeaders(uri.equals("/app/none") ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The initial page comes from server + appcontext; an error status fails. */
    @Test
    public void pageComesFromServer() throws Exception {
        // The two spaces come from an empty GET body, followed by null because a GET carries no
        // Content-Type header.
        assertEquals("GET /app/main.xal  null", arrived.firstElement());
        assertNotNull(client.component("a"));
        try {
            client.session().getRequestService().retrieve("none");
            fail();
        } catch (NetServiceException e) {
            assertEquals(404, e.getResponse().getStatus());
        }
    }

    /** A Form sends the typed text: POST by configuration, GET when set (in any case); no URL, nothing. */
    @Test
    public void formSendsFields() throws Exception {
        Form form = (Form) client.session().getMcoContainer().getMco("form");
        ((TextField) client.component("a")).setText("h \u00e9");
        // A Form created without a defaultUrl has nothing to send, so retrieve returns null.
        assertNull(new Form(client.session()).retrieve());
        form.retrieveAndProcess();
        // "h é" is encoded as UTF-8 form data, space to + and é to %C3%A9; with POST the query
        // stays in the URL and the fields go in the body.
        assertEquals("POST /app/f?x=1 a=h+%C3%A9 application/x-www-form-urlencoded", arrived.lastElement());
        // This POST was arrival 2, so its response carries label r2.
        assertNotNull(client.ui("r2"));

        // The lower-case method name is accepted.
        form.setRequestMethod("get");
        form.retrieveAsynchronously(null);
        for (int t = 0; t < 100 && arrived.size() < 3; t++) {
            Thread.sleep(100);
        }
        // With GET, the field is appended to the existing query using & rather than a second ?.
        assertEquals("GET /app/f?x=1&a=h+%C3%A9  null", arrived.lastElement());
        try {
            // A method other than GET or POST is refused with IllegalArgumentException.
            form.setRequestMethod("PUT");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    /** The plugin's container keeps the session service's requests; they send like a Form. */
    @Test
    public void formRequestsThroughContainer() throws Exception {
        FormRequestService service = FormRequestService.getFormRequestService(client.session());
        // The service is kept per session: a second lookup returns the same instance.
        assertSame(service, FormRequestService.getFormRequestService(client.session()));
        FormRequestContainer container = service.getFormRequestContainer();
        FormRequest blank = service.createFormRequest();
        // bound takes its URL g, its GET method and its field a from the parsed element.
        FormRequest bound = service.createFormRequest(ParserFactory.getParser().parseXml(
                "<formRequest defaultUrl='g' requestMethod='GET'><formElement>a</formElement></formRequest>")
                .getRootElement());
        container.addFormRequest("blank", blank);
        container.addFormRequest("bound", bound);
        assertSame(bound, container.getFormRequest("bound"));
        assertEquals(2, container.getFormRequests().length);
        // Removing by name returns the removed request; removing by object, below, returns a
        // boolean.
        assertSame(blank, container.removeFormRequest("blank"));
        assertTrue(container.removeFormRequest(bound));

        ((TextField) client.component("a")).setText("v");
        bound.retrieve();
        // The relative URL g resolves under the appcontext /app.
        assertEquals("GET /app/g?a=v  null", arrived.lastElement());
    }
}
