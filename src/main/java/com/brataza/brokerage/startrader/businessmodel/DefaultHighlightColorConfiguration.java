package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import java.awt.Color;

/**
 * This class keeps the currently used default highlight colors (foreground and background)
 * for increase and decrease, together with temporary copies.
 *
 */
public class DefaultHighlightColorConfiguration {

	// tables default incFCol
	private Color defaultIncForegroundColor = null;

	/**
	 * Committed defaults, loaded from and saved to the user configuration.
	 */
	private Color defaultIncBackgroundColor = null;
	private Color defaultDecForegroundColor = null;
	private Color defaultDecBackgroundColor = null;

	// temporary copies for parameters to be changed in configuration dialog
	private Color tempIncForegroundColor = null;
	/**
	 * Edited copies. They affect nothing until commitTemporaryColors() applies them.
	 */
	private Color tempIncBackgroundColor = null;
	private Color tempDecForegroundColor = null;
	private Color tempDecBackgroundColor = null;



	// instance for reference as singleton
	private static DefaultHighlightColorConfiguration instance = null;

	/**
	 * private constructor
	 */
	private DefaultHighlightColorConfiguration() {
		super();
		// Defaults must be loaded before the temporary copies are reset from them, or the copies
		// would all be null.
		initialize();
	}

	/**
	 * returns the instance of this singleton class
	 */
	public static DefaultHighlightColorConfiguration getInstance() {
		// Created lazily on first use, which requires the user configuration service to be
		// available at that point.
		if (instance == null) {
			instance = new DefaultHighlightColorConfiguration();
		}
		return instance;
	}

	/**
	 * initialize the singleton
	 * e.g. load currently chosen default values
	 */
	private void initialize() {
		loadDefaultColors();
		resetTemporaryColors();
	}


	/**
	 * Returns the Increase foreground color. If the flag <code>temporary</code>
	 * is set to true the temporary increase foreground color will returned
	 * otherwise the default increasing
	 * foreground color is returned.
	 * 
	 * @param temporary
	 *            flag for color selection
	 * @return the selected color
	 */
	public Color getIncForegroundColor(boolean temporary) {
		// true returns the edited value, false the committed one.
		return temporary == true ? this.tempIncForegroundColor : this.defaultIncForegroundColor;
	}

	/**
	 * Returns the Increase background color. If the flag <code>temporary</code>
	 * is set to true the temporary increase background color will be returned
	 * otherwise the default increase
	 * background color is returned.
	 * 
	 * @param temporary
	 *            flag for color selection
	 * @return the selected color
	 */
	public Color getInBackgroundColor(boolean temporary) {
		return temporary == true ? this.tempIncBackgroundColor : this.defaultIncBackgroundColor;
	}

	/**
	 * Returns the Decrease foreground color. If the flag <code>temporary</code>
	 * is set to true the temporary decreasing foreground color will
	 * returned otherwise the default decreasing
	 * foreground color is returned.
	 * 
	 * @param temporary
	 *            flag for color selection
	 * @return the selected color
	 */
	public Color getDecForegroundColor(boolean temporary) {
		return temporary == true ? this.tempDecForegroundColor : this.defaultDecForegroundColor;
	}

	/**
	 * Returns the Decrease background color. If the flag <code>temporary</code>
	 * is set to true the temporary decrease background color will be 
	 * returned otherwise the default decrease
	 * background color is returned.
	 * 
	 * @param temporary
	 *            flag for color selection
	 * @return the selected color
	 */
	public Color getDecBackgroundColor(boolean temporary) {
		return temporary == true ? this.tempDecBackgroundColor : this.defaultDecBackgroundColor;
	}

	/**
	 * Set the temporary increase foreground color.
	 * 
	 * @param color
	 */
	public void setTempIncForegroundColor(Color color) {
		this.tempIncForegroundColor = color;
	}

	/**
	 * Set the temporary increase background color.
	 * 
	 * @param color
	 */
	public void setTempIncBackgroundColor(Color color) {
		this.tempIncBackgroundColor = color;
	}

	/**
	 * Set the temporary decrease foreground color.
	 * 
	 * @param color
	 */
	public void setTempDecForegroundColor(Color color) {
		this.tempDecForegroundColor = color;
	}

	/**
	 * Set the temporary decrease background color.
	 * 
	 * @param color
	 */
	public void setTempDecBackgroundColor(Color color) {
		this.tempDecBackgroundColor = color;
	}

	/**
	 * Applies the given colors as defaults and saves them.
	 * 
	 * @param incBackgroundColor
	 * @param incForegroundColor
	 * @param decForegroundColor
	 * @param decBackgroundColor
	 */
    private void applyColors(Color incBackgroundColor, Color incForegroundColor, Color decForegroundColor,
            Color decBackgroundColor) {
        //apply to defaults
		this.defaultIncForegroundColor = incForegroundColor;
		// The parameter order starts with the increase background. Callers must match it, as
		// commitTemporaryColors does.
		this.defaultIncBackgroundColor = incBackgroundColor;
		this.defaultDecForegroundColor = decForegroundColor;
		this.defaultDecBackgroundColor = decBackgroundColor;

		//write to property
		saveDefaultColors();
	}

	/**
	 * Makes the edited colours the defaults and writes them to the user configuration.
	 */
	public void commitTemporaryColors() {
		applyColors(tempIncBackgroundColor, tempIncForegroundColor, tempDecForegroundColor, tempDecBackgroundColor);
	}
	
	public void resetTemporaryColors() {
		// Discards edits by pointing the temporary colours back at the current defaults.
		this.tempIncBackgroundColor = this.defaultIncBackgroundColor;
		this.tempIncForegroundColor = this.defaultIncForegroundColor;
		this.tempDecBackgroundColor = this.defaultDecBackgroundColor;
		this.tempDecForegroundColor = this.defaultDecForegroundColor;
	}

	/**
	 * Save the currently applied default values to the user configuration.
	 */
	private  void saveDefaultColors() {

		OSGiServices.get(IUserConfiguration.class).setDefaultDecreaseBackground(defaultDecBackgroundColor);
		OSGiServices.get(IUserConfiguration.class).setDefaultDecreaseForeground(defaultDecForegroundColor);
		OSGiServices.get(IUserConfiguration.class).setDefaultIncreaseBackground(defaultIncBackgroundColor);
		OSGiServices.get(IUserConfiguration.class).setDefaultIncreaseForeground(defaultIncForegroundColor);

	}

	/**
	 * Loads the default values for foreground and background color and co for increase and decrease
	 */
	private void loadDefaultColors() {

		// Runs only from the constructor. Later changes in the user configuration are not picked
		// up by the singleton.
		defaultIncBackgroundColor = OSGiServices.get(IUserConfiguration.class).getDefaultIncreaseBackground();
		defaultIncForegroundColor = OSGiServices.get(IUserConfiguration.class).getDefaultIncreaseForeground();
		defaultDecBackgroundColor = OSGiServices.get(IUserConfiguration.class).getDefaultDecreaseBackground();
		defaultDecForegroundColor = OSGiServices.get(IUserConfiguration.class).getDefaultDecreaseForeground();
	}
}
