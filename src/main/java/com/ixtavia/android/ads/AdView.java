package com.ixtavia.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Widget that displays a banner or text ad.
 * <p>
 * The text color, background color and refresh interval (in seconds) can be
 * set as attributes in the XML layout. By default the ad is not refreshed.
 * 
 * <pre>
 * &lt;com.ixtavia.android.ads.AdView xmlns:app=&quot;http://schemas.android.com/apk/res/<CODE>your app</CODE>&quot; android:id=&quot;@+id/adView&quot; android:layout_width=&quot;wrap_content&quot; android:layout_height=&quot;48dp&quot; app:refreshInterval=&quot;60&quot; app:textColor=&quot;#fff&quot; app:backgroundColor=&quot;#000&quot; /&gt;
 * </pre>
 */
public class AdView extends RelativeLayout {
    /**
     * Cleared by setRefreshInterval(0) or any non-positive value, and set again by any positive
     * one.
     */
    boolean refreshEnabled;

    private int refreshIntervalMs;

    Context context = null;

    boolean attached;

    boolean overrideDefaults;

    int textRefreshSeconds;

    int imageRefreshSeconds;

    /**
     * Uptime in milliseconds, taken when a request thread is started.
     */
    long lastRequestTime;

    /**
     * Set before the request thread starts, so a second call in between is ignored.
     */
    boolean requesting;

    private RefreshTimer refreshTask;

    AdItemView currentAd;

    boolean ready;

    AdListener listener;

    int textColor;// white
    int xmlTextColor;// white
    int backgroundColor;// black
    int xmlBackgroundColor;// black 已经被xml属性指定的颜色
    int refreshSeconds;
    int xmlRefreshInterval;

    Handler handler;

    private final int animationDuration;
    private final float depthFactor;

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ARGB defaults: opaque white text on an opaque black background.
        textColor = 0xffffffff;
        backgroundColor = 0xff000000;
        refreshSeconds = 0;
        handler = new Handler();
        animationDuration = 700;
        depthFactor = -0.4f;
        this.context = context;

        refreshEnabled = true;
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClickable(true);
        xmlTextColor = 0xffffffff;// white
        xmlBackgroundColor = 0xff000000;// black
        xmlRefreshInterval = 0;// no refresh
        // Custom attributes are read from the app's own namespace, built from the package name. If
        // reading fails, the defaults set above stay.
        if (attrs != null) {
            try {
                String xmlns = "http://schemas.android.com/apk/res/"
                        + this.context.getPackageName();
                xmlTextColor = attrs.getAttributeUnsignedIntValue(xmlns,
                        "textColor", 0xffffffff);
                xmlBackgroundColor = attrs.getAttributeUnsignedIntValue(xmlns,
                        "backgroundColor", 0xff000000);
                // Only stored here; ApplyAdResultRunnable hands it to setRefreshInterval once the
                // settings request ends.
                xmlRefreshInterval = attrs.getAttributeIntValue(xmlns,
                        "refreshInterval", 0);
            } catch (Exception e) {
            }
        }

