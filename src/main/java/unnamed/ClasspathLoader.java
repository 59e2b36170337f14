package unnamed;

import com.obnonor.client.netservice.HttpResponse;

/**
 * SKELETON: bodies to be written.
 */
public class ClasspathLoader {

    /** A ClasspathResponse with the resource's bytes, null when absent. */
    public static HttpResponse load(ClassLoader loader, String path) { throw new UnsupportedOperationException("TODO"); }
}
