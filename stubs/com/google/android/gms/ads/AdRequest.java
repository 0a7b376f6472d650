// A plain stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here
// serves; not the real SDK.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
