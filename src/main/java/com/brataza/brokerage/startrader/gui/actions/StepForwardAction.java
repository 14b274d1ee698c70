/*
 * Routes key presses to the nearest traversal controller above the focused component and tells key
 * dispatch whether to consume the key. applicationActionPerformed expects the ActionEvent's source
 * to be the KeyEvent itself. findControler walks up the parent chain from that key's source
 * component. It caches the last component and its result in two static fields shared by every
 * instance. The active flag set by an action is read by consume, which returns it and resets it to
 * true, so each consume call reports only the action just before it.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.TraversionControler;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class StepForwardAction extends NoScopedAction implements KeyTriggered
{


	protected boolean active = true;
	
	/**
	 * The initial value is a new Panel, so a first lookup for any other component misses the
	 * cache.
	 */
	static Component cCache = new Panel(); 
	static TraversionControler tCache = null; 
	
	public StepForwardAction()
	{
	}
	

	protected int applicationActionPerformed(java.awt.event.ActionEvent e)
	{
		
		if (e.getSource() instanceof KeyEvent)
		{
			TraversionControler trav = findControler((KeyEvent)e.getSource());
			// With no controller found, active becomes false so consume returns false and the key
			// stays unconsumed. The method still returns 1.
			this.active = trav != null;
			if (this.active)
			    trav.stepForward((KeyEvent)e.getSource());
			return 1;
		}
		
		return 2;
	}
	
	public int getKeyID()
	{
		return KeyEvent.KEY_PRESSED;
	}


	public boolean consume()
	{
		boolean ret = this.active;
		this.active = true;
		return ret;
	}


	public void actionPerformed(ActionEvent e)
	{
		applicationActionPerformed(e);
	}

	
	public static final TraversionControler findControler(Component cmp) 
	{
		
		// A cache hit also returns a cached null, so a component that had no controller is not
		// searched again.
		if (cmp == cCache)
		    return tCache;

		// The cache key is stored before the walk so that each exit path below leaves tCache
		// paired with it.
		cCache = cmp;
		
		Component tmp = cmp;
		
		while(tmp != null)
		{
			// Inside a menu, the search restarts from the first element of the selected menu path,
			// unless that element is the component itself; the recursive call updates both caches.
			if (tmp instanceof MenuElement)
			{
				MenuElement[] result = MenuSelectionManager.defaultManager().getSelectedPath();
				Component root = result[0].getComponent();
				if (root != cmp)
					return findControler(root);
			}
			
			if (tmp instanceof TraversionControler)
			{
			    tCache = (TraversionControler)tmp;
				return tCache;
			}
			
			tmp = tmp.getParent();
		}
		
		tCache = null;
		return null;
	}

	public static final TraversionControler findControler(KeyEvent ev) 
	{
		
		// A key event from a non-Component source gives null.
		if (ev.getSource() instanceof Component)
		{
			return findControler((Component)ev.getSource());
		}
		
		return null;
	}
}
