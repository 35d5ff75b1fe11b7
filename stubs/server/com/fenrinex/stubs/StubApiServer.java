// Stand-in for the game's API server (not the real service), run in-process by the tests and the start
// command on 127.0.0.1: https on 443 (certificate stubs/server/tls.p12, which the test JVM trusts through
// -Djavax.net.ssl.trustStore) and http on 80, where the SDK's domain check probes /ping.
// It decrypts each form (_k: RSA with stubs/server/private_key.b64 -> AES key;
// _d: AES/CBC, key = IV = that key) and answers {code, msg, data: AES(same key, JSON echoing _rid)}.
// Test hooks: switch / update / login extras, failing paths, a wrong _rid, paid orders, received requests.
package com.fenrinex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StubApiServer {

    private static StubApiServer running;

    private final PrivateKey privateKey;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, Object[]> paidOrders = new HashMap<>();
    private final Map<String, Integer> failCodes = new HashMap<>();
    private final Map<String, String> failMsgs = new HashMap<>();
    private final Set<String> wrongRidPaths = new HashSet<>();
    private String sC, sL, sP;
    private String updateUrl, updateMsg;
    private Integer updateForce;
    private Integer loginActionType;
    private String loginUpdateMsg, loginUpdateUrl;
    private volatile boolean pingDown;

    private StubApiServer() throws Exception {
        String b64 = new String(Files.readAllBytes(Paths.get("stubs/server/private_key.b64")), StandardCharsets.UTF_8).trim();
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
        reset();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/tls.p12")) {
            keys.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubpass".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(https);
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
    }

    private void serve(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubApiServer start() {
        if (running == null) {
            try {
                running = new StubApiServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in API server could not start", e);
            }
        }
        return running;
    }

    /** Default answers, no records. */
    public synchronized void reset() {
        received.clear();
        paidOrders.clear();
        failCodes.clear();
        failMsgs.clear();
        wrongRidPaths.clear();
        sC = "";
        sL = "0";
        sP = "0";
        updateUrl = null;
        updateMsg = null;
        updateForce = null;
        loginActionType = null;
        loginUpdateMsg = null;
        loginUpdateUrl = null;
        pingDown = false;
    }

    /** /ping answers 503, as a host that is down does for the SDK's domain check. */
    public void pingDown() {
        pingDown = true;
    }

    /** Answer of /android/usdk/switch_init. */
    public synchronized void setSwitch(String sC, String sL, String sP) {
        this.sC = sC;
        this.sL = sL;
        this.sP = sP;
    }

    /** Makes /android/usdk/update announce an update (force 0 optional, 1 forced, 2 closed). */
    public synchronized void setUpdate(String updateUrl, String updateMsg, int force) {
        this.updateUrl = updateUrl;
        this.updateMsg = updateMsg;
        updateForce = force;
    }

    /** Extra fields of the /android/usdk/login answer. */
    public synchronized void setLoginExtras(int actionType, String updateMsg, String updateUrl) {
        loginActionType = actionType;
        loginUpdateMsg = updateMsg;
        loginUpdateUrl = updateUrl;
    }

    /** Answers of this path carry this code and msg (and empty data). */
    public synchronized void failPath(String path, int code, String msg) {
        failCodes.put(path, code);
        failMsgs.put(path, msg);
    }

    /** Answers of this path echo a _rid that is not the request's. */
    public synchronized void wrongRid(String path) {
        wrongRidPaths.add(path);
    }

    /** The order's status query answers paid with these fields. */
    public synchronized void markPaid(String orderNo, int amountFen, String productName, String productId, int productNum) {
        paidOrders.put(orderNo, new Object[]{amountFen, productName, productId, productNum});
    }

    /** The decrypted request JSONs this path received, oldest first. */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String body;
        if ("/ping".equals(path)) {
            status = pingDown ? 503 : 200;
            body = "pong";
        } else if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            body = "";
        } else {
            try {
                body = answer(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                body = "{\"code\":-1,\"msg\":\"stand-in server error\",\"data\":\"\"}";
            }
            if (body == null) {
                status = 404;
                body = "";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 && !"/ping".equals(path)
                ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String aesKey;
        JSONObject request;
        try {
            String k = params.get("_k").replace('-', '+').replace('_', '/').replace('~', '=');
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(k)), StandardCharsets.UTF_8);
            request = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, aesKey,
                    Base64.getDecoder().decode(params.get("_d"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return envelope(-1, "cannot decrypt request: " + e, "");
        }
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(request);

        String rid = request.optString("_rid");
        JSONObject data = new JSONObject();
        data.put("_rid", wrongRidPaths.contains(path) ? "wrong-" + rid : rid);
        int code = 1;
        switch (path) {
            case "/android/usdk/switch_init":
                data.put("s_c", sC).put("s_l", sL).put("s_p", sP);
                break;
            case "/android/usdk/active":
                data.put("token", UUID.randomUUID().toString().replace("-", ""));
                break;
            case "/android/usdk/update":
                if (updateForce == null) {
                    data = null;
                } else {
                    data.put("update_url", updateUrl).put("update_msg", updateMsg).put("force", (int) updateForce);
                }
                break;
            case "/android/usdk/login":
                try {
                    JSONObject ext = new JSONObject(URLDecoder.decode(request.getString("ext_data"), StandardCharsets.UTF_8));
                    data.put("player_uid", ext.optString("pid"))
                            .put("session", ext.optString("session"))
                            .put("ext", ext.optString("ext"));
                } catch (Exception e) {
                    return envelope(-1, "bad ext_data: " + e, "");
                }
                if (loginActionType != null) {
                    data.put("actionType", loginActionType)
                            .put("updateMsg", loginUpdateMsg)
                            .put("updateUrl", loginUpdateUrl);
                }
                break;
            case "/android2/usdk/getOrderStatus":
                code = 0;
                Object[] paid = paidOrders.get(request.optString("order_no"));
                data.put("status", paid != null);
                if (paid != null) {
                    data.put("amount", paid[0]).put("product_name", paid[1])
                            .put("product_id", paid[2]).put("product_num", paid[3]);
                }
                break;
            case "/android/usdk/enterGame":
            case "/android/usdk/createRole":
            case "/android/usdk/gameReport":
            case "/android/usdk/reportAd":
                break;
            default:
                return null;
        }
        if (failCodes.containsKey(path)) {
            return envelope(failCodes.get(path), failMsgs.get(path), "");
        }
        String encrypted = "";
        if (data != null) {
            try {
                encrypted = Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, aesKey, data.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                return envelope(-1, "cannot encrypt answer: " + e, "");
            }
        }
        return envelope(code, "success", encrypted);
    }

    private static byte[] aes(int mode, String key, byte[] input) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher.doFinal(input);
    }

    private static String envelope(int code, String msg, String data) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer.toString();
    }
}
