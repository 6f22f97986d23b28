/*
 * Stand-in for the real-name verification service: a small HTTP server on a free loopback port.
 * It reads {"name", "id_number"} posted as JSON and answers code 0 for an adult, code 2 for a
 * minor (age from the birth date in the ID number) and code 1 with a message for an ID number it
 * can't read. Tests start it and point the config key real_name_url at url().
 */
package realname;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;

public class RealNameServer {
    public final HttpServer server;

    public RealNameServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/realname", exchange -> {
            byte[] answer;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                JSONObject request = new JSONObject(body.toString("UTF-8"));
                answer = check(request.optString("name"), request.optString("id_number"), LocalDate.now())
                        .toString().getBytes("UTF-8");
            } catch (Exception e) {
                answer = "{\"code\":1,\"msg\":\"bad request\"}".getBytes("UTF-8");
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/realname";
    }

    public void stop() {
        server.stop(0);
    }

    static JSONObject check(String name, String idNumber, LocalDate today) throws Exception {
        JSONObject answer = new JSONObject();
        LocalDate birth = null;
        try {
            if (idNumber.length() == 18) {
                birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } else if (idNumber.length() == 15) {
                birth = LocalDate.parse("19" + idNumber.substring(6, 12), DateTimeFormatter.BASIC_ISO_DATE);
            }
        } catch (Exception e) {
            birth = null;
        }
        if (name.isEmpty() || birth == null || birth.isAfter(today)) {
            return answer.put("code", 1).put("msg", "身份信息无法识别");
        }
        if (Period.between(birth, today).getYears() < 18) {
            return answer.put("code", 2).put("msg", "未成年");
        }
        return answer.put("code", 0).put("msg", "认证成功！");
    }
}
