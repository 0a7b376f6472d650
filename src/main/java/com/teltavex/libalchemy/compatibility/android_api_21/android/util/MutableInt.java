package com.teltavex.libalchemy.compatibility.android_api_21.android.util;

// Own version of android.util.MutableInt (added in API level 21) for use on older API levels.
public final class MutableInt {
    public int value;
    public MutableInt(int value) {
        this.value = value;
    }
}
