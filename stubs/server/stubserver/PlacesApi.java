// Stand-in for the map service's place search that the map SDK stand-in asks (v3/place/around):
// the places it holds within the radius of the location asked about ("lng,lat"), nearest first,
// "offset" a page, pages from 1. Answers use the map service's form {"status":"1","count":..,"pois":[...]}.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlacesApi {

    /** The places held: id, name, address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"p1", "Broken Bridge", "Beishan Road", 30.2590, 120.1520},
            {"p2", "Lakeside Park", "Hubin Road", 30.2567, 120.1648},
            {"p3", "Leifeng Pagoda", "Nanshan Road", 30.2311, 120.1489},
            {"p4", "City Station", "Huancheng East Road", 30.2920, 120.2130}
    };

    /** null for a path this API does not answer. */
    public Map<String, Object> answer(String path, Map<String, String> params) {
        if (!path.endsWith("/place/around")) {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        double lat;
        double lng;
        int radius;
        int offset;
        int page;
        try {
            String[] at = params.getOrDefault("location", "").split(",");
            lng = Double.parseDouble(at[0]);
            lat = Double.parseDouble(at[1]);
            radius = Integer.parseInt(params.getOrDefault("radius", "3000"));
            offset = Integer.parseInt(params.getOrDefault("offset", "20"));
            page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        } catch (RuntimeException e) {
            answer.put("status", "0");
            answer.put("info", "INVALID_PARAMS");
            return answer;
        }
        List<Object[]> near = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (meters(lat, lng, (Double) place[3], (Double) place[4]) <= radius) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(p -> meters(lat, lng, (Double) p[3], (Double) p[4])));
        List<Map<String, Object>> pois = new ArrayList<>();
        for (Object[] place : near.subList(Math.min(near.size(), (page - 1) * offset), Math.min(near.size(), page * offset))) {
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("id", place[0]);
            poi.put("name", place[1]);
            poi.put("address", place[2]);
            poi.put("location", place[4] + "," + place[3]);
            poi.put("distance", String.valueOf(Math.round(meters(lat, lng, (Double) place[3], (Double) place[4]))));
            pois.add(poi);
        }
        answer.put("status", "1");
        answer.put("info", "OK");
        answer.put("count", String.valueOf(near.size()));
        answer.put("pois", pois);
        return answer;
    }

    /** The distance between two points on the earth, in meters. */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
