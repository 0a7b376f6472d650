/*
 * Shows Google Mobile Ads banners and interstitials behind the RAMDriver interface. The banner
 * config saved in bannerSetupWithConfig is read by every bannerCreateView and bannerCycle, so
 * setup has to run before any banner is created. Each banner's load state lives in a map that its
 * own listener updates; the entry is added at creation and removed in bannerDestroyView. The
 * interstitial is loaded once an enabled activity is known, either at setup or on activity create.
 * It is reloaded after each close and retried on a timer after each failed load, and it is dropped
 * when a flagged activity is destroyed.
 */
package com.teltavex.ram.drivers;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.ram.RAMDriver;
import com.teltavex.ram.RAMManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RAMAdMobDriver extends RAMDriver {

    /**
     * Load state per banner view: false from creation until its listener reports a load, false
     * again after any failed load, and removed in bannerDestroyView.
     */
    private Map<AdView, Boolean> m_bannerAdLoaded = new HashMap<AdView, Boolean>();

    @Override
    public boolean bannerIsEnabled() {
        return true;
    }

    /**
     * Null until bannerSetupWithConfig runs; bannerCreateView and bannerCycle read "ApiKey1" and
     * "RAMDebug" from it.
     */
    private Map<String, Object> m_bannerConfig = null;

    @Override
    public void bannerSetupWithConfig(Map<String, Object> config) {
        m_bannerConfig = config;
        super.bannerSetupWithConfig(config);
    }

    @Override
    public View bannerCreateView(Activity activity) {
        final AdView view = new AdView(activity);
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId((String)m_bannerConfig.get("ApiKey1"));
        view.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
                m_bannerAdLoaded.put(view, false);
                super.onAdFailedToLoad(errorcode);
            }

            @Override
            public void onAdLoaded() {
                m_bannerAdLoaded.put(view, true);
                super.onAdLoaded();
            }
        });
        // Seeded before the first request so that bannerIsReady finds an entry, false, while that
        // load is still pending.
        m_bannerAdLoaded.put(view, false);
        bannerCycle(view);
        return view;
    }

    @Override
    public void bannerDestroyView(View v) {
        AdView view = (AdView)v;
        m_bannerAdLoaded.remove(view);
        super.bannerDestroyView(v);
    }

    @Override
    public boolean bannerIsReady(View v) {
        AdView view = (AdView)v;
        Boolean b = m_bannerAdLoaded.get(view);
        return b.booleanValue();
    }

    @Override
    public void bannerCycle(View v) {
        AdView view = (AdView)v;
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only the exact String "YES" turns on test mode; a Boolean true or "yes" does not.
        if ("YES".equals(m_bannerConfig.get("RAMDebug"))) {
            // Registers this device's derived ID, plus one fixed ID, as test devices for the
            // request.
            builder.addTestDevice(p_curDeviceTestID(view.getContext()));
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        AdRequest request = builder.build();
        view.loadAd(request);
    }

    @Override
    public void bannerOnPause(View v) {
        ((AdView)v).pause();
        super.bannerOnPause(v);
    }

    @Override
    public void bannerOnResume(View v) {
        ((AdView)v).resume();
        super.bannerOnResume(v);
    }

    @Override
    public void bannerOnDestroy(View v) {
        ((AdView)v).destroy();
        super.bannerOnDestroy(v);
    }

    @Override
    public boolean interstitialIsEnabled() {
        return true;
    }

    /**
     * The activity that the next interstitial is built with; p_loadInterstitial does nothing while
     * this is null.
     */
    private Activity m_interstitialActivity = null;
    private InterstitialAd m_interstitial = null;
    private String m_interstitialAdUnitID = null;
    private boolean m_interstitialIsDebug = false;

    @Override
    public void interstitialSetupWithConfig(Map<String, Object> config, Activity activity, int activityFlag) {
        // Unit ID and debug flag are stored even when there is no activity yet, so a later
        // interstitialOnActivityCreate can load with them.
        m_interstitialAdUnitID = (String)config.get("ApiKey1");
        m_interstitialIsDebug = "YES".equals(config.get("RAMDebug"));

        if (activity != null && driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            m_interstitialActivity = activity;
            p_loadInterstitial();
        }
    }

    @Override
    public boolean interstitialDisplayWithActivity(Activity activity) {
        if (!interstitialIsEnabled()) {
            return false;
        }
        // Null before the first load and after a flagged activity is destroyed.
        if (m_interstitial == null) {
            return false;
        }
        if (!m_interstitial.isLoaded()) {
            return false;
        }
        m_interstitial.show();
        return true;
    }

    @Override
    public void interstitialOnActivityCreate(Activity activity, int activityFlag) {
        super.interstitialOnActivityCreate(activity, activityFlag);
        if (driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            m_interstitialActivity = activity;
            p_loadInterstitial();
        }
    }

    @Override
    public void interstitialOnActivityDestroy(Activity activity, int activityFlag) {
        super.interstitialOnActivityDestroy(activity, activityFlag);
        if (driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            // The ad is dropped for any flagged activity, but the stored activity is cleared only
            // when it is the one being destroyed.
            m_interstitial = null;
            if (activity == m_interstitialActivity) {
                m_interstitialActivity = null;
            }
        }
    }

    /**
     * Builds a new ad from the stored activity and unit ID and starts its load. Each call replaces
     * m_interstitial, so display only ever checks the newest ad.
     */
    private void p_loadInterstitial() {
        if (m_interstitialActivity == null) {
            return;
        }
        if (m_interstitialAdUnitID == null) {
            return;
        }

        m_interstitial = new InterstitialAd(m_interstitialActivity);
        m_interstitial.setAdUnitId(m_interstitialAdUnitID);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (m_interstitialIsDebug) {
            builder.addTestDevice(p_curDeviceTestID(m_interstitialActivity));
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        AdRequest request = builder.build();
        final RAMAdMobDriver self = this;
        m_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reports the finish first, then starts the next load so an ad can be ready for
                // the next display.
                driver_interstitialFinished();
                self.p_loadInterstitial();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                RAMManager.manager().logDebug("AdMobDriver: Unable to load interstitial");
                // The retry calls p_loadInterstitial again, which rereads the fields; if the
                // activity was destroyed in the meantime, it stops at the null check.
                UITimer.scheduledTimerWithTimeInterval(RAMManager.manager().i_interstitialRetryTime(), new Runnable() {
                    @Override
                    public void run() {
                        self.p_loadInterstitial();
                    }
                });
                super.onAdFailedToLoad(errorcode);
            }
        });
        m_interstitial.loadAd(request);
    }

    private static String p_curDeviceTestID(Context context) {
        // The test ID is the MD5 of Settings.Secure.ANDROID_ID as upper-case hex.
        return p_md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    private static String p_md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0 to 255, so -1 gives "ff" and 10 gives "a",
                // which is then padded to "0a". A 16-byte digest therefore yields 32 characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            //Do nothing
        }
        // Reached only when MD5 is unavailable, in which case the empty string becomes the test
        // ID.
        return "";
    }
}
