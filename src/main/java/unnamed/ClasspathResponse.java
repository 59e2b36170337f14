package unnamed;

import com.obnonor.client.netservice.HttpResponse;

/**
 * A response read from the class path.
 */
public class ClasspathResponse extends HttpResponse {

    public ClasspathResponse(String uri, byte[] content) {
        // Always status 200; a missing resource gives no response at all.
        super(uri, 200, content);
    }

    public void setUri(String uri) {
        _uri = uri;
    }
}
