// Part of the server stand-in: place types' points near a point. The points are the server's positions store
// (seeded from data.json "positions", joined by those the app adds), in PositionLocation keys; only approved ones
// (positionStatus 1) of the asked type are found, within the radius of the point when one is given, nearest first,
// a page at a time, answered in Position keys.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

final class Places {
    private Places() {
    }

    static void register(StandInServer s) {
        // locationId, page, limit, latitudeUser, longitudeUser, radius -> LocationInfo {locationPosition: [Position]}
        s.route("location/locationPosition", req -> {
            if (s.user(req) == null) return Res.json(s.fail("ci_session"));
            String locationId = req.get("locationId", "");
            double lat = number(req.get("latitudeUser"));
            double lng = number(req.get("longitudeUser"));
            double radius = number(req.get("radius", ""));
            boolean near = !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0);
            List<JsonObject> found = new ArrayList<>();
            synchronized (s.positions) {
                for (JsonObject p : s.positions.values()) {
                    if (!"1".equals(str(p, "positionStatus")) || !locationId.equals(str(p, "positionLocationId"))) continue;
                    JsonObject o = position(s, p);
                    if (near) {
                        double d = Geo.metres(lat, lng, number(str(p, "positionLatitude")), number(str(p, "positionLongitude")));
                        if (d > radius) continue;
                        o.addProperty("distanceMeter", (int) Math.round(d));
                        o.addProperty("distance", Math.round(d / 100.0) / 10.0);
                    }
                    found.add(o);
                }
            }
            if (near) found.sort((a, b) -> Integer.compare(a.get("distanceMeter").getAsInt(), b.get("distanceMeter").getAsInt()));
            int limit = Math.max(1, req.getInt("limit", 20));
            int page = Math.max(1, req.getInt("page", 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) rows.add(found.get(i));
            JsonObject o = s.ok(req, "");
            o.add("locationPosition", rows);
            o.addProperty("counts", found.size());
            return Res.json(o);
        });
    }

    /** A stored point (PositionLocation keys) as the app's Position: image URLs as plain strings. */
    private static JsonObject position(StandInServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"positionId", "positionLocationId", "positionStatus", "positionTitle", "positionDescription",
                "positionAddress", "positionLatitude", "positionLongitude", "userName", "userFamily"}) {
            if (p.has(key)) o.add(key, p.get(key));
        }
        JsonObject user = s.users.get((int) number(str(p, "positionUserId")));
        if (user != null && !o.has("userName")) {
            o.addProperty("userName", str(user, "userName"));
            o.addProperty("userFamily", str(user, "userFamily"));
        }
        o.addProperty("positionImage", str(p, "positionImageAbsolute").isEmpty() ? str(p, "positionImage") : str(p, "positionImageAbsolute"));
        JsonArray images = new JsonArray();
        if (p.has("images") && p.get("images").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("images")) images.add(e.isJsonObject() ? str(e.getAsJsonObject(), "imageAbsolute") : e.getAsString());
        }
        o.add("images", images);
        return Accounts.absolute(s, o).getAsJsonObject();
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }
}
