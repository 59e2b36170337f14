package unnamed;

import com.obnonor.client.UiUpdateQueue;
import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.netservice.RequestService;

/**
 * Retrieves (and processes) a request on its own thread, then calls the listener through the
 * executor: responseReceived with the response, or requestFailed with what was thrown.
 */
public class AsyncRetrieval implements Runnable {

    private HttpRequest _request;
    private NetServiceListener _listener;
    private UiUpdateQueue _executor;
    private RequestService _service;
    private boolean _process;
    private String _name;

    /**
     * @param process true: retrieveAndProcess, false: retrieve
     * @param name the name given to the thread that runs this
     */
    public AsyncRetrieval(HttpRequest request, NetServiceListener listener, UiUpdateQueue executor,
            RequestService service, boolean process, String name) {
        _request = request;
        _listener = listener;
        _executor = executor;
        _service = service;
        _process = process;
        _name = name;
    }

    public void run() {
        // setName stays on the thread after this run, also on a reused thread.
        Thread.currentThread().setName(_name);
        try {
            final HttpResponse response = _process
                    ? _service.retrieveAndProcess(_request) : _service.retrieve(_request);
            // The listener is called through the executor, not from this thread.
            _executor.invokeLater(new Runnable() {
                public void run() {
                    _listener.responseReceived(_request, response);
                }
            });
        } catch (final Exception e) {
            _executor.invokeLater(new Runnable() {
                public void run() {
                    _listener.requestFailed(_request, e);
                }
            });
        }
    }
}
