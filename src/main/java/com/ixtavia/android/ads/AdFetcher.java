/*
 * Fetches, over plain HTTP through URLConnection, the ad server's display settings, single ads
 * with their images, and click reports, each keyed by AdManager.appId. fetch builds an AdContent
 * from the JSON reply. It takes icon and banner images from ImageCache first, and downloads and
 * caches the rest. A network location fix, when the app holds a location permission, is shared by
 * all instances through static fields under the AdFetcher.class lock and appended to later ad
 * requests. execute, fetch and reportClick block on the network.
 */
package com.ixtavia.android.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the ad server: the display settings, one ad at a time with its images, and the clicks.
 */
final class AdFetcher {
    private static final String CONFIG_URL = "http://ads.example/adserver/config";
    private static final String AD_URL = "http://ads.example/adserver/ad";
    private static final String CLICK_URL = "http://ads.example/adserver/click";

    /**
     * The last fix that any fetcher received, sent with the requests that follow.
     */
    private static Location lastLocation;
    private static long lastLocationTime;
    /**
     * True from the moment a location update is requested until onLocationUpdated or a failed
     * request clears it, so overlapping fetches ask only once.
     */
    private static boolean locating;

    final Context context;

    /**
     * Filled from outside before onLocationUpdated runs; it reaches requests only once that method
     * copies it into the shared fields.
     */
    Location location;

    long locationTime;

    private JsonConfigListener listener;

    AdFetcher(Context context) {
        this.context = context;
    }

    void setResponseListener(JsonConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for the display settings and hands them, or null when the request fails, to the
     * listener.
     */
    void execute() {
        // Blocks for the whole request; a failed or non-JSON reply reaches the listener as null,
        // and without a listener the result is dropped.
        JSONObject config = fetchJson(CONFIG_URL + "?appId=" + encode(AdManager.appId));
        if (listener != null) {
            listener.onConfig(config);
        }
    }

    /**
     * Asks for one ad; returns null when the request fails.
     */
    AdContent fetch() {
        // The update asked for here arrives later on the main looper, so this request still
        // carries the previous fix, or none on the first fetch.
        requestLocation();
        String url = AD_URL + "?appId=" + encode(AdManager.appId);
        // Reading under the lock keeps latitude, longitude and time from one update; a fix at
        // 31.5, 121.25 adds &lat=31.5&lng=121.25&locationTime=... to the query.
        synchronized (AdFetcher.class) {
            if (lastLocation != null) {
                url += "&lat=" + lastLocation.getLatitude() + "&lng=" + lastLocation.getLongitude()
                        + "&locationTime=" + lastLocationTime;
            }
        }
        JSONObject json = fetchJson(url);
        if (json == null) {
            return null;
        }
        AdContent ad = new AdContent();
        // A missing type reads as an empty string, so it and any unlisted value such as video
        // become AdType.Unknow.
        String type = json.optString("type");
        if ("text".equals(type)) {
            ad.setType(AdType.Text);
        } else if ("banner".equals(type)) {
            ad.setType(AdType.Banner);
        } else if ("none".equals(type)) {
            ad.setType(AdType.None);
        } else {
            ad.setType(AdType.Unknow);
        }
        // Without a bidId key the ad keeps AdContent's own default, which reportClick then sends.
        if (json.has("bidId")) {
            ad.setBidId(json.optLong("bidId"));
        }
        ad.setText(json.optString("text", null));
        ad.setTargetUrl(json.optString("targetUrl", null));
        JSONArray texts = json.optJSONArray("texts");
        if (texts != null) {
            String[] list = new String[texts.length()];
            for (int i = 0; i < list.length; i++) {
                list[i] = texts.optString(i, null);
            }
            ad.setTexts(list);
        }
        if (json.has("icon")) {
            ad.setIcon(loadIcon(json.optString("icon")));
        }
        if (json.has("banner")) {
            ad.setBanner(loadBanner(json.optString("banner")));
        }
        JSONArray banners = json.optJSONArray("banners");
        if (banners != null) {
            // A frame whose image can be neither found nor downloaded stays null, so the array
            // length matches the server's list.
            Drawable[] frames = new Drawable[banners.length()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = loadBanner(banners.optString(i));
            }
            ad.setBanners(frames);
        }
        return ad;
    }

    /**
     * Tells the ad server of a click on the ad.
     */
    void reportClick(AdContent ad) {
        // The reply is discarded; a failed report is only logged by read and is not retried.
        fetchJson(CLICK_URL + "?appId=" + encode(AdManager.appId) + "&bidId=" + ad.getBidId());
    }

    /**
     * Publishes whatever location and locationTime hold to all later fetches and clears the
     * pending flag so a new update may be requested.
     */
    void onLocationUpdated() {
        synchronized (AdFetcher.class) {
            lastLocation = location;
            lastLocationTime = locationTime;
            locating = false;
        }
    }

    /**
     * Where the app may read the location, asks for one update; the listener runs on the main
     * looper, since fetch runs on a thread without one.
     */
    private void requestLocation() {
        // Either coarse or fine permission is enough; with neither, nothing is requested and
        // requests carry only a fix stored earlier, if any.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Checking and setting under one lock keeps two fetch threads from both registering a
        // listener.
        synchronized (AdFetcher.class) {
            if (locating) {
                return;
            }
            locating = true;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    new LocationUpdateListener(this, manager), Looper.getMainLooper());
        } catch (Exception e) {
            Log.d("TinmooSDK", "No location: " + e);
            synchronized (AdFetcher.class) {
                locating = false;
            }
        }
    }

    private Bitmap loadIcon(String url) {
        // The cache key is the URL's last path segment, so .../ad_icon.png is stored as
        // ad_icon.png; two URLs ending alike share one entry.
        String name = Uri.parse(url).getLastPathSegment();
        Bitmap bitmap = ImageCache.loadBitmap(context, name, CacheType.Icon);
        return bitmap != null ? bitmap : download(url, name, CacheType.Icon);
    }

    private Drawable loadBanner(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        Drawable drawable = ImageCache.loadDrawable(context, name, CacheType.Banner);
        // Only a cache miss downloads; a failed download or undecodable bytes leave the result
        // null.
        if (drawable == null) {
            Bitmap bitmap = download(url, name, CacheType.Banner);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return drawable;
    }

    /**
     * Downloads an image and writes its bytes to the cache on a thread of their own.
     */
    private Bitmap download(String url, String name, CacheType type) {
        byte[] data = read(url);
        if (data == null) {
            return null;
        }
        // A URL without a path segment gives a null name: the image is still decoded but not
        // cached.
        if (name != null) {
            // Writing on its own thread lets the caller use the bitmap without waiting for the
            // disk, so a fetch soon after may still miss the cache.
            new Thread(new CacheWriteTask(this, name, type, data)).start();
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static JSONObject fetchJson(String url) {
        try {
            byte[] data = read(url);
            // Any failure, including an empty body or text that is not a JSON object, becomes
            // null, the one failure value callers check.
            return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] read(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // A request that cannot connect within 5000 ms, or waits longer than 5000 ms for a
            // read, fails into the catch below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // For an HTTP error status such as 404, getInputStream throws, so that also ends as
            // null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int count; (count = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            Log.d("TinmooSDK", "Request failed: " + url + " " + e);
            return null;
        }
    }

    private static String encode(String value) {
        // String.valueOf turns an unset null appId into the text null instead of throwing;
        // encoding escapes characters unsafe in a query.
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
