/*
 * Shows Amazon banners and interstitials behind the RAMDriver interface. Both setup paths call
 * p_registerAmazonIfNeededWithConfig, and only the first call's app key and test setting take
 * effect. Banners keep a per-view load flag that their listener updates; after a failed load, they
 * retry once the manager's banner refresh time has passed. The interstitial's readiness is a
 * single flag. The listener sets it on load and clears it on failure or dismissal; dismissal
 * reports the finish and reloads, and failure schedules a reload after the interstitial retry
 * time.
 */
package com.teltavex.ram.drivers;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.teltavex.libalchemy.UITimer;
import com.teltavex.ram.RAMDriver;
import com.teltavex.ram.RAMManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RAMAmazonDriver extends RAMDriver {

    /**
     * Load state per banner: false at creation and after a failure, true after a load, and removed
     * in bannerDestroyView.
     */
    private Map<AdLayout, Boolean> m_bannerAdLoaded = new HashMap<AdLayout, Boolean>();

    @Override
    public boolean bannerIsEnabled() {
        return true;
    }

    @Override
    public void bannerSetupWithConfig(Map<String, Object> config) {
        // No banner config is kept here; registering the app key is the only setup a banner needs.
        p_registerAmazonIfNeededWithConfig(config);
    }

    @Override
    public View bannerCreateView(Activity activity) {
        // Fixed 320x50 size, centred horizontally through RelativeLayout parameters.
        final AdLayout view = new AdLayout(activity, AdSize.SIZE_320x50);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(lp);

        view.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                m_bannerAdLoaded.put(view, true);
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                RAMManager.manager().logDebug("AmazonDriver: Banner failure " + adError.getMessage());
                m_bannerAdLoaded.put(view, false);
                // The retry holds the view only weakly, so a pending timer does not keep a
                // discarded banner alive. If the view is collected, the retry is skipped. A lambda
                // captures only the weak reference, not this listener, which holds the view.
                final WeakReference<AdLayout> wView = new WeakReference<AdLayout>(view);
                UITimer.scheduledTimerWithTimeInterval(RAMManager.manager().i_refreshTimeForBanners(), () -> {
                    AdLayout banner = wView.get();
                    if (banner != null) {
                        banner.loadAd();
                    }
                });
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
            }
        });
        // Seeded false so bannerIsReady finds an entry before the first load reports.
        m_bannerAdLoaded.put(view, false);
        bannerCycle(view);
        return view;
    }

    @Override
    public void bannerDestroyView(View v) {
        AdLayout view = (AdLayout)v;
        m_bannerAdLoaded.remove(view);
        super.bannerDestroyView(v);
    }

    @Override
    public boolean bannerIsReady(View v) {
        AdLayout view = (AdLayout)v;
        Boolean b = m_bannerAdLoaded.get(view);
        return b.booleanValue();
    }

    @Override
    public void bannerCycle(View v) {
        AdLayout view = (AdLayout)v;
        // No request or key is passed here; the load relies on the app key set earlier through
        // AdRegistration, so setup must come first.
        view.loadAd();
    }

    @Override
    public void bannerDidAppear(View v) {
        ((AdLayout)v).requestLayout();
        super.bannerDidAppear(v);
    }

    @Override
    public void bannerOnDestroy(final View v) {
        AdLayout view = (AdLayout)v;
        view.destroy();
    }

    @Override
    public boolean interstitialIsEnabled() {
        return true;
    }

    private InterstitialAd m_interstitial = null;
    private Activity m_interstitialActivity;
    /**
     * Set only by the current ad's onAdLoaded; it is what interstitialDisplayWithActivity checks
     * before showing.
     */
    private boolean m_interstitialLoaded = false;
    /**
     * Shared by banner and interstitial setup, so registration happens once whichever setup runs
     * first.
     */
    private boolean m_registered = false;

    @Override
    public void interstitialSetupWithConfig(Map<String, Object> config, Activity activity, int activityFlag) {
        p_registerAmazonIfNeededWithConfig(config);
        if (activity != null && driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            m_interstitialActivity = activity;
            p_reloadInterstitial();
        }
    }

    @Override
    public boolean interstitialDisplayWithActivity(Activity activity) {
        if (!interstitialIsEnabled()) {
            return false;
        }
        RAMManager.manager().logDebug("AmazonDriver: loaded? " + m_interstitialLoaded);
        // Both are checked because an activity destroy nulls the ad without clearing the flag.
        if (m_interstitialLoaded && m_interstitial != null) {
            m_interstitial.showAd();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void interstitialOnActivityCreate(Activity activity, int activityFlag) {
        super.interstitialOnActivityCreate(activity, activityFlag);
        if (driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            m_interstitialActivity = activity;
            p_reloadInterstitial();
        }
    }

    @Override
    public void interstitialOnActivityDestroy(Activity activity, int activityFlag) {
        super.interstitialOnActivityDestroy(activity, activityFlag);
        if (driver_isActivityFlagInterstitialsEnabled(activityFlag)) {
            if (activity == m_interstitialActivity) {
                m_interstitialActivity = null;
            }
            // The ad is dropped for any flagged activity, and the stored activity is cleared only
            // if it matches.
            m_interstitial = null;
        }
    }

    /**
     * Returns without loading when no activity is stored, which is also where a pending retry
     * stops after the activity is destroyed.
     */
    private void p_reloadInterstitial() {
        RAMManager.manager().logDebug("AmazonDriver: p_reloadInterstitial()");
        if (m_interstitialActivity == null) {
            return;
        }

        RAMManager.manager().logDebug("AmazonDriver: Loading interstitial");
        // The new ad is not loaded until its own load reports, so a display before then returns
        // false.
        m_interstitialLoaded = false;
        m_interstitial = new InterstitialAd(m_interstitialActivity);
        final RAMAmazonDriver self = this;
        m_interstitial.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                RAMManager.manager().logDebug("AmazonDriver: Interstitial loaded");
                m_interstitialLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                RAMManager.manager().logDebug("AmazonDriver: Failed to load Amazon ad : " + adError.getMessage());
                m_interstitialLoaded = false;

                // Each retry builds a brand-new InterstitialAd rather than reloading the failed
                // one.
                UITimer.scheduledTimerWithTimeInterval(RAMManager.manager().i_interstitialRetryTime(), new Runnable() {
                    @Override
                    public void run() {
                        self.p_reloadInterstitial();
                    }
                });
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
                // Cleared first so that no display can show the dismissed ad before the reload
                // below resets state.
                m_interstitialLoaded = false;
                driver_interstitialFinished();
                // Starts the next load right away so an ad can be ready for the next display.
                p_reloadInterstitial();
            }
        });
        m_interstitial.loadAd();
    }

    private void p_registerAmazonIfNeededWithConfig(Map<String, Object> config) {
        // Later configs cannot change the app key or turn testing on once this has run.
        if (!m_registered) {
            AdRegistration.setAppKey((String)config.get("ApiKey1"));
            // Testing is enabled only for the exact String "YES".
            if ("YES".equals(config.get("RAMDebug"))) {
                AdRegistration.enableTesting(true);
            }
        }
        m_registered = true;
    }
}
