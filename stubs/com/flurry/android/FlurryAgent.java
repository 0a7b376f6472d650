// A plain stand-in for the Flurry analytics SDK (not the real service): events go to android.util.Log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    // The API key given to init
    private static String m_apiKey = null;

    public static void init(Context context, String apiKey) { m_apiKey = apiKey; }

    public static void logEvent(String eventId) { Log.i("FlurryAgent", eventId); }

    public static void logEvent(String eventId, Map<String, String> parameters) { Log.i("FlurryAgent", eventId + " " + parameters); }
}
