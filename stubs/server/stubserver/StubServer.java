package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app calls, which can't be had here: the SDK server
 * www.sdkhost.example (ad_monitor/TIO, weixin/userInfo) and the IP lookup pv.sohu.com (cityjson).
 * The app's URLs stay as written: start() points the JVM's proxy settings at two local servers, a
 * plain HTTP proxy and an HTTPS proxy that answers CONNECT and then speaks TLS as
 * www.sdkhost.example, with a certificate that the JVM trust store setting made here accepts.
 * ad_monitor/TIO answers from games.txt beside this file.
 */
public class StubServer extends Dispatcher {
    public static final String HOST = "www.sdkhost.example";
    private static final String STORE = "target/stub-server.p12";
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final List<String[]> games = new ArrayList<>();

    public StubServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/games.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) games.add(line.trim().split("\\s+"));
        }
    }

    public void start() throws IOException, GeneralSecurityException {
        http.setDispatcher(this);
        https.setDispatcher(this);
        https.useHttps(certificates().sslSocketFactory(), true);
        http.start();
        https.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("javax.net.ssl.trustStore", STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() throws IOException {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        http.shutdown();
        https.shutdown();
    }

    /** How many requests the stub has answered, CONNECTs left out. */
    public int requestCount() {
        return http.getRequestCount() + https.getRequestCount() / 2;
    }

    /** The key and certificate for www.sdkhost.example, made once and kept in a PKCS12 store. */
    private static HandshakeCertificates certificates() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        File file = new File(STORE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
        } else {
            HeldCertificate held = new HeldCertificate.Builder().addSubjectAlternativeName(HOST)
                    .duration(3650, TimeUnit.DAYS).build();
            store.load(null, null);
            store.setKeyEntry("server", held.keyPair().getPrivate(), PASSWORD, new Certificate[]{held.certificate()});
            store.setCertificateEntry("trusted", held.certificate());
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, PASSWORD);
            }
        }
        X509Certificate certificate = (X509Certificate) store.getCertificate("server");
        KeyPair keyPair = new KeyPair(certificate.getPublicKey(), (PrivateKey) store.getKey("server", PASSWORD));
        return new HandshakeCertificates.Builder().heldCertificate(new HeldCertificate(keyPair, certificate)).build();
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) return peek();
        // Through the plain proxy the request line holds the whole URL; through the tunnel, the path.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "https://" + HOST + target : target);
        try {
            switch (url.encodedPath()) {
                case "/ad_monitor/TIO":
                    return json(adMonitor(url.queryParameter("gameId"), url.queryParameter("channelId")));
                case "/weixin/userInfo":
                    return json(userInfo(url.queryParameter("gameId"), url.queryParameter("code")));
                case "/cityjson":
                    // On loopback the caller's address is the one it reached this server at.
                    JSONObject city = new JSONObject()
                            .put("cip", InetAddress.getByName(request.getRequestUrl().host()).getHostAddress())
                            .put("cid", "00").put("cname", "LOCAL");
                    // cid and cname are fixed values here, while the real pv.sohu.com cityjson
                    // service fills them with the city it places the caller's address in.
                    return new MockResponse().setBody("var returnCitySN = " + city + ";");
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException | IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** Whether the game reports on the channel, from games.txt; ret -1 for a game or channel it does not know. */
    private JSONObject adMonitor(String gameId, String channelId) throws JSONException {
        for (String[] game : games) {
            if (game[0].equals(gameId) && game[1].equals(channelId)) {
                JSONObject data = new JSONObject().put("report", Integer.parseInt(game[2]))
                        .put("channelId", game[1]).put("appKey", game[3]);
                return new JSONObject().put("ret", 0).put("data", data);
            }
        }
        return new JSONObject().put("ret", -1).put("msg", "unknown game or channel");
    }

    /** The WeChat user that the code stands for; ret -1 without data for an empty code. */
    private JSONObject userInfo(String gameId, String code) throws JSONException {
        if (code == null || code.isEmpty()) {
            return new JSONObject().put("ret", -1).put("msg", "no code");
        }
        String openid = UUID.nameUUIDFromBytes((gameId + ":" + code).getBytes(StandardCharsets.UTF_8)).toString();
        JSONObject data = new JSONObject().put("openid", openid).put("nickname", "wx_" + openid.substring(0, 8))
                .put("gameId", gameId);
        return new JSONObject().put("ret", 0).put("data", data);
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
