/*
 * Float width and height pair with no setters, value equality, a hash consistent with that
 * equality, and "WxH" text output.
 */
package com.teltavex.libalchemy.compatibility.android_api_21.android.util;

// Own version of android.util.SizeF (added in API level 21) for use on older API levels.
public class SizeF {
    private float m_width;
    private float m_height;
    public SizeF(float width, float height) {
        m_width = width;
        m_height = height;
    }

    public float getHeight() { return m_height; }
    public float getWidth() { return m_width; }

    @Override
    public String toString() { return m_width + "x" + m_height; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SizeF sizeF = (SizeF) o;

        // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f, so equality
        // follows the float bit patterns rather than ==.
        return Float.compare(sizeF.m_height, m_height) == 0 && Float.compare(sizeF.m_width, m_width) == 0;
    }

    @Override
    public int hashCode() {
        // Because -0.0f != +0.0f is false, both zeros hash to 0. This stays consistent with
        // equals, since equal objects have identical bits.
        int result = m_width != +0.0f ? Float.floatToIntBits(m_width) : 0;
        result = 31 * result + (m_height != +0.0f ? Float.floatToIntBits(m_height) : 0);
        return result;
    }
}