        // Trigger the initial AdTask, which will load or swap in a view. This
        // call should return immediately and a new thread will be spawned.
        new Thread(new AdLoadTask(this)).start();
    }

    /**
     * Schedules the next refresh when repeating is requested, a refresh
     * interval is set and the view is visible; otherwise cancels it.
     */
    void scheduleRefresh(boolean repeat) {
        synchronized (this) {
            // If a repeat is asked for while the view is hidden and an interval is set, neither
            // branch runs and any pending timer is kept.
            if (repeat && refreshIntervalMs > 0 && getVisibility() == VISIBLE) {
                // Cancel first so at most one live RefreshTimer is pending.
                cancelRefresh();
                refreshTask = new RefreshTimer(this);
                handler.postDelayed(refreshTask, refreshIntervalMs);
            } else if (!repeat || refreshIntervalMs == 0) {
                cancelRefresh();
            }
        }
    }

    /**
     * Applies the display settings delivered with an ad response.
     */
    boolean applyConfig(JSONObject config) {
        // Each key is parsed in its own try, so a bad value skips only that key. Returns true for
        // any non-null config, even if nothing was applied.
        boolean applied = false;
        if (config != null) {
            try {
                if (!config.isNull("textColor")) {
                    // The server value has no leading "#", so "ffffff" becomes opaque white.
                    textColor = Color.parseColor("#" + config.getString("textColor"));
                }
            } catch (Exception e) {
            }
            try {
                if (!config.isNull("backgroundColor")) {
                    backgroundColor = Color.parseColor("#" + config.getString("backgroundColor"));
                }
            } catch (Exception e) {
            }
            try {
                if (!config.isNull("refresh")) {
                    refreshSeconds = config.getInt("refresh");
                }
            } catch (Exception e) {
            }
            try {
                if (!config.isNull("textRefresh")) {
                    textRefreshSeconds = config.getInt("textRefresh");
                }
            } catch (Exception e) {
            }
            try {
                if (!config.isNull("imageRefresh")) {
                    imageRefreshSeconds = config.getInt("imageRefresh");
                }
            } catch (Exception e) {
            }
            try {
                // This only ever turns the flag on; a later config cannot turn it off.
                if (!config.isNull("override") && config.getInt("override") == 1) {
                    overrideDefaults = true;
                }
            } catch (Exception e) {
            }
            applied = true;
        }
        return applied;
    }

    private void cancelRefresh() {
        if (refreshTask != null) {
            // The posted runnable is not removed from the handler. It still runs, but sees the
            // flag and does nothing.
            refreshTask.cancelled = true;
            refreshTask = null;
        }
    }

    /**
     * Sets the displayed ad and fades the view in while attached to a window.
     */
    void setCurrentAd(AdItemView ad) {
        currentAd = ad;
        if (attached) {
            // 233 ms fade-in, played only while attached to a window.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(233);
            fadeIn.startNow();
            fadeIn.setFillAfter(true);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            startAnimation(fadeIn);
        }
    }

    /**
     * Starts a new ad request unless the view is hidden or a request is
     * already running.
     */
    void requestFreshAd(boolean force) {
        if (super.getVisibility() != VISIBLE) {
            Log.d("TinmooSDK", "Cannot requestFreshAd() when the AdView is not visible.");
        } else if (requesting) {
            Log.d("TinmooSDK", "Ignoring requestFreshAd() because we are requesting an ad right now already.");
        } else {
            // Set before the thread starts, so the check above rejects overlapping requests.
            requesting = true;
            lastRequestTime = SystemClock.uptimeMillis();
            synchronized (this) {
                new Thread(new AdRequestTask(this, force)).start();
            }
        }
    }

    /**
     * Sets the Ad units refresh interval in seconds.
     */
    public final void setRefreshInterval(int secs) {
        // Input is clamped: 0 or less disables refresh, 1 to 14 becomes 15, and over 600 becomes
        // 600. For example, 5 gives 15000 ms. Nothing is scheduled here; the next scheduleRefresh
        // call picks up the new value.
        if (refreshIntervalMs != secs * 1000) {
            if (secs <= 0) {
                secs = 0;
            } else if (secs < 15) {
                Log.d("TinmooSDK", "refreshInterval must be set more than 15s.");
                secs = 15;
            } else if (secs > 600) {
                Log.d("TinmooSDK", "refreshInterval must be set less than 600s.");
                secs = 600;
            }
            xmlRefreshInterval = secs;
            refreshIntervalMs = secs * 1000;
            refreshEnabled = true;
            if (secs <= 0) {
                refreshEnabled = false;
                cancelRefresh();
            }
        }
    }

    /**
     * Sets the listener that will be notified when new ads are received.
     */
    public final void setAdListener(AdListener l) {
        synchronized (this) {
            listener = l;
        }
    }

    /**
     * Check to see if this AdView is has an ad loaded. Use AdListener
     * to find out when your AdView has an ad available.
     */
    public final boolean hasAd() {
        return currentAd != null;
    }

    /**
     * 更改字体颜色
     * Sets the textColor
     * @param textColor format:0xAARRGGBB
     */
    public final void setTextColor(int textColor) {
        // Alpha is forced opaque, so 0x00ff0000 becomes 0xffff0000. This writes a shared static,
        // which affects text in every ad item created later.
        xmlTextColor = 0xff000000 | textColor;
        AdDrawables.textColor = xmlTextColor;
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        scheduleRefresh(true);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        scheduleRefresh(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 48 pixels whatever the measure spec says.
        setMeasuredDimension(getMeasuredWidth(), 48);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus cancels the pending refresh; regaining it schedules again.
        scheduleRefresh(hasWindowFocus);
    }

    /**
     * Sets the background color for the ad. The alpha value of the color is
     * ignored.
     * 
     * @param color
     *            a color value as would be set by
     *            {@link android.graphics.Color#RED}.
     */
    @Override
    public void setBackgroundColor(int color) {
        xmlBackgroundColor = 0xff000000 | color;
        // Backgrounds are always built for a 320x48 rectangle and shared through AdDrawables.
        Rect r = new Rect(0, 0, 320, 48);
        AdDrawables.createBackgrounds(r, xmlBackgroundColor);
    }

    /**
     * Enable/disable the AdView. This enables/disables the asynchronous ad
     * loading task.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling uses GONE, which also cancels refresh through setVisibility.
        if (enabled == true) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Sets whether this <code>AdView</code> is making new ad requests and
     * refreshing.
     */
    @Override
    public void setVisibility(int visibility) {
        // Children mirror the new visibility. scheduleRefresh below still runs even when the
        // visibility is unchanged.
        if (super.getVisibility() != visibility) {
            synchronized (this) {
                int count = this.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = this.getChildAt(i);
                    v.setVisibility(visibility);
                }
                super.setVisibility(visibility);
                invalidate();
            }
        }
        scheduleRefresh(visibility == VISIBLE);
    }

    static int getVisibility(AdView adView) {
        return adView.getVisibility();
    }

    static void finishRequest(AdView adView) {
        adView.requesting = false;
        adView.cancelRefresh();
    }

    static void scheduleNextRefresh(AdView adView) {
        adView.scheduleRefresh(true);
    }

    static boolean applyJson(AdView adView, JSONObject json) {
        return adView.applyConfig(json);
    }

    static void requestFreshAd(AdView adView, boolean force) {
        adView.requestFreshAd(force);
    }

    static void showAd(AdView adView, AdItemView item) {
        adView.setCurrentAd(item);
    }
}
