// A plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here
// serves; not the real SDK.
// show() lays a white full-window box with "Ad" and a "Close" button over the activity's content;
// Close removes it and reports onAdClosed. Every load succeeds.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context m_context;
    private AdListener m_listener = null;
    private boolean m_loaded = false;

    public InterstitialAd(Context context) {
        m_context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            m_loaded = true;
            m_listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show() {
        m_loaded = false;
        final ViewGroup content = ((Activity)m_context).findViewById(android.R.id.content);
        final LinearLayout box = new LinearLayout(m_context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFFFFFFF);
        box.setClickable(true);
        TextView text = new TextView(m_context);
        text.setTextColor(0xFF000000);
        text.setText("Ad");
        box.addView(text);
        Button close = new Button(m_context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            content.removeView(box);
            m_listener.onAdClosed();
        });
        box.addView(close);
        content.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
