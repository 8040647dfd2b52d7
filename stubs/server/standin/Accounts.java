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
        s.route("login/sendSms", req -> {
            String mobile = req.get("userMobile", "");
            if (!s.sessions.containsKey(req.get("ci_session", ""))) return Res.json(s.fail("ci_session"));
            if (!mobile.matches("09[0-9]{9}")) return Res.json(s.fail("شماره موبایل نادرست است"));
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("referrer", req.get("userReagentMobile", ""));
            sms.addProperty("code", String.format("%05d", s.random.nextInt(100000)));
            sms.addProperty("session", req.get("ci_session"));
            String id = Integer.toString(s.newId());
            s.smsCodes.put(id, sms);
            System.out.println("SMS to " + mobile + ": " + str(sms, "code"));
            JsonObject o = s.ok(req, "");
            o.addProperty("sendSmsId", id);
            return Res.json(o);
        });
        s.route("login/checkSendSmsCode", req -> {
            JsonObject sms = s.smsCodes.get(req.get("sendSmsId", ""));
            if (sms == null || !str(sms, "session").equals(req.get("ci_session", ""))) return Res.json(s.fail("expired"));
            if (!str(sms, "code").equals(req.get("sendSmsCode", "").trim())) {
                JsonObject o = s.fail("کد نادرست است");
                o.addProperty("code", 2);
                return Res.json(o);
            }
            s.smsCodes.remove(req.get("sendSmsId"));
            JsonObject user = null;
            for (JsonObject u : s.users.values()) if (str(u, "userMobile").equals(str(sms, "mobile"))) user = u;
            if (user == null) {
                user = new JsonObject();
                int id = s.newId();
                user.addProperty("userId", String.valueOf(id));
                user.addProperty("userMobile", str(sms, "mobile"));
                user.addProperty("userReagentMobile", str(sms, "referrer"));
                user.addProperty("userLevel", "1");
                user.addProperty("userActive", 1);
                user.addProperty("userInviteCount", "0");
                for (JsonObject referrer : s.users.values()) {
                    if (str(referrer, "userMobile").equals(str(sms, "referrer"))) referrer.addProperty("userInviteCount", String.valueOf(invites(referrer) + 1));
                }
                s.users.put(id, user);
            }
            s.sessions.put(req.get("ci_session"), user.get("userId").getAsInt());
            JsonObject o = s.ok(req, "");
            o.add("userInfo", absolute(s, user));
            return Res.json(o);
        });
        s.route("main/sessionDestroy", req -> {
            s.sessions.remove(req.get("ci_session", ""));
            return Res.json(s.ok(req, ""));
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
        config.add("userInfo", absolute(s, user));
        // The invite block is the user's own: the credit from their invites, their mobile as the referral in the share text.
        JsonObject invite = config.getAsJsonObject("rules").getAsJsonObject("userInvite");
        if (invite != null) {
            invite.addProperty("price", String.valueOf(inviteCredit(s, user)));
            invite.addProperty("sendSms", str(invite, "sendSms").replace("{mobile}", str(user, "userMobile")));
        }
        config.add("alert", s.data.getAsJsonObject("alert").deepCopy());
        return config;
    }

    /** Reference data names its images relative to the server: "{base}/files/x.png". */
    static JsonElement absolute(StandInServer s, JsonElement e) {
        return JsonParser.parseString(e.toString().replace("{base}/", s.baseUrl()));
    }

    /** How many friends signed up with this user's mobile as their referrer. */
    static int invites(JsonObject user) {
        try {
            return Integer.parseInt(str(user, "userInviteCount"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The invite credit in rials (data.json "inviteRules"). */
    static int inviteCredit(StandInServer s, JsonObject user) {
        return invites(user) * s.data.getAsJsonObject("inviteRules").get("perInvite").getAsInt();
    }

    static String userName(JsonObject user) {
        return str(user, "userName") + " " + str(user, "userFamily");
    }
}
