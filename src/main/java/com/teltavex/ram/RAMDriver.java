package com.teltavex.ram;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * Base of the ad drivers. Every method is a plain default (nothing, false, null) that a driver
 * overrides; the plain RAMDriver itself serves no ads.
 */
public class RAMDriver {

    // -- Banners --
    public boolean bannerIsEnabled() {
        return false;
    }

    public void bannerSetupWithConfig(Map<String, Object> config) {
    }

    public View bannerCreateView(Activity activity) {
        return null;
    }

    public void bannerDestroyView(View v) {
    }

    public boolean bannerIsReady(View v) {
        return false;
    }

    public void bannerCycle(View v) {
    }

    public void bannerDidAppear(View v) {
    }

    public void bannerOnPause(View v) {
    }

    public void bannerOnResume(View v) {
    }

    public void bannerOnDestroy(View v) {
    }

    // -- Interstitials --
    public boolean interstitialIsEnabled() {
        return false;
    }

    public void interstitialSetupWithConfig(Map<String, Object> config, Activity activity, int activityFlag) {
    }

    public boolean interstitialDisplayWithActivity(Activity activity) {
        return false;
    }

    public void interstitialOnActivityCreate(Activity activity, int activityFlag) {
    }

    public void interstitialOnActivityDestroy(Activity activity, int activityFlag) {
    }

    // -- Driver Helpers --
    protected boolean driver_isActivityFlagInterstitialsEnabled(int activityFlag) {
        // Bit 1 of an activity's flags allows interstitials.
        return (activityFlag & 1) != 0;
    }

    protected void driver_interstitialFinished() {
        RAMManager.manager().i_interstitialFinished();
    }
}
