// A plain stand-in for the Amazon Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.amazon.device.ads;

public class AdError {
    private final String m_message;

    public AdError(String message) {
        m_message = message;
    }

    public String getMessage() {
        return m_message;
    }
}
