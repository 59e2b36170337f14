package unnamed;

import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.standalone.Configuration;
import com.obnonor.util.LogFactory;

import java.awt.Desktop;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * The part of the request service that needs no retrieval: URLs, requests, the browser and the
 * configuration.
 */
public class BaseNetService {

    private NetServiceContext _context;

    public BaseNetService(NetServiceContext context) {
        _context = context;
    }

    public NetServiceContext getContext() {
        return _context;
    }

    /** true: every method is sent as POST */
    public static void applyRequestMethodCompatible(HttpRequest request, boolean compatible) {
        // false leaves the request's own method in place.
        if (compatible) {
            request.setRequestMethod("POST");
        }
    }

    public Configuration getConfiguration() {
        return new Configuration(_context.getSession());
    }

    public HttpRequest createHttpRequest(String uri) {
        return new HttpRequest(uri);
    }

    /**
     * server + appcontext, null when the client runs without a server.
     */
    public URL getServerUrl() {
        // Both parameters are needed; either one missing means no server.
        if (_context.getServer() == null || _context.getAppContext() == null) {
            return null;
        }
        try {
            return new URL(_context.getServer() + _context.getAppContext());
        } catch (MalformedURLException e) {
            // A malformed server value is treated like no server.
            return null;
        }
    }

    /**
     * An absolute uri stays; "/x" is taken against the server root, "x" against
     * server + appcontext + "/".
     */
    public URL createFullyQualifiedUrl(String uri) throws MalformedURLException {
        return createFullyQualifiedUrl(uri, null);
    }

    /**
     * @param base the URL relative uris are taken against; null: server + appcontext + "/"
     */
    public URL createFullyQualifiedUrl(String url, String base) throws MalformedURLException {
        return createFullyQualifiedUrl(url, base, null, false);
    }

    /**
     * @param type not used
     * @param isHttps true: an http URL becomes https
     */
    public URL createFullyQualifiedUrl(String url, String base, String type, boolean isHttps)
            throws MalformedURLException {
        // Stays null without base and server; then url must be absolute, or new URL throws
        // MalformedURLException.
        URL context = null;
        if (base != null) {
            context = new URL(base);
        } else if (getServerUrl() != null) {
            context = new URL(getServerUrl() + "/");
        }
        String result = new URL(context, url).toExternalForm();
        if (isHttps && result.startsWith("http:")) {
            result = "https:" + result.substring(5);
        }
        return new URL(result);
    }

    /**
     * Opens the fully qualified URL with java.awt.Desktop when it can browse, else with the
     * xdg-open command. Failures go to the "NetService" log.
     */
    public void openBrowser(String uri) {
        try {
            String url = createFullyQualifiedUrl(uri).toExternalForm();
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                // The array form passes the url as one argument, with no shell parsing.
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            }
        } catch (Exception e) {
            // Logged under the uri as given, not the qualified one.
            LogFactory.getLog("NetService").exception(uri, e);
        }
    }

    /** The window id is for browsers that take one: neither Desktop nor xdg-open does. */
    public void openBrowser(String uri, String windowId) {
        openBrowser(uri);
    }

    /** The window id and geometry are for browsers that take them: neither Desktop nor xdg-open does. */
    public void openBrowser(String uri, String windowId, int left, int top, int width, int height) {
        openBrowser(uri);
    }
}
