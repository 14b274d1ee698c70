/*
 * Holds the settings a caller sets before running a completion: the message shown in the dialog,
 * the initiating object, and a modifier map. searchParent turns an initiator component into the
 * frame that owns the dialog.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.service.ui.orderdraftcompletion.IOrderCompletion;

import java.awt.Component;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

public class OrderCompletion  implements IOrderCompletion
{

	protected String					   message       = null;
	protected Object					   initiator     = null;
	protected Hashtable<Integer, Integer>  modifier      = null;
	protected String                       orderForm     = "00";
	protected int                         orderDialogType = 0;
	
	/**
	 * The parent frame is looked up only when the initiator is an AWT Component. Any other object
	 * leaves the dialog without an owner.
	 */
	public void setInitiator(Object start)
	{
		initiator = start;
	}
	public void setMessage(String msg)
	{
		message = msg;
	}

	public Frame searchParent(Component initiator)
	{
		Component comp = SwingUtilities.getRoot(initiator);
		// If the root is not a Frame, for example a dialog, null is returned and the dialog opens
		// without an owner frame.
		return (comp instanceof Frame) ? (Frame)comp : null;
	}
	
	public void setModifier(Hashtable<Integer, Integer> modifier)
	{
		this.modifier = modifier;
	}
		
	public void setDialogType(int type)
	{
		orderDialogType = type;
	}

}
