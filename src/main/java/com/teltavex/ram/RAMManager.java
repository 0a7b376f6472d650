/*
 * Reads the settings asset once in setupWithContext, builds the banner and interstitial drivers by
 * reflection, and hands each driver the keys under its prefix. Activities then ask for banner
 * views and interstitials, and both are refused while the stored AdsEnabled preference is off or
 * the driver says it is disabled. Each banner is kept with its owner activity and two timers, so
 * the activity lifecycle calls pause, resume or tear down only that activity's banners.
 * setupWithContext must run before any other call, since both drivers stay null until then.
 */
package com.teltavex.ram;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.teltavex.libalchemy.UITimer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serves the app's ads through the drivers that the asset RAMSettings.properties names: one for
 * banners ("Banner.Driver") and one for interstitials ("Interstitial.Driver"); one name for both
 * shares one driver. The other "Banner." and "Interstitial." keys, without the prefix, are each
 * driver's config; the times are in seconds.
 */
public class RAMManager {
    // Singleton identifier
    private static RAMManager m_singleton = new RAMManager();

    // Settings asset
    private static final String RAMSettingsAsset = "RAMSettings.properties";

    // Preference name and key
    private static final String RAMPreferences = "com.teltavex.ram.RAMManager";
    /**
     * A missing key reads as true, so ads are on until setAdsEnabled(false) is stored.
     */
    private static final String RAMAdsEnabled = "AdsEnabled"; // boolean, true until set off

    // A banner view made for an activity, with its timers
    private static class Banner {
        /**
         * Matched by identity in the lifecycle calls, so one banner is only paused, resumed or
         * destroyed with its own activity.
         */
        Activity activity;
        View view;
        UITimer cycleTimer;
        UITimer readyTimer;
    }

    /**
     * Both fields hold the same object when the two driver names match, so that driver gets both
     * setup calls.
     */
    private RAMDriver m_bannerDriver = null;
    private RAMDriver m_interstitialDriver = null;
    /**
     * Seconds, passed unchanged to UITimer as the repeat interval of every banner's cycle timer.
     */
    private double m_refreshTimeForBanners = 0.0;
    private double m_interstitialRetryTime = 0.0;
    /**
     * Live banners of all activities; an entry leaves when its activity is destroyed or when ads
     * are switched off.
     */
    private List<Banner> m_banners = new ArrayList<Banner>();

    // The activity whose interstitial is on display
    private Activity m_interstitialActivity = null;

    public static RAMManager manager() { return m_singleton; }


    // -- Public Methods --
    public void setupWithContext(Context context) {
        Properties settings = new Properties();
        try {
            InputStream in = context.getAssets().open(RAMSettingsAsset);
            settings.load(in);
            in.close();
        } catch (IOException e) {
            // The settings ship with the app, so a missing file is a broken build.
            throw new RuntimeException(e);
        }
        // Both keys are required: a missing one makes getProperty return null and parseDouble
        // throw.
        m_refreshTimeForBanners = Double.parseDouble(settings.getProperty("RefreshTimeForBanners"));
        m_interstitialRetryTime = Double.parseDouble(settings.getProperty("InterstitialRetryTime"));

        String bannerName = settings.getProperty("Banner.Driver");
        String interstitialName = settings.getProperty("Interstitial.Driver");
        m_bannerDriver = p_driverNamed(bannerName);
        // A null banner name never matches, so each driver is looked up on its own; with both
        // names "AdMob" a single RAMAdMobDriver serves banners and interstitials.
        m_interstitialDriver = (bannerName != null && bannerName.equals(interstitialName)) ? m_bannerDriver : p_driverNamed(interstitialName);

        // The prefix is cut off, so "Banner.Driver" reaches the driver as "Driver" next to its own
        // keys.
        m_bannerDriver.bannerSetupWithConfig(p_configWithPrefix(settings, "Banner."));
        // No activity exists yet at setup, and flag 0 has bit 1 clear, so interstitials are not
        // allowed for it.
        m_interstitialDriver.interstitialSetupWithConfig(p_configWithPrefix(settings, "Interstitial."), null, 0);
    }

    public void setAdsEnabled(Context context, boolean enabled) {
        // apply updates the in-memory preferences at once, so the next getBoolean in this process
        // already sees the new value.
        p_prefs(context).edit().putBoolean(RAMAdsEnabled, enabled).apply();
        // Switching ads back on does not rebuild banners; only later createBannerViewForActivity
        // calls make new ones.
        if (!enabled) {
            for (Banner banner : m_banners) {
                p_destroyBanner(banner);
            }
            m_banners.clear();
        }
    }

