/*
 * Action wrapper that forwards performing, the enabled state, key-value properties and property
 * change listeners to a replaceable delegate. Because of this, its own AbstractAction state is not
 * used for these calls.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DelegatingAction extends AbstractAction
{
	/**
	 * Must be non-null before any forwarded call, or that call throws NullPointerException.
	 * Replacing it does not move listeners that were added to the previous delegate.
	 */
	protected Action delegate;

	public void setDelagate(Action delegate)
	{
		this.delegate = delegate;
	}

	public DelegatingAction(Action delegate)
	{
		super();
		setDelagate(delegate);
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		delegate.actionPerformed(e);
	}


	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		delegate.addPropertyChangeListener(listener);
	}

	public Object getValue(String key)
	{
		return delegate.getValue(key);
	}

	public boolean isEnabled()
	{
		return delegate.isEnabled();
	}

	public void putValue(String key, Object newValue)
	{
		delegate.putValue(key, newValue);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		delegate.removePropertyChangeListener(listener);
	}

	public void setEnabled(boolean newValue)
	{
		delegate.setEnabled(newValue);
	}

}
