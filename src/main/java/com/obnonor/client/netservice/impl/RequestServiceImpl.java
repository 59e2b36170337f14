package com.obnonor.client.netservice.impl;

import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.netservice.RequestService;
import com.obnonor.session.SessionConfig;
import com.obnonor.util.LogFactory;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import unnamed.AsyncRetrieval;
import unnamed.BaseNetService;
import unnamed.ClasspathLoader;
import unnamed.ClasspathResponse;
import unnamed.NetServiceContext;
import unnamed.SessionCreationContext;

/**
 * Implements a comprehensive set of APIs to create and invoke
 * HTTP requests and process server responses.
 */
public class RequestServiceImpl extends BaseNetService implements RequestService
{
	/**
	 * Nothing in this class assigns this after construction, so retrieve applies false.
	 */
	private boolean _enableRequestMethodCompatible = false;

	/**
     * Constructs a RequestServiceImpl backed by the given context.
     *
     * @param context an NetServiceContext to back the service
     */
    public RequestServiceImpl(NetServiceContext context)
    {
        super(context);
    }

	/**
	 * Retrieves the resource at the given URI.
	 *
	 * @throws NetServiceException
	 * @return the HttpResponse for the given URL
	 */
	public HttpResponse retrieve(String uri)
			throws NetServiceException
	{
		return retrieve(createHttpRequest(uri));
	}

	/**
	 * Retrieves the resource of the given request, from the classpath for
	 * classpath URIs and otherwise through the context's HTTP client.
	 *
	 * @throws NetServiceException
	 * @return the HttpResponse for the given URL
	 */
	public HttpResponse retrieve(HttpRequest request)
			throws NetServiceException
	{
		// Applied before the branch, so it affects both classpath and HTTP requests.
		BaseNetService.applyRequestMethodCompatible(
				request, getHttpRequestMethodCompatible());
		HttpResponse response = null;

        // Classpath URIs never reach createFullyQualifiedUrl or the HTTP client.
        if (getContext().isClasspathUri(request.getUri()))
        {
        	response = retrieveFromClasspath(
        			NetServiceContext.toClasspathPath(request.getUri()));
        }
        else {

			try {
				String fullUri = createFullyQualifiedUrl(request.getUri()).toExternalForm();
				// The caller's request is changed in place, so after the call it holds the
				// absolute URI.
				request.setUri(fullUri);
				response = getContext().getHttpClient().get(request);
			} catch (MalformedURLException e) {
				// setUri has not run yet, so the message reports the URI as the caller passed it.
				throw new NetServiceException("netServiceUrlError", 
						new String[]{request.getUri()}, e, null);
			}
        }

        // This may be null when the classpath loader finds nothing.
        return response;
	}

	/**
	 * Creates a thread to asynchronously get the resource at the given URI.
	 *
	 * @param uri The Uri of the resource to retrieve
	 * @param listener The callback to receive the HTTP response
	 */
	public void retrieveAsynchronously(String uri, NetServiceListener listener)
	{
		retrieveAsynchronously(createHttpRequest(uri), listener);
	}

	/**
	 * Creates a thread to asynchronously get the given HttpRequest.
	 *
	 * @param request The HTTP request to get
	 * @param listener The callback to receive system messages and the HTTP response
	 */
	public void retrieveAsynchronously(HttpRequest request, NetServiceListener listener)
	{
		// A null listener is replaced by the context's default listener.
		if (listener == null) { listener = getContext().getDefaultListener(); }
		// Each call starts a new thread. The only differences from
		// retrieveAndProcessAsynchronously are the false flag and the name.
		Thread retrieveAsyncThread = new Thread(
				new AsyncRetrieval(request, listener, getContext().getExecutor(),
						this, false, "retrieveAsynchronously"));
		// The log provider is registered before start, so the new thread logs through the
		// context's provider from its first statement.
		LogFactory.addLogProvider(retrieveAsyncThread, getContext().getLogProvider());
		retrieveAsyncThread.start();
	}

