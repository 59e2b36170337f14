/*
 * Collects the ids of UI elements and, at send time, turns them into an HTTP request. Each id is
 * looked up in the "ui" document, and only elements whose tag handler is a `FormComponent` are
 * kept; their name/value pairs are URL-encoded. The HTTP method is the one set explicitly, or else
 * the request service configuration's preference. POST puts the pairs in the body, and GET appends
 * them to the URI. Each retrieve variant builds such a request and hands it to the session's
 * request service, synchronously or asynchronously. Failures are printed and yield null or
 * nothing.
 */
package com.obnonor.client.form;

import com.obnonor.client.ClientSession;
import com.obnonor.client.bridges.FormComponent;
import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceListener;
import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.util.UrlUtils;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import com.obnonor.client.netservice.impl.RequestServiceImpl;

public class Form extends AbstractMco {

    /**
     * Element ids in insertion order, which is also the order of the parameters in the request.
     * `setFormElement` keeps this list free of duplicates.
     */
    private Vector _elementIds;
    private String _defaultUrl;
    /**
     * Null means no explicit method, so `createFormRequest` falls back to the configured
     * preference.
     */
    private String _requestMethod = null;

    public Form() {
        _elementIds = new Vector();
    }

    public Form(ClientSession session) {
        this();
        setSession(session);
    }

    /**
     * "GET" or "POST" is accepted in any case and stored as given, for example "post". Null or
     * empty resets to the default, and any other value throws.
     */
    public void setRequestMethod(String requestMethod) {
        if ("GET".equalsIgnoreCase(requestMethod) || "POST".equalsIgnoreCase(requestMethod)) {
            _requestMethod = requestMethod;
        } else if (requestMethod == null || requestMethod.length() == 0) {
            _requestMethod = null;
        } else {
            throw new IllegalArgumentException("RequestMethod can only be GET or POST.");
        }
    }
    
    /**
     * Duplicate ids are ignored, since `contains` compares with `equals`.
     */
    public void setFormElement(String id) {
        if (_elementIds.contains(id)) {
            return;
        }
        _elementIds.addElement(id);
    }

    public void addFormElement(Element element) {
        setFormElement(element.getAttribute("id"));
    }

    /**
     * Because ids are never stored twice, removing the first match removes the id entirely.
     */
    public void removeFormElement(Element element) {
        _elementIds.removeElement(element.getAttribute("id"));
    }

    public void removeFormElement(String id) {
        _elementIds.removeElement(id);
    }

    public void setDefaultUrl(String defaultUrl) {
        _defaultUrl = defaultUrl;
    }

    public String getDefaultUrl() {
        return _defaultUrl;
    }

    /**
     * If no default URL was set, `createFormRequest` gets null and this returns null.
     */
    public HttpResponse retrieveAndProcess() {
        return retrieveAndProcess(_defaultUrl);
    }

    public void retrieveAndProcessAsynchronously(NetServiceListener listener) {
        retrieveAndProcessAsynchronously(_defaultUrl, listener);
    }

