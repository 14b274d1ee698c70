package com.brataza.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window helpers: sizing and placing windows on the screen.
 */
public final class Tool {

	private Tool() {
	}

	/**
	 * Packs the window, keeps it at least at its minimum size and at most as large as the
	 * usable screen.
	 */
	public static void pack(Window window) {
		window.pack();
		Dimension size = window.getSize();
		Dimension min = window.getMinimumSize();
		Rectangle screen = screenBounds();
		size.width = Math.min(Math.max(size.width, min.width), screen.width);
		size.height = Math.min(Math.max(size.height, min.height), screen.height);
		window.setSize(size);
	}

	/**
	 * Places the window in the middle of the usable screen.
	 */
	public static void centerOnScreen(Window window) {
		Rectangle screen = screenBounds();
		Dimension size = window.getSize();
		window.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2),
				screen.y + Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * Places the window in the middle of the other one (on the screen if that is null or not
	 * showing), kept inside the usable screen.
	 */
	public static void centerOnWindow(Window window, Component parent) {
		if (parent == null || !parent.isShowing()) {
			centerOnScreen(window);
			return;
		}
		Point p = parent.getLocationOnScreen();
		Dimension ps = parent.getSize();
		Dimension size = window.getSize();
		Rectangle screen = screenBounds();
		int x = p.x + (ps.width - size.width) / 2;
		int y = p.y + (ps.height - size.height) / 2;
		x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
		y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
		window.setLocation(x, y);
	}

	private static Rectangle screenBounds() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}
}
