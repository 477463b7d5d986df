package com.ixtavia.android.ads;

import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Set-up of the ad SDK, called once by the app before any AdView is made.
 */
public final class AdManager {
    /**
     * The app id sent with every request to the ad server.
     */
    static String appId;

    private AdManager() {
    }

    /**
     * Loads the logo that text ads show in their corner; without it they show the name as text.
     */
    public static void prepare() {
        try {
            InputStream in = AdManager.class.getResourceAsStream("logo.png");
            if (in != null) {
                AdDrawables.logoBitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
        }
    }

    public static void init(String appId) {
        AdManager.appId = appId;
    }
}
