package com.brataza.brokerage.startrader.gui.events;

import javax.swing.event.ChangeListener;

/**
 * This class represents the Listener interface to listen for events of type OrderDisplaySetChangedEvent.
 **/
public interface OrderDisplaySetChangedListener
    extends ChangeListener
{
	// This interface does not declare any methods and is only implemented to form a typesafe
	// registration for listeners.
}
