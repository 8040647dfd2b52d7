// Part of the server stand-in: my tours: add, list, show/hide, remaining capacity.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class MyTours {
    private MyTours() {
    }

    /** The fields touristInsert needs (the app's step 1 and step 2). */
    static final String[] REQUIRED = {"touristNameFa", "touristTourType", "touristVihicleType", "touristPersons",
            "touristDurationOfType", "touristDateStart", "touristDateStartTime", "touristDateEnd", "touristDateEndTime",
            "provinceId", "cityId", "touristPriceAdult", "touristPriceChild", "touristLatitude", "touristLongitude",
            "touristAddress"};

    static void register(StandInServer s) {
        s.route("user/touristInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            for (String key : REQUIRED) {
                if (req.get(key, "").trim().isEmpty()) return Res.json(s.fail("فیلد " + key + " خالی است"));
            }
            int persons = req.getInt("touristPersons", 0);
            if (persons <= 0) return Res.json(s.fail("ظرفیت نادرست است"));
            if (!req.get("touristPriceAdult").matches("[0-9]+") || !req.get("touristPriceChild").matches("[0-9]+")) {
                return Res.json(s.fail("قیمت نادرست است"));
            }
            if ((req.get("touristDateEnd") + " " + req.get("touristDateEndTime"))
                    .compareTo(req.get("touristDateStart") + " " + req.get("touristDateStartTime")) <= 0) {
                return Res.json(s.fail("پایان تور باید پس از شروع آن باشد"));
            }
            double lat, lng;
            try {
                lat = Double.parseDouble(req.get("touristLatitude"));
                lng = Double.parseDouble(req.get("touristLongitude"));
            } catch (NumberFormatException e) {
                return Res.json(s.fail("موقعیت نادرست است"));
            }
            if (tourist(s, "touristTourType", req.get("touristTourType")) == null
                    || tourist(s, "touristVihicleType", req.get("touristVihicleType")) == null
                    || tourist(s, "touristDurationOfType", req.get("touristDurationOfType")) == null) {
                return Res.json(s.fail("نوع تور نادرست است"));
            }
            JsonObject city = null;
            for (JsonElement e : s.data.getAsJsonObject("config").getAsJsonArray("provinceCity")) {
                if (str(e.getAsJsonObject(), "cityId").equals(req.get("cityId"))) city = e.getAsJsonObject();
            }
            for (JsonElement e : s.data.has("cities") ? s.array("cities") : new JsonArray()) {
                if (str(e.getAsJsonObject(), "cityId").equals(req.get("cityId"))) city = e.getAsJsonObject();
            }
            if (city == null || !str(city, "cityProvinceId").equals(req.get("provinceId"))) {
                return Res.json(s.fail("شهر نادرست است"));
            }

            int id = s.newId();
            JsonObject t = new JsonObject();
            t.addProperty("touristId", id);
            t.addProperty("touristUserId", str(user, "userId"));
            t.addProperty("touristUserName", Accounts.userName(user));
            t.addProperty("userNameFamily", Accounts.userName(user));
            t.addProperty("userImageAbsolute", str(user, "userImageAbsolute"));
            t.addProperty("userTypeAgency", str(user, "userTypeAgency"));
            t.addProperty("touristRegisterDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            t.addProperty("touristNameFa", req.get("touristNameFa").trim());
            t.addProperty("touristPersons", persons);
            t.addProperty("touristCountReserve", 0);
            t.addProperty("touristCountRemain", persons);
            t.addProperty("touristCountRemainValue", persons + " نفر");
            t.addProperty("touristDescription", req.get("touristDescription", ""));
            t.addProperty("touristAddress", req.get("touristAddress").trim());
            t.addProperty("touristLatitude", lat);
            t.addProperty("touristLongitude", lng);
            t.addProperty("touristProvinceId", req.getInt("provinceId", 0));
            t.addProperty("touristCityId", req.getInt("cityId", 0));
            t.addProperty("touristCityName", str(city, "cityName"));
            t.addProperty("touristIsInsurance", req.getInt("touristIsInsurance", 0));
            t.addProperty("touristActive", 1);
            t.addProperty("touristActiveAdmin", 1);
            for (String key : new String[]{"touristTourType", "touristVihicleType", "touristDurationOfType"}) {
                t.addProperty(key, req.get(key));
                t.addProperty(key + "Value", str(tourist(s, key, req.get(key)), "value"));
            }
            t.addProperty("touristPriceAdult", req.get("touristPriceAdult"));
            t.addProperty("touristPriceChild", req.get("touristPriceChild"));
            // The app sends its Shamsi dates (yyyy/MM/dd) under these names.
            t.addProperty("touristDateStart", req.get("touristDateStart"));
            t.addProperty("touristDateEnd", req.get("touristDateEnd"));
            t.addProperty("touristDateStartShamsi", req.get("touristDateStart"));
            t.addProperty("touristDateEndShamsi", req.get("touristDateEnd"));
            t.addProperty("touristDateStartTime", req.get("touristDateStartTime"));
            t.addProperty("touristDateEndTime", req.get("touristDateEndTime"));
            t.add("touristItemNeedsArray", checked(s, req, "touristItemNeeds"));
            t.add("touristEvidenceArray", checked(s, req, "touristEvidence"));
            t.addProperty("touristItemNeeds", ids(t.getAsJsonArray("touristItemNeedsArray")));
            t.addProperty("touristEvidence", ids(t.getAsJsonArray("touristEvidenceArray")));
            JsonArray images = new JsonArray();
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                if (!f.getKey().startsWith("touristImage[")) continue;
                JsonObject image = new JsonObject();
                image.addProperty("imageAbsolute", s.keepFile(req.form.get(f.getKey() + ".filename"), f.getValue()));
                images.add(image);
            }
            t.add("images", images);
            t.addProperty("touristImageAbsolute", images.size() > 0
                    ? str(images.get(0).getAsJsonObject(), "imageAbsolute") : s.baseUrl() + "files/tour.png");
            s.tours.put(id, t);
            JsonObject o = s.ok(req, "تور شما ثبت شد و پس از بررسی نمایش داده می‌شود");
            o.addProperty("touristId", id);
            return Res.json(o);
        });
        s.route("user/getMyTourList", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            List<JsonObject> mine = new ArrayList<>();
            synchronized (s.tours) {
                for (JsonObject t : s.tours.values()) {
                    if (str(t, "touristUserId").equals(str(user, "userId"))) mine.add(t);
                }
            }
            Collections.reverse(mine);
            int limit = Math.max(1, req.getInt("limit", 20));
            int page = Math.max(1, req.getInt("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) rows.add(row(s, mine.get(i)));
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", mine.size());
            o.add("rows", rows);
            return Res.json(o);
        });
        s.route("user/changeTouristActive", req -> {
            JsonObject t = own(s, req);
            if (t == null) return Res.json(s.fail("تور پیدا نشد"));
            String status = req.get("status", "");
            if (!status.equals("0") && !status.equals("1")) return Res.json(s.fail("وضعیت نادرست است"));
            t.addProperty("touristActive", Integer.parseInt(status));
            return Res.json(s.ok(req, status.equals("1") ? "تور برای همه نمایش داده می‌شود" : "تور از نمایش خارج شد"));
        });
        s.route("user/changeTouristCountRemain", req -> {
            JsonObject t = own(s, req);
            if (t == null) return Res.json(s.fail("تور پیدا نشد"));
            JsonObject option = tourist(s, "touristCountRemain", req.get("touristCountRemain", ""));
            if (option == null) return Res.json(s.fail("ظرفیت باقیمانده نادرست است"));
            int remain = req.getInt("touristCountRemain", 0);
            if (remain > t.get("touristPersons").getAsInt()) return Res.json(s.fail("ظرفیت باقیمانده از ظرفیت تور بیشتر است"));
            t.addProperty("touristCountRemain", remain);
            t.addProperty("touristCountRemainValue", str(option, "value"));
            return Res.json(s.ok(req, "ظرفیت باقیمانده تور تغییر کرد"));
        });
    }

    /** A tour as the app's Tourist reads it: absolute addresses, Shamsi dates, names of the ids, images as {imageAbsolute}. */
    static JsonObject row(StandInServer s, JsonObject t) {
        JsonObject o = Accounts.absolute(s, t).getAsJsonObject();
        if (!o.has("touristDateStartShamsi")) o.addProperty("touristDateStartShamsi", str(t, "touristDateStart"));
        if (!o.has("touristDateEndShamsi")) o.addProperty("touristDateEndShamsi", str(o, "touristDateStartShamsi"));
        for (String key : new String[]{"touristTourType", "touristVihicleType", "touristDurationOfType", "touristCountRemain"}) {
            JsonObject entry = tourist(s, key, str(t, key));
            if (entry != null) o.addProperty(key + "Value", str(entry, "value"));
        }
        for (String key : new String[]{"touristItemNeeds", "touristEvidence"}) {
            JsonArray named = new JsonArray();
            for (String id : str(t, key).split(",")) {
                JsonObject entry = tourist(s, key, id.trim());
                if (entry != null) named.add(entry.deepCopy());
            }
            o.add(key + "Array", named);
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : o.has("images") ? o.getAsJsonArray("images") : new JsonArray()) {
            if (e.isJsonObject()) {
                images.add(e);
            } else {
                JsonObject image = new JsonObject();
                image.add("imageAbsolute", e);
                images.add(image);
            }
        }
        o.add("images", images);
        return o;
    }

    /** The signed-in user's own tour named by touristId, or null. */
    private static JsonObject own(StandInServer s, StandInServer.Req req) {
        JsonObject user = s.user(req);
        JsonObject t = s.tours.get(req.getInt("touristId", -1));
        return user == null || t == null || !str(t, "touristUserId").equals(str(user, "userId")) ? null : t;
    }

    /** The entry with this id in the config's tourist list (touristTourType, touristItemNeeds, ...), or null. */
    static JsonObject tourist(StandInServer s, String list, String id) {
        JsonObject tourist = s.data.getAsJsonObject("config").getAsJsonObject("tourist");
        if (tourist == null || !tourist.has(list)) return null;
        for (JsonElement e : tourist.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The checked entries sent as key[i]=id, as {id, value} from the config list of the same name. */
    private static JsonArray checked(StandInServer s, StandInServer.Req req, String key) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> f : req.form.entrySet()) {
            if (!f.getKey().startsWith(key + "[")) continue;
            JsonObject entry = tourist(s, key, f.getValue());
            if (entry != null) out.add(entry.deepCopy());
        }
        return out;
    }

    private static String ids(JsonArray entries) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : entries) b.append(b.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), "id"));
        return b.toString();
    }
}