    public View createBannerViewForActivity(Activity activity) {
        // Callers must handle null, which means no banner for this activity.
        if (!p_prefs(activity).getBoolean(RAMAdsEnabled, true) || !m_bannerDriver.bannerIsEnabled()) {
            return null;
        }

        final Banner banner = new Banner();
        banner.activity = activity;
        banner.view = m_bannerDriver.bannerCreateView(activity);
        // Repeats every m_refreshTimeForBanners seconds so the driver can swap in a new ad.
        banner.cycleTimer = UITimer.scheduledTimerWithTimeInterval(m_refreshTimeForBanners, new Runnable() {
            @Override
            public void run() {
                m_bannerDriver.bannerCycle(banner.view);
            }
        }, true);
        // Asked every second until the first ad is ready, which the driver is told once.
        banner.readyTimer = UITimer.scheduledTimerWithTimeInterval(1.0, new Runnable() {
            @Override
            public void run() {
                if (m_bannerDriver.bannerIsReady(banner.view)) {
                    // Invalidating from inside its own run stops further checks, so
                    // bannerDidAppear is called at most once per banner.
                    banner.readyTimer.invalidate();
                    m_bannerDriver.bannerDidAppear(banner.view);
                }
            }
        }, true);
        m_banners.add(banner);
        return banner.view;
    }

    public boolean displayInterstitialForActivity(Activity activity) {
        if (!p_prefs(activity).getBoolean(RAMAdsEnabled, true) || !m_interstitialDriver.interstitialIsEnabled()) {
            return false;
        }
        // Stored before the driver is asked, so a finish reported during the display call still
        // reaches this activity.
        m_interstitialActivity = activity;
        return m_interstitialDriver.interstitialDisplayWithActivity(activity);
    }

    public void logDebug(String message) {
        Log.d("RAMManager", message);
    }

    public double i_refreshTimeForBanners() {
        return m_refreshTimeForBanners;
    }

    public double i_interstitialRetryTime() {
        return m_interstitialRetryTime;
    }


    // -- Activity Lifecycle --
    public void onActivityCreate(Activity activity, int activityFlags) {
        m_interstitialDriver.interstitialOnActivityCreate(activity, activityFlags);
    }

    public void onActivityStart(Activity activity, int activityFlags) {
    }

    public void onActivityPause(Activity activity, int activityFlags) {
        // Only the cycle timer is paused; the ready timer keeps asking while the activity is
        // paused.
        for (Banner banner : m_banners) {
            if (banner.activity == activity) {
                banner.cycleTimer.pause();
                m_bannerDriver.bannerOnPause(banner.view);
            }
        }
    }

    public void onActivityResume(Activity activity, int activityFlags) {
        for (Banner banner : m_banners) {
            if (banner.activity == activity) {
                banner.cycleTimer.resume();
                m_bannerDriver.bannerOnResume(banner.view);
            }
        }
    }

    public void onActivityStop(Activity activity, int activityFlags) {
    }

    public void onActivityDestroy(Activity activity, int activityFlags) {
        // An explicit iterator lets matching banners be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<Banner> it = m_banners.iterator();
        while (it.hasNext()) {
            Banner banner = it.next();
            if (banner.activity == activity) {
                p_destroyBanner(banner);
                it.remove();
            }
        }
        // Cleared so a finish reported after this point does not call back into a destroyed
        // activity.
        if (activity == m_interstitialActivity) {
            m_interstitialActivity = null;
        }
        m_interstitialDriver.interstitialOnActivityDestroy(activity, activityFlags);
    }

    public boolean onActivityBackPressed(Activity activity, int activityFlags) {
        // Back is never taken here.
        return false;
    }


    // -- Driver Callbacks --
    void i_interstitialFinished() {
        // The field is cleared before the callback, so each display notifies at most once; a
        // second finish finds null, fails the instanceof test and does nothing.
        Activity activity = m_interstitialActivity;
        m_interstitialActivity = null;
        if (activity instanceof RAMInterstitialDelegate) {
            ((RAMInterstitialDelegate)activity).ramInterstitialDidClose();
        }
    }


    // -- Object Lifecycle Methods --
    private RAMManager() {}


    // -- Private Methods --
    private SharedPreferences p_prefs(Context context) {
        return context.getSharedPreferences(RAMPreferences, Context.MODE_PRIVATE);
    }

    private RAMDriver p_driverNamed(String name) {
        // "AdMob" makes com.teltavex.ram.drivers.RAMAdMobDriver. A missing or unknown name makes
        // the plain RAMDriver, which serves no ads.
        try {
            // A null name builds "RAMnullDriver", which is not found, so it too falls back to the
            // plain driver.
            return (RAMDriver)Class.forName("com.teltavex.ram.drivers.RAM" + name + "Driver").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            logDebug("No driver named " + name);
            return new RAMDriver();
        }
    }

    private static Map<String, Object> p_configWithPrefix(Properties settings, String prefix) {
        Map<String, Object> config = new HashMap<String, Object>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                config.put(key.substring(prefix.length()), settings.getProperty(key));
            }
        }
        return config;
    }

    private void p_destroyBanner(Banner banner) {
        // The timers stop first, as a destroyed view is no longer known to the driver.
        banner.cycleTimer.invalidate();
        banner.readyTimer.invalidate();
        // Taken off its parent so the destroyed view no longer shows in the activity's layout.
        ViewGroup parent = (ViewGroup)banner.view.getParent();
        if (parent != null) {
            parent.removeView(banner.view);
        }
        // The driver gets its lifecycle destroy call before it is asked to dispose of the view.
        m_bannerDriver.bannerOnDestroy(banner.view);
        m_bannerDriver.bannerDestroyView(banner.view);
    }
}
