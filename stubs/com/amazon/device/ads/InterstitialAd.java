// A plain stand-in for the Amazon Mobile Ads SDK, which no registry here serves; not the real SDK.
// showAd() lays a white full-window box with "Ad" and a "Close" button over the activity's
// content; Close removes it and reports onAdDismissed. Every load succeeds.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Activity m_activity;
    private AdListener m_listener = null;

    public InterstitialAd(Activity activity) {
        m_activity = activity;
    }

    public void setListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> m_listener.onAdLoaded(this, new AdProperties()));
    }

    public void showAd() {
        final ViewGroup content = m_activity.findViewById(android.R.id.content);
        final LinearLayout box = new LinearLayout(m_activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xFFFFFFFF);
        box.setClickable(true);
        TextView text = new TextView(m_activity);
        text.setTextColor(0xFF000000);
        text.setText("Ad");
        box.addView(text);
        Button close = new Button(m_activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            content.removeView(box);
            m_listener.onAdDismissed(this);
        });
        box.addView(close);
        content.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
