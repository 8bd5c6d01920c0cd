/*
 * Stands in for the bike-share HTTPS API the app calls at https://manage.bikeshare.example/i/... (HttpManager, plus
 * /i/sign/getFenceDetail). That service cannot be reached, so this small server on the JDK's HttpsServer, bound to
 * 127.0.0.1:443 with the self-signed certificate in stubs/server.p12, answers the same POSTs from its own state: static data (areas, locks, goods, news, recharge choices,
 * deposit, newest version) from stubs/server-data.json, and users, SMS codes, rents, orders, payments and reports in
 * memory. The test JVM resolves the host name through stubs/hosts (-Djdk.net.hosts.file) and trusts the certificate
 * through -Djavax.net.ssl.trustStore=stubs/server.p12.
 */
package com.mb.mombo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server. Tests and the start class run it in-process through {@link #start()}; the methods below let
 * tests set and read its state. The endpoints are in {@link BikeShareApi}.
 */
public class BikeShareServer {
    private static final String OWNER = "bikeshare.server";
    private static BikeShareServer running;

    private final HttpServer http;
    private BikeShareApi api;
    private final List<JSONObject> requests = new ArrayList<>();

    private BikeShareServer() throws IOException, GeneralSecurityException {
        reset();
        char[] password = "bikeshare".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("manage.bikeshare.example"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = https;
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on 127.0.0.1:443, or answers the one already running. */
    public static synchronized BikeShareServer start() {
        // A server started from another class loader (another Robolectric sandbox) holds the port: take it over.
        Object owner = System.getProperties().get(OWNER);
        if (running != null && owner == running.http) return running;
        if (owner instanceof HttpServer) ((HttpServer) owner).stop(0);
        try {
            running = new BikeShareServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put(OWNER, running.http);
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        System.getProperties().remove(OWNER, running.http);
        running = null;
    }

    /** Reloads the data file and forgets users, codes, rents, orders, payments, reports and requests. */
    public synchronized void reset() {
        String file = System.getProperty("bikeshare.data", "stubs/server-data.json");
        try {
            api = new BikeShareApi(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        requests.clear();
    }

    /** The last SMS code made for this phone (the seeded code for a seeded user), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return api.codes.get(mobile);
    }

    /** Marks the deposit of an existing user paid, as a confirmed payment would. */
    public synchronized void setDepositPaid(String mobile) {
        JSONObject user = api.users.get(mobile);
        if (user == null) throw new IllegalArgumentException("no user " + mobile);
        user.put("hasdeposit", "1");
    }

    /** Sets the newest version that /i/version/getByVersionCode answers; its download URL stays the served one. */
    public synchronized void setVersion(int versionCode, String versionName, String updateContent) {
        JSONObject version = api.data.getJSONObject("version");
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("updateContent", updateContent);
    }

    /** Received requests in order: {method, path, auth, params{name: value}, files{name: {filename, size}}}. */
    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /** The static data as loaded (areas with their locks, goods, news, ...); live objects. */
    public synchronized JSONObject data() {
        return api.data;
    }

    /** Users by mobile (LoginBean fields); live objects. */
    public synchronized Map<String, JSONObject> users() {
        return new LinkedHashMap<>(api.users);
    }

    /** Rents by id: state created, running, finished or cancelled; lockkey, querykey, times in ms, cost in fen. */
    public synchronized Map<String, JSONObject> rents() {
        return new LinkedHashMap<>(api.rents);
    }

    /** Goods orders (OrderBean fields plus mobile, goodsNo, name, phone, address). */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(api.orders);
    }

    /** Payments asked for (deposit, recharge, goods), none of them paid. */
    public synchronized List<JSONObject> payments() {
        return new ArrayList<>(api.payments);
    }

    /** Fault reports received by /i/fault/repair. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(api.reports);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("AUTH");
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, JSONObject> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (boundary.find()) multipart(body, boundary.group(1), params, files);
            else form(new String(body, StandardCharsets.UTF_8), params);
            synchronized (this) {
                requests.add(BikeShareApi.obj("method", ex.getRequestMethod(), "path", path, "auth", auth,
                        "params", params, "files", files));
                byte[] download = api.download(path);
                if (download != null) {
                    send(ex, 200, "application/vnd.android.package-archive", download);
                    return;
                }
                JSONObject user = api.user(auth);
                boolean denied = BikeShareApi.AUTH.contains(path) && user == null;
                JSONObject answer = denied ? BikeShareApi.fail("请重新登录") : api.answer(path, params, files, user);
                int code = denied ? 401 : answer == null ? 404 : 200;
                String text = answer == null ? "{\"status\":\"0\",\"msg\":\"not found\",\"data\":null}"
                        : JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
                send(ex, code, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String body, Map<String, String> params) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; a file part is recorded by its file name and size. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, JSONObject> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name == null) continue;
            if (filename != null) files.put(name, BikeShareApi.obj("filename", utf8(filename), "size", value.length()));
            else params.put(name, utf8(value));
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
