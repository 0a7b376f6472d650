// A plain stand-in for the Amazon Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();
}
