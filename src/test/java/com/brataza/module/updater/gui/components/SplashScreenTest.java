package com.brataza.module.updater.gui.components;

import static org.junit.Assert.assertSame;

import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;

import org.junit.Assume;
import org.junit.Test;

/**
 * The updater's splash window: a label that a caller sets after the window was built is the one
 * in the window, where the progress steps paint it.
 */
public class SplashScreenTest {

	@Test
	public void aLabelSetAfterConstructionIsTheOneTheWindowShows() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SplashScreen splash = SplashScreen.getInstance();
		JLabel label = new JLabel();
		splash.setLSplashImage(label);
		assertSame(splash.getContentPane(), label.getParent());
	}
}
