/*
 * Stand-in for the tracking host https://tracking.example/ (not the real service): the
 * FixedHostGateway Dispatcher for that host. It forwards each request (method, path, body, and
 * headers other than HTTP/2 pseudo-headers) to the backend stand-in at the given base URL, which
 * records it, and answers with the backend's reply; 502 when the backend cannot be reached.
 */
package stubs.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

public final class TrackingDispatcher extends Dispatcher {
    private final String baseUrl;

    /** @param baseUrl the backend stand-in's base URL, ending in "/" */
    public TrackingDispatcher(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + request.getTarget().substring(1)).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod(request.getMethod());
            for (String name : request.getHeaders().names())
                if (!name.startsWith(":") && !name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Content-Length"))
                    c.setRequestProperty(name, request.getHeaders().get(name));
            if (request.getBody() != null && request.getBody().size() > 0) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    request.getBody().write(out);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build();
        } catch (IOException e) {
            return new MockResponse.Builder().code(502).body(FlyyBackend.error(String.valueOf(e)).toString()).build();
        }
    }
}
