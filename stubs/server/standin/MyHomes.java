// Part of the server stand-in: my homes: add, edit, list, show/hide, photos, and the cities of a province.
// A home is kept in s.homes under the JSON keys the app's models read (Hotel, Hotel2, HotelInfo), so the search
// (Homes) finds it once the admin has approved it (hotelActiveAdmin 1) and its owner shows it (hotelActive 1).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

/**
 * Insert and update share save, which first checks the session user and the required fields. It
 * rewrites every form field, replaces the price list with one entry keyed by the home's id, and
 * looks up the chosen option ids in the config. Uploaded photos are appended to those already
 * kept. A new home is stored with hotelActiveAdmin 0, so search skips it until that flag becomes
 * 1. Update, show/hide and photo delete act only for the home's owner. The list matches each
 * filter key by exact string and pages newest first. Register dates go through shamsi for the
 * Jalali form.
 */
final class MyHomes {
    private MyHomes() {
    }

    /** Fields the add form must carry (the app's step 1 and step 2). */
    private static final String[] REQUIRED = {"hotelNameFa", "hotelType", "provinceId", "cityId", "pricePrice",
            "dateStartShamsi", "dateEndShamsi", "hotelLatitude", "hotelLongitude", "hotelAddress"};

    static void register(StandInServer s) {
        s.route("user/hotelInsert", req -> save(s, req, null));
        s.route("user/hotelUpdate", req -> {
            JsonObject home = s.homes.get(req.getInt("hotelId", -1));
            if (home == null || !owner(s, req, home)) return Res.json(s.fail("اقامتگاه یافت نشد"));
            return save(s, req, home);
        });
        s.route("user/hotelInfo", req -> {
            String id = req.args.isEmpty() ? req.get("hotelId", "") : req.args.get(0);
            JsonObject home = s.homes.get(parseInt(id));
            if (home == null || !owner(s, req, home)) return Res.json(s.fail("اقامتگاه یافت نشد"));
            JsonObject hotel = row(s, home);
            // HotelInfo reads hotelOptions as text (the ids wrapped in commas), each photo's fileUrl and the prices list
            StringBuilder withComma = new StringBuilder(",");
            for (JsonElement option : array(home, "hotelOptions")) withComma.append(str(option.getAsJsonObject(), "option_id")).append(",");
            hotel.addProperty("hotelOptions", withComma.toString());
            hotel.addProperty("hotelOptionsWithComma", withComma.toString());
            for (JsonElement file : array(hotel, "images")) {
                file.getAsJsonObject().addProperty("fileUrl", str(file.getAsJsonObject(), "fileUrlAbsolute"));
            }
            if (!hotel.has("hotelPrice")) {
                JsonObject price = new JsonObject();
                for (String key : new String[]{"pricePrice", "pricePeak", "priceExtraPersonPrice"}) price.addProperty(key, str(home, key));
                JsonArray prices = new JsonArray();
                prices.add(price);
                hotel.add("hotelPrice", prices);
            }
            JsonObject o = s.ok(req, "");
            o.add("hotel", hotel);
            return Res.json(o);
        });
        s.route("user/hotelList", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            JsonObject filter = new JsonObject();
            try {
                filter = JsonParser.parseString(req.get("filter", "{}")).getAsJsonObject();
            } catch (Exception e) {
                return Res.json(s.fail("filter"));
            }
            List<JsonObject> mine = new ArrayList<>();
            synchronized (s.homes) {
                for (JsonObject h : s.homes.values()) {
                    if (!str(h, "hotelUserId").equals(str(user, "userId"))) continue;
                    boolean match = true;
                    for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
                        match &= str(h, f.getKey()).equals(f.getValue().getAsString());
                    }
                    if (match) mine.add(h);
                }
            }
            // newest first (the store keeps the order homes were added in)
            java.util.Collections.reverse(mine);
            int limit = Math.max(1, req.getInt("limit", 20));
            int from = Math.max(0, (req.getInt("page", 1) - 1) * limit);
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + limit); i++) page.add(row(s, mine.get(i)));
            JsonObject o = s.ok(req, "");
            o.addProperty("counts", mine.size());
            o.add("hotel", page);
            return Res.json(o);
        });
        s.route("user/changeHotelActive", req -> {
            JsonObject home = s.homes.get(req.getInt("hotelId", -1));
            String status = req.get("status", "");
            if (home == null || !owner(s, req, home)) return Res.json(s.fail("اقامتگاه یافت نشد"));
            if (!status.equals("0") && !status.equals("1")) return Res.json(s.fail("وضعیت نادرست است"));
            home.addProperty("hotelActive", Integer.parseInt(status));
            return Res.json(s.ok(req, status.equals("1") ? "اقامتگاه برای همه نمایش داده می‌شود" : "اقامتگاه از نمایش خارج شد"));
        });
        s.route("user/deleteFile", req -> {
            long fileId = req.getInt("fileId", -1);
            synchronized (s.homes) {
                for (JsonObject h : s.homes.values()) {
                    JsonArray images = h.getAsJsonArray("images");
                    for (int i = 0; images != null && i < images.size(); i++) {
                        if (images.get(i).getAsJsonObject().get("fileId").getAsLong() != fileId) continue;
                        if (!owner(s, req, h)) return Res.json(s.fail("دسترسی ندارید"));
                        images.remove(i);
                        setCover(h);
                        return Res.json(s.ok(req, "تصویر حذف شد"));
                    }
                }
            }
            return Res.json(s.fail("تصویر یافت نشد"));
        });
        s.route("main/getProvienceCity", req -> {
            String province = req.get("cityProvinceId", "");
            JsonArray cities = new JsonArray();
            for (JsonElement c : allCities(s)) {
                if (str(c.getAsJsonObject(), "cityProvinceId").equals(province)) cities.add(c);
            }
            JsonObject o = s.ok(req, "");
            o.add("result", cities);
            o.add("provinceCity", cities);
            return Res.json(o);
        });
    }

    /** Adds a home (home null) or changes one from the form the app sends, with its photos and options. */
    private static Res save(StandInServer s, StandInServer.Req req, JsonObject home) {
        JsonObject user = s.user(req);
        if (user == null) return Res.json(s.fail("ci_session"));
        for (String key : REQUIRED) {
            if (req.get(key, "").trim().isEmpty()) return Res.json(s.fail("فیلد " + key + " خالی است"));
        }
        boolean isNew = home == null;
        if (isNew && !req.files.containsKey("hotelImage[0]")) return Res.json(s.fail("تصویر اقامتگاه را انتخاب کنید"));
        JsonObject hotel = s.data.getAsJsonObject("config").getAsJsonObject("hotel");
        if (isNew) {
            home = new JsonObject();
            int id = s.newId();
            home.addProperty("hotelId", id);
            home.addProperty("hotelUserId", str(user, "userId"));
            home.addProperty("hotelUserName", Accounts.userName(user));
            home.addProperty("hotelRegisterDate", LocalDate.now().toString());
            home.addProperty("hotelRegisterDateShamsi", shamsi(LocalDate.now()));
            home.addProperty("HotelApiType", 1);
            home.addProperty("hotelActive", 1);
            home.addProperty("hotelActiveAdmin", 0);
            home.add("images", new JsonArray());
        }
        int id = home.get("hotelId").getAsInt();
        home.addProperty("hotelNameFa", req.get("hotelNameFa").trim());
        home.addProperty("hotelType", parseInt(req.get("hotelType")));
        home.addProperty("hotelMeters", parseInt(req.get("hotelMeters")));
        home.addProperty("hotelRooms", parseInt(req.get("hotelRooms")));
        home.addProperty("hotelInFloor", parseInt(req.get("hotelInFloor")));
        home.addProperty("hotelPersons", parseInt(req.get("hotelPersons")));
        home.addProperty("hotelBeds", parseInt(req.get("hotelBeds")));
        home.addProperty("hotelExtraPersons", parseInt(req.get("hotelExtraPersons")));
        home.addProperty("hotelProvinceId", parseInt(req.get("provinceId")));
        home.addProperty("hotelCityId", parseInt(req.get("cityId")));
        for (JsonElement c : allCities(s)) {
            if (str(c.getAsJsonObject(), "cityId").equals(req.get("cityId"))) home.addProperty("hotelCityName", str(c.getAsJsonObject(), "cityName"));
        }
        home.addProperty("hotelAsansor", parseInt(req.get("hotelAsansor")));
        home.addProperty("hotelParking", parseInt(req.get("hotelParking")));
        home.addProperty("hotelDescription", req.get("hotelDescription", ""));
        home.addProperty("hotelLatitude", Double.parseDouble(req.get("hotelLatitude")));
        home.addProperty("hotelLongitude", Double.parseDouble(req.get("hotelLongitude")));
        home.addProperty("hotelAddress", req.get("hotelAddress"));
        home.addProperty("hoteldateStartShamsi", req.get("dateStartShamsi"));
        home.addProperty("hoteldateEndShamsi", req.get("dateEndShamsi"));
        home.addProperty("hotelFirstPriceDateShamsi", req.get("dateStartShamsi"));
        home.addProperty("hotelLastPriceDateShamsi", req.get("dateEndShamsi"));
        home.addProperty("priceExtraPersonPrice", req.get("priceExtraPersonPrice", "0"));
        JsonObject price = new JsonObject();
        price.addProperty("priceId", id);
        price.addProperty("priceHotelId", id);
        price.addProperty("pricePrice", req.get("pricePrice"));
        price.addProperty("pricePeak", req.get("pricePeak", req.get("pricePrice")));
        price.addProperty("priceExtraPersonPrice", req.get("priceExtraPersonPrice", "0"));
        JsonArray prices = new JsonArray();
        prices.add(price);
        home.add("hotelPrice", prices);
        home.addProperty("pricePrice", req.get("pricePrice"));
        home.addProperty("pricePeak", req.get("pricePeak", req.get("pricePrice")));
        // amenity boxes: hoteloptions[0..n] hold the option ids of the chosen home type
        JsonArray options = new JsonArray();
        StringBuilder withComma = new StringBuilder(",");
        for (int i = 0; req.get("hoteloptions[" + i + "]") != null; i++) {
            String optionId = req.get("hoteloptions[" + i + "]");
            for (JsonElement g : array(hotel, "hotelTypeOptions")) {
                for (JsonElement o : array(g.getAsJsonObject(), "hotel_options")) {
                    if (str(o.getAsJsonObject(), "option_id").equals(optionId) && !withComma.toString().contains("," + optionId + ",")) {
                        options.add(o.deepCopy());
                        withComma.append(optionId).append(",");
                    }
                }
            }
        }
        home.add("hotelOptions", options);
        home.addProperty("hotelOptionsWithComma", withComma.toString());
        // option groups: one field per group key, holding the chosen item's id; kept as the item's title
        JsonArray optionsMain = new JsonArray();
        for (JsonElement g : array(hotel, "hotelOptionsMain")) {
            String key = str(g.getAsJsonObject(), "key");
            for (JsonElement item : array(g.getAsJsonObject(), "value")) {
                if (str(item.getAsJsonObject(), "id").equals(req.get(key, ""))) {
                    JsonObject chosen = new JsonObject();
                    chosen.addProperty("option_key", key);
                    chosen.addProperty("option_name", str(item.getAsJsonObject(), "value"));
                    optionsMain.add(chosen);
                }
            }
        }
        home.add("hotelOptionsMain", optionsMain);
        JsonArray images = home.getAsJsonArray("images");
        for (int i = 0; req.files.containsKey("hotelImage[" + i + "]"); i++) {
            String name = req.get("hotelImage[" + i + "].filename", "hotel_Pic" + (i + 1) + ".jpg");
            String url = s.keepFile(name, req.files.get("hotelImage[" + i + "]"));
            JsonObject file = new JsonObject();
            file.addProperty("fileId", s.newId());
            file.addProperty("fileItemType", "hotel");
            file.addProperty("fileItemId", id);
            file.addProperty("fileUserId", parseInt(str(user, "userId")));
            file.addProperty("fileName", name);
            file.addProperty("fileUrl", url);
            file.addProperty("fileUrlAbsolute", url);
            file.addProperty("fileRegisterDateShamsi", shamsi(LocalDate.now()));
            images.add(file);
        }
        setCover(home);
        home.addProperty("hotelLicense", req.get("hotelLicense", "0"));
        if (req.files.containsKey("hotelLicenseImage[]")) {
            home.addProperty("hotelLicenseImageAbsolute", s.keepFile("mojavez1.jpg", req.files.get("hotelLicenseImage[]")));
        } else if (req.get("hotelLicense", "0").equals("0")) {
            home.remove("hotelLicenseImageAbsolute");
        }
        s.homes.put(id, home);
        return Res.json(s.ok(req, isNew ? "اقامتگاه ثبت شد و پس از تأیید نمایش داده می‌شود" : "اقامتگاه ویرایش شد"));
    }

    /** A stored home as the app's home models read it: the labels of its ids, its dates and picture, absolute URLs. */
    private static JsonObject row(StandInServer s, JsonObject home) {
        JsonObject hotel = Accounts.absolute(s, home).getAsJsonObject();
        JsonObject lists = s.data.getAsJsonObject("config").getAsJsonObject("hotel");
        for (String key : new String[]{"hotelType", "hotelMeters", "hotelRooms", "hotelInFloor", "hotelPersons", "hotelBeds"}) {
            hotel.addProperty(key + "Value", label(lists, key, str(home, key)));
        }
        hotel.addProperty("hotelFirstPriceDateShamsi", str(home, "hoteldateStartShamsi"));
        hotel.addProperty("hotelLastPriceDateShamsi", str(home, "hoteldateEndShamsi"));
        // rules are a list in the detail; the list and the edit form read them as text
        if (hotel.has("hotelRules") && !hotel.get("hotelRules").isJsonPrimitive()) hotel.remove("hotelRules");
        if (!hotel.has("images")) hotel.add("images", new JsonArray());
        if (!hotel.has("hotelImageAbsolute")) setCover(hotel);
        return hotel;
    }

    /** The first photo is the home's picture in the lists. */
    private static void setCover(JsonObject home) {
        JsonArray images = home.getAsJsonArray("images");
        JsonObject first = images.size() > 0 ? images.get(0).getAsJsonObject() : null;
        home.addProperty("hotelImage", first == null ? "" : str(first, "fileName"));
        home.addProperty("hotelImageAbsolute", first == null ? "" : str(first, "fileUrlAbsolute"));
    }

    private static boolean owner(StandInServer s, StandInServer.Req req, JsonObject home) {
        JsonObject user = s.user(req);
        return user != null && str(user, "userId").equals(str(home, "hotelUserId"));
    }

    /** The config's cities (config provinceCity) and the other provinces' cities (data.json "cities"). */
    private static JsonArray allCities(StandInServer s) {
        JsonArray all = s.data.getAsJsonObject("config").getAsJsonArray("provinceCity").deepCopy();
        if (s.data.has("cities")) all.addAll(s.data.getAsJsonArray("cities"));
        return all;
    }

    /** The title of an id in one of the config's home lists (config.hotel.hotelType, hotelRooms, ...). */
    private static String label(JsonObject hotel, String list, String id) {
        for (JsonElement e : array(hotel, list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "value");
        }
        return "";
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A Gregorian date as the Persian (Jalali) yyyy/MM/dd. */
    static String shamsi(LocalDate date) {
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = date.getYear() - 1600, gm = date.getMonthValue() - 1, gd = date.getDayOfMonth() - 1;
        long days = 365L * gy + (gy + 3) / 4 - (gy + 99) / 100 + (gy + 399) / 400 + monthDays[gm] + gd;
        if (gm > 1 && date.isLeapYear()) days++;
        days -= 79;
        long jNp = days / 12053;
        days %= 12053;
        long jy = 979 + 33 * jNp + 4 * (days / 1461);
        days %= 1461;
        if (days >= 366) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? (int) (days / 31) : (int) ((days - 186) / 30 + 6);
        long jd = days < 186 ? days % 31 : (days - 186) % 30;
        return String.format("%d/%02d/%02d", jy, jm + 1, jd + 1);
    }
}
