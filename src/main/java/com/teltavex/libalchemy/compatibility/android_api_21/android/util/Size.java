package com.teltavex.libalchemy.compatibility.android_api_21.android.util;

// Own version of android.util.Size (added in API level 21) for use on older API levels.
public class Size {
    private int m_width;
    private int m_height;
    public Size(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int getHeight() { return m_height; }
    public int getWidth() { return m_width; }
}
