package com.obnonor.client.netservice;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides a comprehensive set of utilities to create and invoke
 * HTTP requests and process server responses.
 */
public interface RequestService
{
	/**
	 * openBrowser overloads add an optional target window id and then a window position and size
	 * in the order left, top, width, height.
	 */
	void openBrowser(String uri);

	void openBrowser(String uri, String windowId);

	/**
	 * Asynchronous methods return nothing. Results and messages reach the caller only through the
	 * listener.
	 */
	void openBrowser(String uri, String windowId,
			int left, int top, int width, int height);

	/**
	 * Obtain the URL of the server's home directory.
	 */
	URL getServerUrl();

	/**
	 * Create a fully-qualified URL from a partially qualified URL.
	 *
	 * @param uri May be an absolute, relative, or qualified path
	 */
	URL createFullyQualifiedUrl(String uri) throws MalformedURLException;

	/**
	 * Create a fully-qualified URL from a partially qualified URL.
	 *
	 * @param url The path to the resource. May be an absolute, relative, or qualified path.
	 * @param base The path to the resource used as a basis for relative paths.
	 */
	URL createFullyQualifiedUrl(String url, String base)
			throws MalformedURLException;

	/**
	 * Create a fully-qualified URL from a partially qualified URL.
	 *
	 * @param url The path to the resource. May be an absolute, relative, or qualified path.
	 * @param base The path to the resource used as a basis for relative paths.
	 */
	URL createFullyQualifiedUrl(String url, String base,
			String type, boolean isHttps)
			throws MalformedURLException;

	/**
	 * @param uri The Uri of the resource
	 * @return a new HttpRequest for the given Uri
	 */
	HttpRequest createHttpRequest(String uri);

	/**
	 * Retrieve a resource and process it.
	 *
	 * @param uri the resource to retrieve.
	 */
	HttpResponse retrieveAndProcess(String uri)
			throws NetServiceException;

	/**
	 * Retrieve a resource and process it.
	 *
	 * @param uri the resource to retrieve.
	 * @param listener the NetServiceListener to receive the response
	 */
	void retrieveAndProcessAsynchronously(String uri,
			 NetServiceListener listener);

	/**
	 * Retrieve a resource using an HTTP request and process it.
	 *
	 * @param request the HTTP request.
	 */
	HttpResponse retrieveAndProcess(HttpRequest request)
			throws NetServiceException;

	/**
	 * Retrieve a resource using an HTTP request and process it.
	 *
	 * @param request the HTTP request
	 * @param listener the NetServiceListener to receive the response
	 */
	void retrieveAndProcessAsynchronously(HttpRequest request,
			NetServiceListener listener);

	/**
	 * Retrieve a resource.
	 *
	 * @param uri the resource to retrieve.
	 */
	HttpResponse retrieve(String uri)
			throws NetServiceException;

	/**
	 * Retrieve a resource.
	 *
	 * @param uri the resource to retrieve.
	 * @param listener the NetServiceListener to receive the response
	 */
	void retrieveAsynchronously(String uri,
			 NetServiceListener listener);

	/**
	 * Retrieve a resource using an HTTP request.
	 *
	 * @param request the HTTP request
	 */
	HttpResponse retrieve(HttpRequest request)
			throws NetServiceException;

	/**
	 * Retrieve a resource using an HTTP request.
	 *
	 * @param request the HTTP request
	 * @param listener the NetServiceListener to receive the response
	 */
	void retrieveAsynchronously(HttpRequest request, NetServiceListener listener);
}
