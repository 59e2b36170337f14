package unnamed;

import com.obnonor.client.UiUpdateQueue;
import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.netservice.RequestService;

/**
 * Retrieves (and processes) a request on its own thread, then calls the listener through the
 * executor. SKELETON: bodies to be written.
 */
public class AsyncRetrieval implements Runnable {

    public AsyncRetrieval(HttpRequest request, NetServiceListener listener, UiUpdateQueue executor,
            RequestService service, boolean process, String name) {
    }

    public void run() { throw new UnsupportedOperationException("TODO"); }
}
