/*
 * Action on a DepotTable that opens the detail dialog for the selected depot position and passes
 * itself to that dialog. It also offers three public loaders, for position history, portfolio
 * details and profit/loss. Each loader fetches data through IAccountServiceDE only when its table
 * has no data yet, so repeated calls do not fetch again. When a fetch fails with a
 * ClassifiedException, the loader logs it and shows an NLS system error on the target table
 * instead of filling it.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.actions.SingleScopedAction;
import com.brataza.brokerage.startrader.gui.dialogs.de.DepotDetailDialogDE;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.brokerage.startrader.gui.tables.de.DepotHistoryTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.PortfolioDetailTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.ProfitLossDepotPositionTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.PortfolioDetailTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.ProfitLossDepotPositionTableModelDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * The DepotDetailsAction opens a new Dialog for Details.
 */
public class DepotDetailsActionDE extends SingleScopedAction
{
	private static Logger logger = Logger.getLogger(DepotDetailsActionDE.class.getName()); 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns 2 when nothing is selected and 1 otherwise. Only the first selected element is
	 * examined; if it is null, the open dialog is hidden and an error is shown instead.
	 */
	protected int applicationActionPerformed(ActionEvent event, IBasePanel usedPanel) throws Exception
	{	
		// show dialog for the first selected position, the others are ignored
		Collection selectedDepotPositions = ((DepotTable)getProcessedPanel()).getSelectedPositions(); 
		if(selectedDepotPositions.isEmpty()) 
		{
			return 2;
		}
		
		// we have at least one selected depotPosition 
		int result = 1;
		int numberOfFailedDepotPositions = 0;
		IDepotPositionDE depotPosition = null;
	
		Iterator iterator = selectedDepotPositions.iterator();
		if (iterator.hasNext())
		{
			depotPosition = (IDepotPositionDE) iterator.next();
			if(depotPosition == null)
			{
				numberOfFailedDepotPositions++;
			}
		} 

		if(numberOfFailedDepotPositions == 0) //no failed dps exist - show dialog
		{	        	
			showDialog(depotPosition, usedPanel);
		}
		else //there are failed dps
		{
			hideDialog(usedPanel);
		}
		return result;
	}
	
