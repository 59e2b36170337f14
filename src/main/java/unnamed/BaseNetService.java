package unnamed;

import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.standalone.Configuration;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SKELETON: bodies to be written.
 */
public class BaseNetService {

    public BaseNetService(NetServiceContext context) {
    }

    public NetServiceContext getContext() { throw new UnsupportedOperationException("TODO"); }

    /** true: every method is sent as POST */
    public static void applyRequestMethodCompatible(HttpRequest request, boolean compatible) { throw new UnsupportedOperationException("TODO"); }

    public Configuration getConfiguration() { throw new UnsupportedOperationException("TODO"); }

    public HttpRequest createHttpRequest(String uri) { throw new UnsupportedOperationException("TODO"); }
    public URL getServerUrl() { throw new UnsupportedOperationException("TODO"); }
    public URL createFullyQualifiedUrl(String uri) throws MalformedURLException { throw new UnsupportedOperationException("TODO"); }
    public URL createFullyQualifiedUrl(String url, String base) throws MalformedURLException { throw new UnsupportedOperationException("TODO"); }
    public URL createFullyQualifiedUrl(String url, String base, String type, boolean isHttps) throws MalformedURLException { throw new UnsupportedOperationException("TODO"); }
    public void openBrowser(String uri) { throw new UnsupportedOperationException("TODO"); }
    public void openBrowser(String uri, String windowId) { throw new UnsupportedOperationException("TODO"); }
    public void openBrowser(String uri, String windowId, int left, int top, int width, int height) { throw new UnsupportedOperationException("TODO"); }
}
