// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (not served by any
// registry): a small replacement that searches the short list of places in Places.java instead of
// AMap's server. A place matches when its name or address holds the keyword (an empty keyword
// matches all), it lies in the query's city (city code or name; empty means everywhere) and, with
// a bound, within the bound's radius of its centre (nearest first when the bound sorts by
// distance). searchPOIAsyn answers on the main thread with result code 0 and the query's page.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The search runs at once on the calling thread; the SDK queries AMap's server off the
        // main thread.
        final PoiResult result = search();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.trim();
        final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        final ArrayList<Double> distances = new ArrayList<Double>();
        List<String> otherCities = new ArrayList<String>();
        for (String[] row : Places.ROWS) {
            if (!row[1].toLowerCase(Locale.ROOT).contains(keyword) && !row[2].toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            double lat = Double.parseDouble(row[3]);
            double lng = Double.parseDouble(row[4]);
            double distance = bound == null ? 0
                    : distanceMetres(bound.center.getLatitude(), bound.center.getLongitude(), lat, lng);
            boolean inCity = city.length() == 0 || city.equals(row[5]) || row[6].startsWith(city);
            if (!inCity || (bound != null && distance > bound.radius)) {
                if (!otherCities.contains(row[6])) {
                    otherCities.add(row[6]);
                }
                continue;
            }
            found.add(new PoiItem(row[0], new LatLonPoint(lat, lng), row[1], row[2]));
            distances.add(distance);
        }
        if (bound != null && bound.distanceSort) {
            ArrayList<Integer> order = new ArrayList<Integer>();
            for (int i = 0; i < found.size(); i++) {
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Double.compare(distances.get(a), distances.get(b));
                }
            });
            ArrayList<PoiItem> sorted = new ArrayList<PoiItem>();
            for (int i : order) {
                sorted.add(found.get(i));
            }
            found.clear();
            found.addAll(sorted);
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, to));
        if (!found.isEmpty()) {
            otherCities.clear();
        }
        return new PoiResult(query, page, otherCities);
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, place type (the stand-in's places have none) and city, with paging. */
    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle: centre, radius in metres, and whether results come nearest first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
