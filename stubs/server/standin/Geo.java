// Part of the server stand-in: the geocoding services (Neshan search and reverse, LocationIQ search and reverse),
// answered from the table of places in data.json ("geoPlaces") by real lookups: name match for a search (nearest
// first), the nearest place for a reverse lookup.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.Res;
import static standin.StandInServer.str;

/**
 * Nothing here calls Neshan or LocationIQ. Unlike those services, which cover real map data, a
 * search here finds only table places whose name and address text contains the trimmed term, and
 * an empty term finds none. A reverse lookup answers any point with the nearest listed place and
 * status OK, however far away that place is. A latitude or longitude that does not parse becomes
 * NaN, which for a search only drops the distance ordering.
 */
final class Geo {
    private Geo() {
    }

    static void register(StandInServer s) {
        // Neshan search: term, lat, lng -> {count, items: [{title, address, neighbourhood, region, type, category, location: {x, y}}]}
        s.route("v1/search", req -> {
            JsonArray items = new JsonArray();
            for (JsonObject p : find(s, req.get("term", ""), parse(req.get("lat")), parse(req.get("lng")))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", str(p, "name"));
                item.addProperty("address", address(p));
                item.addProperty("neighbourhood", str(p, "neighbourhood"));
                item.addProperty("region", str(p, "state"));
                item.addProperty("type", str(p, "type"));
                item.addProperty("category", str(p, "type"));
                JsonObject location = new JsonObject();
                location.addProperty("x", p.get("lng").getAsDouble());
                location.addProperty("y", p.get("lat").getAsDouble());
                item.add("location", location);
                items.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", items.size());
            o.add("items", items);
            return Res.json(o);
        });
        // LocationIQ search: q -> a bare array of {lat, lon, display_name}
        s.route("v1/search.php", req -> {
            JsonArray items = new JsonArray();
            for (JsonObject p : find(s, req.get("q", ""), Double.NaN, Double.NaN)) {
                JsonObject item = new JsonObject();
                item.addProperty("lat", p.get("lat").getAsString());
                item.addProperty("lon", p.get("lng").getAsString());
                item.addProperty("display_name", str(p, "name") + "، " + address(p));
                items.add(item);
            }
            return items.size() == 0 ? Res.status(404) : Res.json(items);
        });
        // Neshan reverse: lat, lng -> {status, formatted_address, route_name, neighbourhood, city, state, ...}
        s.route("v2/reverse", req -> {
            JsonObject p = nearest(s, parse(req.get("lat")), parse(req.get("lng")));
            JsonObject o = new JsonObject();
            o.addProperty("status", "OK");
            o.addProperty("formatted_address", address(p));
            o.addProperty("route_name", str(p, "street"));
            o.addProperty("route_type", "street");
            o.addProperty("neighbourhood", str(p, "neighbourhood"));
            o.addProperty("city", str(p, "city"));
            o.addProperty("state", str(p, "state"));
            o.addProperty("place", str(p, "name"));
            o.addProperty("municipality_zone", "");
            o.addProperty("in_traffic_zone", "false");
            o.addProperty("in_odd_even_zone", "false");
            return Res.json(o);
        });
        // LocationIQ reverse: lat, lon -> {display_name, ...}
        s.route("v1/reverse.php", req -> {
            JsonObject p = nearest(s, parse(req.get("lat")), parse(req.get("lon")));
            JsonObject o = new JsonObject();
            o.addProperty("display_name", address(p));
            o.addProperty("lat", p.get("lat").getAsString());
            o.addProperty("lon", p.get("lng").getAsString());
            return Res.json(o);
        });
    }

    static String address(JsonObject p) {
        return str(p, "state") + "، " + str(p, "city") + "، " + str(p, "neighbourhood") + "، " + str(p, "street");
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Places whose name or address holds the term, nearest to the point first (when a point is given). */
    private static List<JsonObject> find(StandInServer s, String term, double lat, double lng) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("geoPlaces")) {
            JsonObject p = e.getAsJsonObject();
            if (!term.trim().isEmpty() && (str(p, "name") + " " + address(p)).contains(term.trim())) found.add(p);
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        return found;
    }

    private static JsonObject nearest(StandInServer s, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement e : s.array("geoPlaces")) {
            JsonObject p = e.getAsJsonObject();
            if (best == null || distance(p, lat, lng) < distance(best, lat, lng)) best = p;
        }
        return best;
    }

    private static double distance(JsonObject p, double lat, double lng) {
        return metres(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), lat, lng);
    }

    /** Great-circle distance in metres (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
