// Part of the server stand-in: the admin's approvals of homes, users and place points, and place point insert.
// Statuses kept: homes "hotelActiveAdmin", place points "positionStatus" (0 waiting, 1 approved, 2 rejected); users
// "userAccept" (0 waiting, 1 approved, 2 rejected) with "userUpdateProfile" 1 once the profile is sent, and the level
// list "userLevel" ("1" or "1,2"). Only users with "userIsAdmin" "1" may list or decide.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Admin {
    private Admin() {
    }

    static void register(StandInServer s) {
        s.route("location/locationPositionInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            String title = req.get("positionTitle", "").trim();
            String description = req.get("positionDescription", "").trim();
            String address = req.get("positionAddress", "").trim();
            if (title.isEmpty() || description.isEmpty() || address.isEmpty()) return Res.json(s.fail("عنوان، توضیحات و آدرس لازم است"));
            if (!knownLocation(s, req.get("positionLocationId", ""))) return Res.json(s.fail("نوع مکان نادرست است"));
            JsonArray images = new JsonArray();
            for (int i = 0; req.files.containsKey("positionImage[" + i + "]"); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("imageAbsolute", s.keepFile(req.get("positionImage[" + i + "].filename", "file.jpg"), req.files.get("positionImage[" + i + "]")));
                images.add(image);
            }
            if (images.size() == 0) return Res.json(s.fail("تصویر مکان لازم است"));
            JsonObject position = new JsonObject();
            int id = s.newId();
            position.addProperty("positionId", id);
            position.addProperty("positionLocationId", Integer.parseInt(req.get("positionLocationId")));
            position.addProperty("positionStatus", 0);
            position.addProperty("positionTitle", title);
            position.addProperty("positionDescription", description);
            position.addProperty("positionAddress", address);
            if (req.get("positionLatitude") != null) {
                position.addProperty("positionLatitude", Double.parseDouble(req.get("positionLatitude")));
                position.addProperty("positionLongitude", Double.parseDouble(req.get("positionLongitude")));
            }
            position.addProperty("positionUserId", user.get("userId").getAsInt());
            position.addProperty("positionRegisterDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            position.addProperty("positionImageAbsolute", str(images.get(0).getAsJsonObject(), "imageAbsolute"));
            position.add("images", images);
            s.positions.put(id, position);
            return Res.json(s.ok(req, "مکان ثبت شد و پس از تأیید نمایش داده می‌شود"));
        });

        // Homes: the list with its filter, and the admin's decision.
        s.route("user/ConfirmDomicileList", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject filter = filter(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject home : s.homes.values()) {
                JsonObject owner = s.users.get(number(home, "hotelUserId").intValue());
                JsonObject view = home.deepCopy();
                if (!view.has("hotelProvinceId")) view.addProperty("hotelProvinceId", provinceOf(s, number(home, "hotelCityId")));
                view.addProperty("userLevel", owner == null ? 0 : level(owner));
                if (matches(view, filter)) found.add(row(s, home));
            }
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", found.size());
            o.add("hotel", page(req, found));
            return Res.json(o);
        });
        s.route("user/ConfirmDomicile", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject home = s.homes.get(req.getInt("hotelId", -1));
            int status = req.getInt("status", -1);
            if (home == null || (status != 1 && status != 2)) return Res.json(s.fail("اقامتگاه یا وضعیت نادرست است"));
            home.addProperty("hotelActiveAdmin", status);
            return Res.json(s.ok(req, status == 1 ? "اقامتگاه تأیید شد" : "اقامتگاه رد شد"));
        });

        // Users: those to review, and the admin's decision on level 2.
        s.route("user/getUserSInfo", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject filter = filter(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : s.users.values()) {
                JsonObject view = Accounts.absolute(s, user).getAsJsonObject();
                view.addProperty("userLevel", level(user));
                view.addProperty("userUpdateProfile", number(user, "userUpdateProfile"));
                view.addProperty("userAccept", number(user, "userAccept"));
                view.addProperty("userLevelText", "سطح " + level(user));
                if (matches(view, filter)) found.add(view);
            }
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", found.size());
            o.add("users", page(req, found));
            return Res.json(o);
        });
        s.route("user/userUPLevel", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject user = s.users.get(req.getInt("userId", -1));
            int status = req.getInt("status", -1);
            if (user == null || (status != 1 && status != 2)) return Res.json(s.fail("کاربر یا وضعیت نادرست است"));
            user.addProperty("userAccept", status);
            if (status == 1 && level(user) < 2) user.addProperty("userLevel", "1,2");
            return Res.json(s.ok(req, status == 1 ? "کاربر تأیید شد" : "کاربر رد شد"));
        });

        // Place points: those to review, and the admin's decision.
        s.route("location/LocationforConfirm", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject filter = filter(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject position : s.positions.values()) {
                JsonObject view = Accounts.absolute(s, position).getAsJsonObject();
                view.addProperty("positionStatusAdmin", number(position, "positionStatus"));
                if (matches(view, filter)) found.add(withOwner(s, view));
            }
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", String.valueOf(found.size()));
            o.add("locationPosition", page(req, found));
            return Res.json(o);
        });
        s.route("location/changePositionStatus", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonObject position = s.positions.get(req.getInt("positionId", -1));
            int status = req.getInt("status", -1);
            if (position == null || (status != 1 && status != 2)) return Res.json(s.fail("مکان یا وضعیت نادرست است"));
            position.addProperty("positionStatus", status);
            return Res.json(s.ok(req, status == 1 ? "مکان تأیید شد" : "مکان رد شد"));
        });
        // The place points still waiting for a decision.
        s.route("location/confirmPositionStatus", req -> {
            if (!s.isAdmin(s.user(req))) return Res.json(s.fail("دسترسی ندارید"));
            JsonArray waiting = new JsonArray();
            for (JsonObject position : s.positions.values()) {
                if (number(position, "positionStatus").intValue() == 0) waiting.add(withOwner(s, Accounts.absolute(s, position).getAsJsonObject()));
            }
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", String.valueOf(waiting.size()));
            o.add("locationPosition", waiting);
            return Res.json(o);
        });
    }

    /** The filter field: a JSON object; "" or "{}" filter nothing. */
    private static JsonObject filter(StandInServer.Req req) {
        String f = req.get("filter", "").trim();
        return f.isEmpty() ? new JsonObject() : JsonParser.parseString(f).getAsJsonObject();
    }

    /** Every filter key holds: "key>=" compares numbers, numbers match exactly, texts match a part. */
    private static boolean matches(JsonObject record, JsonObject filter) {
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            String key = e.getKey();
            if (key.endsWith(">=")) {
                if (number(record, key.substring(0, key.length() - 2)).doubleValue() < e.getValue().getAsDouble()) return false;
            } else if (e.getValue().getAsJsonPrimitive().isNumber()) {
                if (number(record, key).doubleValue() != e.getValue().getAsDouble()) return false;
            } else if (!str(record, key).contains(e.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray page(StandInServer.Req req, List<JsonObject> found) {
        int limit = Math.max(1, req.getInt("limit", 20));
        int from = (Math.max(1, req.getInt("page", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + limit); i++) out.add(found.get(i));
        return out;
    }

    static Number number(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The highest level in the user's level list ("1,2" -> 2). */
    static int level(JsonObject user) {
        int level = 0;
        for (String l : str(user, "userLevel").split(",")) {
            if (l.trim().matches("[0-9]+")) level = Math.max(level, Integer.parseInt(l.trim()));
        }
        return level;
    }

    private static int provinceOf(StandInServer s, Number cityId) {
        for (JsonElement c : s.data.getAsJsonObject("config").getAsJsonArray("provinceCity")) {
            if (number(c.getAsJsonObject(), "cityId").intValue() == cityId.intValue()) return number(c.getAsJsonObject(), "cityProvinceId").intValue();
        }
        return 0;
    }

    private static boolean knownLocation(StandInServer s, String id) {
        for (JsonElement l : s.data.getAsJsonObject("config").getAsJsonArray("location")) {
            if (str(l.getAsJsonObject(), "locationId").equals(id)) return true;
        }
        return false;
    }

    /** A stored home in the list's keys (Hotel2): the labels of its ids, its dates and picture, rules only as text. */
    private static JsonObject row(StandInServer s, JsonObject home) {
        JsonObject hotel = Accounts.absolute(s, home).getAsJsonObject();
        JsonObject lists = s.data.getAsJsonObject("config").getAsJsonObject("hotel");
        for (String key : new String[]{"hotelType", "hotelMeters", "hotelRooms", "hotelInFloor", "hotelPersons", "hotelBeds"}) {
            if (lists.has(key)) {
                for (JsonElement e : lists.getAsJsonArray(key)) {
                    if (str(e.getAsJsonObject(), "id").equals(str(home, key))) hotel.addProperty(key + "Value", str(e.getAsJsonObject(), "value"));
                }
            }
        }
        hotel.addProperty("hotelFirstPriceDateShamsi", str(home, "hoteldateStartShamsi"));
        hotel.addProperty("hotelLastPriceDateShamsi", str(home, "hoteldateEndShamsi"));
        if (hotel.has("hotelRules") && !hotel.get("hotelRules").isJsonPrimitive()) hotel.remove("hotelRules");
        if (!hotel.has("images")) hotel.add("images", new JsonArray());
        if (!hotel.has("hotelImageAbsolute") && hotel.getAsJsonArray("images").size() > 0) {
            hotel.addProperty("hotelImageAbsolute", str(hotel.getAsJsonArray("images").get(0).getAsJsonObject(), "fileUrlAbsolute"));
        }
        return hotel;
    }

    /** The owner's name and mobile beside the place point, and its images as {imageAbsolute}. */
    private static JsonObject withOwner(StandInServer s, JsonObject position) {
        JsonObject owner = s.users.get(number(position, "positionUserId").intValue());
        if (owner != null) {
            for (String key : new String[]{"userId", "userName", "userFamily", "userMobile"}) position.addProperty(key, str(owner, key));
        }
        JsonArray images = new JsonArray();
        if (position.has("images")) {
            for (JsonElement image : position.getAsJsonArray("images")) {
                JsonObject o = new JsonObject();
                o.addProperty("imageAbsolute", image.isJsonObject() ? str(image.getAsJsonObject(), "imageAbsolute") : image.getAsString());
                images.add(o);
            }
        }
        position.add("images", images);
        return position;
    }
}
