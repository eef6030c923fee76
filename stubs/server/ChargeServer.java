// Stand-in for the charge service (ChargeService2.asmx) and the update service, run from the project root.
package chargeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChargeServer {
    static final String OK = "lsdl0000", NO_ACCOUNT = "lsdl9001", BAD_PHONE = "lsdl5001", BAD_CODE = "lsdl5004",
            BAD_USER = "lsdl3003", BAD_PARAMS = "lsdl3008", BAD_DATE = "lsdl5003";
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");

    static class Account {
        String no, pwd, phone, name, addr, status, cidType;
        int isYc;
        BigDecimal balance;
        List<String> family = new ArrayList<>();
    }

    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final List<String[]> mTariffs = new ArrayList<>(), mNotices = new ArrayList<>(), mSites = new ArrayList<>();
    private final Random mRandom = new Random();
    private String[] mRelease;
    private final Path mDir;

    ChargeServer(Path data) throws IOException {
        mDir = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if ("account".equals(f[0])) {
                Account a = new Account();
                a.no = f[1];
                a.pwd = f[2];
                a.phone = f[3];
                a.name = f[4];
                a.addr = f[5];
                a.balance = new BigDecimal(f[6]);
                a.status = f[7];
                a.cidType = f[8];
                a.isYc = Integer.parseInt(f[9]);
                for (String id : f[10].split(",")) {
                    if (!id.trim().isEmpty()) {
                        a.family.add(id.trim());
                    }
                }
                mAccounts.put(a.no, a);
            } else if ("tariff".equals(f[0])) {
                mTariffs.add(f);
            } else if ("notice".equals(f[0])) {
                mNotices.add(f);
            } else if ("site".equals(f[0])) {
                mSites.add(f);
            } else if ("release".equals(f[0])) {
                f[3] = f[3].replace("\\n", "\n");
                mRelease = f;
            }
        }
    }

    public static HttpServer start(int port) throws IOException {
        final ChargeServer s = new ChargeServer(Paths.get(System.getProperty("stub.data", "stubs/server/data.txt")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ChargeService2.asmx/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.charge(ex);
            }
        });
        server.createContext("/fir/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.update(ex);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        InetSocketAddress a = server.getAddress();
        System.out.println("ChargeServer listening on http://" + a.getHostString() + ":" + a.getPort()
                + "/ChargeService2.asmx/ and /fir/latest");
    }

    private void charge(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        StringBuilder body = new StringBuilder();
        String code;
        synchronized (this) {
            code = call(method, p, body);
        }
        System.out.println(method + " " + p + " -> " + code);
        if (code == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("unknown method " + method).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = "{\"no\":" + q(p.get("no")) + ",\"retrunCode\":" + q(code) + body + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private String call(String m, Map<String, String> p, StringBuilder o) {
        if ("GetStopNotice".equals(m)) {
            return stopNotice(p, o);
        } else if ("GetBusiness".equals(m)) {
            return business(p, o);
        }
        String[] need;
        if ("GetUserList".equals(m)) {
            need = new String[]{"userno"};
        } else if ("CheckPhoneNo".equals(m)) {
            need = new String[]{"userno", "phoneno"};
        } else if ("Register".equals(m)) {
            need = new String[]{"userno", "phoneNo", "pwd", "vercode"};
        } else if ("Login".equals(m)) {
            need = new String[]{"userno", "pwd"};
        } else if ("ResetPwd2".equals(m)) {
            need = new String[]{"userId", "vercode", "newPwd"};
        } else if ("ResetPwd".equals(m)) {
            need = new String[]{"userId", "oldPwd", "newPwd"};
        } else if ("Advance".equals(m)) {
            need = new String[]{"userId", "money"};
        } else if ("GetUserCostHis".equals(m)) {
            need = new String[]{"userid", "b_date", "e_date"};
        } else {
            return null;
        }
        for (String k : need) {
            if (empty(p.get(k))) {
                return BAD_PARAMS;
            }
        }
        Account a = mAccounts.get(p.get(need[0]));
        if (a == null) {
            return NO_ACCOUNT;
        }
        if ("GetUserList".equals(m)) {
            account(a, o);
        } else if ("CheckPhoneNo".equals(m)) {
            String phone = p.get("phoneno");
            if (!empty(a.phone) && !a.phone.equals(phone)) {
                return BAD_PHONE;
            }
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mCodes.put(a.no, new String[]{code, phone});
            System.out.println("SMS to " + phone + " for account " + a.no + ": verification code " + code);
            o.append(",\"VerCode\":").append(q(code));
        } else if ("Register".equals(m)) {
            String phone = p.get("phoneNo");
            if (!empty(a.phone) && !a.phone.equals(phone)) {
                return BAD_PHONE;
            }
            String[] c = mCodes.get(a.no);
            if (c == null || !c[0].equals(p.get("vercode")) || !c[1].equals(phone)) {
                return BAD_CODE;
            }
            a.phone = phone;
            a.pwd = p.get("pwd");
        } else if ("Login".equals(m)) {
            if (empty(a.pwd) || !a.pwd.equals(p.get("pwd"))) {
                return BAD_USER;
            }
            if (!empty(p.get("vercode")) && !codeMatches(a, p.get("vercode"))) {
                return BAD_CODE;
            }
            account(a, o);
        } else if ("ResetPwd2".equals(m)) {
            if (!codeMatches(a, p.get("vercode"))) {
                return BAD_CODE;
            }
            a.pwd = p.get("newPwd");
        } else if ("ResetPwd".equals(m)) {
            if (empty(a.pwd) || !a.pwd.equals(p.get("oldPwd"))) {
                return BAD_USER;
            }
            a.pwd = p.get("newPwd");
        } else if ("Advance".equals(m)) {
            BigDecimal money;
            try {
                money = new BigDecimal(p.get("money").trim());
            } catch (NumberFormatException e) {
                return BAD_PARAMS;
            }
            if (money.signum() <= 0) {
                return BAD_PARAMS;
            }
            a.balance = a.balance.add(money);
            o.append(",\"balance\":").append(q(money(a.balance)));
        } else {
            return costHistory(a, p, o);
        }
        return OK;
    }

    private boolean codeMatches(Account a, String code) {
        String[] c = mCodes.get(a.no);
        return c != null && c[0].equals(code);
    }

    private void account(Account a, StringBuilder o) {
        o.append(",\"ldId\":").append(q(a.no)).append(",\"userName\":").append(q(a.name))
                .append(",\"phone\":").append(q(a.phone)).append(",\"addr\":").append(q(a.addr))
                .append(",\"balance\":").append(q(money(a.balance))).append(",\"status\":").append(q(a.status))
                .append(",\"cidType\":").append(q(a.cidType)).append(",\"isYc\":").append(a.isYc)
                .append(",\"userList\":[");
        String sep = "";
        for (String id : a.family) {
            Account f = mAccounts.get(id);
            if (f != null) {
                o.append(sep).append("{\"userID\":").append(q(f.no)).append(",\"userName\":").append(q(f.name))
                        .append(",\"addr\":").append(q(f.addr)).append('}');
                sep = ",";
            }
        }
        o.append(']');
    }

    private String costHistory(Account a, Map<String, String> p, StringBuilder o) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(p.get("b_date").trim(), YMD);
            to = LocalDate.parse(p.get("e_date").trim(), YMD);
        } catch (DateTimeParseException e) {
            return BAD_DATE;
        }
        String type = p.get("typeid"), dept = null;
        if ("0".equals(type)) {
            dept = "01";
        } else if ("2".equals(type)) {
            dept = "02";
        } else if ("3".equals(type)) {
            dept = "03";
        } else if (!empty(type)) {
            return BAD_PARAMS;
        }
        StringBuilder rows = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 12; i++) {
            LocalDate d = today.minusMonths(i);
            if (d.isBefore(from) || !d.isBefore(to)) {
                continue;
            }
            for (String[] t : mTariffs) {
                if (dept != null && !dept.equals(t[1])) {
                    continue;
                }
                int percent = 70 + Math.floorMod(a.no.hashCode() * 31 + d.getMonthValue() * 37 + t[1].hashCode(), 61);
                BigDecimal quantity = new BigDecimal(t[3]).multiply(BigDecimal.valueOf(percent))
                        .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP);
                BigDecimal cost = quantity.multiply(new BigDecimal(t[2])).setScale(2, RoundingMode.HALF_UP);
                BigDecimal late = BigDecimal.ZERO.setScale(2);
                total = total.add(cost).add(late);
                rows.append(count++ == 0 ? "" : ",").append("{\"dept\":").append(q(t[1]))
                        .append(",\"cal_date\":").append(q(d.format(YMD))).append(",\"e_quan\":").append(q(quantity.toPlainString()))
                        .append(",\"e_cost\":").append(q(money(cost))).append(",\"late_fee\":").append(q(money(late)))
                        .append(",\"z_cost\":").append(q(money(cost.add(late)))).append(",\"addr\":").append(q(a.addr))
                        .append(",\"serial_num\":").append(q(a.no + t[1] + d.format(YM))).append('}');
            }
        }
        o.append(",\"ldId\":").append(q(a.no)).append(",\"z_cost\":").append(q(money(total)))
                .append(",\"z_count\":").append(q(String.valueOf(count))).append(",\"qfList\":[").append(rows).append(']');
        return OK;
    }

    private String stopNotice(Map<String, String> p, StringBuilder o) {
        String types = p.get("typeIds"), state = p.get("state"), rid = p.get("rid"), tid = p.get("tid");
        o.append(",\"SList\":[");
        String sep = "";
        for (String[] n : mNotices) {
            if ((empty(types) || Arrays.asList(types.split(",")).contains(n[2])) && matches(state, n[3])
                    && matches(rid, n[4]) && matches(tid, n[6])) {
                o.append(sep).append("{\"SID\":").append(q(n[1])).append(",\"TYPEIDS\":").append(q(n[2]))
                        .append(",\"STATE\":").append(q(n[3])).append(",\"regInfo\":{\"RID\":").append(q(n[4]))
                        .append(",\"NAME\":").append(q(n[5])).append("},\"stopType\":{\"TID\":").append(q(n[6]))
                        .append(",\"TNAME\":").append(q(n[7])).append("},\"TITLE\":").append(q(n[8]))
                        .append(",\"BDATE\":").append(q(n[9])).append(",\"EDATE\":").append(q(n[10]))
                        .append(",\"STOPRANGE\":").append(q(n[11])).append(",\"STOPLINE\":").append(q(n[12]))
                        .append(",\"TRANNAME\":").append(q(n[13])).append('}');
                sep = ",";
            }
        }
        o.append(']');
        return OK;
    }

    private String business(Map<String, String> p, StringBuilder o) {
        o.append(",\"BList\":[");
        String sep = "";
        for (String[] s : mSites) {
            if (matches(p.get("rid"), s[1])) {
                o.append(sep).append("{\"TITLE\":").append(q(s[2])).append(",\"ADDR\":").append(q(s[3]))
                        .append(",\"PHONE\":").append(q(s[4])).append(",\"YYSJ\":").append(q(s[5])).append('}');
                sep = ",";
            }
        }
        o.append(']');
        return OK;
    }

    private void update(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = "/fir/download/" + URLEncoder.encode(mRelease[4], "UTF-8");
        if ("/fir/latest".equals(path)) {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            // Only name, version, changelog and installUrl are returned, with version as a JSON
            // number. The fir.im latest-version API also reports fields such as versionShort,
            // build and the binary size.
            String json = "{\"name\":" + q(mRelease[1]) + ",\"version\":" + Integer.parseInt(mRelease[2])
                    + ",\"changelog\":" + q(mRelease[3]) + ",\"installUrl\":" + q("http://" + host + file) + "}";
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (file.equals(ex.getRequestURI().getRawPath())) {
            byte[] data = Files.readAllBytes(mDir.resolve(mRelease[4]));
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = data.length - 1, status = 200;
            if (range != null && range.trim().startsWith("bytes=")) {
                String[] r = range.trim().substring(6).split("-", -1);
                try {
                    from = Integer.parseInt(r[0].trim());
                    if (r.length > 1 && !r[1].trim().isEmpty()) {
                        to = Math.min(to, Integer.parseInt(r[1].trim()));
                    }
                } catch (NumberFormatException e) {
                    from = data.length;
                }
                if (from >= data.length || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    send(ex, 416, "text/plain", new byte[0]);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, status, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, to + 1));
        } else {
            send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        try {
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
            }
        } catch (IOException e) {
            System.out.println("client closed: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean matches(String wanted, String value) {
        return empty(wanted) || wanted.trim().equals(value);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c == '\r') {
                b.append("\\r");
            } else if (c == '\t') {
                b.append("\\t");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }
}
