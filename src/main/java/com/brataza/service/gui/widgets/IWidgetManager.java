package com.brataza.service.gui.widgets;

import org.w3c.dom.Element;

/**
 * Wraps components into widgets through showWidget and returns the resulting widget. write and
 * read carry the manager's settings as a DOM Element, so read expects an element holding earlier
 * settings.
 */
public interface IWidgetManager
{

	/*
	 * ##########################################
	 * ############ INTERFACE METHODS ###########
	 * ##########################################
	 */

	/**
	 * Show a desktop widget.
	 * 
	 * @param component The widget component to show.
	 * 
	 * @return The widget holding the component.
	 */
	IWidget showWidget(IWidgetComponent component);
	
	/**
	 * Show a desktop widget at a default position.
	 * 
	 * @param component The widget component to show.
	 * @param defaultX The default x position.
	 * @param defaultY The default y position.
	 * 
	 * @return The widget holding the component.
	 */
	IWidget showWidget(IWidgetComponent component, final int defaultX, final int defaultY);

	/**
	 * Write the settings of the widget manager.
	 * 
	 * @return An xml element holding the widget manager settings.
	 */
	Element write();

	/**
	 * Read the settings of the widget manager.
	 * 
	 * @param el An xml element for all previous widget manager settings.
	 */
	void read(Element el);

	/**
	 * Set the "AlwaysOnTop" setting of the widget manager.
	 * 
	 * @param is True means that the widget manager window will
	 *     be AOT capable. If set to false, the widget manager
	 *     will not be AOT.
	 */
	void setAlwaysOnTopSupported(boolean is);
}