	/**
	 * Retrieves a resource and passes the response to the context's
	 * response processor.
	 *
	 * @throws NetServiceException
	 * @return the HttpResponse for the given URL
	 */
	public HttpResponse retrieveAndProcess(String uri)
			throws NetServiceException
	{
		return retrieveAndProcess(createHttpRequest(uri));
	}

	/**
	 * Retrieves a resource and passes the response to the context's
	 * response processor.
	 *
	 * @throws NetServiceException
	 * @return the HttpResponse for the given URL
	 */
	public HttpResponse retrieveAndProcess(HttpRequest request)
			throws NetServiceException
	{
		HttpResponse response = retrieve(request);
		// A null response skips processing and is returned as null.
		if (response != null) {
			try {
				getContext().getResponseProcessor().process(response);
			} catch (InvocationTargetException e) {
				// The processor's own exception becomes the cause, and the response is attached.
				throw new NetServiceException("netServiceUrlError",
					new String[]{request.getUri()}, e.getTargetException(), response);
			}
		}
		return response;
	}

	/**
	 * Asynchronously retrieves a resource and passes the response to the
	 * context's response processor.
	 *
	 * @param uri The Uri of the resource to retrieve
	 * @param listener The callback to receive system messages
	 */
	public void retrieveAndProcessAsynchronously(String uri,
			NetServiceListener listener)
	{
		retrieveAndProcessAsynchronously(createHttpRequest(uri), listener);
	}

	/**
	 * Creates a thread to asynchronously get the given HttpRequest and
	 * pass the response to the context's response processor.
	 *
	 * @param request The HTTP request to retrieve
	 * @param listener The callback to receive system messages
	 */
	public void retrieveAndProcessAsynchronously(HttpRequest request,
			NetServiceListener listener)
	{
		if (listener == null) listener = getContext().getDefaultListener();
		Thread retrieveAsyncThread = new Thread(
				new AsyncRetrieval(request, listener, getContext().getExecutor(),
						this, true, "retrieveAndProcessAsynchronously"));
		LogFactory.addLogProvider(retrieveAsyncThread, getContext().getLogProvider());
		retrieveAsyncThread.start();
	}

	/**
	 * Asynchronously retrieves the resource at <code>baseUri</code> and
	 * calls the listener with the result. The payload is not used.
	 *
	 * @param payload A String with the description of what is to be retrieved
	 * @param listener The callback to receive system messages
	 */
	public void getXIncludeAsynchronously(String payload, String baseUri,
			NetServiceListener listener)
	{
		// payload is ignored, and only baseUri is retrieved.
		retrieveAsynchronously(baseUri, listener);
	}

	/**
	 * Asynchronously retrieves and processes the given URI, if it is not null.
	 *
	 * @param uri The Uri of the resource to retrieve
	 * @param listener The callback to receive system messages
	 */
	public void createSessionImpl(String uri, NetServiceListener listener,
			SessionCreationContext context)
	{
		// A null uri does nothing, and context is never used.
		if (uri != null) {
			retrieveAndProcessAsynchronously(uri, listener);
		}
	}

	/**
	 * @return a response initialized with the contents of the given classpath resource
	 */
    private HttpResponse retrieveFromClasspath(String uri)
            throws NetServiceException
    {
        HttpResponse response = ClasspathLoader.load(getContext().getClassLoader(), uri);
        // Only a ClasspathResponse gets its URI rewritten. Other responses keep theirs.
        if (response != null && response instanceof ClasspathResponse)
        {
            if (uri.startsWith("/") && uri.length() > 1) {
                uri = uri.substring(1);
            }
            ((ClasspathResponse)response).setUri("classpath://"+uri);
        }
        return response;
    }

	/**
	 * The configuration is ignored here.
	 */
	public void configAvailable(SessionConfig config)
	{
	}

	/**
	 * @return the httpRequestMethodCompatible setting applied to requests
	 * retrieved by this service.
	 */
	public boolean getHttpRequestMethodCompatible()
	{
		return _enableRequestMethodCompatible;
	}


}
