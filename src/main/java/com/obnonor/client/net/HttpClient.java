package com.obnonor.client.net;

import com.obnonor.client.netservice.HttpRequest;
import com.obnonor.client.netservice.HttpResponse;
import com.obnonor.client.netservice.NetServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

/**
 * Sends HTTP requests through HttpURLConnection.
 */
public class HttpClient {

    /**
     * Sends the request's method (upper-cased, as HttpURLConnection takes it), headers and
     * content (when there is some) to its URI. An I/O failure or an error status (400 and above)
     * throws; the exception then carries the error response when the server sent one.
     */
    public HttpResponse get(HttpRequest request) throws NetServiceException {
        String uri = request.getUri();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestMethod(request.getRequestMethod().toUpperCase());
            Enumeration names = request.getHeaders().keys();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                // setRequestProperty replaces any value the connection already has for the name.
                connection.setRequestProperty(name, (String) request.getHeaders().get(name));
            }
            byte[] content = request.getContent();
            // Null content sends no body; an empty array still turns on output and writes nothing.
            if (content != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }
            // getResponseCode sends the request if that has not happened yet, and reads the
            // status.
            int status = connection.getResponseCode();
            if (status >= 400) {
                // getErrorStream may be null when the server sent no body.
                InputStream error = connection.getErrorStream();
                HttpResponse response = new HttpResponse(uri, status,
                        error == null ? new byte[0] : read(error));
                // The error response goes with the exception, so callers can still read the body
                // the server sent.
                throw new NetServiceException("netServiceRequestFailed",
                        new String[] {uri, "HTTP " + status}, null, response);
            }
            // Any status below 400 returns normally.
            return new HttpResponse(uri, status, read(connection.getInputStream()));
        } catch (IOException e) {
            // A transport failure has no response, so getResponse() gives null.
            throw new NetServiceException("netServiceRequestFailed",
                    new String[] {uri, e.toString()}, e, null);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // read may return fewer bytes than asked for, so the loop runs until -1. A 10000-byte
            // body takes at least three reads: 4096, 4096 and 1808.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // Closed even when a read fails.
            in.close();
        }
        return bytes.toByteArray();
    }
}
