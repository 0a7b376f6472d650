package com.teltavex.ram;

/**
 * An activity that implements this is told when the interstitial it displayed through RAMManager
 * closes.
 */
public interface RAMInterstitialDelegate {
    void ramInterstitialDidClose();
}
