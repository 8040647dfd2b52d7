// Part of the server stand-in: home search and detail. The homes are the server's store (seeded from
// data.json "homes", joined by those the add-home job keeps), in HotelInfo keys; only approved (hotelActiveAdmin 1)
// and active homes are found: by real distance from the point within the radius, free over the dates
// (hoteldateStartShamsi..hoteldateEndShamsi), matching the filters, a page at a time. The labels of the ids
// (type, meters, rooms, floor, capacity, beds, option groups) come from the config's "hotel" lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.Req;
import static standin.StandInServer.Res;
import static standin.StandInServer.str;

/**
 * The search route needs a session user and Shamsi dates whose string order puts the start first.
 * It scans the store under its lock and keeps homes within the radius whose date span covers the
 * request and whose fields pass the filters. It then sorts them by rounded metres and cuts a page
 * of homeSearchLimit rows, or 10 when that key is absent. Totals are a nightly price times the
 * nights between the Gregorian dateStart and dateEnd, so dates that do not parse give totals of 0.
 * hotelRasmesafarCounts is fixed at 0.
 */
final class Homes {
    private Homes() {
    }

    static void register(StandInServer s) {
        // latitude, longitude, radius (m), dateStart/dateEnd (yyyy/MM/dd), dateStartShamsi/dateEndShamsi,
        // page and the filters hotelType, hotelMeters, hotelRooms, hotelInFloor, hotelBeds, hotelPersons (at least),
        // hotelNameFa (part of the name), hotelAsansor/hotelParking (1 = must have)
        s.route("hotel/search", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            double lat = number(req.get("latitude"));
            double lng = number(req.get("longitude"));
            double radius = number(req.get("radius", "5000"));
            String start = req.get("dateStartShamsi", "");
            String end = req.get("dateEndShamsi", "");
            if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0) return Res.json(s.fail("تاریخ ورود و خروج را درست وارد کنید"));
            int nights = nights(req);
            List<JsonObject> found = new ArrayList<>();
            synchronized (s.homes) {
                for (JsonObject h : s.homes.values()) {
                    if (!"1".equals(str(h, "hotelActiveAdmin")) || "0".equals(str(h, "hotelActive"))) continue;
                    double d = Geo.metres(lat, lng, number(str(h, "hotelLatitude")), number(str(h, "hotelLongitude")));
                    if (!(d <= radius)) continue;
                    if (!free(h, start, end) || !matches(h, req)) continue;
                    JsonObject item = hotel(s, h, nights);
                    item.addProperty("distanceMeter", (int) Math.round(d));
                    item.addProperty("distance", Math.round(d / 100.0) / 10.0);
                    found.add(item);
                }
            }
            found.sort((a, b) -> Integer.compare(a.get("distanceMeter").getAsInt(), b.get("distanceMeter").getAsInt()));
            int limit = s.data.has("homeSearchLimit") ? s.data.get("homeSearchLimit").getAsInt() : 10;
            int page = Math.max(1, req.getInt("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) rows.add(found.get(i));
            JsonObject o = s.ok(req, "");
            o.add("hotel", rows);
            o.add("hotel_constant", hotelConfig(s));
            o.addProperty("counts", found.size());
            o.addProperty("totalCounts", found.size());
            o.addProperty("hotelJajuCounts", found.size());
            o.addProperty("hotelRasmesafarCounts", 0);
            o.addProperty("limit", limit);
            JsonObject info = new JsonObject();
            info.addProperty("numberOfNights", nights);
            o.add("searchInfo", info);
            return Res.json(o);
        });
        // hotelId and the dates -> DetailResult {detail: HotelDetail, searchId}
        s.route("hotel/searchDetail", req -> {
            JsonObject h = s.homes.get(req.getInt("hotelId", -1));
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            if (h == null || !"1".equals(str(h, "hotelActiveAdmin"))) {
                JsonObject o = s.fail("اقامتگاه پیدا نشد");
                o.addProperty("code", 2);
                return Res.json(o);
            }
            int nights = nights(req);
            JsonObject d = hotel(s, h, nights);
            for (String key : new String[]{"hotelDescription", "hotelLicense", "hotelStar", "hotelRules"}) {
                if (h.has(key)) d.add(key, h.get(key));
            }
            d.addProperty("hotelType", str(h, "hotelType"));
            d.addProperty("numberOfNights", nights);
            d.addProperty("hotelExtraPersonsValue", label(s, "hotelExtraPersons", str(h, "hotelExtraPersons")));
            JsonObject owner = s.users.get((int) number(str(h, "hotelUserId")));
            if (owner != null) {
                d.addProperty("userNameFamily", Accounts.userName(owner));
                d.addProperty("userMobile", str(owner, "userMobile").replaceFirst("^0", ""));
                d.addProperty("userImage", str(owner, "userImageAbsolute"));
                d.addProperty("userImageAbsolute", str(owner, "userImageAbsolute"));
            }
            JsonArray images = new JsonArray();
            for (String url : images(h)) images.add(url);
            d.add("images", images);
            JsonObject prices = new JsonObject();
            prices.addProperty("pricePriceTotal", String.valueOf(price(h, "pricePrice") * nights));
            prices.addProperty("pricePeakTotal", String.valueOf(price(h, "pricePeak") * nights));
            prices.addProperty("priceExtraPersonPriceTotal", String.valueOf(price(h, "priceExtraPersonPrice") * nights));
            if (h.has("hotelPrice")) prices.add("hotelPrice", h.get("hotelPrice"));
            d.add("prices", prices);
            d.add("hotelOptions", h.has("hotelOptions") ? h.get("hotelOptions") : new JsonArray());
            JsonObject o = s.ok(req, "");
            JsonObject search = Bookings.search(s, h.get("hotelId").getAsInt(), req.get("dateStart", ""), req.get("dateEnd", ""));
            if (search != null) {
                o.addProperty("searchId", search.get("searchId").getAsInt());
                JsonArray rooms = Bookings.rooms(s, search);
                if (rooms.size() > 0) d.add("rooms", rooms);
            }
            o.add("detail", Accounts.absolute(s, d));
            return Res.json(o);
        });
    }

