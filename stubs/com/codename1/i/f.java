package com.codename1.i;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Stand-in: the framework's ConnectionRequest, sent by HttpURLConnection, arguments as query. */
public class f {
    private String url;
    private boolean post = true;
    private boolean failSilently;
    private final StringBuilder query = new StringBuilder();

    public void a(boolean post) { this.post = post; }
    public void c(boolean failSilently) { this.failSilently = failSilently; }
    public void e(String url) { this.url = url; }
    public String F() { return url; }

    public void c(String key, String value) {
        query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    protected void a(InputStream in) throws IOException {}
    protected void a(int code, String message) { a(new IOException(code + " " + message)); }

    /** Without error handling of its own, a request's error goes to the network's error listeners. */
    protected void a(Exception err) {
        if (!failSilently) {
            s.f().a(this, err);
        }
    }

    void send() {
        try {
            // This stub always puts the arguments in the query string, even for a POST, while the
            // framework's ConnectionRequest sends a POST's arguments in the request body.
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            int code = connection.getResponseCode();
            if (code >= 300) {
                a(code, connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                a(in);
            }
        } catch (Exception err) {
            a(err);
        }
    }
}
