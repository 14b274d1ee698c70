/*
 * Depot positions table that adds a depot-sum label, a push-service state panel, expandable
 * second-level rows and a stock exchange cell editor. The constructor and accountChanged register
 * the table as a depot update listener on the current root account's depot, stateChanged answers
 * each UpdateDepotChangeEvent by running RefreshDepotAction, and close removes the registration
 * again. Left clicks in model column 11 toggle a row's expansion in DepotTableModelDE, and
 * SecondLevelHighlight paints the rows that are not top-level. Layouts written by
 * writeAdditionalXMLTags carry the WTH_TAX_COMP flag, and load restores only layouts that carry
 * it.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.IObservable;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.editors.de.TableStockExchangeEditorDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.DepotTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.IHighlightRenderer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.UpdateDepotChangeEvent;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DepotTableDE extends DepotTable implements ChangeListener
{
	/**
	 * Attribute IDs returned unchanged by getCopyAttributes.
	 */
	public static final int[] COPY_ATTRIBUTES = new int[]{56, 57, 19, 8, 3};
	/**
	 * XML attribute name that writeAdditionalXMLTags sets to true and load reads back;
	 * Boolean.valueOf is true only for the text true (ignoring case), so any other value counts as
	 * false.
	 */
	public static final String WITHHOLDING_COMPATIBLE = "WTH_TAX_COMP";
	
	/**
	 * Caption that configureHeader adds to the header tile before tdDepot.
	 */
	protected JLabel lDepot = new JLabel();
	/**
	 * Created on the first configureHeader call only, so configuring the header again does not add
	 * a second panel to the refresh panel.
	 */
	private PushServiceStatePanel pushServicePanel = null;
	/**
	 * Registered on the inner table in the constructor; it turns clicks in the toggle column into
	 * expansion changes.
	 */
	private DepotCellClickListener cellClickListener = null;
	
	public DepotTableDE(String tableKey)
	{
		super(tableKey);
		
		lDepot.setText(NLS.getNLS("depot.depotsum.label"));
		
		cellClickListener = new DepotCellClickListener();
		getTable().addMouseListener(cellClickListener);
		
		// Highlight slot 4 is cleared and slot 3 gets the painter for second-level rows; the slot
		// numbers are the renderer's own keys.
		IHighlightRenderer renderer = getTable().getHighlightRenderer();
		renderer.setHighlight(4, null);
		renderer.setHighlight(3, new SecondLevelHighlight());
		
		// Registers with the depot of the root account at construction time; if that account has
		// no depot, the table stays unregistered until accountChanged finds one.
		IDepotDE depot = OSGiServices.get(IAccountServiceDE.class)
				.getRootAccountDestination().getAccount().getDepot();
		if (depot != null)
			depot.addDepotUpdateListener(this); 
	}
	
	/**
	 * Builds the inner table so that model column 10 is edited with a single
	 * TableStockExchangeEditorDE and every other column uses the default editor lookup; the view
	 * index is converted to the model index first, so moving columns does not move the editor.
	 */
	protected StartraderTable createTable(TableModel tableModel, TableColumnModel tableColumnModel)
	{
		return new DepotRealTable(tableModel, tableColumnModel) {
			TableCellEditor editor = new TableStockExchangeEditorDE();
			
			public TableCellEditor getCellEditor(int row, int col) 
			{
				if (this.convertColumnIndexToModel(col) == 10)
					return editor;
				else
					return super.getCellEditor(row, col);
			}
		};
	}
	
	/**
	 * Moves every account-bound registration from the old account to the new one: the observer on
	 * source 16, the refresh panel's observer if one exists, the original table model and the
	 * depot update listener. It then runs RefreshDepotAction, registering it on demand, so the
	 * table loads the new account's positions.
	 */
	public void accountChanged(IAccountSourceEvent<IAccount> event)
	{
		IAccount oldAccount = event.getOldAccount();
		IAccount newAccount = event.getNewAccount();
	
		BusinessModel.getInstance().changeObserver(16, this, oldAccount, newAccount);
		if (getRefreshPanel() != null)
			BusinessModel.getInstance().changeObserver(getRefreshSource(), getRefreshPanel(), oldAccount, newAccount);
		((IAccountSourceListener)getOriginalTableModel()).accountChanged(event);
	
		// Both accounts are dereferenced here, so the event must carry a non-null old and a
		// non-null new account; only their depots may be null.
		IDepotDE currentDepot = (IDepotDE)oldAccount.getDepot();
		if (currentDepot != null)
			currentDepot.removeDepotUpdateListener(this);
		IDepotDE newDepot = (IDepotDE)newAccount.getDepot();
		if (newDepot != null)
			newDepot.addDepotUpdateListener(this);
		OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshDepotAction").actionPerformed(
			new ActionEvent(this, 0, ""));
	}
	
	@Override
	public void configureHeader(Tile panel)
	{
		super.configureHeader(panel);
		
		if (pushServicePanel == null)
		{
			pushServicePanel = new PushServiceStatePanel((IFEPushState)OSGiServices.get(IQuotePushStateModel.class));
			getRefreshPanel().add(pushServicePanel);
		}
		
		panel.add(lDepot);
		panel.add(tdDepot, lDepot);
	}
	
	/**
	 * Maps the depot-specific attribute IDs to header NLS keys and leaves every other ID to the
	 * superclass; getColumnToolTipNlsKey mirrors these cases with a .tooltip suffix, so a new
	 * column needs an entry in both switches.
	 */
	@Override
	public String getColumnNameNlsKey(int attributeID)
	{
		switch (attributeID)
		{
			case 9:
				return "Depot.position.comment";
			case 10:
				return "Depot.position.stockExchange";
			case 11:
				return "Depot.position.status";
			case 301:
				return "Depot.position.profitLoss";
			case 302:
				return "Depot.position.profitLossPercent";
			case 303:
				return "Depot.position.purchaseQuotation";
			case 307:
				return "Depot.position.costValue";
			case 345:
				return "Depot.position.isShortable";
			case 366:
				return "Depot.position.dispoamount";
			case 367:
				return "Depot.position.nettoamount";
			case 375:
				return "Depot.position.custodianCountryText";
		}
		return super.getColumnNameNlsKey(attributeID);
	}
    
    @Override
    public String getColumnToolTipNlsKey(int attributeID)
    {
        switch (attributeID)
        {
            case 9:
                return "Depot.position.comment.tooltip";
            case 10:
                return "Depot.position.stockExchange.tooltip";
            case 11:
                return "Depot.position.status.tooltip";
            case 301:
                return "Depot.position.profitLoss.tooltip";
            case 302:
                return "Depot.position.profitLossPercent.tooltip";
            case 303:
                return "Depot.position.purchaseQuotation.tooltip";
            case 307:
                return "Depot.position.costValue.tooltip";
            case 345:
                return "Depot.position.isShortable.tooltip";
            case 366:
            	return "Depot.position.dispoamount.tooltip";
            case 367:
            	return "Depot.position.nettoamount.tooltip";
            case 375:
                return "Depot.position.custodianCountryText.tooltip";
        }
        return super.getColumnToolTipNlsKey(attributeID);
    }
    
    public int[] getCopyAttributes()
    {
        return COPY_ATTRIBUTES;
    }
	
	/**
	 * A non-null element restores the stored layout only when WTH_TAX_COMP is true; otherwise the
	 * superclass is called with a null string instead of the element. A null element goes straight
	 * to the superclass.
	 */
	@Override
	public void load(Element xmlTypeNode) 
	{
		BusinessModelDE bm = (BusinessModelDE) BusinessModel.getInstance();
		
		if ( xmlTypeNode != null) 
		{
			boolean isTaxComp = Boolean.valueOf(xmlTypeNode.getAttribute(WITHHOLDING_COMPATIBLE)).booleanValue();
			if (isTaxComp)
				super.load(xmlTypeNode);
			else
				super.load((String)null);
		}
		else
			super.load(xmlTypeNode);
	}
	
	/**
	 * Marks every layout this table writes as WTH_TAX_COMP=true before the superclass adds its own
	 * tags, so a later load accepts it.
	 */
	protected Node[] writeAdditionalXMLTags(Element node, org.w3c.dom.Document doc)
	{
		node.setAttribute(WITHHOLDING_COMPATIBLE, Boolean.TRUE.toString());
		return super.writeAdditionalXMLTags(node, doc);
	}
	
	/**
	 * Copies the panel through the superclass, then copies the expanded and collapsed row states
	 * from this table's DepotTableModelDE to the copy's model and fires a data change, so the copy
	 * opens with the same rows expanded. A null copy or copy model is left as it is.
	 */
	@Override
	public IBasePanel copy()
	{
		DepotTableDE copy = (DepotTableDE)super.copy();
		if (copy != null)
		{
			DepotTableModelDE original = (DepotTableModelDE)getOriginalTableModel();
			DepotTableModelDE cp = (DepotTableModelDE)copy.getOriginalTableModel();
			if (cp != null)
			{
				cp.copyExpansionStatesFrom(original);
				cp.fireTableDataChanged();
			}
		}
		return copy;
	}
	
	/**
	 * Highlights rows that are not top-level rows; the view row is first mapped through the
	 * TableModelMapper to the real model index, so sorting or filtering does not change which rows
	 * count as second level.
	 */
	class SecondLevelHighlight implements Highlight
	{
		public boolean hasHighlights(JTable table, Object value, int row, int column, boolean hasFocus)
		{
			TableModelMapper mapper = (TableModelMapper)getTableModel();
			return !((DepotTableModelDE)mapper.getOriginalTableModel()).isToplevelRow(mapper.mapToRealModelIndex(row));
		}

		/**
		 * Makes the cell opaque so its background is painted; model column 11 takes the table's
		 * grid color as background, and the other columns take the second-level colors, using the
		 * selected variant when the row is selected.
		 */
		public Component renderHighlight(JTable table, TableCellRenderer renderer, Component component, Object value, boolean selected, int row, int column)
		{

			if (component instanceof JComponent)
				((JComponent)component).setOpaque(true);
			if (table.convertColumnIndexToModel(column) == 11)
			{
				component.setForeground(table.getForeground());
				component.setBackground(table.getGridColor());
			}
			else
			{
				if (selected)
				{
					component.setBackground(Colors.SECOND_LEVEL_SELECTED);
					component.setForeground(table.getSelectionForeground());
				}
				else
				{
					component.setBackground(Colors.SECOND_LEVEL_BACKGROUND);
					component.setForeground(table.getForeground());
				}
			}

			return component;
		}
	};
	
	/**
	 * Model column 11 holds the expansion toggles and is not filterable; every other column is.
	 */
	protected boolean isFilterable(int column)
	{
		return getHeader().getTable().convertColumnIndexToModel(column) != 11;
	}
	
	public TableDescriptor provideTableDescriptor()
	{
		return DepotTableDescriptorDE.getInstance();
	}
	
	@Override
	public void close()
	{
		// Unregisters from the depot of the current root account. This is the depot that
		// accountChanged last registered with, as listener and as observer.
		super.close();
		IDepotDE currentDepot = OSGiServices.get(IAccountServiceDE.class)
				.getRootAccountDestination().getAccount().getDepot();
		if (currentDepot != null)
			currentDepot.removeDepotUpdateListener(this);
		// Also removes this table as an observer from the source-16 observable of the current
		// account, if that observable exists.
		IObservable depotObservable = BusinessModel.getInstance().getObservable(16, getAccount());
		if (depotObservable != null)
			depotObservable.deleteObserver(this);
	}
	
	/**
	 * Only UpdateDepotChangeEvent triggers a refresh, and other change events are ignored; unlike
	 * accountChanged, it looks the action up by name instead of registering it on demand.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (e instanceof UpdateDepotChangeEvent)
		{
			OSGiServices.get(IActionManager.class).getActionByName("RefreshDepotAction").actionPerformed(
				new ActionEvent(this, 0, ""));									
		}
	}
	
	/**
	 * A click with button 1 in model column 11 maps the view row to the real model index and
	 * toggles that row's expansion in DepotTableModelDE; every other click does nothing.
	 */
	protected class DepotCellClickListener extends CellClickListener
	{
		public synchronized void cellClicked(int button, int row, int column, JTable table)
		{
			int modelColumn = table.convertColumnIndexToModel(column);
			if (button == 1 && modelColumn == 11)
			{
				TableModelMapper mapper = (TableModelMapper)getTableModel();		 						
				((DepotTableModelDE)mapper.getOriginalTableModel()).toggleExpansion(mapper.mapToRealModelIndex(row));
			}
		}
	};
}
