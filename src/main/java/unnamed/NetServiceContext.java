package unnamed;

import com.obnonor.client.ClientSession;
import com.obnonor.client.UiUpdateQueue;
import com.obnonor.client.net.HttpClient;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.util.LogProvider;

/**
 * What the net service reads of its session. SKELETON: bodies to be written.
 */
public class NetServiceContext {

    /** Reads server/appcontext/offlineMode from the session's parameters, the processor from its DocumentRegistry. */
    public NetServiceContext(ClientSession session, ClassLoader loader, LogProvider logProvider) {
    }

    public boolean isClasspathUri(String uri) { throw new UnsupportedOperationException("TODO"); }
    public static String toClasspathPath(String uri) { throw new UnsupportedOperationException("TODO"); }
    public HttpClient getHttpClient() { throw new UnsupportedOperationException("TODO"); }
    public NetServiceListener getDefaultListener() { throw new UnsupportedOperationException("TODO"); }
    public UiUpdateQueue getExecutor() { throw new UnsupportedOperationException("TODO"); }
    public LogProvider getLogProvider() { throw new UnsupportedOperationException("TODO"); }
    public DocumentHandler getResponseProcessor() { throw new UnsupportedOperationException("TODO"); }
    public ClassLoader getClassLoader() { throw new UnsupportedOperationException("TODO"); }
}
