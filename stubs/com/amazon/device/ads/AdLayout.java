// A plain stand-in for the Amazon Mobile Ads SDK, which no registry here serves; not the real SDK.
// A banner is a grey 320x50 dp box with the word "Ad"; every load succeeds.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdLayout extends TextView implements Ad {
    private AdListener m_listener = null;

    public AdLayout(Activity activity, AdSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setWidth((int)(320 * density));
        setHeight((int)(50 * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF000000);
        setText("Ad");
    }

    public void setListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m_listener != null) {
                m_listener.onAdLoaded(this, new AdProperties());
            }
        });
    }

    public void destroy() {
        m_listener = null;
    }
}
