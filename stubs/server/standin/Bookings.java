// Part of the server stand-in: home-owner calls, hotel rooms, tickets and the bank.
// Rooms are in data.json "rooms" (each with its hotelId), priced per night from their own "price" ("weekendPrice" on
// Thursday and Friday nights), "boardPrice" (the undiscounted rate) and "extraPersonPrice" (one extra bed, one night).
// The bank is a billing service: its page answers unpaid; only a test marks a ticket paid (in the tickets store).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Bookings {
    private Bookings() {
    }

    static final String AWAITING_PAYMENT = "در انتظار پرداخت";
    static final String UNPAID = "پرداخت انجام نشد";
    static final String PAID = "پرداخت موفق، رزرو قطعی شد";

    static void register(StandInServer s) {
        // The home's detail (Homes) gets the rooms priced over the nights, under a searchId kept for roomInfo.

        // A call or SMS to a home's owner, then its rating.
        s.route("user/hotelCallInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            int hotelId = req.getInt("callHotelId", 0);
            if (!s.homes.containsKey(hotelId)) return Res.json(s.fail("اقامتگاه پیدا نشد"));
            JsonObject call = new JsonObject();
            int callId = s.newId();
            call.addProperty("callId", callId);
            call.addProperty("callHotelId", hotelId);
            call.addProperty("callUserId", str(user, "userId"));
            call.addProperty("callStatus", 0);
            call.addProperty("callDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")));
            s.calls.put(callId, call);
            JsonObject o = s.ok(req, "");
            JsonObject hotelCall = new JsonObject();
            hotelCall.addProperty("message", String.valueOf(callId));
            o.add("hotelCall", hotelCall);
            return Res.json(o);
        });
        s.route("user/hotelCallUpdate", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            JsonObject call = s.calls.get(req.getInt("callId", 0));
            if (call == null || !str(call, "callUserId").equals(str(user, "userId")) || !str(call, "callStatus").equals("0")) {
                return Res.json(s.fail("تماس پیدا نشد"));
            }
            String status = req.get("status", "");
            int rate = req.getInt("callRate", -1);
            if (!status.equals("1") && !status.equals("2")) return Res.json(s.fail("وضعیت نادرست است"));
            if (rate < 0 || rate > 5) return Res.json(s.fail("امتیاز نادرست است"));
            call.addProperty("callStatus", Integer.parseInt(status));
            call.addProperty("callRate", rate);
            call.addProperty("callBackComment", req.get("callBackComment", ""));
            return Res.json(s.ok(req, "نظر شما ثبت شد، سپاس"));
        });

        // A room's invoice for the search's nights.
        s.route("hotel/roomInfo", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            JsonObject search = s.searches.get(req.getInt("searchId", 0));
            if (search == null) return Res.json(s.fail("جستجو منقضی شده است، دوباره جستجو کنید"));
            JsonObject room = room(s, req.getInt("roomId", 0));
            if (room == null || room.get("hotelId").getAsInt() != search.get("hotelId").getAsInt()) {
                return Res.json(s.fail("اتاق پیدا نشد"));
            }
            search.addProperty("roomId", room.get("id").getAsInt());
            JsonObject o = s.ok(req, "");
            o.addProperty("searchId", search.get("searchId").getAsInt());
            o.addProperty("descriptionNote", "قیمت‌ها به ریال و برای " + search.get("nights").getAsInt() + " شب است");
            o.add("roomInfo", priced(s, room, search));
            return Res.json(o);
        });

        // The guest's ticket for a room over the search's nights: with a roomId (the hotel booking), or the search's room (the older chain).
        s.route("hotel/ticketHotelInsert", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            JsonObject search = s.searches.get(req.getInt("searchId", 0));
            if (search == null) return Res.json(s.fail("جستجو منقضی شده است، دوباره جستجو کنید"));
            JsonObject room = room(s, req.getInt("roomId", search.has("roomId") ? search.get("roomId").getAsInt() : 0));
            if (room == null || room.get("hotelId").getAsInt() != search.get("hotelId").getAsInt()) {
                return Res.json(s.fail("اتاق پیدا نشد"));
            }
            String name = req.get("ticketName", "").trim(), family = req.get("ticketFamily", "").trim();
            String mobile = req.get("ticketMobile", "").trim(), meliCode = req.get("ticketMeliCode", "").trim();
            if (name.isEmpty() || family.isEmpty()) return Res.json(s.fail("نام و نام خانوادگی مسافر را وارد کنید"));
            if (!meliCode.matches("[0-9]{10}")) return Res.json(s.fail("کد ملی باید ۱۰ رقم باشد"));
            if (!mobile.matches("0?9[0-9]{9}")) return Res.json(s.fail("شماره موبایل نادرست است"));
            int extra = req.getInt("ticketExtraPerson", -1);
            if (extra < 0 || extra > room.get("extraPersons").getAsInt()) return Res.json(s.fail("تعداد تخت اضافه نادرست است"));

            JsonObject factor = priced(s, room, search);
            long roomTotal = factor.get("roomPriceTotal").getAsLong(), boardTotal = factor.get("boardPriceTotal").getAsLong();
            long extraTotal = extra * factor.get("extraPersonPriceTotal").getAsLong();
            factor.addProperty("extraPersonPriceTotal", extraTotal);
            JsonObject home = s.homes.get(search.get("hotelId").getAsInt());
            int ticketId = s.newId();
            JsonObject t = new JsonObject();
            t.addProperty("ticketId", ticketId);
            t.addProperty("ticketUserId", str(user, "userId"));
            t.addProperty("ticketHotelId", search.get("hotelId").getAsInt());
            t.addProperty("ticketRoomId", room.get("id").getAsInt());
            t.addProperty("ticketSearchId", search.get("searchId").getAsInt());
            t.addProperty("ticketInDate", str(search, "dateStart"));
            t.addProperty("ticketNumberOfNights", search.get("nights").getAsInt());
            t.addProperty("ticketName", name);
            t.addProperty("ticketFamily", family);
            t.addProperty("ticketMobile", mobile);
            t.addProperty("ticketEmail", req.get("ticketEmail", ""));
            t.addProperty("ticketMeliCode", meliCode);
            t.addProperty("ticketDescription", req.get("ticketDescription", "").trim());
            t.addProperty("ticketExtraPerson", extra);
            t.addProperty("ticketRoomExtraPerson", room.get("extraPersons").getAsInt());
            t.addProperty("ticketHotelNameFa", home == null ? "" : str(home, "hotelNameFa"));
            t.addProperty("ticketHotelAddress", home == null ? "" : str(home, "hotelAddress"));
            t.addProperty("ticketHotelStar", home == null || !home.has("hotelStar") ? 0 : home.get("hotelStar").getAsInt());
            t.addProperty("ticketHotelCityName", home == null ? "" : str(home, "hotelCityName"));
            t.addProperty("ticketRoomNameFa", str(room, "nameFa"));
            t.addProperty("ticketRoomPersons", room.get("persons").getAsInt());
            t.addProperty("ticketPrice", boardTotal + extraTotal);
            t.addProperty("ticketDiscount", boardTotal - roomTotal);
            t.addProperty("ticketExtraPersonPriceTotal", extraTotal);
            t.addProperty("ticketFinalPrice", roomTotal + extraTotal);
            t.addProperty("ticketRegisterDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")));
            t.addProperty("ticketStatus", 1);
            t.addProperty("ticketPaymentStatus", 0);
            t.addProperty("factorMessage", AWAITING_PAYMENT);
            s.tickets.put(ticketId, t);

            // viewparams: the keys of HotelTicketOrder and of PaymentInfo.
            JsonObject v = new JsonObject();
            for (String k : new String[]{"ticketId", "ticketHotelStar", "ticketHotelAddress", "ticketRoomNameFa", "ticketNumberOfNights",
                    "ticketInDate", "ticketHotelNameFa", "ticketDiscount", "ticketFinalPrice", "ticketPrice"}) {
                v.add(k, t.get(k));
            }
            v.add("ticketCityName", t.get("ticketHotelCityName"));
            v.add("ticketFrice", t.get("ticketPrice"));
            v.add("factor", factor);
            JsonObject guest = new JsonObject();
            guest.add("name", one(name));
            guest.add("family", one(family));
            guest.add("email", one(req.get("ticketEmail", "")));
            guest.add("mobile", one(mobile));
            guest.add("price", one(String.valueOf(roomTotal + extraTotal)));
            guest.add("meliCode", one(meliCode));
            v.add("params", guest);
            v.addProperty("paymentBankUrl", bankUrl(s, ticketId));
            v.addProperty("factorUrl", s.baseUrl() + "hotel/ticketStatus/" + ticketId + "/");
            v.addProperty("pdfUrl", s.baseUrl() + "hotel/voucher/" + ticketId + "/");
            v.addProperty("isNeedToConfirmStatus", false);
            v.addProperty("bank", "saman");
            JsonObject o = s.ok(req, "رزرو ثبت شد، برای قطعی شدن پرداخت کنید");
            o.add("viewparams", v);
            o.add("ticket", t.deepCopy());
            o.addProperty("paymentBankLink", v.get("paymentBankUrl").getAsString());
            o.addProperty("pdfUrl", v.get("pdfUrl").getAsString());
            o.addProperty("dateEndshow", str(search, "dateEnd"));
            return Res.json(o);
        });

        // X1: the ticket's status (the factorUrl above).
        s.route("hotel/ticketStatus", req -> {
            JsonObject t = own(s, req, req.args.isEmpty() ? "" : req.args.get(0));
            if (t == null) return Res.json(s.fail("رزرو پیدا نشد"));
            JsonObject o = s.ok(req, str(t, "factorMessage"));
            o.add("ticket", t.deepCopy());
            return Res.json(o);
        });

        // The user's tickets, newest first.
        s.route("user/ticketHotelList", req -> {
            JsonObject user = s.user(req);
            if (user == null) return Res.json(s.fail("ci_session"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : s.tickets.values()) {
                if (str(t, "ticketUserId").equals(str(user, "userId"))) mine.add(0, t);
            }
            JsonArray list = new JsonArray();
            for (JsonObject t : mine) list.add(t.deepCopy());
            JsonObject inner = new JsonObject();
            inner.add("ticketHotel", list);
            JsonObject o = s.ok(req, "");
            o.add("ticketHotel", inner);
            return Res.json(o);
        });

        // The bank's page (paymentHotelBank/saman/{ticketId}/{md5_5}). The billing service answers unpaid.
        s.route("hotel/paymentHotelBank", req -> {
            String id = req.args.size() > 1 ? req.args.get(1) : "";
            JsonObject t = id.matches("[0-9]+") ? s.tickets.get(Integer.parseInt(id)) : null;
            if (t == null || req.args.size() < 3 || !req.args.get(2).equals(md5Prefix(id))) {
                return page(404, "درخواست پرداخت نامعتبر است");
            }
            if (!str(t, "ticketPaymentStatus").equals("1")) t.addProperty("factorMessage", UNPAID);
            return page(200, str(t, "factorMessage") + " — " + str(t, "ticketFinalPrice") + " ریال");
        });

        // The voucher a paid ticket's success dialog opens (pdfUrl).
        s.route("hotel/voucher", req -> {
            String id = req.args.isEmpty() ? "" : req.args.get(0);
            JsonObject t = id.matches("[0-9]+") ? s.tickets.get(Integer.parseInt(id)) : null;
            if (t == null || !str(t, "ticketPaymentStatus").equals("1")) return page(404, "واچر پیدا نشد");
            return page(200, "واچر " + str(t, "ticketHotelNameFa") + " — " + str(t, "ticketRoomNameFa") + " — "
                    + str(t, "ticketName") + " " + str(t, "ticketFamily") + " — " + str(t, "ticketInDate"));
        });
    }

    /**
     * A search of one home over dates (dateStart/dateEnd as the app sends them, yyyy/MM/dd), kept under its searchId;
     * the home's detail answers it with the rooms priced by {@link #rooms}. Null when the dates are unusable.
     */
    static JsonObject search(StandInServer s, int hotelId, String dateStart, String dateEnd) {
        LocalDate in, out;
        try {
            in = LocalDate.parse(dateStart.replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            out = LocalDate.parse(dateEnd.replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        } catch (Exception e) {
            return null;
        }
        if (!out.isAfter(in)) return null;
        JsonObject search = new JsonObject();
        int searchId = s.newId();
        search.addProperty("searchId", searchId);
        search.addProperty("hotelId", hotelId);
        search.addProperty("dateStart", dateStart);
        search.addProperty("dateEnd", dateEnd);
        search.addProperty("nights", ChronoUnit.DAYS.between(in, out));
        s.searches.put(searchId, search);
        return search;
    }

    /** The home's rooms priced over the search's nights (the RoomInfo keys), for the detail's "rooms". */
    static JsonArray rooms(StandInServer s, JsonObject search) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.has("rooms") ? s.array("rooms") : new JsonArray()) {
            if (e.getAsJsonObject().get("hotelId").getAsInt() == search.get("hotelId").getAsInt()) {
                out.add(priced(s, e.getAsJsonObject(), search));
            }
        }
        return out;
    }

    static JsonObject room(StandInServer s, int roomId) {
        for (JsonElement e : s.data.has("rooms") ? s.array("rooms") : new JsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == roomId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The room with one price row per night, and the totals (one extra bed's total in extraPersonPriceTotal). */
    static JsonObject priced(StandInServer s, JsonObject room, JsonObject search) {
        JsonObject r = Accounts.absolute(s, room).getAsJsonObject();
        LocalDate day = LocalDate.parse(str(search, "dateStart").replace('-', '/'), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        long roomTotal = 0, boardTotal = 0, extraTotal = 0;
        JsonArray prices = new JsonArray();
        for (int i = 0; i < search.get("nights").getAsInt(); i++, day = day.plusDays(1)) {
            boolean weekend = day.getDayOfWeek() == DayOfWeek.THURSDAY || day.getDayOfWeek() == DayOfWeek.FRIDAY;
            long price = room.get(weekend && room.has("weekendPrice") ? "weekendPrice" : "price").getAsLong();
            long board = Math.max(price, room.get("boardPrice").getAsLong());
            long extra = room.get("extraPersonPrice").getAsLong();
            JsonObject p = new JsonObject();
            p.addProperty("date", day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            p.addProperty("dateShow", day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            p.addProperty("roomPrice", String.valueOf(price));
            p.addProperty("boardPrice", String.valueOf(board));
            p.addProperty("extraPersonPrice", extra);
            prices.add(p);
            roomTotal += price;
            boardTotal += board;
            extraTotal += extra;
        }
        r.add("prices", prices);
        r.addProperty("roomPriceTotal", roomTotal);
        r.addProperty("boardPriceTotal", boardTotal);
        r.addProperty("extraPersonPriceTotal", extraTotal);
        return r;
    }

    /** The bank page for a ticket, as PaymentActivity builds it too. */
    static String bankUrl(StandInServer s, int ticketId) {
        return s.baseUrl() + "hotel/paymentHotelBank/saman/" + ticketId + "/" + md5Prefix(String.valueOf(ticketId)) + "/";
    }

    static String md5Prefix(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((key + "YOUR_SALT").getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d)).substring(0, 5);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject own(StandInServer s, StandInServer.Req req, String id) {
        JsonObject user = s.user(req);
        JsonObject t = id.matches("[0-9]+") ? s.tickets.get(Integer.parseInt(id)) : null;
        return user == null || t == null || !str(t, "ticketUserId").equals(str(user, "userId")) ? null : t;
    }

    private static JsonArray one(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static Res page(int status, String text) {
        Res r = new Res();
        r.status = status;
        r.type = "text/html; charset=utf-8";
        r.body = ("<html><body dir=\"rtl\"><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