    /** A search row (Hotel keys) for a stored home. */
    private static JsonObject hotel(StandInServer s, JsonObject h, int nights) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"hotelId", "hotelType", "hotelNameFa", "hotelAddress", "hotelLatitude", "hotelLongitude",
                "hotelCityName", "HotelApiType", "hotelUserId", "hotelBeds", "hotelPersons", "hotelAsansor", "hotelParking"}) {
            if (h.has(key)) o.add(key, h.get(key));
        }
        if (!o.has("HotelApiType")) o.addProperty("HotelApiType", 1);
        o.addProperty("hotelTypeValue", label(s, "hotelType", str(h, "hotelType")));
        o.addProperty("hotelMetersValue", label(s, "hotelMeters", str(h, "hotelMeters")));
        o.addProperty("hotelRoomsValue", label(s, "hotelRooms", str(h, "hotelRooms")));
        o.addProperty("hotelInFloorValue", label(s, "hotelInFloor", str(h, "hotelInFloor")));
        o.addProperty("hotelPersonsValue", label(s, "hotelPersons", str(h, "hotelPersons")));
        o.addProperty("hotelBedsValue", label(s, "hotelBeds", str(h, "hotelBeds")));
        List<String> images = images(h);
        if (!images.isEmpty()) o.addProperty("hotelImageAbsolute", images.get(0));
        o.addProperty("pricePriceTotal", String.valueOf(price(h, "pricePrice") * nights));
        o.addProperty("hotelPriceTotalForNights", String.valueOf(price(h, "pricePrice") * nights));
        // the chosen item of each option group, kept as {option_key: group key, option_name: item title}; shown as label: title
        JsonArray main = new JsonArray();
        for (JsonElement e : h.has("hotelOptionsMain") ? h.getAsJsonArray("hotelOptionsMain") : new JsonArray()) {
            JsonObject option = e.getAsJsonObject().deepCopy();
            for (JsonElement g : hotelConfig(s).getAsJsonArray("hotelOptionsMain")) {
                if (str(g.getAsJsonObject(), "key").equals(str(option, "option_key"))) option.addProperty("option_key", str(g.getAsJsonObject(), "label"));
            }
            main.add(option);
        }
        o.add("hotelOptionsMain", main);
        return Accounts.absolute(s, o).getAsJsonObject();
    }

    private static List<String> images(JsonObject h) {
        List<String> urls = new ArrayList<>();
        if (h.has("hotelImageAbsolute")) urls.add(str(h, "hotelImageAbsolute"));
        if (h.has("images") && h.get("images").isJsonArray()) {
            for (JsonElement e : h.getAsJsonArray("images")) {
                String url = e.isJsonObject() ? str(e.getAsJsonObject(), "fileUrlAbsolute") : e.getAsString();
                if (!url.isEmpty() && !urls.contains(url)) urls.add(url);
            }
        }
        return urls;
    }

    private static boolean free(JsonObject h, String start, String end) {
        String from = str(h, "hoteldateStartShamsi").isEmpty() ? str(h, "dateStartShamsi") : str(h, "hoteldateStartShamsi");
        String to = str(h, "hoteldateEndShamsi").isEmpty() ? str(h, "dateEndShamsi") : str(h, "hoteldateEndShamsi");
        return from.compareTo(start) <= 0 && end.compareTo(to) <= 0;
    }

    private static boolean matches(JsonObject h, Req req) {
        for (String key : new String[]{"hotelType", "hotelMeters", "hotelRooms", "hotelInFloor", "hotelBeds"}) {
            String want = req.get(key, "-1");
            if (!want.equals("-1") && !want.equals(str(h, key))) return false;
        }
        if (number(str(h, "hotelPersons")) < number(req.get("hotelPersons", "-1"))) return false;
        if (!str(h, "hotelNameFa").contains(req.get("hotelNameFa", "").trim())) return false;
        if ("1".equals(req.get("hotelAsansor")) && !"1".equals(str(h, "hotelAsansor"))) return false;
        return !"1".equals(req.get("hotelParking")) || "1".equals(str(h, "hotelParking"));
    }

    /** Nights between dateStart and dateEnd (Gregorian yyyy/MM/dd), 0 when not given. */
    private static int nights(Req req) {
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            return (int) ChronoUnit.DAYS.between(LocalDate.parse(req.get("dateStart"), f), LocalDate.parse(req.get("dateEnd"), f));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A nightly price in rials: the home's own field, else its first dated price. */
    private static long price(JsonObject h, String key) {
        if (h.has(key) && !str(h, key).isEmpty()) return (long) number(str(h, key));
        if (h.has("hotelPrice") && h.getAsJsonArray("hotelPrice").size() > 0) {
            return (long) number(str(h.getAsJsonArray("hotelPrice").get(0).getAsJsonObject(), key));
        }
        return 0;
    }

    static JsonObject hotelConfig(StandInServer s) {
        return s.data.getAsJsonObject("config").getAsJsonObject("hotel").deepCopy();
    }

    /** The label of an id in one of the config's hotel lists. */
    private static String label(StandInServer s, String list, String id) {
        JsonArray items = s.data.getAsJsonObject("config").getAsJsonObject("hotel").getAsJsonArray(list);
        if (items != null) {
            for (JsonElement e : items) {
                if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "value");
            }
        }
        return null;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