	/**
	 * Parents the dialog to the Frame that contains the panel's component, if there is one.
	 */
	protected void showDialog(IDepotPosition depotPosition, IBasePanel usedPanel)
	{
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, usedPanel.getComponent());
		DepotDetailDialogDE.showDetails(frame, depotPosition, this);
	}
	
	/**
	 * The detail dialog is held statically by DepotDetailDialogDE, so an earlier dialog may still
	 * be visible; it is hidden before the error is shown.
	 */
	protected void hideDialog(IBasePanel usedPanel)
	{
		if (DepotDetailDialogDE.getDetailDialog() != null)
		{
			DepotDetailDialogDE.getDetailDialog().setVisible(false);
		}
		
		OSGiServices.get(UIService.class).getMessageHandler().showNLSSystemError("depot.details.noshow", usedPanel.getComponent());
	}

	/**
	 * Enabled only when exactly one table row is selected and it maps to exactly one selected
	 * position that is an IDepotPosition.
	 */
	public boolean canPerform() {
		DepotTable depotTable = (DepotTable) getProcessedPanel();
		if(depotTable != null && depotTable.getTable().getSelectedRows().length == 1 &&
				   depotTable.getSelectedPositions().size() == 1){
			Object o = depotTable.getSelectedPositions().iterator().next();
			if(o instanceof IDepotPosition){
				return true;
			}else {
				return false;
			}
		}
		return false;
	}
	
	public int getExecutionMode() {
		// combined execution mode flags
		return 22; 
	}

	/**
	 * A null history in the table means it has not been loaded yet. A MissingFieldsException is
	 * shown to the user but does not set failed, so the history read from the position is still
	 * put into the table afterwards.
	 */
	public void loadPositionHistory(IDepotPositionDE position, DepotHistoryTableDE depotHistoryTable)
	{
		boolean failed = false;
		MissingFieldsException missingFieldsException = null;
		if(depotHistoryTable.getHistory() == null)
		{
			BusinessModelDE model = (BusinessModelDE) BusinessModel.getInstance();
			try 
			{
				OSGiServices.get(IAccountServiceDE.class).updateDepotPositionHistory(position, getCancelTrigger());
			}
			
			catch (MissingFieldsException ex)
			{
				missingFieldsException = ex;
			}
			
			catch (ClassifiedException ex)
			{
				logger.log(1, ex);
				failed =  true;
			}
			
			if (missingFieldsException != null)
			{
				OSGiServices.get(UIService.class).getMessageHandler().showError(missingFieldsException, depotHistoryTable);
			}

			if (!failed)
			{
				// The service call updates the position object itself; the history is read back
				// from it, not from a return value.
				depotHistoryTable.setHistory(position.getHistory());
			}
			else
			{
				OSGiServices.get(UIService.class).getMessageHandler().showNLSSystemError("depot.details.history.noshow", depotHistoryTable);
			}
		}
	}
	
	/**
	 * Needs a PortfolioDetailTableModelDE on the table. Without a model it shows the error and
	 * returns before any fetch.
	 */
	public void loadPortfolioDetails(IPortfolioPositionDE portfolioPosition, PortfolioDetailTableDE portfolioDetailTable)
	{
		boolean failed = false;
		/* Portfolio-Details */
		PortfolioDetailTableModelDE portfolioDetailTableModel = null;
		if(portfolioDetailTable.getTable().getModel() != null)
		{
			portfolioDetailTableModel = (PortfolioDetailTableModelDE) portfolioDetailTable.getTable().getModel();
		}
		else
		{
			OSGiServices.get(UIService.class).getMessageHandler().showNLSSystemError("depot.details.portfolioDetails.noshow", portfolioDetailTable);
			return;
		}
		
		if(portfolioDetailTableModel.getDetailPositions() == null)
		{
			try 
			{
				OSGiServices.get(IAccountServiceDE.class).getPortfolioDetails(portfolioPosition, getCancelTrigger());
			}
			
			catch (ClassifiedException ex)
			{
				failed = true;
				logger.log(1, ex);
			}
		
			if (!failed)
			{
				// The details are read from portfolioPosition after the service call has filled
				// it. fireTableDataChanged then redraws the table with the new rows.
				portfolioDetailTableModel.setDetailPositions(portfolioPosition.getDetailPositions());
				portfolioDetailTableModel.fireTableDataChanged();
			}
			else
			{
				OSGiServices.get(UIService.class).getMessageHandler().showNLSSystemError("depot.details.portfolioDetails.noshow", portfolioDetailTable);
			}
		}	
	}

	/**
	 * The model's position doubles as the "already loaded" marker: it stays null until a FIFO
	 * turnover fetch succeeds and setPosition stores the position.
	 */
	@SuppressWarnings("deprecation")
	public void loadProfitLoss(IPortfolioPosition portfolioPosition , ProfitLossDepotPositionTableDE profitLossDepotPositionTable)
	{
		boolean failed = false;
		/* Profit+Loss */
		ProfitLossDepotPositionTableModelDE turnoverTableModel = (ProfitLossDepotPositionTableModelDE) profitLossDepotPositionTable.getTable().getModel();

		if(turnoverTableModel.getPosition() == null)
		{
			BusinessModelDE model = (BusinessModelDE) BusinessModel.getInstance();
			try 
			{
				// The service needs the DE position type, so the argument is cast; a position of
				// another type throws ClassCastException here.
				OSGiServices.get(IAccountServiceDE.class).getFifoTurnover((IPortfolioPositionDE)portfolioPosition, getCancelTrigger());
			}
			
			catch (ClassifiedException ex)
			{
				failed = true;
				logger.log(1, ex);
			}
		
			if (!failed)
			{
				turnoverTableModel.setPosition(portfolioPosition);
				turnoverTableModel.fireTableDataChanged();
			}
			else
			{
				OSGiServices.get(UIService.class).getMessageHandler().showNLSSystemError("depot.details.profitLoss.noshow", profitLossDepotPositionTable);
			}
		}	
	}
}
