/*
 * Stand-in network path to fixed HTTPS host names (not a real service): one mockwebserver3 server
 * on 127.0.0.1 that is both the HTTPS CONNECT proxy and the TLS server, with a certificate whose
 * names are the given hosts. Each tunnelled request goes to the Dispatcher given for its host.
 * installJvmSettings() points the JVM's https proxy, HttpsURLConnection's default socket factory and
 * the javax.net.ssl trust store at it; close() puts every setting back and stops the server.
 */
package stubs.gateway;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class FixedHostGateway implements AutoCloseable {
    private static final String[] PROPS = {"https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"};
    private static final MockResponse TUNNEL = new MockResponse.Builder().inTunnel().build();

    private final MockWebServer server = new MockWebServer();
    private final HeldCertificate certificate;
    private final Map<String, String> saved = new HashMap<>();
    private SSLSocketFactory savedFactory;
    private File trustStore;

    /** Starts the gateway on 127.0.0.1 (any free port) for the hosts named in the map. */
    public FixedHostGateway(Map<String, Dispatcher> dispatchersByHost) throws IOException {
        HeldCertificate.Builder cert = new HeldCertificate.Builder();
        for (String host : dispatchersByHost.keySet()) cert.addSubjectAlternativeName(host);
        certificate = cert.build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            // Connections (named by the server's thread per client address) whose CONNECT is done.
            private final Set<String> tunnelled = ConcurrentHashMap.newKeySet();

            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String host = request.getUrl().host();
                Dispatcher target = dispatchersByHost.get(host);
                if ("CONNECT".equals(request.getMethod())) {
                    if (target == null) return new MockResponse.Builder().code(502).inTunnel().build();
                    tunnelled.add(Thread.currentThread().getName());
                    return TUNNEL;
                }
                tunnelled.remove(Thread.currentThread().getName());
                return target == null ? new MockResponse.Builder().code(404).build() : target.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return tunnelled.contains(Thread.currentThread().getName()) ? super.peek() : TUNNEL;
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public int port() {
        return server.getPort();
    }

    /** A socket factory that trusts this gateway's certificate. */
    public SSLSocketFactory clientSocketFactory() {
        return new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory();
    }

    /** Routes the JVM's HTTPS traffic through this gateway and trusts its certificate. */
    public FixedHostGateway installJvmSettings() throws Exception {
        for (String p : PROPS) saved.put(p, System.getProperty(p));
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        trustStore = File.createTempFile("gateway-trust", ".p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("gateway", certificate.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            store.store(out, "gateway".toCharArray());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "gateway");
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSocketFactory());
        return this;
    }

    @Override
    public void close() {
        if (savedFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
            for (String p : PROPS) {
                if (saved.get(p) == null) System.clearProperty(p); else System.setProperty(p, saved.get(p));
            }
            trustStore.delete();
            savedFactory = null;
        }
        server.close();
    }
}
