// Part of the server stand-in: sessions, sign-in by SMS code, the config, sign-out and error reports.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Accounts {
    private Accounts() {
    }

    static void register(StandInServer s) {
        s.route("main/loadProgram", req -> {
            String session = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
            s.sessions.put(session, 0);
            JsonObject o = s.ok(req, "");
            o.addProperty("ci_session", session);
            return Res.json(o);
        });
        s.route("main/getConfigItems", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            JsonObject o = s.ok(req, "");
            o.add("result", config(s, user));
            return Res.json(o);
        });
        s.route("main/logCrash", req -> {
            JsonObject report = new JsonObject();
            req.form.forEach(report::addProperty);
            s.crashes.add(report);
            return Res.json(s.ok(req, ""));
        });
    }

    /** HomeData for this user: the reference config, the user's menu and the user's info. */
    static JsonObject config(StandInServer s, JsonObject user) {
        JsonObject config = absolute(s, s.data.getAsJsonObject("config")).getAsJsonObject();
        JsonArray menu = new JsonArray();
        for (JsonElement e : absolute(s, s.array("menu")).getAsJsonArray()) {
            if (!e.getAsJsonObject().has("menuAdmin") || s.isAdmin(user)) menu.add(e);
        }
        config.add("userMenu", menu);
        config.add("userInfo", user.deepCopy());
        config.add("alert", s.data.getAsJsonObject("alert").deepCopy());
        return config;
    }

    /** Reference data names its images relative to the server: "{base}/files/x.png". */
    static JsonElement absolute(StandInServer s, JsonElement e) {
        return JsonParser.parseString(e.toString().replace("{base}/", s.baseUrl()));
    }

    static String userName(JsonObject user) {
        return str(user, "userName") + " " + str(user, "userFamily");
    }
}
