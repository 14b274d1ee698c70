package com.brataza.lib.gui.laf.core;

import java.awt.Color;

/**
 * Colours of the look and feel under their older names, for components that paint themselves.
 * They start with the default colours; {@link ATLookAndFeel#init(ATLookAndFeelColorsSet, String, String)}
 * sets them from the configured colour set before the first window opens.
 */
public final class ATLookAndFeelOldConstants {

	/** Background of controls. */
	public static Color CONTROL_COLOR;

	/** Frames of enabled elements. */
	public static Color BORDER_COLOR;

	/** Frames of disabled elements. */
	public static Color BORDER_DISABLED_COLOR;

	/** Grid and separating lines. */
	public static Color GRID_COLOR;

	static {
		apply(new ATLookAndFeelColorsSet(null));
	}

	private ATLookAndFeelOldConstants() {
	}

	/**
	 * Takes the colours of the given set.
	 */
	static void apply(ATLookAndFeelColorsSet colors) {
		CONTROL_COLOR = colors.CONTROL_COLOR;
		BORDER_COLOR = colors.BORDER_COLOR;
		BORDER_DISABLED_COLOR = colors.INACTIVE_BORDER_COLOR;
		GRID_COLOR = colors.GRID_COLOR;
	}
}
