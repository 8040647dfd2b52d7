// Part of the server stand-in: the older booking chain. A home's detail over dates opens a search (Bookings'
// searches, with the rooms of data.json "rooms" priced over its nights), a room is chosen in it (the ticket is then
// taken by Bookings' hotel/ticketHotelInsert, the bank page by Bookings' hotel/paymentHotelBank), and a signed-in user
// without a profile gives their name, meli code and email. This API's screens label prices in tomans: the rooms'
// rial prices are sent divided by 10.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Chain {
    private Chain() {
    }

    static void register(StandInServer s) {
        // hotelId, dateStart/dateEnd (yyyy/MM/dd), HotelApiType, cityName -> BookingSearch {bookingProccess, searchId}
        s.route("hotel/detail", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            JsonObject h = s.homes.get(req.getInt("hotelId", -1));
            if (h == null || !"1".equals(str(h, "hotelActiveAdmin"))) return Res.json(s.fail("اقامتگاه پیدا نشد"));
            JsonObject search = Bookings.search(s, req.getInt("hotelId", -1), req.get("dateStart", ""), req.get("dateEnd", ""));
            if (search == null) return Res.json(s.fail("تاریخ ورود و خروج را درست وارد کنید"));
            JsonObject d = new JsonObject();
            for (String key : new String[]{"hotelId", "HotelApiType", "hotelNameFa", "hotelDescription", "hotelAddress", "hotelLatitude",
                    "hotelLongitude", "hotelStar"}) {
                if (h.has(key)) d.add(key, h.get(key));
            }
            // this API names the kind: "hotel" for the config's hotel type (id 1), "home" for the others
            d.addProperty("hotelType", "1".equals(str(h, "hotelType")) ? "hotel" : "home");
            d.addProperty("hotelCategory", str(h, "hotelType"));
            d.addProperty("hotelOnlineReservation", 1);
            d.addProperty("searchId", search.get("searchId").getAsInt());
            JsonArray rooms = new JsonArray();
            for (JsonElement r : Bookings.rooms(s, search)) rooms.add(room(r.getAsJsonObject()));
            d.add("rooms", rooms);
            JsonArray files = new JsonArray();
            for (JsonElement e : h.has("images") ? h.getAsJsonArray("images") : new JsonArray()) {
                files.add(file(str(e.getAsJsonObject(), "fileUrlAbsolute")));
            }
            d.add("hotelFileArray", files);
            JsonArray options = new JsonArray();
            for (JsonElement e : h.has("hotelOptions") ? h.getAsJsonArray("hotelOptions") : new JsonArray()) {
                JsonObject o = e.getAsJsonObject(), option = new JsonObject();
                option.add("optionId", o.get("option_id"));
                option.add("optionKey", o.get("option_key"));
                option.add("optionName", o.get("option_name"));
                option.addProperty("optionDescription", "");
                options.add(option);
            }
            d.add("hotelOptionsArray", options);
            JsonObject o = s.ok(req, "");
            o.add("bookingProccess", Accounts.absolute(s, d));
            o.addProperty("searchId", search.get("searchId").getAsInt());
            return Res.json(o);
        });

        // searchId, roomId -> RoomSearch {roomInfo, room, searchId, descriptionNote}; the search keeps the room
        s.route("hotel/bookingProccessV2", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            JsonObject search = s.searches.get(req.getInt("searchId", 0));
            if (search == null) return Res.json(s.fail("جستجو منقضی شده است، دوباره جستجو کنید"));
            JsonObject room = Bookings.room(s, req.getInt("roomId", 0));
            if (room == null || room.get("hotelId").getAsInt() != search.get("hotelId").getAsInt()) {
                return Res.json(s.fail("اتاق پیدا نشد"));
            }
            search.addProperty("roomId", room.get("id").getAsInt());
            JsonObject r = room(Bookings.priced(s, room, search));
            JsonObject o = s.ok(req, "");
            o.add("roomInfo", r);
            JsonArray list = new JsonArray();
            list.add(r.deepCopy());
            o.add("room", list);
            o.addProperty("searchId", search.get("searchId").getAsInt());
            o.addProperty("descriptionNote", "قیمت‌ها به تومان و برای " + search.get("nights").getAsInt() + " شب است");
            return Res.json(o);
        });

        // The signed-in user's profile: userName, userFamily, userMeliCode (10 digits), userEmail -> UserInfoResult
        s.route("user/userInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            String name = req.get("userName", "").trim(), family = req.get("userFamily", "").trim();
            String meliCode = req.get("userMeliCode", "").trim(), email = req.get("userEmail", "").trim();
            if (name.isEmpty() || family.isEmpty()) return Res.json(s.fail("نام و نام خانوادگی را وارد کنید"));
            if (!meliCode.matches("[0-9]{10}")) return Res.json(s.fail("کد ملی باید ۱۰ رقم باشد"));
            if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) return Res.json(s.fail("ایمیل نادرست است"));
            user.addProperty("userName", name);
            user.addProperty("userFamily", family);
            user.addProperty("userMeliCode", meliCode);
            user.addProperty("userEmail", email);
            user.addProperty("userActive", 1);
            JsonObject o = s.ok(req, "اطلاعات شما ثبت شد");
            o.add("userInfo", Accounts.absolute(s, user));
            return Res.json(o);
        });
    }

    /** A priced room (Bookings.priced) in this API's RoomBooking / RoomItem keys, in tomans. */
    private static JsonObject room(JsonObject p) {
        JsonObject r = new JsonObject();
        r.add("roomId", p.get("id"));
        r.add("roomNameFa", p.get("nameFa"));
        r.add("roomPersons", p.get("persons"));
        r.add("roomExtraPersons", p.get("extraPersons"));
        r.add("roomDescription", p.get("description"));
        r.add("saleType", p.get("capacityRoomSaleType"));
        r.addProperty("roomOnlineReservation", 1);
        r.addProperty("roomFullBoard", p.get("breakfast").getAsInt() + p.get("lunch").getAsInt() + p.get("dinner").getAsInt() == 3);
        r.addProperty("roomPriceTotal", String.valueOf(p.get("roomPriceTotal").getAsLong() / 10));
        r.addProperty("bordListTotal", String.valueOf(p.get("boardPriceTotal").getAsLong() / 10));
        r.addProperty("extraPersonPriceTotal", String.valueOf(p.get("extraPersonPriceTotal").getAsLong() / 10));
        r.addProperty("priceDiscount", (p.get("boardPriceTotal").getAsLong() - p.get("roomPriceTotal").getAsLong()) / 10);
        JsonArray prices = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("prices")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            day.addProperty("roomPrice", String.valueOf(day.get("roomPrice").getAsLong() / 10));
            day.addProperty("boardPrice", String.valueOf(day.get("boardPrice").getAsLong() / 10));
            day.addProperty("bordList", str(day, "boardPrice"));
            day.addProperty("extraPersonPrice", day.get("extraPersonPrice").getAsLong() / 10);
            prices.add(day);
        }
        r.add("prices", prices);
        JsonArray files = new JsonArray();
        if (p.has("image")) files.add(file(str(p, "image")));
        r.add("roomFileArray", files);
        JsonArray options = new JsonArray();
        int id = 0;
        for (JsonElement e : p.has("roomOptions") ? p.getAsJsonArray("roomOptions") : new JsonArray()) {
            JsonObject option = new JsonObject();
            option.addProperty("id", ++id);
            option.add("key", e.getAsJsonObject().get("option_key"));
            option.add("value", e.getAsJsonObject().get("option_name"));
            options.add(option);
        }
        r.add("roomOptionsArray", options);
        return r;
    }

    private static JsonObject file(String url) {
        JsonObject f = new JsonObject();
        f.addProperty("fileTypeMedia", "image");
        f.addProperty("fileUrl", url);
        return f;
    }
}
