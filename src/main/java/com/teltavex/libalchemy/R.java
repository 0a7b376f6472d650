package com.teltavex.libalchemy;

/**
 * Resource ids of the library.
 */
public final class R {
	/**
	 * Private constructor so that this class cannot be constructed.
	 */
	private R() {
	}

	public static final class style {
		public static final int	AppBaseTheme	= 2131558405;
		public static final int	AppTheme		= 2131558406;

		private style() {
		}
	}

	public static final class string {
		public static final int	app_name						= 2131492904;
		public static final int	gamehelper_app_misconfigured	= 2131492923;
		public static final int	gamehelper_license_failed		= 2131492924;
		public static final int	gamehelper_sign_in_failed		= 2131492925;
		public static final int	gamehelper_unknown_error		= 2131492926;
		public static final int	libAlchemy_DeviceDPI			= 2131492928;
		public static final int	libAlchemy_DeviceScreenSize		= 2131492929;

		private string() {
		}

	}

	public static final class color {

		public static final int	libAlchemy_valcourGreen	= 2130968636;

		private color() {
		}
	}
}
