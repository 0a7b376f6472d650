/*
 * Wraps one packed Android ARGB int, built from 0–1 float channels, 0–255 int channels, a color
 * name or a hex string, and offers shared preset colors. Equality and hashing use only that int,
 * so two instances of the same color compare equal.
 */
package com.teltavex.libalchemy;

public class Color {

	private int	m_androidColor	= 0;

	public static Color colorWithRGBAPercent(final float r, final float g, final float b, final float a) {
		// Each float is scaled by 255 and truncated, e.g. 0.5 gives 127 and 1.0 gives 255; values
		// outside 0–1 are not clamped here.
		return colorWithRGBABytes((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
	}

	public static Color colorWithRGBABytes(final int r, final int g, final int b, final int a) {
		final Color c = new Color();
		// android.graphics.Color.argb takes alpha first, so the arguments are reordered from this
		// method's r, g, b, a.
		c.m_androidColor = android.graphics.Color.argb(a, r, g, b);
		return c;
	}

	public static Color colorWithName(final String name) {
		// Names starting with '#' take the hex path so 9-character #RRGGBBAA strings get their
		// alpha moved; others go to parseColor, which throws IllegalArgumentException for unknown
		// names.
		if (name.startsWith("#")) {
			return colorFromHexString(name);
		}
		final Color c = new Color();
		c.m_androidColor = android.graphics.Color.parseColor(name);
		return c;
	}

	public static Color colorFromHexString(String hex) {
		// #RRGGBBAA becomes #AARRGGBB
		if (hex.length() == 9) {
			// Example: #11223344 becomes #44112233, the alpha pair 44 moved in front; other
			// lengths such as #RRGGBB pass to parseColor unchanged.
			hex = "" + hex.charAt(0) + hex.charAt(7) + hex.charAt(8) + hex.charAt(1) + hex.charAt(2) + hex.charAt(3) + hex.charAt(4) + hex.charAt(5) + hex.charAt(6);
		}
		final Color c = new Color();
		c.m_androidColor = android.graphics.Color.parseColor(hex);
		return c;
	}

	/**
	 * white is used as the level for all three channels.
	 */
	public static Color colorWithWhiteAlphaPercent(final float white, final float a) {
		return colorWithRGBAPercent(white, white, white, a);
	}

	/**
	 * Presets are created once at class load and each accessor returns that same shared instance;
	 * e.g. orange's 0.5 green becomes 127.
	 */
	static final private Color	s_blackColor		= colorWithRGBAPercent(0.0f, 0.0f, 0.0f, 1.0f);
	static final private Color	s_darkGrayColor		= colorWithRGBAPercent(0.3f, 0.3f, 0.3f, 1.0f);
	static final private Color	s_lightGrayColor	= colorWithRGBAPercent(0.6f, 0.6f, 0.6f, 1.0f);
	static final private Color	s_whiteColor		= colorWithRGBAPercent(1.0f, 1.0f, 1.0f, 1.0f);
	static final private Color	s_grayColor			= colorWithRGBAPercent(0.5f, 0.5f, 0.5f, 1.0f);
	static final private Color	s_redColor			= colorWithRGBAPercent(1.0f, 0.0f, 0.0f, 1.0f);
	static final private Color	s_greenColor		= colorWithRGBAPercent(0.0f, 1.0f, 0.0f, 1.0f);
	static final private Color	s_blueColor			= colorWithRGBAPercent(0.0f, 0.0f, 1.0f, 1.0f);
	static final private Color	s_cyanColor			= colorWithRGBAPercent(0.0f, 1.0f, 1.0f, 1.0f);
	static final private Color	s_yellowColor		= colorWithRGBAPercent(1.0f, 1.0f, 0.0f, 1.0f);
	static final private Color	s_magentaColor		= colorWithRGBAPercent(1.0f, 0.0f, 1.0f, 1.0f);
	static final private Color	s_orangeColor		= colorWithRGBAPercent(1.0f, 0.5f, 0.0f, 1.0f);
	static final private Color	s_purpleColor		= colorWithRGBAPercent(0.5f, 0.0f, 0.5f, 1.0f);
	static final private Color	s_brownColor		= colorWithRGBAPercent(0.6f, 0.4f, 0.2f, 1.0f);
	static final private Color	s_clearColor		= colorWithRGBABytes(0, 0, 0, 0);

	public static Color blackColor() {
		return s_blackColor;
	}

	public static Color darkGrayColor() {
		return s_darkGrayColor;
	}

	public static Color lightGrayColor() {
		return s_lightGrayColor;
	}

	public static Color whiteColor() {
		return s_whiteColor;
	}

	public static Color grayColor() {
		return s_grayColor;
	}

	public static Color redColor() {
		return s_redColor;
	}

	public static Color greenColor() {
		return s_greenColor;
	}

	public static Color blueColor() {
		return s_blueColor;
	}

	public static Color cyanColor() {
		return s_cyanColor;
	}

	public static Color yellowColor() {
		return s_yellowColor;
	}

	public static Color magentaColor() {
		return s_magentaColor;
	}

	public static Color orangeColor() {
		return s_orangeColor;
	}

	public static Color purpleColor() {
		return s_purpleColor;
	}

	public static Color brownColor() {
		return s_brownColor;
	}

	public static Color clearColor() {
		return s_clearColor;
	}

	/**
	 * The no-arg constructor leaves the int at 0, which is transparent black.
	 */
	public Color() {
	}

	public Color(final int acolor) {
		m_androidColor = acolor;
	}

	public int intColor() {
		return m_androidColor;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof Color)) {
			return false;
		}
		final Color other = (Color) o;
		return m_androidColor == other.m_androidColor;
	}

	@Override
	public int hashCode() {
		return m_androidColor;
	}

	@Override
	public String toString() {
		// Prints the channels in r,g,b,a order as 0–255 values, e.g. [Color 255,0,0,255] for red.
		return new StringBuilder().append("[Color ").append(android.graphics.Color.red(m_androidColor)).append(",").append(android.graphics.Color.green(m_androidColor)).append(",").append(
			android.graphics.Color.blue(m_androidColor)).append(",").append(android.graphics.Color.alpha(m_androidColor)).append("]").toString();
	}

}
