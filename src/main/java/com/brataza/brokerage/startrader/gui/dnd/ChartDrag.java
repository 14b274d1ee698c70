/*
 * Adds a second drag flavor carrying chart instruments on top of the quote-key drag, so a drag
 * from a descriptor keeper can also be read as an array of chart instruments. The instruments are
 * built on request from the keeper's selected descriptors, and only those whose quote key has a
 * usable security code are kept. On drop, the keeper flavor is handed to the base drop. An
 * instrument array is instead wrapped in a delegate that turns it back into a descriptor keeper,
 * so subclasses process both kinds through processDataFromQuoteKeyKeeper.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.panels.chart.MdalChartInstrument;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.gui.ichart.ChartDragAndDropInterface;
import com.brataza.service.gui.ichart.ChartDragAndDropTransferable;
import com.brataza.service.gui.ichart.ChartInstrument;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class ChartDrag extends QuoteKeysDrag implements ChartDragAndDropInterface
{
	private static Logger logger = Logger.getLogger(ChartDrag.class.getName());
	/**
	 * These are the flavors that a chart transferable offers and that a chart drop target
	 * recognises; the checks in this file compare these exact instances.
	 */
	private static DataFlavor[] supportedFlavors2 =
		new DataFlavor[] { QUOTE_KEY_KEEPER_FLAVOR, ChartDragAndDropTransferable.CHART_INSTRUMENTS_FLAVOUR };
	
	@Override
	protected Transferable createTransferable(DragGestureEvent event)
	{
		// The keeper is the dragged component itself, or null when that component does not
		// implement the keeper interface.
		return new ChartTransferable(getQuoteKeyKeeper(event));
	}
	
	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		try
		{
			// Only copy or move drops are handled, so any other action is rejected before the data
			// is read.
			if ((dtde.getDropAction() & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0)
			{
				dtde.rejectDrop();
				return;
			}
			try
			{
				Transferable tr = dtde.getTransferable();
				// When both flavors are offered, the keeper flavor takes precedence and the base
				// drop handles it with the keeper object directly.
				if (tr.isDataFlavorSupported(QUOTE_KEY_KEEPER_FLAVOR))
				{
					super.drop(dtde);
				}
				else if (tr.isDataFlavorSupported(ChartTransferable.CHART_INSTRUMENTS_FLAVOUR))
				{
					dtde.acceptDrop(dtde.getDropAction());
					ChartInstrument[] obj =
						(ChartInstrument[]) tr.getTransferData(ChartTransferable.CHART_INSTRUMENTS_FLAVOUR);
					// A null or empty array falls through to the failed completion below.
					if (obj != null && obj.length > 0)
					{
						// The delegate lets the same processDataFromQuoteKeyKeeper hook serve
						// instrument drops.
						ChartQuoteKeyKeeperDelegate delegate = new ChartQuoteKeyKeeperDelegate(obj);
						if (delegate != null
							&& processDataFromQuoteKeyKeeper(delegate, dtde
								.getDropTargetContext().getComponent(), dtde))
						{
							dtde.getDropTargetContext().dropComplete(true);
							return;
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any failure reading or processing the data is logged, and the drop is then
				// completed as unsuccessful.
				logger.log(1, e);
			}
			dtde.getDropTargetContext().dropComplete(false);

		}
		catch (Exception exc)
		{
			logger.log(1, exc);
		}
	}
	
	@Override
	public boolean isDataFlavorsSupported(DataFlavor[] flavours)
	{
		return isDataFlavorsSupported(flavours, supportedFlavors2);
	}
	
	protected class ChartTransferable extends QuoteKeeperTransferable implements
		ChartDragAndDropTransferable
	{
		public ChartTransferable(Object obj)
		{
			super(obj);
		}
		
		
		 public Object getTransferData(DataFlavor parm1)
		      throws UnsupportedFlavorException, IOException
		    {
		       // Flavors are compared by identity, so only the shared CHART_INSTRUMENTS_FLAVOUR
		       // instance selects the instrument conversion; any other flavor goes to the base
		       // class lookup.
		       if(parm1 == CHART_INSTRUMENTS_FLAVOUR) {
			      IFirstLevelDescriptorsKeeper keeper =
			      	(IFirstLevelDescriptorsKeeper) super.getTransferData(QUOTE_KEY_KEEPER_FLAVOR);
			    
			      Collection fillQuoteKeys = keeper.getSelectedFirstLevelDescriptors();
			      
			      ChartInstrument[] obj = null;
			      try {
			      	ArrayList toProcess = new ArrayList(fillQuoteKeys.size());
					Iterator it = fillQuoteKeys.iterator();
					while (it.hasNext()) {
						IFirstLevelDescriptor descriptor = (IFirstLevelDescriptor) it.next();
						IQuoteKey fillKeyProper = descriptor.getQuoteKey();
						// A descriptor is kept only if it has a quote key,
						// CSValueHelper.checkForNull rejects its security code object's code, and
						// its security code string is non-empty. For example, three descriptors
						// where one lacks a quote key and one has an empty code yield a
						// one-element array.
						if( ( fillKeyProper != null &&
							    !CSValueHelper.checkForNull(fillKeyProper.getSecurityCodeObject().getSecurityCode()) &&
					    	    fillKeyProper.getSecurityCode().length() > 0 ) )
						toProcess.add(new MdalChartInstrument(fillKeyProper));
					}
						
						
					obj = new ChartInstrument[toProcess.size()];
					toProcess.toArray(obj);
						
			        }
			        catch (Exception e)
			        {
			        	// An exception while converting leaves obj null, so the caller receives no
			        	// instruments.
			        	logger.log(1, e);
			        }
				return obj;
		      } else return super.getTransferData(parm1);
		     
		    }
		 
		public DataFlavor[] getTransferDataFlavors()
		{
			return supportedFlavors2;
		}
		public boolean isDataFlavorSupported(DataFlavor parm1)
		{
			return parm1 == QUOTE_KEY_KEEPER_FLAVOR ||
				   parm1 == CHART_INSTRUMENTS_FLAVOUR;
		}
	}
	/**
	 * Adapts a dropped instrument array back to the keeper interface; every element must be an
	 * MdalChartInstrument, because both methods cast to read the real quote key.
	 */
	protected static class ChartQuoteKeyKeeperDelegate implements IFirstLevelDescriptorsKeeper
	{
		ChartInstrument[] instruments;
		
		public ChartQuoteKeyKeeperDelegate(ChartInstrument[] in)
		{
			instruments = in;
		}
		public IQuoteKey getPreferedQuoteKey()
		{
			// Uses the first instrument, so the array must hold at least one element; the drop
			// path checks this before it creates the delegate.
			return ((MdalChartInstrument) instruments[0]).getRealQuoteKey();
		}
		public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
		{
			IFirstLevelDescriptor descr;
			LinkedList<IFirstLevelDescriptor> list = new LinkedList<IFirstLevelDescriptor>();
			for (int i = 0; i < instruments.length; i++)
			{
				// A fresh descriptor is created for each instrument through the first-level
				// manager, which is looked up from the OSGi services on every iteration; the list
				// keeps the array order.
				descr = OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(
					((MdalChartInstrument) instruments[i]).getRealQuoteKey(), false);
				list.addLast(descr);
			}
			return list;
		}
	}
}
