// A plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here
// serves; not the real SDK.
// A banner is a grey 320x50 dp box with the word "Ad"; every load succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener m_listener = null;

    public AdView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setWidth((int)(320 * density));
        setHeight((int)(50 * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFDDDDDD);
        setTextColor(0xFF000000);
        setText("Ad");
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m_listener != null) {
                m_listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        m_listener = null;
    }
}
