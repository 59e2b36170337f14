package unnamed;

import com.obnonor.client.net.HttpClient;
import com.obnonor.client.netservice.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources of a class loader as responses.
 */
public class ClasspathLoader {

    /**
     * A ClasspathResponse with the resource's bytes, null when the loader has no such resource
     * or it cannot be read. A leading "/" is dropped, since class loaders take names without it.
     */
    public static HttpResponse load(ClassLoader loader, String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            return new ClasspathResponse(path, HttpClient.read(in));
        } catch (IOException e) {
            return null;
        }
    }
}
