// A plain stand-in for the Amazon Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.amazon.device.ads;

public interface Ad {
}