    /**
     * Returns null both when `url` is null and when the request service throws, so a caller cannot
     * tell the two cases apart.
     */
    public HttpResponse retrieveAndProcess(String url) {
        HttpRequest request = createFormRequest(url);
        if (request == null) {
            return null;
        }
        try {
            return getSession().getRequestService().retrieveAndProcess(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * If `url` is null or the call throws, the listener is never invoked.
     */
    public void retrieveAndProcessAsynchronously(String url, NetServiceListener listener) {
        HttpRequest request = createFormRequest(url);
        if (request == null) {
            return;
        }
        try {
            getSession().getRequestService().retrieveAndProcessAsynchronously(request, listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public HttpResponse retrieve() {
        return retrieve(_defaultUrl);
    }

    /**
     * Same flow as `retrieveAndProcess`, except that it calls the request service's `retrieve`
     * method.
     */
    public HttpResponse retrieve(String url) {
        HttpRequest request = createFormRequest(url);
        if (request == null) {
            return null;
        }
        try {
            return getSession().getRequestService().retrieve(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void retrieveAsynchronously(String url, NetServiceListener listener) {
        HttpRequest request = createFormRequest(url);
        if (request == null) {
            return;
        }
        try {
            getSession().getRequestService().retrieveAsynchronously(request, listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void retrieveAsynchronously(NetServiceListener listener) {
        retrieveAsynchronously(_defaultUrl, listener);
    }

    /**
     * Returns null only when `baseUrl` is null. Otherwise the components are gathered fresh on
     * every call, so ids whose elements have left the UI document are skipped.
     */
    private HttpRequest createFormRequest(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        boolean isPost = false;

        Vector components = getFormComponents();
        ClientSession session = getSession();
        HttpRequest request = session.getRequestService().createHttpRequest(baseUrl);
        
        if (_requestMethod == null) {
	        // No explicit method: fall back to the request service's configured default
	        if (((RequestServiceImpl) session.getRequestService()).getConfiguration().isPostPreferred()) {
	            request.setRequestMethod("POST");
	        } else {
	            request.setRequestMethod("GET");
	        }
        } else {
            request.setRequestMethod(_requestMethod);
        }
        
        // Compared case-insensitively, because an explicit method may be stored as "post".
        if ("POST".equalsIgnoreCase(request.getRequestMethod())) {
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            isPost = true;
        }

        StringBuffer urlParameters = new StringBuffer();
        for (int i = 0; i < components.size(); i++) {
            FormComponent component = (FormComponent) components.elementAt(i);
            String[] values = component.getFormValues();
            // `getFormValues` must return an even-length array of alternating names and values.
            // For example, {"a","1","b","2"} yields the pairs a=1 and b=2.
            for (int j = 0; j < values.length; j = j + 2) {
                String name = values[j];
                String value = values[j + 1];
                // An '&' separates every pair, including pairs from different components, so the
                // result reads "a=1&b=2&c=3".
                if (urlParameters.length() > 0) {
                    urlParameters.append('&');
                }
                urlParameters.append(UrlUtils.encode(name));
                urlParameters.append('=');
                urlParameters.append(UrlUtils.encode(value));
            }
        }
        // With no pairs, the request keeps no body and its URI is left unchanged.
        if (urlParameters.length() > 0) {
            String urlString = urlParameters.toString();
            try {
                if (isPost) {
                    // If the encoding is rejected, the exception is printed and the request is
                    // returned without its parameters.
                    request.setContent(urlString.getBytes("UTF8"));
                } else {
                    String uri = request.getUri();
                    String newUri;
                    // Examples: "x?k=1" becomes "x?k=1&a=1", "x?" becomes "x?a=1", and "x" becomes
                    // "x?a=1".
                    if (uri.indexOf('?') != -1) {
                        if (!(uri.endsWith("?") || uri.endsWith("&"))) {
                            uri += "&";
                        }
                        newUri = uri + urlString;
                    } else {
                        newUri = uri + "?" + urlString;
                    }
                    request.setUri(newUri);
                }
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return request;
    }

    /**
     * Resolves ids against the "ui" document on each call. Ids with no element, or whose handler
     * is not a `FormComponent`, are dropped silently.
     */
    private Vector getFormComponents() {
        Vector components = new Vector();
        ClientSession session = getSession();
        for (int i = 0; i < _elementIds.size(); i++) {
            String elementId = (String) _elementIds.elementAt(i);
            Document uiDocument = session.getDocumentRegistry().findDocument("ui");
            Element element = uiDocument.getElementById(elementId);

            if (element != null) {
                AbstractTagImpl tag = session.getUiContentHandler().getHandlerForElement(element);
                if (tag instanceof FormComponent) {
                    components.addElement(tag);
                }
            }
        }
        return components;
    }
}
