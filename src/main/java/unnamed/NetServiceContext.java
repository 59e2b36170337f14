package unnamed;

import com.obnonor.client.ClientSession;
import com.obnonor.client.UiUpdateQueue;
import com.obnonor.client.net.HttpClient;
import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.util.LogFactory;
import com.obnonor.util.LogProvider;

/**
 * What the net service reads of its session. The session's parameters and parts are read when
 * asked for, so the context may be made before the session has them.
 */
public class NetServiceContext {

    private static final String CLASSPATH = "classpath://";

    private ClientSession _session;
    private ClassLoader _loader;
    private LogProvider _logProvider;
    private HttpClient _httpClient = new HttpClient();

    /** Reports failures to the "NetService" log; responses are dropped. */
    private NetServiceListener _defaultListener = new NetServiceListener() {
        public void responseReceived(HttpRequest request, HttpResponse response) {
        }

        public void requestFailed(HttpRequest request, Exception exception) {
            LogFactory.getLog("NetService").exception(request.getUri(), exception);
        }
    };

    public NetServiceContext(ClientSession session, ClassLoader loader, LogProvider logProvider) {
        _session = session;
        _loader = loader;
        _logProvider = logProvider;
    }

    /**
     * A uri starting with classpath://, or a relative one (no scheme) when the client runs
     * without a server (the server or appcontext parameter missing) or when the class loader
     * holds that resource (as the client's own dialogs).
     */
    public boolean isClasspathUri(String uri) {
        if (uri.startsWith(CLASSPATH)) {
            return true;
        }
        // An absolute uri with another scheme, e.g. http:, is never a classpath one.
        if (hasScheme(uri)) {
            return false;
        }
        String path = uri.startsWith("/") ? uri.substring(1) : uri;
        // Without server or appcontext every relative uri is read from the class path; the leading
        // "/" is dropped for the lookup.
        return getServer() == null || getAppContext() == null || _loader.getResource(path) != null;
    }

    /**
     * Strips "classpath:/", so "classpath://a/b" gives "/a/b", and the query, since a resource
     * has none: "a/b?x=1" gives "a/b".
     */
    public static String toClasspathPath(String uri) {
        int query = uri.indexOf('?');
        if (query != -1) {
            // The query is cut first, so a "?" anywhere ends the path.
            uri = uri.substring(0, query);
        }
        // Length minus one keeps the prefix's last slash; ClasspathLoader drops it again.
        return uri.startsWith(CLASSPATH) ? uri.substring(CLASSPATH.length() - 1) : uri;
    }

    public HttpClient getHttpClient() {
        return _httpClient;
    }

    public NetServiceListener getDefaultListener() {
        return _defaultListener;
    }

    public UiUpdateQueue getExecutor() {
        // Read on each call, so a queue the session gets later is used.
        return _session.getUiUpdateQueue();
    }

    public LogProvider getLogProvider() {
        return _logProvider;
    }

    public DocumentHandler getResponseProcessor() {
        // The registry has to be a DocumentHandler as well, or this cast throws
        // ClassCastException.
        return (DocumentHandler) _session.getDocumentRegistry();
    }

    public ClassLoader getClassLoader() {
        return _loader;
    }

    ClientSession getSession() {
        return _session;
    }

    /** The server parameter, e.g. http://host:port; null when the client runs without one. */
    String getServer() {
        return _session.getParameter("server");
    }

    /** The appcontext parameter, e.g. /app. */
    String getAppContext() {
        return _session.getParameter("appcontext");
    }

    /**
     * A scheme: a letter, then letters, digits, "+", "-" or "." up to a ":".
     */
    private static boolean hasScheme(String uri) {
        int colon = uri.indexOf(':');
        if (colon < 1 || !Character.isLetter(uri.charAt(0))) {
            return false;
        }
        for (int i = 1; i < colon; i++) {
            char c = uri.charAt(i);
            if (!Character.isLetterOrDigit(c) && "+-.".indexOf(c) == -1) {
                return false;
            }
        }
        return true;
    }
}
