package com.brataza.service.gui.widgets;

import javax.swing.JComponent;

/**
 * Content that a widget hosts. widgetInitialized is called only once the component sits inside a
 * widget. Because close returns a boolean, a component can decline to be closed.
 */
public interface IWidgetComponent
{

	/*
	 * ##########################################
	 * ############ INTERFACE METHODS ###########
	 * ##########################################
	 */

	/**
	 * Get the visual component of this widget component.
	 * 
	 * @return The visual component.
	 */
	JComponent getVisualComponent();

	/**
	 * Get the title of the widget component.
	 * 
	 * @return The title of the widget component.
	 */
	String getTitle();

	/**
	 * Called once the widget component has been added to a widget.
	 * 
	 * @param widget The widget this widget component has been added to.
	 */
	void widgetInitialized(IWidget widget);
	
	/**
	 * Close the widget component.
	 * 
	 * @return Whether the widget component was closed.
	 */
	boolean close();
}
