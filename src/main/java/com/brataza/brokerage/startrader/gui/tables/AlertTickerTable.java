/*
 * Shows alert ticker rows from the AlertTickerTableModel instance in a table whose model columns
 * 7, 9 and 10 hold embedded buttons: buy and sell, chart or configuration, and remove. A button
 * click acts on the CSVTable's last edited row, asks atm for that row's quote key or alert data,
 * and then opens an order template, shows the configuration or removes the alert. The table is
 * also a quote-key link source. It forwards listener ids and its unique id to a delegate from
 * IQuotekeyLinksManager, registers itself in the constructor and unregisters in close. A left
 * click sends the selected row's quote key to the linked listeners, and the header link icon is
 * visible only while listeners exist.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.consorsvalues.CSVConversionException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.ActionVeto;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.buttons.TableButton;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.menus.AlertTickerTablePopup;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.editors.ComponentCellEditor;
import com.brataza.brokerage.startrader.gui.tables.model.AlertTickerTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.AlertButtonCellRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.AlertConfigurationCellRenderer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlertTickerTable
    extends BaseTable
    implements IOrderActionSource, IFirstLevelDescriptorsKeeper, IQuoteKeyLinkSource, ActionVeto
{
	static private Logger logger = Logger.getLogger(AlertTickerTable.class.getName());

	/**
	 * Tooltip keys indexed by model column, so getColumnToolTipNlsKey accepts only indexes 0 to
	 * 14; a larger index throws ArrayIndexOutOfBoundsException.
	 */
	static final String[] COLUMN_TOOLTIP_KEYS = new String[] {
	    "alertticker.time.tooltip",
	    "alertticker.securitycode.tooltip",
	    "alertticker.stockexchangeid.tooltip",
	    "alertticker.securityname.tooltip",
	    "alertticker.limit.tooltip",
	    "alertticker.direction.tooltip",
	    "alertticker.trigger.tooltip",
	    "alertticker.ordertype.tooltip",
	    "alertticker.commentary.tooltip",
	    "alertticker.configuration.tooltip",
	    "alertticker.alertremove.tooltip",
	    "alertticker.direction.tooltip",
	    "alertticker.alerttype.tooltip",
	    "alertticker.mnemonic.tooltip",
	    "alertticker.mnemonicUS.tooltip" 
    };
	
	/**
	 * Created once per table; every link-source method of this class forwards to this delegate.
	 */
	protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl =
	    OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
	/**
	 * Stays null until configureHeader runs, which is why linkedStateChanged checks for null.
	 */
	protected QuoteKeyLinkSourceIcon linkSourceIcon;
	/**
	 * Set in createTableModel; all row lookups for quote keys, alert attributes and sources go
	 * through it.
	 */
	protected AlertTickerTableModel atm;

    /**
     * The unique id is filled from getIdentifier only when the delegate has none, and this happens
     * before registerLinkable, so the manager always sees an id.
     */
    public AlertTickerTable(String key)
    {
        super(key);
        setPopupMenu();
        getTable().addMouseListener(new TableCellClickListener());
        if (getQuoteKeyLinkableUniqueId() == null)
            setQuoteKeyLinkableUniqueId(getIdentifier());
        OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
        linkedStateChanged();
    }
    
    public boolean isAccountRelated()
    {
        return false;
    }
    
    @Override
    public TableModel createTableModel()
    {
        return atm = AlertTickerTableModel.getInstance();
    }

    /**
     * Left empty so no sort or filter model is installed; the row indexes read from the table are
     * passed to atm without conversion.
     */
    @Override
    protected void setSortFilterTableModel()
    {
        // We discard the sort filter table model.
    }
    
    protected BaseMenu createPopupMenu()
    {
        // ClassResolver builds the popup and passes this table as its BaseTable constructor
        // argument.
        return (AlertTickerTablePopup)ClassResolver.getObject(AlertTickerTablePopup.class, new Object[]{this}, new Class[]{BaseTable.class});
    }
    
    public String getColumnToolTipNlsKey(int columnIndex)
    {
        return COLUMN_TOOLTIP_KEYS[columnIndex];
    }
    
    /**
     * The icon is built on the first call and reused on later header configurations, then its
     * visibility is refreshed from the current listener count.
     */
    public void configureHeader(Tile tile)
    {
        super.configureHeader(tile);
        
        // the link icon
        if (linkSourceIcon == null)
            linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
        addToRightHeader(linkSourceIcon);
        linkedStateChanged();
    }
    
    public void addQuoteKeyListenerId(String uid)
    {
        quoteKeyLinkSourceImpl.addQuoteKeyListenerId(uid);
    }
    
    public void removeQuoteKeyListenerId(String uid)
    {
        quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(uid);
    }
    
    public List getQuoteKeyListenersIds()
    {
        return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
    }
    
    public String getLinkSourceName()
    {
        return getTitle();
    }
    
    public String getLinkSourceType()
    {
        return NLS.getNLS("LinkType.AlertTicker");
    }
    
    public String getQuoteKeyLinkableUniqueId()
    {
        return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
    }
    
    public void setQuoteKeyLinkableUniqueId(String uid)
    {
        quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(uid);
    }
    
    protected void fireLinkableListeners()
    {
        fireLinkableListeners(getPreferedQuoteKey());
    }
    
    /**
     * Listeners are notified only when isFiringOfLinkableListenersPossible accepts the key.
     */
    public void fireLinkableListeners(IQuoteKey quoteKey)
    {
        if (!isFiringOfLinkableListenersPossible(quoteKey))
            return;
        quoteKeyLinkSourceImpl.fireLinkableListeners(quoteKey);
    }
    
    /**
     * For example, with one registered listener id the icon shows, and with zero it hides.
     */
    public void linkedStateChanged()
    {
        if (linkSourceIcon != null)
            linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
    }
    
    /**
     * Template panels store no link configuration.
     */
    protected void writeAdditionalXMLAttributes(Element element, Document document)
    {
        if (!isTemplatePanel())
        {
            OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, document, element);
        }
    }
    
    /**
     * Any exception thrown while reading the link configuration is dropped, so loading carries on.
     */
    protected void loadAdditionalXML(Element element)
    {
        try
        {
            OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, element);
        }
        catch (Exception e)
        {}
    }
    
    /**
     * Returns false for a null key, for no registered listeners, or when verify throws
     * QuoteKeyException.
     */
    protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quoteKey)
    {
        if (quoteKey == null)
            return false;
        if (getQuoteKeyListenersIds().size() == 0)
            return false;
        try
        {
            quoteKey.verify();
        }
        catch (QuoteKeyException e)
        {
            return false;
        }
        return true;
    }

    /**
     * The base close runs first, then the table is removed from the link manager that it joined in
     * the constructor.
     */
    public void close()
    {
        super.close();
        OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
    }
    
    /**
     * Column names come from the model's COLUMN_KEYS array, indexed by model column.
     */
    public String getColumnNameNlsKey(int index)
    {
        return AlertTickerTableModel.COLUMN_KEYS[index];
    }
    
    protected StartraderTable createTable(TableModel tableModel, TableColumnModel tableColumnModel)
    {
        // The anonymous CSVTable attaches button renderers, tooltips and editors by model column,
        // so the buttons follow their columns when columns are reordered.
        return new CSVTable(tableModel, tableColumnModel) {
            public void columnAdded(TableColumnModelEvent event)
            {
                TableColumnModel tcm = AlertTickerTable.this.getTable().getColumnModel();
                // Covers every view index from getFromIndex to getToIndex and maps each one to its
                // model column, so column 7 gets the buy and sell panel, 9 the chart and
                // configuration panels, and 10 the remove panel; other columns keep their
                // renderer.
                for (int col = event.getFromIndex(); col <= event.getToIndex(); ++col)
                {
                    int modelColumn = AlertTickerTable.this.getTable().convertColumnIndexToModel(col);
                    switch (modelColumn)
                    {
                        case 7:
                            tcm.getColumn(col).setCellRenderer(
                                new AlertButtonCellRenderer(createOrderButtonsPanel())
                            );
                            break;
                        case 9:
	                        JPanel chartPanel = createConfigurationButtonPanel(GlobalConf.getImageIcon("GoToChart"));
	                        JPanel configurationPanel = createConfigurationButtonPanel(GlobalConf.getImageIcon("Configuration"));
                            tcm.getColumn(col).setCellRenderer(
                                new AlertConfigurationCellRenderer(chartPanel, configurationPanel)
                            );
                            break;
                        case 10:
                            tcm.getColumn(col).setCellRenderer(
                                new AlertButtonCellRenderer(createRemoveButtonPanel())
                            );
                            break;
                        default:
                            break;
                    }
                }
                // Runs after the renderers are set, so the base handling already sees them.
                super.columnAdded(event);
            }
            
            protected String getCellToolTip(int col, int row, MouseEvent event)
            {
            	// Tooltips are chosen by model column; columns with no case of their own use the
            	// base tooltip.
            	int column = convertColumnIndexToModel(col);
                switch(column)
                {
                    default:
                        return super.getCellToolTip(col, row, event);
                    case 7:
                        return NLS.getNLS("alertticker.ordertype.tooltip");
                    case 10:
                        return NLS.getNLS("alertticker.alertremove.tooltip");
                    case 9:
                    	// Alert source 0 gives the table configuration tooltip and 1 gives the
                    	// chart one.
                    	int alertSource = ((AlertTickerTableModel)getModel()).getAlertSource(row);
                    	if (alertSource == 0)
                            return NLS.getNLS("alertticker.configuration.table.tooltip");
                    	else if (alertSource == 1)
                            return NLS.getNLS("alertticker.configuration.chart.tooltip");
                    	// any other source is handled like the trigger direction column
                    case 5:
                    {
                        // The value is read with the view column index; a CSValue of 2 gives the
                        // up tooltip and 8 the down tooltip. For example, source 2 in column 9
                        // with a value of 8 ends at the down tooltip. Other values, non-CSValue
                        // cells and conversion failures fall back to the header tooltip.
                        Object value = getValueAt(row, col);
                        if (value instanceof CSValue)
                        {
                            try
                            {
                                switch ((int)((CSValue)value).toInt())
                                {
                                    case 2:
                                        return NLS.getNLS("alertticker.direction.up.tooltip");
                                    case 8:
                                        return NLS.getNLS("alertticker.direction.down.tooltip");
                                }
                            }
                            catch (CSVConversionException e) { ; } //not user important
                        }
                        return getHeaderTooltip(col);
                    }
                }
            }
            
            // The editors mirror the renderers with new panels. Clicks reach the buttons through
            // these editors, which is how getLastEditedRow identifies the row for the button
            // handlers.
            public TableCellEditor createCSValueEditor(CSValue value, int col)
            {
            	switch (col)
            	{
	             	case 7:
	             		return new ComponentCellEditor(createOrderButtonsPanel());
	               	case 10:
	               		return new ComponentCellEditor(createRemoveButtonPanel());
	               	case 9:
	               		return new AlertSourceCellEditor();
	               	default:
	               		return super.createCSValueEditor(value, col);
            	}
            }
        };
    }

    /**
     * A repaint is enough because the buy and sell buttons read their colours from the user
     * configuration each time they paint.
     */
    public void configChanged(ConfigurationChangedEvent event)
    {
        this.repaint();
    }

    /**
     * Builds one buy and sell panel; each renderer and each editor for column 7 gets its own copy.
     */
    private JPanel createOrderButtonsPanel()
    {
    	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
        panel.setToolTipText(NLS.getNLS("alertticker.ordertype.button.tooltip"));
        panel.setBorder(null);
        // The minimum height is the table row height; getWidth is still zero on a panel that has
        // not been laid out.
        panel.setMinimumSize(new Dimension(panel.getWidth(), getTable().getRowHeight()));
        
        // Background comes from the user configuration on every call, and the icon switches to the
        // black variant when BasePanel judges a white foreground unsuitable for that background.
        final JButton buyButton = new TableButton(GlobalConf.getImageIcon("OrderBuy"), this.getTable(), Colors.ORDER_BUY_BACKGROUND, Colors.ORDER_BUY_BORDER, Colors.ORDER_BUY_HIGHLIGHT) {
        	public Color getBackground()
            {
                return OSGiServices.get(IUserConfiguration.class).getBuyColor();
            }
            
        	public Icon getIcon()
        	{
        		return BasePanel.isWhiteForegroudFromBackground(getBackground()) ?
        				GlobalConf.getImageIcon("OrderBuy") : GlobalConf.getImageIcon("OrderBuyBlack");
        	}
        };
        
        // Same scheme as the buy button, using the sell colour and OrderEntryPanel's foreground
        // check.
        final JButton sellButton = new TableButton(GlobalConf.getImageIcon("OrderSell"), this.getTable(), Colors.ORDER_SELL_BACKGROUND, Colors.ORDER_SELL_BORDER, Colors.ORDER_SELL_HIGHLIGHT) {
        	
        	public Color getBackground()
            {
                return OSGiServices.get(IUserConfiguration.class).getSellColor();
            }

        	public Icon getIcon()
        	{
        		return OrderEntryPanel.isWhiteForegroudFromBackground(getBackground()) ?
        				GlobalConf.getImageIcon("OrderSell") : GlobalConf.getImageIcon("OrderSellBlack");
        	}
        };
        // Both buttons go through orderToEntryPanel and differ only in the direction passed.
        buyButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae)
            {
                AlertTickerTable.this.orderToEntryPanel(OrderController.BUY_ORDER);
            }});
        sellButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae)
            {
                AlertTickerTable.this.orderToEntryPanel(OrderController.SELL_ORDER);
            }});
        panel.add(buyButton, null);
        panel.add(sellButton, null);
        // Called after buy and sell are added, so any extra buttons appear to their right.
        addAditionalButtons(panel);
        return panel;
    }
    
    /**
     * Empty here; subclasses may add buttons to the order panel.
     */
    protected void addAditionalButtons(JPanel panel)
    {
        
    }
    
    /**
     * Both the chart and configuration variants call showConfiguration; only the icon differs, and
     * the model decides what opens for the row.
     */
    private JPanel createConfigurationButtonPanel(ImageIcon icon)
    {
    	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setToolTipText(NLS.getNLS("alertticker.configuration.button.tooltip"));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panel.setMinimumSize(new Dimension(panel.getWidth(), getTable().getRowHeight()));
        
        JButton chartButton = new TableButton(icon, this.getTable());
        panel.add(chartButton);

        chartButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae)
            {
                AlertTickerTable.this.showConfiguration();
            }});
        
        return panel;
    }

    /**
     * The remove button deletes the alert in the last edited row through removeAlert.
     */
    private JPanel createRemoveButtonPanel()
    {
    	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setToolTipText(NLS.getNLS("alertticker.alertremove.button.tooltip"));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panel.setMinimumSize(new Dimension(panel.getWidth(), getTable().getRowHeight()));
        
        JButton chartButton = new TableButton(GlobalConf.getImageIcon("Remove12"), this.getTable());
        panel.add(chartButton);

        chartButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae)
            {
                AlertTickerTable.this.removeAlert();
            }});
        
        return panel;
    }

    /**
     * Uses the last edited row, which is the row whose button was clicked. Rows with a proprietary
     * quote key or an index security get an information dialog and no order. The remaining
     * attributes come from getOrderAttributes, and any exception is logged rather than thrown.
     */
    protected void orderToEntryPanel(CSValue direction)
    {
        try
        {
	        int selectedRow = ((CSVTable)getTable()).getLastEditedRow();
	        if (selectedRow < 0)
	            return;
	        if (atm.getQuoteKey(selectedRow).isPropriarity())
	        {
	            OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("push.propriaritycodetype.place.order.info.message"), NLS.getNLS("push.propriaritycodetype.place.order.info.title"), this);
	            return;
	        }
	        if (atm.isIndexSecurityType(selectedRow))
	        {
	            OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("push.indexes.place.order.info.message"), NLS.getNLS("push.indexes.place.order.info.title"), this);
	            return;
	        }
	        OrderAttributes attributes = getOrderAttributes();
	        if (attributes != null)
	        {
	            // Slot 0 takes the buy or sell direction before the template action runs.
	            attributes.set(0, direction);
	            OrderTemplateAction.performOrderTemplateAction(attributes, this, this, null);
	        }
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }
    }
    
    /**
     * Vetoes order template actions when the selected row is an index security; every other action
     * passes.
     */
    public boolean isActionAllowed(ApplicationAction action)
    {
        if (action instanceof OrderTemplateAction)
        {
            // Do not allow ordering of indexes.
            int selectedRow = getTable().getSelectedRow();
            if (atm.isIndexSecurityType(selectedRow))
                return false;
        }
        return true;
    }
    
    /**
     * Does nothing when no row has been edited, that is when the row is negative.
     */
    protected void showConfiguration()
    {
        int selectedRow = ((CSVTable)getTable()).getLastEditedRow();
        if (selectedRow < 0)
            return;
        atm.showConfiguration(selectedRow);
    }

    /**
     * Does nothing when no row has been edited, otherwise asks the model to remove that row's
     * alert.
     */
    protected void removeAlert()
    {
        int selectedRow = ((CSVTable)getTable()).getLastEditedRow();
        if (selectedRow < 0)
            return;
        atm.removeAlert(selectedRow);
    }

    public int getMenuType()
    {
        return 2;
    }
    
    /**
     * Returns null without a selection; this is the key that a left click sends to linked
     * listeners.
     */
    public IQuoteKey getPreferedQuoteKey()
    {
        int selectedRow = getTable().getSelectedRow();
        if (selectedRow < 0)
            return null;
        return atm.getQuoteKey(selectedRow);
    }

    /**
     * Builds one descriptor per selected row from its quote key and the localized text of model
     * column 8. Returns null when nothing is selected or when any row throws, for example if
     * column 8 does not hold a CSValue.
     */
    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
    {
        try
        {
            int[] selectedRows = getTable().getSelectedRows();
            if (selectedRows == null || selectedRows.length == 0)
                return null;
            Vector<IFirstLevelDescriptor> result = new Vector<IFirstLevelDescriptor>(selectedRows.length);
            for (int i = 0; i < selectedRows.length; ++i)
            {
                IQuoteKey quoteKey = atm.getQuoteKey(selectedRows[i]);
                CSValue value = (CSValue)atm.getValueAt(selectedRows[i], 8);
                result.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(quoteKey, false, value.getLocalizedValue(), null));
            }
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Returns null without a selection. Otherwise it fills exchange id and security code from the
     * quote key and copies entries 3 and 6 of the row's alert attributes into the order
     * attributes.
     */
    public OrderAttributes getOrderAttributes() throws OrderException
    {
        int selectedRow = getTable().getSelectedRow();
        if (selectedRow < 0)
            return null;
        IQuoteKey quoteKey = atm.getQuoteKey(selectedRow);
        Object[] alertAttributes = atm.getAlertAttributes(selectedRow);
        OrderAttributes attributes = new OrderAttributesImpl();
        attributes.setValue(8, quoteKey.getStockExchangeId());
        attributes.setValue(56, quoteKey.getSecurityCode());
        attributes.copyValueFrom(19, (CSValue)alertAttributes[3]);
        attributes.copyValueFrom(384, (CSValue)alertAttributes[6]);
        return attributes;
    }
    
    public String getOrderSourceCode()
    {
        return "25";
    }
    
    /**
     * A click with button 1 triggers doOneClickAction; the model column is passed along even
     * though the default action does not use it.
     */
    public class TableCellClickListener extends CellClickListener
    {
        public TableCellClickListener()
        { }

        /**
         * Converts the view column to a model column before dispatching.
         */
        public synchronized void cellClicked(int button, int row, int column, JTable table)
        {
            int modelColumn = table.convertColumnIndexToModel(column);
        	if (button == 1)
        		doOneClickAction(modelColumn, row);
        }
        
        /**
         * Sends the selected row's quote key to linked listeners, subject to the usual checks.
         */
        protected void doOneClickAction(int modelColumn, int row)
        {
            AlertTickerTable.this.fireLinkableListeners();
        }
    }
    
    /**
     * Holds two panels, index 0 with the chart icon and index 1 with the configuration icon; both
     * call showConfiguration.
     */
    class AlertSourceCellEditor extends ComponentCellEditor {
    	public AlertSourceCellEditor() {
    		super(new JPanel[] {createConfigurationButtonPanel(GlobalConf.getImageIcon("GoToChart")),
    				createConfigurationButtonPanel(GlobalConf.getImageIcon("Configuration"))});
    	}

		/**
		 * Alert source 0 shows the configuration panel, and any other source shows the chart
		 * panel.
		 */
		protected JPanel chooseComponent(JTable table, int row)
		{
			if (((AlertTickerTableModel)table.getModel()).getAlertSource(row) == 0)
				return editorComponents[1];
			else
				return editorComponents[0];
		}
    }
}
