/*
 * Call start once; run builds the request, reads the reply and reports to the listener. The body
 * holds each param as a text part, then the file as part "file", then the closing boundary, all
 * separated by a fresh random boundary. Network errors, non-200 replies and replies that are not a
 * JSON object go to uploadImageFail with the exception's text. The listener runs on this worker
 * thread, so it must post any UI work to the main thread itself.
 */
package com.galvinix.home.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Its own thread: a multipart POST of the params and one file to url, with the cookie; the JSON
 * reply goes to the listener (on this thread).
 */
public class UpLoadImageService extends Thread {

    /**
     * Multipart lines end with CRLF, as the format requires.
     */
    private static final String LINE_END = "\r\n";

    private final String url;
    private final Map<String, String> params;
    private final File file;
    private final String cookie;
    private final UploadImageListener listener;

    public interface UploadImageListener {
        void uploadImageSuccess(JSONObject json);

        void uploadImageFail(String message);
    }

    public UpLoadImageService(String url, Map<String, String> params, File file, String cookie, UploadImageListener listener) {
        this.url = url;
        this.params = params;
        this.file = file;
        this.cookie = cookie;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Parsing happens inside the try, so a reply that is not JSON becomes a failure, not a
            // success.
            listener.uploadImageSuccess(new JSONObject(upload()));
        } catch (IOException | JSONException e) {
            listener.uploadImageFail(e.toString());
        }
    }

    private String upload() throws IOException {
        // A random UUID is used as the boundary, so it is unlikely to occur inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        // The read timeout is longer than the connect timeout, to give the server time to take the
        // file and answer.
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The Cookie header is sent only when the cookie is non-null and non-empty.
        if (cookie != null && !"".equals(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try {
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.writeBytes("--" + boundary + LINE_END);
                    // writeBytes keeps only the low byte of each char, so param names must be
                    // ASCII; the value itself is written as UTF-8.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
                out.writeBytes("--" + boundary + LINE_END);
                // This header line is encoded as UTF-8, so a file name with non-ASCII characters
                // is sent whole.
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // A CRLF ends the file bytes, then the boundary with two trailing dashes closes
                // the body.
                out.writeBytes(LINE_END + "--" + boundary + "--" + LINE_END);
            }
            // The output stream is already closed at this point, which completes the body; only
            // then is the status read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            return HttpRequest.readAll(connection.getInputStream());
        } finally {
            // Disconnects whether the upload succeeded or threw.
            connection.disconnect();
        }
    }
}
