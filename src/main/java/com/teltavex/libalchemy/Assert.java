package com.teltavex.libalchemy;

public class Assert {
	/**
	 * Release builds switch this off, which makes every assert a no-op.
	 */
	public static boolean	ASSERT_ENABLED	= true;

	public static void assertTrue(final boolean condition, final String message) {
		if (ASSERT_ENABLED && !condition) {
			throw new AssertionError(message);
		}
	}
}
