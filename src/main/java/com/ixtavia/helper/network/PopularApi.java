/*
 * Client for a popularity service that builds JSON request text by string concatenation,
 * URL-encodes it into a json query parameter, and parses the reply into a JSONObject. loadUpdates
 * and reportClick share the same body prefix: an action number, the device identifier from
 * DeviceIdentifier and an OS code. They differ only in their trailing fields. fetchJson sends the
 * request with short timeouts and turns every failure into a null result. download fetches raw
 * bytes and follows the same null-on-failure contract.
 */
package com.ixtavia.helper.network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import com.ixtavia.helper.database.DeviceIdentifier;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class PopularApi {

    private String loadUrl;

    private String clickUrl;

    private Context context;

    /**
     * Each request method rebuilds this from scratch before use, so it reflects only the most
     * recent call on this instance.
     */
    private String requestBody;

    /**
     * Leaves context null, so requests carry whatever identifier DeviceIdentifier has already
     * cached, or one with "null" parts if nothing is cached yet.
     */
    public PopularApi() {
        loadUrl = "http://service.example/mobileappserver/popular/popload.do";
        clickUrl = "http://service.example/mobileappserver/popular/popclick.do";
    }

    /**
     * Popular Api
     * 
     * @param context
     */
    public PopularApi(Context context) {
        this.context = context;
        loadUrl = "http://service.example/mobileappserver/popular/popload.do";
        clickUrl = "http://service.example/mobileappserver/popular/popclick.do";
    }

    /**
     * Get request parameters, and get database update information
     * 
     * @param version
     * @param marketId
     * @param updateData
     * @return a json object
     */
    public final JSONObject loadUpdates(String version, int marketId, String updateData) {
        requestBody = "{";

        // Action 1 marks an update load; reportClick sends 2 for a click.
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"actionId\":").append(1).append(",").toString();
        String udid = DeviceIdentifier.getUdid(context);
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"udid\":\"").append(udid).append("\",").toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"deviceOs\":").append(1).append(",").toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"marketId\":").append(marketId).append(",").toString();
        // version goes between braces and updateData between brackets as given, so callers pass
        // ready-made JSON members and array elements; for example, version "\"db\":3" gives
        // "version":{"db":3}.
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"version\":{").append(version).append("},").toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"updateData\":[").append(updateData).append("]").toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("}").toString();

        // The whole body travels URL-encoded in the query string; for example, { becomes %7B and a
        // double quote becomes %22.
        String url = loadUrl + "?json=" + URLEncoder.encode(requestBody);
        return fetchJson(url);
    }

    /**
     * Report a click on an item
     * 
     * @param itemId
     * @return a json object
     */
    public final JSONObject reportClick(String itemId) {
        requestBody = "{";

        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"actionId\":").append(2).append(",").toString();
        String udid = DeviceIdentifier.getUdid(context);
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"udid\":\"").append(udid).append("\",").toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"deviceOs\":").append(1).append(",").toString();
        // itemId is appended without quotes, so it must already be a valid JSON value, such as a
        // number or a quoted string.
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("\"itemId\":").append(itemId).toString();
        requestBody = new StringBuilder(String.valueOf(requestBody)).append("}").toString();

        String url = clickUrl + "?json=" + URLEncoder.encode(requestBody);
        return fetchJson(url);
    }

    /**
     * Download content
     * 
     * @param fileUrl
     * @return return content
     */
    public static byte[] download(String fileUrl) {
        // Returns null for a null or malformed URL, a timeout or any other I/O failure, so callers
        // check for null instead of catching exceptions.
        if (fileUrl == null) {
            return null;
        }
        URL url = null;
        try {
            url = new URL(fileUrl);
        } catch (MalformedURLException e) {
            return null;
        }
        byte[] content = null;
        InputStream in = null;
        try {
            URLConnection urlConn = url.openConnection();
            // Connecting and reading each wait at most five seconds.
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.setDoInput(true);
            urlConn.connect();
            in = urlConn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int count = in.read(buffer);
                // Only -1 means end of stream; a zero-length read just loops again.
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            in.close();
            out.flush();
            out.close();
            content = out.toByteArray();
            return content;
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream on every path, and a failure while closing is swallowed so it
            // cannot replace the returned result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Send request to server and get result json
     * 
     * @param url
     * @return a json object
     */
    private static JSONObject fetchJson(String url) {
        BufferedReader reader = null;
        try {
            URLConnection urlConn = new URL(url).openConnection();
            // Timeouts here are three seconds, shorter than the five used by download.
            urlConn.setConnectTimeout(3000);
            urlConn.setReadTimeout(3000);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            String line = null;
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // Lines are joined without separators, which does not change the JSON, because line
            // breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return new JSONObject(new JSONTokener(sb.toString()));
        } catch (Exception e) {
            // Network errors, timeouts and JSON parse errors all become a null return.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }

        }
    }

}
