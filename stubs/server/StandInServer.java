/*
 * Stands in for the wallet app's backend (the "app_api" / "Hk33App_Api" / "mobile" services behind api.example,
 * api.wallet.example, portal.example, service.example and app.example), which can't be had. A small working server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson). It keeps users, sessions (JSESSIONID cookie), captchas, SMS codes,
 * devices, cards, pay codes, merchant codes and payments in memory, and computes every answer from that state and the
 * request. Routing is on the last path segment, so any host and any prefix (/app_api/, /Hk33App_Api/, /mobile/, ...)
 * reach the same endpoint.
 *
 * Requests: JSON body {"data": base64(IV||AES/CBC/PKCS5(plain)), "timestamp": t, "sign": md5hex(plain + t)} with the
 * key given to the constructor (the app's crypto_key setting), or query/form parameters. Replies: {"success", "code",
 * "message", "data"}. Codes: 0 ok, 1 refused, 2 bad request/sign, 99 not logged in, 95 new device, 85/86 card state,
 * 89 payment needs confirming, 90 wrong payment password, 84/83/82 QR pay on/off/not supported.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    public static class User {
        public String intlTelCode, mobileNo, password, payPassword, registerId, lang = "en_US";
        public String firstName = "", lastName = "", email = "", birthday = "", level = "1", logo = "", declineReason = "";
        public String isfingerprint = "0"; // "1" = fingerprint login on, "0" = off
        public int auditStatus = 0;        // 1 failed, 2 under review, 3 passed, other = not verified
        public final Set<String> devices = new LinkedHashSet<>();
        public final List<String[]> messages = new ArrayList<>(); // {time, text, read "0"/"1"}
    }

    public static class Card {
        public int id;
        public String mobileNo, cardName, cardNum, cardType, idType = "377684", bindTime;
        public String status = "1"; // 0 reported lost, 1 valid, 2 locked, 3 removed, 4 exception
        public String currF = "HKD", balanceF = "1000.00", currS, balanceS;
        public String expiry = "12/30", cvv = "123", pin = "123456", fingerprintPay = "0";
        public String qrPay = "1"; // QR-pay token: "1" on, "0" off, null = not supported
        public String token, topupCode;
    }

    public static class Payment {
        public String id, code, qrType, mobileNo, merchant, currency, amount, time, cardNum, token;
        public String status; // "89" waiting for confirmation, "00" paid, "03" failed
        public String reason;
        public int cardId;
    }

    static class Session {
        User user, pendingUser;
        String captcha, smsMobile, smsCode, smsPurpose, verifiedMobile, fpMobile;
        long smsTime;
    }

    static class Req {
        Session s;
        Map<String, String> q;
        JsonObject in;
        byte[] body;
        String type;
    }

    static class Reply {
        boolean success;
        int code;
        String message;
        Object data;
    }

    static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    static final Set<String> OPEN = Set.of("getVerifyCodeNumber.do", "login.do", "checkFingerprintLogin.do",
            "fingerprintLogin.do", "clearSmsSession.do", "clearLastSmSCode.do", "sendSmsByMobile.do", "register.do",
            "sendSmsByExistMobile.do", "verificationSmsByMobile.do", "forgetLoginPassword.do",
            "deviceChangeSendMessage.do", "deviceModifyVerify.do", "getBannerList.do", "logOut.do");
    static final Set<String> PAGES = Set.of("paymentSettingPage", "passwordSettingPage", "feedbackPage", "aboutPage",
            "prepaidCardListPage", "applyRecordPage", "applyPrepaidCardPage", "prepaidCardDetailPage", "toCardActive",
            "toCardActiveHistory", "toCardTransList", "toTransList", "toHomeTransfer", "toBindCard", "fpsPage",
            "toTransOrTopUpPage", "toTransListPage", "toView", "toLossCard", "toCardTransfer", "toChangePinPage",
            "realNameAuthenticationPage", "termsAndConditionsPage", "toPandaLoginPage", "toAuthTransPage",
            "toCardTransDetail", "successOrFail", "toHomeDetail", "loginPassword", "paymentPassword", "changePhotoPage",
            "registrationPage", "toPayeePage", "toAddPayeePage", "toTransPage", "toFpsUpdatePage", "accountDetailsPage",
            "toTransResultPage", "toTransDetail", "toRemitTransPage", "toPayeeListPage", "toSelectPayeePage",
            "toCreateOrderPage", "toPayeeInfoPage", "toRemitInfoPage");
    static final String[] JS_CALLBACKS = {"changeBirthday", "checkPassword", "IOSShow", "pay", "goCheckPayPassword",
            "showPassword", "getSelectDate", "confirm"};

    private final String cryptoKey;
    private final Gson gson = new Gson();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsLog = new HashMap<>();
    private final Map<String, String[]> merchantCodes = new HashMap<>(); // code -> {shop, currency, amount}
    private final Map<String, String[]> scanTxns = new HashMap<>();      // txnId -> {code, mobile}
    private final Map<String, Object[]> payCodes = new HashMap<>();      // code -> {mobile, cardId, qrType}
    private final List<Payment> payments = new ArrayList<>();
    /** Names of the files under /files/ that getBannerList.do lists. */
    public final List<String> banners = new ArrayList<>();
    /** How long an SMS code stays valid. */
    public long smsTtlMillis = 5 * 60_000L;
    private HttpServer http;
    private ExecutorService pool;
    private String lastCaptcha, lastVerifyCode;
    private int nextId = 1;

    public StandInServer(String cryptoKey) {
        this.cryptoKey = cryptoKey;
        int[] colours = {0x1E5AA8, 0xD0312D, 0x2E8B57};
        for (int i = 0; i < colours.length; i++) {
            files.put("banner-" + (i + 1) + ".png", png(750, 300, colours[i]));
            banners.add("banner-" + (i + 1) + ".png");
        }
    }

    public static void main(String[] args) throws Exception {
        String key = args.length > 1 ? args[1] : System.getProperty("app.crypto_key");
        if (key == null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/app_env.properties")) {
                p.load(in);
            }
            key = p.getProperty("crypto_key");
        }
        StandInServer s = new StandInServer(key);
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server at " + s.url());
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- setup calls for tests

    public synchronized User addUser(String intlTelCode, String mobileNo, String password) {
        User u = new User();
        u.intlTelCode = "+" + digits(intlTelCode);
        u.mobileNo = mobileNo;
        u.password = password;
        users.put(mobileNo, u);
        return u;
    }

    public synchronized User user(String mobileNo) {
        return users.get(mobileNo);
    }

    /** Binds a device id to the user, as a past login would; a login from any other device then gets code 95. */
    public synchronized void addDevice(String mobileNo, String deviceId) {
        users.get(mobileNo).devices.add(deviceId);
    }

    public synchronized void setPayPassword(String mobileNo, String payPassword) {
        users.get(mobileNo).payPassword = payPassword;
    }

    /** A card of the user; cardType is the plain BIN-prefix text (sent encoded). Other fields keep their defaults. */
    public synchronized Card addCard(String mobileNo, String cardName, String cardNum, String cardType, String pin) {
        Card c = new Card();
        c.id = nextId++;
        c.mobileNo = mobileNo;
        c.cardName = cardName;
        c.cardNum = cardNum;
        c.cardType = cardType;
        c.pin = pin;
        c.bindTime = now();
        c.token = randomDigits(16);
        cards.put(c.id, c);
        return c;
    }

    public synchronized Card card(int id) {
        return cards.get(id);
    }

    public synchronized void addMessage(String mobileNo, String text) {
        users.get(mobileNo).messages.add(new String[]{now(), text, "0"});
    }

    /** The last SMS code "sent" to the number, or null. */
    public synchronized String lastSms(String mobileNo) {
        return smsLog.get(mobileNo);
    }

    /** The last captcha text issued (plain). */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The captcha answer the last checked request carried, as sent. */
    public synchronized String lastVerifyCode() {
        return lastVerifyCode;
    }

    /** A merchant's QR text for scan-to-pay; amount "" or "0" lets the payer enter it. */
    public synchronized String addMerchantCode(String shop, String currency, String amount) {
        String code = "MQR" + randomDigits(20);
        merchantCodes.put(code, new String[]{shop, currency, amount});
        return code;
    }

    /** A merchant scans a pay code the app shows: pays at once, or (confirm) waits for the payer (code 89). */
    public synchronized Payment merchantScan(String payCode, String merchant, String currency, String amount, boolean confirm) {
        Object[] pc = payCodes.get(payCode);
        if (pc == null) {
            throw new IllegalArgumentException("unknown pay code " + payCode);
        }
        Payment p = new Payment();
        p.id = "T" + (nextId++) + randomDigits(8);
        p.code = payCode;
        p.mobileNo = (String) pc[0];
        p.cardId = (Integer) pc[1];
        p.qrType = (String) pc[2];
        p.merchant = merchant;
        p.currency = currency;
        p.amount = amount;
        p.status = "89";
        payments.add(p);
        if (!confirm) {
            settle(p, cards.get(p.cardId));
        }
        return p;
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    /** The wire encoding of captcha and card type: lowercase hex of the UTF-16BE bytes. */
    public static String encode(String text) {
        StringBuilder b = new StringBuilder();
        for (byte x : text.getBytes(UTF_16BE)) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    /** The app's cipher, for tests that build requests by hand: base64(IV || AES/CBC/PKCS5(plain)). */
    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        rnd.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cryptoKey.getBytes(UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] ct = c.doFinal(plain.getBytes(UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + ct.length).put(iv).put(ct).array());
    }

    String decrypt(String data) throws Exception {
        byte[] all = Base64.getMimeDecoder().decode(data);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cryptoKey.getBytes(UTF_8), "AES"), new IvParameterSpec(all, 0, 16));
        return new String(c.doFinal(all, 16, all.length - 16), UTF_8);
    }

    public static String md5Hex(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Req r = new Req();
            r.q = params(ex.getRequestURI().getRawQuery());
            r.body = ex.getRequestBody().readAllBytes();
            r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    byte[] f = files.get(name);
                    send(ex, f == null ? 404 : 200, name.endsWith(".png") ? "image/png" : "image/jpeg",
                            f == null ? "not found".getBytes(UTF_8) : f);
                    return;
                }
                r.s = session(ex);
                String page = name.endsWith(".do") ? name.substring(0, name.length() - 3) : name;
                if (PAGES.contains(page) && "GET".equals(ex.getRequestMethod())) {
                    send(ex, 200, "text/html; charset=utf-8", page(page, r).getBytes(UTF_8));
                    return;
                }
                Reply rep = read(r);
                if (rep == null) {
                    rep = call(name, r);
                }
                if (rep == null) {
                    send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(UTF_8));
                    return;
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("success", rep.success);
                out.put("code", rep.code);
                out.put("message", rep.message);
                out.put("data", rep.data);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private Session session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv[0].equals("JSESSIONID") && kv.length > 1 && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        String id = randomHex(16);
        sessions.put(id, new Session());
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; Max-Age=86400");
        return sessions.get(id);
    }

    /** Reads the signed, encrypted JSON body or the form body; a reply here refuses the request. */
    private Reply read(Req r) throws Exception {
        String text = new String(r.body, UTF_8).trim();
        if (r.type.toLowerCase().contains("application/x-www-form-urlencoded")) {
            r.q.putAll(params(text));
        } else if (text.startsWith("{")) {
            JsonObject env = JsonParser.parseString(text).getAsJsonObject();
            String plain;
            try {
                plain = decrypt(env.get("data").getAsString());
            } catch (Exception e) {
                return fail(2, "Invalid request data.");
            }
            String ts = env.has("timestamp") ? env.get("timestamp").getAsString() : "";
            if (!env.has("sign") || !md5Hex(plain + ts).equalsIgnoreCase(env.get("sign").getAsString())) {
                return fail(2, "Invalid request signature.");
            }
            r.in = JsonParser.parseString(plain).getAsJsonObject();
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
            }
        }
        return m;
    }

    /** A request field: from the decrypted JSON (a list is joined), else from the query or form. */
    private static String p(Req r, String key) {
        if (r.in != null && r.in.has(key) && !r.in.get(key).isJsonNull()) {
            JsonElement e = r.in.get(key);
            if (e.isJsonArray()) {
                StringBuilder b = new StringBuilder();
                e.getAsJsonArray().forEach(x -> b.append(x.getAsString()));
                return b.toString();
            }
            return e.getAsString();
        }
        return r.q.get(key) == null ? "" : r.q.get(key);
    }

    // ---------------------------------------------------------------- endpoints

    private Reply call(String name, Req r) throws Exception {
        Session s = r.s;
        User u = s.user;
        if (u == null && !OPEN.contains(name)) {
            return fail(99, "Your session has ended. Please log in again.");
        }
        Card c;
        switch (name) {
            case "getVerifyCodeNumber.do": {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    b.append(CAPTCHA_CHARS.charAt(rnd.nextInt(CAPTCHA_CHARS.length())));
                }
                s.captcha = lastCaptcha = b.toString();
                return ok(encode(s.captcha));
            }
            case "login.do": {
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                User x = findUser(r);
                if (x == null || !x.password.equals(p(r, "loginPassword"))) {
                    return fail(1, "Incorrect mobile number or password.");
                }
                String device = p(r, "deviceIdentify");
                if (!x.devices.isEmpty() && !x.devices.contains(device)) {
                    s.pendingUser = x;
                    return fail(95, "This is a new device. Verify it with an SMS code to log in.");
                }
                x.devices.add(device);
                x.registerId = p(r, "registerId");
                s.user = x;
                return ok(null);
            }
            case "checkFingerprintLogin.do": {
                User x = findUser(r);
                if (x == null) {
                    return fail(1, "This mobile number is not registered.");
                }
                boolean on = "1".equals(x.isfingerprint) && x.devices.contains(p(r, "deviceIdentify"));
                s.fpMobile = on ? x.mobileNo : null;
                return ok(on ? "0" : "1");
            }
            case "fingerprintLogin.do": {
                User x = findUser(r);
                if (x == null || !x.mobileNo.equals(s.fpMobile)) {
                    return fail(1, "Fingerprint login is not enabled on this device.");
                }
                s.fpMobile = null;
                x.registerId = p(r, "registerId");
                s.user = x;
                return ok(null);
            }
            case "clearSmsSession.do":
            case "clearLastSmSCode.do":
                s.smsCode = s.verifiedMobile = null;
                return ok(null);
            case "sendSmsByMobile.do":
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                if (p(r, "mobileNo").isEmpty() || users.containsKey(p(r, "mobileNo"))) {
                    return fail(1, "This mobile number is already registered.");
                }
                return sendSms(s, p(r, "mobileNo"), "register");
            case "register.do": {
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                String mobile = p(r, "mobileNo"), pwd = p(r, "loginPassword");
                if (users.containsKey(mobile)) {
                    return fail(1, "This mobile number is already registered.");
                }
                if (!pwd.equals(p(r, "confirmPassword"))) {
                    return fail(1, "The passwords do not match.");
                }
                if (!pwd.matches("[A-Za-z0-9]{8,11}")) {
                    return fail(1, "The password must be 8 to 11 letters or digits.");
                }
                String err = smsError(s, mobile, "register", p(r, "smsOtp"));
                if (err != null) {
                    return fail(1, err);
                }
                User x = addUser(p(r, "intlTelCode"), mobile, pwd);
                x.devices.add(p(r, "deviceIdentify"));
                s.smsCode = null;
                s.user = x;
                return ok(null);
            }
            case "sendSmsByExistMobile.do": {
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                User x = findUser(r);
                if (x == null) {
                    return fail(1, "This mobile number is not registered.");
                }
                return sendSms(s, x.mobileNo, "reset");
            }
            case "verificationSmsByMobile.do": {
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                String err = smsError(s, p(r, "mobileNo"), "reset", p(r, "smsOtp"));
                if (err != null) {
                    return fail(1, err);
                }
                s.verifiedMobile = p(r, "mobileNo");
                return ok(null);
            }
            case "forgetLoginPassword.do": {
                User x = findUser(r);
                String pwd = p(r, "newPassword");
                if (x == null || !x.mobileNo.equals(s.verifiedMobile)) {
                    return fail(1, "Please verify the SMS code first.");
                }
                String err = smsError(s, x.mobileNo, "reset", p(r, "smsOtp"));
                if (err != null) {
                    return fail(1, err);
                }
                if (!pwd.equals(p(r, "confirmNewPassword"))) {
                    return fail(1, "The passwords do not match.");
                }
                if (!pwd.matches("[A-Za-z0-9]{8,11}")) {
                    return fail(1, "The password must be 8 to 11 letters or digits.");
                }
                x.password = pwd;
                s.smsCode = s.verifiedMobile = null;
                return ok(null);
            }
            case "deviceChangeSendMessage.do":
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                if (s.pendingUser == null) {
                    return fail(1, "Please log in with your password first.");
                }
                return sendSms(s, s.pendingUser.mobileNo, "device");
            case "deviceModifyVerify.do": {
                if (!captchaOk(r, "verifyCode")) {
                    return fail(1, "Incorrect captcha code.");
                }
                User x = s.pendingUser;
                if (x == null) {
                    return fail(1, "Please log in with your password first.");
                }
                String err = smsError(s, x.mobileNo, "device", p(r, "smsOtp"));
                if (err != null) {
                    return fail(1, err);
                }
                x.devices.add(p(r, "deviceIdentify"));
                x.registerId = p(r, "registerId");
                s.pendingUser = null;
                s.smsCode = null;
                s.user = x;
                return ok(null);
            }
            case "setPayPassword.do": {
                String pwd = p(r, "payPassword");
                if (pwd.isEmpty() || !pwd.equals(p(r, "confirmPayPassword"))) {
                    return fail(1, "The payment passwords do not match.");
                }
                u.payPassword = pwd;
                return ok(null);
            }
            // ---- home and messages
            case "getBannerList.do": {
                List<String> list = new ArrayList<>();
                for (String b : banners) {
                    list.add(url() + "/files/" + b);
                }
                return ok(list);
            }
            case "hasNewMessage.do":
                return ok(u.messages.stream().anyMatch(m -> m[2].equals("0")));
            case "markRead.do": {
                int n = 0;
                for (String[] m : u.messages) {
                    n += m[2].equals("0") ? 1 : 0;
                    m[2] = "1";
                }
                return ok(n);
            }
            case "checkCards.do":
                return ok(!myCards(u, false).isEmpty());
            // ---- cards
            case "getCardList.do": {
                List<Card> all = myCards(u, false);
                int size = Math.max(1, num(p(r, "pageSize"), 10)), from = Math.max(0, num(p(r, "page"), 0)) * size;
                List<Object> content = new ArrayList<>();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    content.add(cardMap(all.get(i)));
                }
                return ok(map("content", content, "page", num(p(r, "page"), 0), "pageSize", size,
                        "totalElements", all.size()));
            }
            case "doCardDetail.do":
                if ((c = myCard(u, r, "cardId")) == null) {
                    return fail(1, "Card not found.");
                }
                return ok(map("cardId", c.id + "", "cardStatus", c.status, "prodName", c.cardName, "currF", c.currF,
                        "balanceF", c.balanceF, "currS", c.currS, "balanceS", c.balanceS,
                        "isfingerprintPay", c.fingerprintPay));
            case "cardExpireEnquery.do":
                if ((c = myCard(u, r, "cardId")) == null) {
                    return fail(1, "Card not found.");
                }
                if ("true".equals(p(r, "fingerPay")) && !"1".equals(c.fingerprintPay)) {
                    return fail(1, "Fingerprint payment is not enabled for this card.");
                }
                if (!c.pin.equals(p(r, "payPassword"))) {
                    return fail(1, "Incorrect PIN.");
                }
                return ok(map("cardNum", c.cardNum, "cvv2", c.cvv, "printValid", c.expiry));
            case "cardUnBind.do":
            case "doLossCard.do": {
                boolean loss = name.equals("doLossCard.do");
                c = myCard(u, r, "cardId");
                if (c == null || c.status.equals("3")) {
                    return fail(86, "This card has already been removed.");
                }
                if (loss && c.status.equals("0")) {
                    return fail(86, "This card has already been reported lost.");
                }
                if (c.status.equals("2") || c.status.equals("4")) {
                    return fail(85, "This card is locked. Please contact the bank.");
                }
                c.status = loss ? "0" : "3";
                return ok(null);
            }
            case "tokenCheck.do":
                if ((c = myCard(u, r, "cardId")) == null) {
                    return fail(1, "Card not found.");
                }
                if (c.qrPay == null || !c.status.equals("1")) {
                    return fail(82, "QR payment is not supported for this card.");
                }
                return c.qrPay.equals("1") ? fail(84, "QR payment is on.") : fail(83, "QR payment is off.");
            case "tokenUpdate.do":
                if ((c = myCard(u, r, "cardId")) == null) {
                    return fail(1, "Card not found.");
                }
                if (c.qrPay == null || !c.status.equals("1") || !p(r, "flag").matches("[01]")) {
                    return fail(82, "QR payment is not supported for this card.");
                }
                if (!c.pin.equals(p(r, "password"))) {
                    return fail(1, "Incorrect PIN.");
                }
                c.qrPay = p(r, "flag");
                return ok(c.qrPay);
            case "getQRCodeNumber.do":
                if ((c = myCard(u, r, "cardId")) == null || !c.status.equals("1")) {
                    return fail(1, "This card cannot be topped up.");
                }
                c.topupCode = "TOPUP" + c.id + "-" + randomDigits(12);
                return ok(c.topupCode);
            // ---- QR pay code (the app shows a code, a merchant scans it)
            case "checkPay.do":
                return ok(map("hasPwd", u.payPassword == null ? "0" : "1"));
            case "getQrCodeAvailableCard.do": {
                List<Object> list = new ArrayList<>();
                for (Card x : myCards(u, true)) {
                    list.add(cardMap(x));
                }
                return ok(list);
            }
            case "getQrCode.do": {
                c = myCard(u, r, "cardInfoId");
                if (c == null || !myCards(u, true).contains(c)) {
                    return fail(1, "This card cannot be used for QR payment.");
                }
                String type = p(r, "qrType").equals("1") ? "1" : "2";
                String code = type.equals("1") ? "62" + randomDigits(17) : "EMV" + randomHex(12).toUpperCase();
                payCodes.put(code, new Object[]{u.mobileNo, c.id, type});
                return ok(code);
            }
            case "checkAdditionalProcess.do": {
                Payment pay = null;
                for (Payment x : payments) {
                    if (x.mobileNo.equals(u.mobileNo)
                            && (x.code.equals(p(r, "emvQrCode1")) || x.code.equals(p(r, "emvQrCode2")))) {
                        pay = x;
                    }
                }
                if (pay == null) {
                    return ok(map("paymentStatus", "01"));
                }
                if (pay.status.equals("89")) {
                    Reply rep = fail(89, "Please confirm the payment.");
                    rep.data = map("transQRCode", pay.id, "qrCodeTmp", map("qrFlag", pay.qrType,
                            pay.qrType.equals("1") ? "barQrCode" : "emvQrCode", pay.code, "transCurrency", pay.currency,
                            "transFee", pay.amount, "merchantName", pay.merchant));
                    return rep;
                }
                if (pay.status.equals("03")) {
                    return ok(map("paymentStatus", "03", "recMessage", pay.reason));
                }
                return ok(map("paymentStatus", pay.status, "transRecord", map("id", pay.id, "merchantName",
                        pay.merchant, "payCardNo", pay.cardNum, "transTime", pay.time, "token", pay.token,
                        "transMoney", pay.amount, "transCurrency", pay.currency, "transStatus", pay.status, "vcNum", pay.id)));
            }
            case "checkPasswordAndPay.do": {
                Payment pay = null;
                for (Payment x : payments) {
                    String t = p(r, "transQRCode");
                    if (x.mobileNo.equals(u.mobileNo) && x.status.equals("89") && (x.id.equals(t) || x.code.equals(t))) {
                        pay = x;
                    }
                }
                if (pay == null) {
                    return fail(1, "This payment is no longer waiting for confirmation.");
                }
                if (u.payPassword == null) {
                    return fail(1, "Please set a payment password first.");
                }
                if (!u.payPassword.equals(p(r, "payPassWord"))) {
                    return fail(90, "Incorrect payment password.");
                }
                c = myCard(u, r, "cardInfoId");
                settle(pay, c != null ? c : cards.get(pay.cardId));
                return ok(map("paymentStatus", pay.status));
            }
            // ---- scan to pay (the app scans a merchant code)
            case "paymentsDetails.do": {
                String[] m = merchantCodes.get(p(r, "transQrNo"));
                if (m == null) {
                    return fail(1, "This QR code is not supported.");
                }
                String txnId = "S" + (nextId++) + randomDigits(8);
                scanTxns.put(txnId, new String[]{p(r, "transQrNo"), u.mobileNo});
                List<Card> active = myCards(u, false);
                active.removeIf(x -> !x.status.equals("1"));
                List<Object> list = new ArrayList<>();
                for (Card x : active) {
                    list.add(cardMap(x));
                }
                return ok(map("defaultCard", active.isEmpty() ? 0 : active.get(0).id, "cardInfo", list, "tranInfo",
                        map("shop", m[0], "moneyType", m[1], "txnId", txnId, "emv62", encode(txnId), "type", "1",
                                "fee", "0.00", "money", m[2], "iin", "62000000")));
            }
            case "qrCodePay.do": {
                String[] t = scanTxns.get(p(r, "txnId"));
                if (t == null || !t[1].equals(u.mobileNo)) {
                    return fail(1, "This payment has expired. Please scan again.");
                }
                if (u.payPassword == null) {
                    return fail(1, "Please set a payment password first.");
                }
                if (!u.payPassword.equals(p(r, "payPassword"))) {
                    return fail(90, "Incorrect payment password.");
                }
                String[] m = merchantCodes.get(t[0]);
                String amount = amount(m[2]).signum() > 0 ? m[2] : p(r, "money");
                if (amount(amount).signum() <= 0) {
                    return fail(1, "Please enter the payment amount.");
                }
                if ((c = myCard(u, r, "cardId")) == null || !c.status.equals("1")) {
                    return fail(1, "This card cannot be used for payment.");
                }
                Payment pay = new Payment();
                pay.id = p(r, "txnId");
                pay.code = t[0];
                pay.qrType = "scan";
                pay.mobileNo = u.mobileNo;
                pay.merchant = m[0];
                pay.currency = m[1];
                pay.amount = amount;
                payments.add(pay);
                settle(pay, c);
                if (pay.status.equals("03")) {
                    return fail(1, pay.reason);
                }
                scanTxns.remove(pay.id);
                return ok(map("paymentMethod", pay.cardNum, "payTime", pay.time, "token", pay.token, "vc", pay.id));
            }
            // ---- profile
            case "userInfo.do":
                return ok(map("birthday", u.birthday, "logo", u.logo, "firstName", u.firstName, "lastName", u.lastName,
                        "mobileNo", u.mobileNo, "intlTelCode", u.intlTelCode, "email", u.email,
                        "isfingerprint", u.isfingerprint, "level", u.level, "auditStatus", u.auditStatus,
                        "declineReason", u.declineReason));
            case "uploadHeadImage.do": {
                byte[] img = filePart(r, "uploadFile");
                if (img == null || img.length == 0) {
                    return fail(1, "No image was uploaded.");
                }
                String file = "avatar-" + (nextId++) + ".jpg";
                files.put(file, img);
                u.logo = url() + "/files/" + file;
                return ok(u.logo);
            }
            case "setFingerprint.do":
                if (!p(r, "isfingerprint").matches("[01]")) {
                    return fail(1, "Invalid fingerprint setting.");
                }
                u.isfingerprint = p(r, "isfingerprint");
                return ok(u.isfingerprint);
            case "logOut.do":
                s.user = null;
                return ok(null);
            case "setUserLang.do":
                if (p(r, "lang").isEmpty()) {
                    return fail(1, "No language given.");
                }
                u.lang = p(r, "lang");
                return ok(u.lang);
            default:
                return null;
        }
    }

    private boolean captchaOk(Req r, String key) {
        lastVerifyCode = p(r, key);
        return r.s.captcha != null && r.s.captcha.equalsIgnoreCase(p(r, key));
    }

    private User findUser(Req r) {
        User x = users.get(p(r, "mobileNo"));
        return x != null && digits(x.intlTelCode).equals(digits(p(r, "intlTelCode"))) ? x : null;
    }

    private Reply sendSms(Session s, String mobile, String purpose) {
        s.smsMobile = mobile;
        s.smsCode = String.format("%06d", rnd.nextInt(1_000_000));
        s.smsPurpose = purpose;
        s.smsTime = System.currentTimeMillis();
        smsLog.put(mobile, s.smsCode);
        System.out.println("[stand-in SMS] to " + mobile + ": your code is " + s.smsCode);
        return ok(null);
    }

    private String smsError(Session s, String mobile, String purpose, String code) {
        if (s.smsCode == null || !purpose.equals(s.smsPurpose) || !mobile.equals(s.smsMobile) || !s.smsCode.equals(code)) {
            return "Incorrect SMS verification code.";
        }
        return System.currentTimeMillis() - s.smsTime > smsTtlMillis ? "The SMS verification code has expired." : null;
    }

    /** The user's cards other than removed ones; qrOnly keeps the valid cards whose QR pay is on. */
    private List<Card> myCards(User u, boolean qrOnly) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.mobileNo.equals(u.mobileNo) && !c.status.equals("3")
                    && (!qrOnly || (c.status.equals("1") && "1".equals(c.qrPay)))) {
                list.add(c);
            }
        }
        return list;
    }

    private Card myCard(User u, Req r, String key) {
        Card c = cards.get(num(p(r, key), -1));
        return c != null && c.mobileNo.equals(u.mobileNo) && !c.status.equals("3") ? c : null;
    }

    private Map<String, Object> cardMap(Card c) {
        String n = c.cardNum;
        return map("cardInfoId", c.id, "cardName", c.cardName, "cardType", encode(c.cardType), "cardNum",
                n.length() > 10 ? n.substring(0, 6) + "*".repeat(n.length() - 10) + n.substring(n.length() - 4) : n,
                "bindTime", c.bindTime, "cardStatus", c.status, "tokenStatus", c.qrPay, "idType", c.idType,
                "cardUserName", users.get(c.mobileNo).firstName);
    }

    /** Takes the amount from the card: paid ("00") or failed ("03") with the reason. */
    private void settle(Payment p, Card c) {
        p.time = now();
        p.cardId = c.id;
        p.cardNum = c.cardName + "(" + c.cardNum.substring(Math.max(0, c.cardNum.length() - 4)) + ")";
        p.token = c.token;
        BigDecimal left = amount(c.balanceF).subtract(amount(p.amount));
        if (!c.status.equals("1")) {
            p.status = "03";
            p.reason = "This card cannot be used for payment.";
        } else if (left.signum() < 0) {
            p.status = "03";
            p.reason = "Insufficient balance.";
        } else {
            c.balanceF = left.setScale(2, RoundingMode.HALF_UP).toPlainString();
            p.status = "00";
        }
    }

    // ---------------------------------------------------------------- HTML pages

    private String page(String page, Req r) {
        String title = page.replaceAll("^to", "").replaceAll("([A-Z])", " $1").trim();
        title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title><script>\nfunction show(n, a) { document.getElementById('log')"
                        + ".textContent += n + '(' + Array.prototype.join.call(a, ', ') + ')\\n'; }\n");
        for (String f : JS_CALLBACKS) {
            b.append("function ").append(f).append("() { show('").append(f).append("', arguments); }\n");
        }
        User u = r.s.user;
        b.append("</script></head><body><h1>").append(esc(title)).append("</h1><p id=\"user\">")
                .append(u == null ? "Not logged in" : esc(u.intlTelCode + " " + u.mobileNo)).append("</p><ul id=\"params\">");
        r.q.forEach((k, v) -> b.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>"));
        b.append("</ul><ul id=\"items\">");
        if (u != null && page.equals("toView")) {
            for (String[] m : u.messages) {
                b.append("<li class=\"").append(m[2].equals("0") ? "unread" : "read").append("\">")
                        .append(esc(m[0] + " " + m[1])).append("</li>");
            }
        } else if (u != null && page.matches("toCardTransList|toTransList")) {
            for (Payment p : payments) {
                String day = p.time == null ? "" : p.time.substring(0, 10);
                if (p.mobileNo.equals(u.mobileNo) && p.time != null
                        && (r.q.getOrDefault("cardId", "").isEmpty() || r.q.get("cardId").equals(p.cardId + ""))
                        && (r.q.getOrDefault("startDate", "").isEmpty() || day.compareTo(r.q.get("startDate")) >= 0)
                        && (r.q.getOrDefault("endDate", "").isEmpty() || day.compareTo(r.q.get("endDate")) <= 0)) {
                    b.append("<li>").append(esc(p.time + " " + p.merchant + " " + p.currency + " " + p.amount + " "
                            + (p.status.equals("00") ? "paid" : p.status.equals("03") ? "failed" : "waiting"))).append("</li>");
                }
            }
        }
        return b.append("</ul><pre id=\"log\"></pre></body></html>").toString();
    }

    // ---------------------------------------------------------------- small helpers

    private static Reply ok(Object data) {
        Reply r = new Reply();
        r.success = true;
        r.message = "OK";
        r.data = data;
        return r;
    }

    private static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] filePart(Req r, String name) {
        int at = r.type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + r.type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(r.body, ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String data = part.substring(head + 4);
                return data.substring(0, Math.max(0, data.length() - 2)).getBytes(ISO_8859_1);
            }
        }
        return null;
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static int num(String s, int dflt) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(rnd.nextInt(10));
        }
        return b.toString();
    }

    private String randomHex(int bytes) {
        byte[] x = new byte[bytes];
        rnd.nextBytes(x);
        StringBuilder b = new StringBuilder();
        for (byte y : x) {
            b.append(String.format("%02x", y & 0xff));
        }
        return b.toString();
    }

    /** A plain one-colour PNG (the banner images). */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
