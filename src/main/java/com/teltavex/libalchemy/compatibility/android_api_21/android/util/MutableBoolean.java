package com.teltavex.libalchemy.compatibility.android_api_21.android.util;

// Own version of android.util.MutableBoolean (added in API level 21) for use on older API levels.
public final class MutableBoolean {
    public boolean value;
    public MutableBoolean(boolean value) {
        this.value = value;
    }
}
