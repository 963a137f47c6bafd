/*
 * Starts the host the REST tests use and sends plain HTTP requests to it, turning each answer into
 * one "status body" string that the tests compare directly.
 */
package com.atlassian.jpo.rest;

import com.atlassian.plugin.host.HostMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Start B with the example host data stubs/host-data.json: projects 10 (APO, versions 100, 101) and 11 (BOR),
 * issues 1000-1003, an administrator logged in.
 */
public class RestHost
{
    public static HostMain start(final int port) throws Exception
    {
        // The data path is set as a system property before HostMain.start, so it is already in
        // place when the host starts.
        System.setProperty("host.data", "stubs/host-data.json");
        return HostMain.start(port);
    }

    /**
     * Sends the request and answers "status body".
     */
    public static String call(final int port, final String method, final String path, final String json) throws Exception
    {
        // Every path is relative to the module's REST base /rest/jpo/1.0/ on the loopback address.
        final HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/rest/jpo/1.0/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        // A null json sends no body, as most of the GET and DELETE calls in the tests do.
        if (json != null)
        {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = connection.getResponseCode();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws on getInputStream for error statuses, so their bodies come from
        // the error stream. That stream may be null, in which case the body stays empty and the
        // answer looks like "404 ".
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            if (in != null)
            {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    body.write(buffer, 0, n);
                }
            }
        }
        return status + " " + body.toString("UTF-8");
    }
}
