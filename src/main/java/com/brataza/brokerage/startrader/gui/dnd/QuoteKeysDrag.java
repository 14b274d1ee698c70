/*
 * Provides the shared drag-source and drop-target behaviour for dragging quote-key descriptor
 * keepers between components. On the source side, the dragged component itself, when it implements
 * the keeper interface, is wrapped in a transferable under a JVM-local flavor. On the target side,
 * drags are accepted only for that flavor with a copy or move action. A drop reads the keeper back
 * and hands it to processDataFromQuoteKeyKeeper, which subclasses implement to decide whether the
 * drop succeeded. Flavor checks in this class compare references, so only the static flavor
 * instances match.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;

import com.brataza.brokerage.startrader.gui.dnd.AbstractDrag;

public abstract class QuoteKeysDrag implements AbstractDrag
{
	private static Logger logger = Logger.getLogger(QuoteKeysDrag.class.getName());
	/**
	 * Under this flavor the transferable returns the keeper object itself, and the JVM-local type
	 * keeps the transfer inside one running JVM.
	 */
	public static final DataFlavor QUOTE_KEY_KEEPER_FLAVOR =
		new DataFlavor("application/x-java-jvm-local-objectref", "Quote keys keeper");
	private static DataFlavor[] supportedFlavors = new DataFlavor[] { QUOTE_KEY_KEEPER_FLAVOR };
	
	/**
	 * 
	 * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
	 */
	public void dragGestureRecognized(DragGestureEvent dgEvent)
	{
		// Unlike dragRecognized, this path skips checkDragConditions and starts a drag only for
		// keeper components.
		if (dgEvent.getComponent() instanceof IFirstLevelDescriptorsKeeper)
		{
			dgEvent.startDrag(null, createTransferable(dgEvent), this);
		}
	}

	public Transferable dragRecognized(DragGestureEvent dgEvent, boolean startDrag)
	{
		// checkDragConditions lets subclasses veto the drag; by default every gesture passes.
		if (checkDragConditions(dgEvent))
		{
			// For a component that is not a keeper, the transferable carries null, and a later
			// drop of it completes as failed.
			Transferable tr = createTransferable(dgEvent);
			// With startDrag false, the caller gets the transferable without a drag being started.
			if (startDrag && tr != null)
				dgEvent.startDrag(null, tr, this);
			return tr;
		}
		return null;
	}

	protected Transferable createTransferable(DragGestureEvent dgEvent)
	{
		return new QuoteKeeperTransferable(getQuoteKeyKeeper(dgEvent));
	}
	protected IFirstLevelDescriptorsKeeper getQuoteKeyKeeper(DragGestureEvent dgEvent)
	{
		return (dgEvent.getComponent() instanceof IFirstLevelDescriptorsKeeper) ? (IFirstLevelDescriptorsKeeper) dgEvent.getComponent() : null;
	}
	protected boolean checkDragConditions(DragGestureEvent dgEvent)
	{
		return true;
	}
	/**
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		acceptOrRejectDrag(dtde);
	}

	/**
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
		acceptOrRejectDrag(dtde);
	}

	/**
	 * Handles the Drop Event
	 * 
	 * @see java.awt.dnd.DropTargetListener
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		try
		{
			// Only copy or move is handled; any other action is rejected before the data is read.
			if ((dtde.getDropAction() & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0)
			{
				dtde.rejectDrop();
				return;
			}
			try
			{
				Transferable tr = dtde.getTransferable();
				if (tr.isDataFlavorSupported(QUOTE_KEY_KEEPER_FLAVOR))
				{
					// The drop is accepted before its data is read.
					dtde.acceptDrop(dtde.getDropAction());
					IFirstLevelDescriptorsKeeper obj =
						(IFirstLevelDescriptorsKeeper) tr.getTransferData(QUOTE_KEY_KEEPER_FLAVOR);
					// A null keeper, or a false result from the subclass, falls through to the
					// failed completion.
					if (obj != null
						&& processDataFromQuoteKeyKeeper(obj, dtde.getDropTargetContext()
							.getComponent(), dtde))
					{
						dtde.getDropTargetContext().dropComplete(true);
						return;
					}
				}
			}
			catch (Exception e)
			{
				// Exceptions while reading or processing are logged and the drop completes as
				// failed. The outer catch covers failures of rejectDrop and dropComplete
				// themselves.
				logger.log(1, e);
			}
			dtde.getDropTargetContext().dropComplete(false);

		}
		catch (Exception exc)
		{
			logger.log(1, exc);
		}
	}

	/**
	 * The return value becomes the drop's success flag, so it should be true only when the
	 * keeper's data was used.
	 */
	protected abstract boolean processDataFromQuoteKeyKeeper(
		IFirstLevelDescriptorsKeeper keyKeeper, Component component, DropTargetDropEvent event);

	/**
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		acceptOrRejectDrag(dtde);
	}

	/**
	 * Shared by dragEnter, dragOver and dropActionChanged. If the flavor is present and the source
	 * offers copy or move, but the current drop action is neither, the drag is neither accepted
	 * nor rejected and false is returned.
	 */
	boolean acceptOrRejectDrag(DropTargetDragEvent dtde)
	{
		boolean result = false;
		int dropAction = dtde.getDropAction();
		int sourceActions = dtde.getSourceActions();

		if (dtde.isDataFlavorSupported(QUOTE_KEY_KEEPER_FLAVOR)
			&& (sourceActions & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0)
		{
			if ((dropAction & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0)
			{
				dtde.acceptDrag(dropAction);
				result = true;
			}
		}
		else
		{
			dtde
				.rejectDrag(
				);
		}
		return result;
	}
	public void dropActionChanged(DragSourceDragEvent dsde)
	{
	}
	public void dragEnter(DragSourceDragEvent dsde)
	{
	}
	public void dragOver(DragSourceDragEvent dsde)
	{
	}
	public void dragExit(DragSourceEvent dse)
	{
	}
	public void dragExit(DropTargetEvent dte)
	{
	}
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
	}
	
	public boolean isDataFlavorsSupported(DataFlavor[] flavours)
	{
		return isDataFlavorsSupported(flavours, supportedFlavors);
	}
	
	/**
	 * Returns true when any element of the first array is the same instance as any element of the
	 * second; an empty array on either side gives false. For example, an array holding only
	 * CHART_INSTRUMENTS_FLAVOUR gives false against this class's list but true against ChartDrag's
	 * list.
	 */
	protected boolean isDataFlavorsSupported(DataFlavor[] flavours1, DataFlavor[] flavours2)
	{
		for (int i = 0; i < flavours2.length; i++)
		{
			for (int j = 0; j < flavours1.length; j++)
			{
				if (flavours1[j] == flavours2[i]) { return true; }
			}
		}
		return false;
	}

	protected class QuoteKeeperTransferable implements Transferable
	{
		Object object;

		public QuoteKeeperTransferable(Object obj)
		{
			object = obj;
		}
		/**
		 * An unsupported flavor yields null instead of an UnsupportedFlavorException, so callers
		 * must handle a null result.
		 */
		public Object getTransferData(DataFlavor parm1) throws UnsupportedFlavorException, IOException
		{
			if (isDataFlavorSupported(parm1))
				return object;
			return null;
		}
		public DataFlavor[] getTransferDataFlavors()
		{
			return supportedFlavors;
		}
		public boolean isDataFlavorSupported(DataFlavor parm1)
		{
			return parm1 == QUOTE_KEY_KEEPER_FLAVOR;
		}
	}

}
