// Part of the server stand-in: tour search and detail, tour calls.
// Tours are the `tours` store (seeded from data.json "tours", added to by MyTours) with the Tourist JSON keys;
// a tour is shown when touristActive and touristActiveAdmin are 1. The names of types, vehicles, durations,
// needs and evidences come from config "tourist" by id.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Req;
import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Tours {
    private Tours() {
    }

    static void register(StandInServer s) {
        s.route("tourist/search", req -> Res.json(search(s, req)));
        s.route("tourist/detail", req -> Res.json(detail(s, req)));
        s.route("user/touristCallInsert", req -> Res.json(callInsert(s, req)));
        s.route("user/touristCallUpdate", req -> Res.json(callUpdate(s, req)));
        // the seed tours' photos: landscape pictures, as tour photos are
        for (JsonObject t : copy(s.tours)) {
            for (JsonElement e : imageList(t.get("images"))) {
                if (!e.isJsonPrimitive() || !e.getAsString().startsWith("{base}/files/")) continue;
                String name = e.getAsString().replace("{base}/files/", "");
                s.files.put(name, Png.solid(48, 32, name.hashCode() | 0xff000000));
            }
        }
    }

    /** Shown tours within the radius of the user's point that start within the dates, filtered, nearest first, a page at a time. */
    static JsonObject search(StandInServer s, Req req) {
        String from = req.get("dateStartShamsi", "");
        String to = req.get("dateEndShamsi", "");
        if (from.isEmpty() || to.isEmpty()) return s.fail("تاریخ شروع و پایان را وارد کنید");
        double lat = Double.parseDouble(req.get("latitudeUser", "0"));
        double lng = Double.parseDouble(req.get("longitudeUser", "0"));
        double radius = Double.parseDouble(req.get("radius", "5000"));
        int page = Math.max(1, req.getInt("page", 1));
        int limit = Math.max(1, req.getInt("limit", 20));
        String[] filter = req.get("filter", "").isEmpty() ? new String[0] : req.get("filter").split(",");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : copy(s.tours)) {
            if (!shown(t)) continue;
            String start = start(t);
            if (start.compareTo(from) < 0 || start.compareTo(to) > 0) continue;
            double meters = distance(lat, lng, t.get("touristLatitude").getAsDouble(), t.get("touristLongitude").getAsDouble());
            if (meters > radius || !matches(s, t, filter)) continue;
            JsonObject out = answer(s, t);
            out.addProperty("distanceMeter", String.valueOf(Math.round(meters)));
            out.addProperty("distance", String.format("%.1f", meters / 1000));
            out.addProperty("distanceShow", String.format("%.1f کیلومتر", meters / 1000));
            out.add("images", placeImages(out.get("images")));
            found.add(out);
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distanceMeter")), Long.parseLong(str(b, "distanceMeter"))));

        JsonArray tourist = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) tourist.add(found.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("page", String.valueOf(page));
        info.addProperty("limit", String.valueOf(limit));
        info.addProperty("radius", req.get("radius", "5000"));
        info.addProperty("latitudeUser", lat);
        info.addProperty("longitudeUser", lng);
        info.addProperty("dateStartShamsi", from);
        info.addProperty("dateEndShamsi", to);
        info.addProperty("filter", req.get("filter", ""));
        JsonObject o = s.ok(req, found.isEmpty() ? "توری برای این تاریخ‌ها یافت نشد" : "");
        o.addProperty("counts", found.size());
        o.addProperty("limit", limit);
        o.addProperty("nextPage", page * limit < found.size());
        o.add("tourist_constant", Accounts.absolute(s, s.data.getAsJsonObject("config").get("tourist")));
        o.add("tourist", tourist);
        o.add("searchInfo", info);
        return o;
    }

    /** tourist/detail/{cityName}/{touristId}/{dateStart}/{dateEnd}/{apiType}. */
    static JsonObject detail(StandInServer s, Req req) {
        JsonObject t = null;
        try {
            t = s.tours.get(Integer.parseInt(req.args.get(1)));
        } catch (RuntimeException ignored) {
        }
        if (t == null || !shown(t)) return s.fail("این تور یافت نشد");
        JsonObject d = answer(s, t);
        JsonObject user = owner(s, t);
        d.addProperty("userMobile", user == null ? "" : str(user, "userMobile"));
        d.add("touristItemNeedsArray", named(s, "touristItemNeeds", str(t, "touristItemNeeds")));
        d.add("touristEvidenceArray", named(s, "touristEvidence", str(t, "touristEvidence")));
        JsonArray images = new JsonArray();
        for (JsonElement e : imageList(d.get("images"))) images.add(e.isJsonObject() ? e.getAsJsonObject().get("imageAbsolute") : e);
        d.add("images", images);
        JsonObject o = s.ok(req, "");
        o.add("detail", d);
        o.addProperty("searchId", s.newId());
        return o;
    }

    /** The signed-in user asks for a tour provider's number; the call is kept for its rating. */
    static JsonObject callInsert(StandInServer s, Req req) {
        JsonObject user = s.user(req);
        if (user == null) return s.fail("لطفاً وارد شوید");
        JsonObject t = s.tours.get(req.getInt("callTouristId", -1));
        if (t == null || !shown(t)) return s.fail("این تور یافت نشد");
        JsonObject owner = owner(s, t);
        int id = s.newId();
        JsonObject call = new JsonObject();
        call.addProperty("callId", id);
        call.addProperty("callTouristId", str(t, "touristId"));
        call.addProperty("callUserId", str(user, "userId"));
        call.addProperty("callStatus", "0");
        s.calls.put(id, call);
        t.addProperty("touristCallCount", t.has("touristCallCount") ? t.get("touristCallCount").getAsInt() + 1 : 1);
        JsonObject o = s.ok(req, "");
        o.addProperty("callId", String.valueOf(id));
        // the app puts the leading zero back
        o.addProperty("userMobile", owner == null ? "" : str(owner, "userMobile").replaceFirst("^0", ""));
        return o;
    }

    /** The rating of a tour call: status 1 (talked) or 2 (not), callRate 0..5, an optional comment. */
    static JsonObject callUpdate(StandInServer s, Req req) {
        JsonObject user = s.user(req);
        JsonObject call = s.calls.get(req.getInt("callId", -1));
        if (user == null || call == null || !str(call, "callUserId").equals(str(user, "userId")) || !call.has("callTouristId")) {
            return s.fail("این تماس یافت نشد");
        }
        String status = req.get("status", "");
        if (!status.equals("1") && !status.equals("2")) return s.fail("وضعیت تماس نامعتبر است");
        int rate = req.getInt("callRate", -1);
        if (rate < 0 || rate > 5) return s.fail("امتیاز نامعتبر است");
        call.addProperty("callStatus", status);
        call.addProperty("callRate", rate);
        call.addProperty("callBackComment", req.get("callBackComment", ""));
        return s.ok(req, "نظر شما ثبت شد");
    }

    // ---- helpers ----

    private static List<JsonObject> copy(Map<Integer, JsonObject> store) {
        synchronized (store) {
            return new ArrayList<>(store.values());
        }
    }

    private static JsonObject owner(StandInServer s, JsonObject t) {
        try {
            return s.users.get(Integer.parseInt(str(t, "touristUserId")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean shown(JsonObject t) {
        return "1".equals(str(t, "touristActive")) && "1".equals(str(t, "touristActiveAdmin"));
    }

    /** The Shamsi start date (the add-tour form sends it as touristDateStart). */
    private static String start(JsonObject t) {
        return str(t, "touristDateStartShamsi").isEmpty() ? str(t, "touristDateStart") : str(t, "touristDateStartShamsi");
    }

    private static String end(JsonObject t) {
        String end = str(t, "touristDateEndShamsi").isEmpty() ? str(t, "touristDateEnd") : str(t, "touristDateEndShamsi");
        return end.isEmpty() ? start(t) : end;
    }

    /** Filter "key=value,...": types by id, the provider by the owner's userTypeAgency, the name by part. */
    private static boolean matches(StandInServer s, JsonObject t, String[] filter) {
        for (String f : filter) {
            int eq = f.indexOf('=');
            if (eq < 0) continue;
            String key = f.substring(0, eq).trim(), value = f.substring(eq + 1).trim();
            if (key.equals("touristNameFa")) {
                if (!str(t, key).contains(value)) return false;
            } else if (key.equals("userTypeAgency")) {
                JsonObject owner = owner(s, t);
                if (owner == null || !str(owner, key).equals(value)) return false;
            } else if (!str(t, key).equals(value)) {
                return false;
            }
        }
        return true;
    }

    /** The tour as the app reads it: the record with its names, dates and provider filled in. */
    private static JsonObject answer(StandInServer s, JsonObject t) {
        JsonObject o = Accounts.absolute(s, t).getAsJsonObject();
        o.addProperty("touristDateStartShamsi", start(t));
        o.addProperty("touristDateEndShamsi", end(t));
        if (!o.has("TouristApiType")) o.addProperty("TouristApiType", "1");
        o.addProperty("touristTourTypeValue", name(s, "touristTourType", str(t, "touristTourType")));
        o.addProperty("touristVihicleTypeValue", name(s, "touristVihicleType", str(t, "touristVihicleType")));
        o.addProperty("touristDurationOfTypeValue", name(s, "touristDurationOfType", str(t, "touristDurationOfType")));
        String remain = name(s, "touristCountRemain", str(t, "touristCountRemain"));
        o.addProperty("touristCountRemainValue", remain.isEmpty() ? str(t, "touristCountRemain") + " نفر" : remain);
        JsonObject owner = owner(s, t);
        if (owner != null) {
            o.addProperty("userNameFamily", Accounts.userName(owner));
            if (owner.has("userImageAbsolute")) o.add("userImageAbsolute", Accounts.absolute(s, owner.get("userImageAbsolute")));
            o.addProperty("userTypeAgencyValue", name(s, "touristProvideType", str(owner, "userTypeAgency")));
        }
        if (!o.has("touristImageAbsolute") && imageList(o.get("images")).size() > 0) {
            JsonElement first = imageList(o.get("images")).get(0);
            o.add("touristImageAbsolute", first.isJsonObject() ? first.getAsJsonObject().get("imageAbsolute") : first);
        }
        return o;
    }

    private static JsonArray imageList(JsonElement images) {
        return images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray();
    }

    /** Tourist.images holds {imageAbsolute} objects. */
    private static JsonArray placeImages(JsonElement images) {
        JsonArray out = new JsonArray();
        for (JsonElement e : imageList(images)) {
            if (e.isJsonObject()) {
                out.add(e);
            } else {
                JsonObject image = new JsonObject();
                image.add("imageAbsolute", e);
                out.add(image);
            }
        }
        return out;
    }

    /** The config "tourist" list entry's value for an id ("" when unknown). */
    private static String name(StandInServer s, String list, String id) {
        for (JsonElement e : s.data.getAsJsonObject("config").getAsJsonObject("tourist").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id.trim())) return str(e.getAsJsonObject(), "value");
        }
        return "";
    }

    /** Ids "1,3" -> [{id, value}] from the config list. */
    private static JsonArray named(StandInServer s, String list, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(id.trim()));
            o.addProperty("value", name(s, list, id));
            out.add(o);
        }
        return out;
    }

    /** Haversine distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
