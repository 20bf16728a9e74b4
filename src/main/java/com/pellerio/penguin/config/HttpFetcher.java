/*
 * Builds a GET query from a raw common query plus URL-encoded name/value pairs, sends it with
 * 15-second connect and read timeouts, and returns the status code with the whole body read as
 * UTF-8. An IOException gives null, while an HTTP error code still gives a response. The context
 * is not kept.
 */
package com.pellerio.penguin.config;

import android.content.Context;
import android.net.Uri;

import com.pellerio.penguin.util.Logger;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Plain HTTP GET of the config server.
 */
public class HttpFetcher {
    private static final int TIMEOUT_MS = 15000;

    public HttpFetcher(Context context) {
    }

    /**
     * GETs url?commonQuery&params and returns the code and body, or null when the server cannot
     * be reached.
     */
    public PullResponse request(String url, List<BasicNameValuePair> params, String commonQuery) {
        // The common query goes in unencoded, and "&" comes before a pair only once the query is
        // non-empty, so an empty common query with pairs a=1 and b=2 gives "a=1&b=2".
        StringBuilder query = new StringBuilder(commonQuery);
        for (BasicNameValuePair p : params) {
            query.append(query.length() == 0 ? "" : "&")
                    .append(Uri.encode(p.getName())).append('=').append(Uri.encode(p.getValue()));
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // Codes of 400 and up read the error stream instead; when that stream is null, the
            // body stays empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            return new PullResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            Logger.e("HttpFetcher", "request failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
