/*
 * Opens a connection with 10 s connect and read timeouts and treats any status other than 200 as
 * an IOException carrying the code and url. The body is read as UTF-8 by readAll, which the upload
 * thread also uses.
 */
package com.galvinix.home.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking HTTP GET on the caller's thread; the body comes back as text.
 */
public class HttpRequest {

    private static final int TIMEOUT = 10000;

    public String doGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // getResponseCode sends the request; any status other than 200, even another 2xx, ends
            // in an IOException.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Disconnects on every path, after the body is read or after an exception.
            connection.disconnect();
        }
    }

    /**
     * Package-private: it reads to the end of the stream in 4 KB chunks and closes the stream
     * itself.
     */
    static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole body at once, so a multibyte character split across chunks still
            // decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
