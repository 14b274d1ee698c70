/*
 * Shows one depot position in the details dialog as three tabs: transaction history, profit and
 * loss, and a read-only portfolio summary that can show an extra detail table. The constructor
 * builds the tabs and the table and panel components, which the getters create lazily and then
 * reuse. setData must be called before the panel is useful. It looks up the portfolio position for
 * the depot position, sets the dialog title, loads profit and loss at once, and fills the summary
 * fields. It also wires the detail toggle button, loading of history when its tab is selected, and
 * export actions on all three tables, with the dialog's depot-details action doing all loading
 * into the tables.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.actions.SimpleExpExcelAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.DepotDetailDialogDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.tables.de.DepotHistoryTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.PortfolioDetailTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.ProfitLossDepotPositionTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.PortfolioDetailTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.ProfitLossDepotPositionTableModelDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioDetailPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DepotDetailsPanelDE extends JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Owning dialog: its title and size are changed here, and its getDepotDetailsAction() loads
	 * every table, so it must not be null once setData runs.
	 */
	protected DepotDetailDialogDE dialog = null;
	
	protected IDepotPositionDE depotPosition = null;
	protected IPortfolioPositionDE portfolioPosition = null;
	protected IPortfolioDetailPositionDE portfolioDetailPosition = null;
	
	protected ProfitLossDepotPositionTableDE profitLossPanel = null;
	protected DepotHistoryTableDE historyTable = null;
	protected JPanel portfolioPanel = null;
	
	protected JTextField lblAmountSummary = new JTextField();
	protected JTextField lblAmountAvailible = new JTextField();
	protected JTextField lblAmountNetto = new JTextField();
	protected JTextField lblBuyOpen = new JTextField();
	protected JTextField lblBuyClosed = new JTextField();
	protected JTextField lblSellOpen = new JTextField();
	protected JTextField lblSellClosed = new JTextField();
	protected JTextField lblDepotInputs = new JTextField();
	protected JTextField lblDepotOutps = new JTextField();
	
	protected PortfolioDetailTableDE portfolioDetailTable = null;
	protected JButton btnPortfolioDetails = new JButton();
	
	protected JTabbedPane innerTabPane = null;
	/**
	 * Set and cleared only by showPortfolioDetails; the button listener reads it to decide whether
	 * to show or hide.
	 */
	protected boolean portfolioDetailsActive = false;
	
	/**
	 * Static, so every instance shares this array; getPortfolioPanel passes it to the
	 * PercentageLayout it builds.
	 */
	public static int [] layoutFlags = new int [] { 3 };
	
	protected static int DIALOG_EXTENSION_HEIGHT = 200;
	
	/**
	 * Only the tab structure is built here; no data is loaded until setData supplies a position.
	 */
	public DepotDetailsPanelDE(DepotDetailDialogDE dialog) {
		this.dialog = dialog;
		
		setLayout(new BorderLayout());
		addContent();
	}
	
	public void setData(IDepotPosition depPos) {
		// The cast requires the caller to pass an IDepotPositionDE; any other IDepotPosition
		// throws ClassCastException.
		this.depotPosition = (IDepotPositionDE)depPos;
		
		IAccountDE account = OSGiServices.get(IAccountServiceDE.class)
	                                    .getRootAccountDestination()
	                                    .getAccount();
	    // The portfolio position comes from the root account's depot, not from the dialog;
	    // loadPortfolio and the listeners below all read it, so it must be assigned before they
	    // run.
	    this.portfolioPosition = (IPortfolioPositionDE) account.getDepot().getPortfolioPosition(depotPosition);
	    
		String positionName = depotPosition.getSecurityName().getLocalizedValue();
		// Names longer than 20 characters are cut to 18 plus "..", so a 25-character name becomes
		// 20 characters; a null name skips this and reaches the title as "null".
		if ((positionName != null) && (positionName.length() > 20)) {
			positionName = positionName.substring(0, 18) + "..";
		}
	    dialog.setTitle(NLS.getNLS("depot.dialog.details") + " " + positionName);
	    
	    // Profit and loss is loaded eagerly because addContent makes that tab the selected one.
	    dialog.getDepotDetailsAction().loadProfitLoss(portfolioPosition, getProfitLossTable());
	    
	    loadPortfolio();
	    
	    // The same button shows and hides the detail table; the detail data is reloaded each time
	    // the table is shown.
	    btnPortfolioDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isPortfolioDetailsActive()) {
					showPortfolioDetails(true);
					
					dialog.getDepotDetailsAction().loadPortfolioDetails(portfolioPosition, getPortfolioDetailTable());
				}
				else {
					showPortfolioDetails(false);
				}
			}
		});
	    
	    innerTabPane.addChangeListener(new ChangeListener() { // get history data if tab selected 
			 public void stateChanged(ChangeEvent ce) {
			     // History is fetched again every time its tab becomes selected, not cached;
			     // selecting another tab does nothing.
			     if (innerTabPane.getSelectedComponent() == getHistoryTable()) {
			    	 dialog.getDepotDetailsAction().loadPositionHistory(depotPosition, getHistoryTable());
			     }
			 }
		});
		
		// Spaces become underscores in the export title, and a null name gives an empty title.
		String title = (positionName != null) ? positionName.replace(' ','_') : "";
		SimpleExpExcelAction.addActionToTable(CDialog.getRootFrame(), getProfitLossTable().getTable(), title);
		SimpleExpExcelAction.addActionToTable(CDialog.getRootFrame(), getHistoryTable().getHistoryTable(), title);
		// The detail table gets its export action now, even while it is hidden, because
		// getPortfolioDetailTable creates it on first use.
		SimpleExpExcelAction.addActionToTable(CDialog.getRootFrame(), getPortfolioDetailTable().getTable(), title);
	  }
	
	/**
	 * show or hide PortfolioDetails
	 * @param visible  wenn true, dann PortfolioDetails anzeigen
	 */
	public void showPortfolioDetails(boolean visible) {
	    // The detail table goes into the SOUTH slot of the summary panel, and pack() resizes the
	    // dialog so it grows or shrinks with the table.
	    if (visible) {
	      portfolioDetailsActive = true;
	      btnPortfolioDetails.setText(NLS.getNLS("Depot.details.hide"));
	      getPortfolioPanel().add(getPortfolioDetailTable(), BorderLayout.SOUTH);
	      dialog.pack();
	    } else {
	      portfolioDetailsActive = false;
	      btnPortfolioDetails.setText(NLS.getNLS("Depot.details.show"));
	      getPortfolioPanel().remove(getPortfolioDetailTable());
	      dialog.pack();
	    }
	  }
	
	/**
	 *  
	 * @return  true, if PortfolioDetails shown
	 */
	public boolean isPortfolioDetailsActive() {
		return portfolioDetailsActive;
	}
	
	/**
	 * Copies each amount's system value into the read-only fields; portfolioPosition must be set
	 * first, so this runs only from setData.
	 */
	protected void loadPortfolio() {
		lblAmountNetto.setText(portfolioPosition.getSecurityEffectiveAmount().getSystemValue());
		lblAmountAvailible.setText(portfolioPosition.getSecurityScheduledAmount().getSystemValue());
		lblAmountSummary.setText(portfolioPosition.getSecurityTotalAmount().getSystemValue());
		
		lblBuyClosed.setText(portfolioPosition.getExecutedPurchases().getSystemValue());
		lblBuyOpen.setText(portfolioPosition.getOpenPurchases().getSystemValue());
		
		lblSellClosed.setText(portfolioPosition.getExecutedSales().getSystemValue());
		lblSellOpen.setText(portfolioPosition.getOpenSales().getSystemValue());
		
		lblDepotInputs.setText(portfolioPosition.getOpenDepotInputs().getSystemValue());
		lblDepotOutps.setText(portfolioPosition.getOpenDepotOutputs().getSystemValue());
	}
	
	protected void addContent() {
		innerTabPane = new JTabbedPane();
		
		String viewTitle = NLS.getNLS("Depot.position.profitLoss");
		String valuesTitle = NLS.getNLS("Depot.details.detail.summary");
		String historyTitle = NLS.getNLS("Depot.details.history");
		
		// History is added first, so it is selected by default until the next line switches to
		// profit and loss. No change listener exists yet, so this does not load history.
		innerTabPane.add(historyTitle, getHistoryTable()); // add history table
		innerTabPane.add(viewTitle, getProfitLossTable()); // add ProfitLossDepotPositionTable
		innerTabPane.add(valuesTitle, getPortfolioPanel()); // add portfolio summary
		innerTabPane.setSelectedComponent(getProfitLossTable());
		
		add(innerTabPane, BorderLayout.CENTER);
	}
	
	/**
	 * Lazy getters like this one make sure that addContent and setData work on the same single
	 * instance.
	 */
	protected ProfitLossDepotPositionTableDE getProfitLossTable() {
		if (profitLossPanel == null) {
			profitLossPanel = new ProfitLossDepotPositionTableDE(new ProfitLossDepotPositionTableModelDE());
		}
		return profitLossPanel;
	}
	
	protected DepotHistoryTableDE getHistoryTable() {
		if (historyTable == null) {
			historyTable = new DepotHistoryTableDE();
		}
		return historyTable;
	}
	
	/**
	 * Built once. Labels, fields and the button are added in row order, and the order of the add
	 * calls must stay in step with the 13 rows of the layout array.
	 */
	public JPanel getPortfolioPanel() {
	    if (portfolioPanel == null) {
	    	portfolioPanel = new JPanel();
	    	portfolioPanel.setLayout(new BorderLayout());
	    	
	      JPanel portfolioContentPanel = new JPanel();
		      portfolioContentPanel.setLayout(new PercentageLayout(
		    		  new float[][] { 
		    				  { 0.35f}, 
		    				  { 0.35f },
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f },
		    				  { 0.35f },
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f, 0.10f, 0.35f }, 
		    				  { 0.35f }, 
		    				  { 0.35f },
		    				  { 0.59f, 0.01f, 0.20f } }, 
		    				  0.10f, 0.10f, layoutFlags));
	      
	      // The button starts in its show state, which matches portfolioDetailsActive being false.
	      btnPortfolioDetails.setText(NLS.getNLS("Depot.details.show"));
	      
	      lblAmountAvailible.setEditable(false);
	      lblAmountNetto.setEditable(false);
	      lblAmountSummary.setEditable(false);
	      
	      lblBuyClosed.setEditable(false);
	      lblBuyOpen.setEditable(false);
	      
	      lblDepotInputs.setEditable(false);
	      lblDepotOutps.setEditable(false);
	      
	      lblSellClosed.setEditable(false);
	      lblSellOpen.setEditable(false);
	      
	      // The +, - and = prefixes on the labels lay out the figures as a running calculation
	      // down to the netto amount and, after the open orders and inputs and outputs, to the
	      // available amount.
	      portfolioContentPanel.add(new JLabel(NLS.getNLS("Depot.position.sdamount") + ":"));
	      portfolioContentPanel.add(lblAmountSummary);
	      
	      portfolioContentPanel.add(new JLabel("+ " + NLS.getNLS("Depot.details.buy.closed") + ":"));
	      portfolioContentPanel.add(new JLabel("- " + NLS.getNLS("Depot.details.sell.closed") + ":"));
	      portfolioContentPanel.add(lblBuyClosed);
	      portfolioContentPanel.add(lblSellClosed);
	      
	      portfolioContentPanel.add(new JLabel("= " + NLS.getNLS("Depot.position.nettoamount") + ":"));
	      portfolioContentPanel.add(lblAmountNetto);
	      
	      portfolioContentPanel.add(new JLabel(NLS.getNLS("Depot.details.buy.open") + ":"));
          portfolioContentPanel.add(new JLabel(NLS.getNLS("Depot.details.sell.open") + ":"));
          portfolioContentPanel.add(lblBuyOpen);
          portfolioContentPanel.add(lblSellOpen);
          
          portfolioContentPanel.add(new JLabel(NLS.getNLS("Depot.details.position.input") + ":"));
          portfolioContentPanel.add(new JLabel(NLS.getNLS("Depot.details.position.output") + ":"));
          portfolioContentPanel.add(lblDepotInputs);
          portfolioContentPanel.add(lblDepotOutps);
	      
	      portfolioContentPanel.add(new JLabel("= " + NLS.getNLS("Depot.position.dispoamount") + ":"));
	      portfolioContentPanel.add(lblAmountAvailible);
	      
	      // An empty box fills the first cell of the last row, so the button takes the second.
	      portfolioContentPanel.add(Box.createHorizontalBox());
	      portfolioContentPanel.add(btnPortfolioDetails);
	      
	      portfolioPanel.add(portfolioContentPanel, BorderLayout.CENTER);
	    }
	    return portfolioPanel;
	  }
	
	public JButton getBtnPortfolioDetails() {
		return btnPortfolioDetails;
	}
	
	public PortfolioDetailTableDE getPortfolioDetailTable() {
	    if (portfolioDetailTable == null) {
	      portfolioDetailTable = new PortfolioDetailTableDE(new PortfolioDetailTableModelDE());
	    }
	    return portfolioDetailTable;
	}
	
	public IPortfolioDetailPositionDE getPortfolioDetailPosition() {
		return portfolioDetailPosition;
	}
	
}
