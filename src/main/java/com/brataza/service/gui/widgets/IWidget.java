package com.brataza.service.gui.widgets;

import javax.swing.JComponent;

/**
 * Swing common base interface for widgets.
 * 
 * The widgets are managed by a widget manager.
 * 
 */
public interface IWidget
{

	/*
	 * ##########################################
	 * ############ INTERFACE METHODS ###########
	 * ##########################################
	 */

	/**
	 * Add a component to the north pane of the widget.
	 * 
	 * @param comp The component to add.
	 * 
	 * @return true if component could be added, false otherwise
	 */
	public boolean addHeaderComponent(JComponent comp);

	/**
	 * Add a component to the north pane of the widget
	 * 
	 * @param comp The component to add
	 * @param anchor The side to add it to (LEFT, CENTER, or RIGHT)
	 * 
	 * @return true if component could be added, false otherwise
	 */
	public boolean addHeaderComponent(JComponent comp, Position anchor);

	/**
	 * Remove a header component from this widget
	 * 
	 * @param comp The component to remove
	 */
	public void removeHeaderComponent(JComponent comp);

	/**
	 * Close this widget.
	 */
	public void close();

	/*
	 * ##########################################
	 * ########## INNER TYPES AND ENUMS #########
	 * ##########################################
	 */

	public enum Position
	{
		/**
		 * Sides of the widget's north pane that addHeaderComponent(comp, anchor) accepts. The
		 * one-argument overload does not say which side it uses.
		 */
		LEFT, CENTER, RIGHT
	}

}
