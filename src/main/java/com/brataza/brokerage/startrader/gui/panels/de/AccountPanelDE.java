/*
 * Shows six account figures (depot, account number, balance, credit limit, internal limit, buying
 * power) in a label/value table backed by the TABLE array. The constructor runs init, which builds
 * the table, model, renderer and editor. It then runs dataInit, which registers the panel with
 * BusinessModel as an observer for refresh source 8 and calls refreshData. refreshData fills the
 * depot and account number and fires the RefreshAccountAction. The Observer callback update writes
 * all six values, and accountChanged moves both observers from the old account to the new one.
 * getConfiguration and assignConfiguration save and restore the renderer's label and field fonts
 * and resize the rows to fit them.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.layout.TopdownLayout;
import com.brataza.brokerage.startrader.gui.panels.AccountPanel;
import com.brataza.brokerage.startrader.gui.tables.OnFlyTable;
import com.brataza.brokerage.startrader.gui.tables.model.Indicator;
import com.brataza.brokerage.startrader.gui.tables.model.IndicatorsTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.exceptions.AccountException;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Observable;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AccountPanelDE extends AccountPanel {
    
    private static Logger logger = Logger.getLogger(AccountPanelDE.class.getName());
    
    protected IndicatorsTableModel indicatorsTableModel;
    
    /**
     * One renderer instance paints every cell; its fonts are also what the configuration saves.
     */
    IndicatorRenderer indicatorsRenderer;
    
    /**
     * Shared editor for all cells; assignConfiguration gives it the field font.
     */
    IndicatorCellEditor indicatorCellEditor;
    
    OnFlyTable indicatorsTable;
    
    /**
     * One row per indicator: column 0 holds the NLS label and column 1 the value. The field is
     * per instance, so each panel keeps its own table. update writes values by the fixed indices 0
     * to 5, so the row order must stay as listed.
     */
    protected Object TABLE[][] = createTable();
    
    /**
     * The rows of TABLE, made for each panel before init reads them.
     */
    protected Object[][] createTable() {
        return new Object[][] {
                                                { getName("Depot"), null },
                                                { getName("Account"), null },
                                                { getName("AccountBalance"), null },
                                                { getName("CreditLimit"), null },
                                                { getName("InternalLimit"), null },
                                                { getName("BuyingPower"), null },
                                           };
    }
    
    public AccountPanelDE(String titleToSet) {
        // Field initialisers, including TABLE, run right after super returns, so TABLE is filled
        // before init sizes the indicators from it.
        super(titleToSet);
        init();
        // A failure here is logged at level 1 and the panel still shows, with its value cells
        // empty.
        try {
            dataInit();
        } catch (Exception e) {
            logger.log(1,e);
        }
        
    }
    
    protected boolean showRefreshPanelWithLabel() {
        return false;
    }
    
    protected void init() {
        // Indicator i reads row i of TABLE, so indicators and rows stay in step.
        Indicator[] indicators = new Indicator[TABLE.length];
        for (int i = 0; i < TABLE.length; i++)
            indicators[i] = new ParameterIndicator(i);
        indicatorsTableModel = new IndicatorsTableModel("TEST");
        indicatorsTableModel.setIndicators(indicators);
        this.indicatorsTable = new OnFlyTable(indicatorsTableModel) {
            
            @Override
            public void paint(Graphics g) {
                // Integer division by the row count decides the orientation on every paint. With
                // six rows, a width of 700 gives 116, which is horizontal; a width of 600 gives
                // exactly 100, which stays vertical because the test is strict.
                boolean benfitHorisontal = getWidth() / TABLE.length > 100;
                indicatorsTableModel.setHorisontal(benfitHorisontal);
                super.paint(g);
            }
            
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only column 1 cells open IndicatorCellEditor, and its field is set non-editable.
                switch (column) {
                    case 1 :
                        return true;
                    default :
                        return false;
                }
            }
            
        };
        indicatorsTable.setTableHeader(null);
        indicatorsTable.setBackground(getBackground());
        indicatorsTable.setShowGrid(false);
        indicatorsRenderer = new IndicatorRenderer();
        // Registered for Object.class, so the renderer and editor apply to every column whatever
        // its value type.
        indicatorsTable.setDefaultRenderer(Object.class, indicatorsRenderer);
        
        indicatorCellEditor = new IndicatorCellEditor();
        indicatorsTable.setDefaultEditor(Object.class, indicatorCellEditor);
        setLayout(new TopdownLayout(4, 4));
        
        JPanel indicatorsPanel = new JPanel();
        add(indicatorsPanel);
        indicatorsPanel.setLayout(new BorderLayout(3, 3));
        indicatorsPanel.add(indicatorsTable, BorderLayout.CENTER);
    }
    
    /**
     * Moves both the refresh panel and this panel from the old account's observers to the new
     * account's under the same refresh source, then reloads.
     */
    public void accountChanged(IAccountSourceEvent<IAccount> accountSourceEvent) {
        IAccount oldAccount = accountSourceEvent.getOldAccount();
        IAccount newAccount = accountSourceEvent.getNewAccount();
        BusinessModel.getInstance().changeObserver(getRefreshSource(), getRefreshPanel(), oldAccount, newAccount);
        BusinessModel.getInstance().changeObserver(getRefreshSource(), this, oldAccount, newAccount);
        refreshData();
    }
    
    /**
     * @throws AccountException
     */
    public void dataInit() throws AccountException {
        // Registers under the id from getRefreshSource before the first load.
        BusinessModel.getInstance().addObserver(getRefreshSource(), this);
        refreshData();
    }
    
    protected void refreshData() {
        IAccount account = getAccount();
        if (account == null) {
            // Without an account, depot and account number are cleared and the figure rows below
            // them are emptied.
            TABLE[0][1] = TABLE[1][1] = "";
            for (int i = 2; i < TABLE.length; i++)
                TABLE[i][1] = null;
        } else {
            // With an account, only the depot and account number are set here; the figure rows
            // keep their values until update writes them.
            IAccountService accSrv = OSGiServices.get(IAccountService.class);
            TABLE[0][1] = accSrv.getDepot(account).getNumber().getLocalizedValue();
            TABLE[1][1] = account.getNumber().getSystemValue();
        }
        // Looks up the action registered under RefreshAccountAction and invokes it with this panel
        // as the source, id 0 and an empty command.
        OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshAccountAction").actionPerformed(new ActionEvent(this, 0, ""));
        // Tells the table that every cell may have changed, so the new TABLE values get painted.
        indicatorsTableModel.fireTableDataChanged();
    }
    
    /**
     * A leading underscore is kept as a literal and only the rest is translated, so "_Depot" gives
     * "_" followed by the NLS text for "Depot".
     */
    protected static String getName(String key) {
        String prefix = "";
        if (key.startsWith("_")) {
            prefix = "_";
            key = key.substring(1);
        }
        return prefix + NLS.getNLS(key);
    }
    
    
    /**
     * @see com.brataza.brokerage.startrader.gui.panels.AccountPanel#isAccountRelated()
     */
    public boolean isAccountRelated() {
        return true;
    }
    
    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable observable, Object arg) {
        // The observable must be an IAccountDE; any other type makes this cast throw
        // ClassCastException.
        IAccountDE accountDE = (IAccountDE) observable;
        IAccountService accSrv = OSGiServices.get(IAccountService.class);
        TABLE[0][1] = accSrv.getDepot(accountDE).getNumber().getLocalizedValue();
        TABLE[1][1] = accountDE.getNumber().getSystemValue();
        // Each amount is its localized value, one space, and the localized currency.
        TABLE[2][1] = accountDE.getBalance().getLocalizedValue() + " " + accountDE.getCurrency().getLocalizedValue();
        TABLE[3][1] = accountDE.getCreditLimit().getLocalizedValue() + " " + accountDE.getCurrency().getLocalizedValue();
        TABLE[4][1] = accountDE.getInternalLimit().getLocalizedValue() + " " + accountDE.getCurrency().getLocalizedValue();
        // An empty buying power clears row 5, which the renderer then shows as an empty string.
        if (CSValueHelper.checkForEmpty(accountDE.getBuyingPower())) {
            TABLE[5][1] = null;
        } else {
            TABLE[5][1] = accountDE.getBuyingPower().getLocalizedValue() + " " + accountDE.getCurrency().getLocalizedValue();
        }
        indicatorsTableModel.fireTableDataChanged();
        
    }
    
    /**
     * The id under which this panel and its refresh panel are registered with BusinessModel.
     */
    public int getRefreshSource() {
        return 8;
    }
    
    public int getPreferredDockinType() {
        return 2;
    }
    
    @Override
    public ConfigurationKeeper getConfiguration(int cntType) {
        // Only configuration type 0 carries the fonts; every other type returns null.
        switch (cntType) {
            case 0 :
                ConfigurationKeeper retVal =  super.getConfiguration(cntType);
                // Stored under the keys "LableFont" and "FieldFont", which assignConfiguration
                // reads back unchanged.
                retVal.putObject("LableFont", indicatorsRenderer.getLabelFont());
                retVal.putObject("FieldFont", indicatorsRenderer.getFieldFont());
                return retVal;
        }
        return null;
    }
    
    @Override
    public void assignConfiguration(ConfigurationKeeper keeper, int cntType) {
        // Types other than 0 are ignored.
        switch (cntType) {
            case 0 :
                try {
                    super.assignConfiguration(keeper, cntType);
                    Font lblFont = (Font)keeper.getObject("LableFont");
                    // A missing font leaves the current one in place.
                    if (lblFont != null) {
                        indicatorsRenderer.setLabelFont(lblFont);
                    }
                    Font fldFont = (Font)keeper.getObject("FieldFont");
                    if (fldFont != null) {
                        indicatorsRenderer.setFieldFont(fldFont);
                        // The editor gets the field font too, so an opened cell matches its
                        // rendering.
                        indicatorCellEditor.setFont(fldFont);
                    }
                    // The row height becomes the larger preferred height of a label component and
                    // a field component. For example, a label of 16 and a field of 18 give rows of
                    // 18. A result of 0 keeps the current height.
                    int max = 0;
                    
                    Component labelComponent =  indicatorsRenderer.getTableCellRendererComponent(indicatorsTable, indicatorsTable.getValueAt(0, 0), false, false, 0, 0);
                    if (labelComponent != null) {
                        max = Math.max(max, labelComponent.getPreferredSize().height);
                    }
                    
                    // Column 1 makes the renderer return its field component in vertical mode, so
                    // the field font's height is measured.
                    Component fieldComponent =  indicatorsRenderer.getTableCellRendererComponent(indicatorsTable, indicatorsTable.getValueAt(1, 0), false, false, 0, 1);
                    if (fieldComponent != null) {
                        max = Math.max(max, fieldComponent.getPreferredSize().height);
                    }
                    
                    if (max > 0) {
                        indicatorsTable.setRowHeight(max);
                    }
                    
                    indicatorsTable.repaint();
                    
                } catch (Exception e) {
                    // On error the fonts already applied stay in place and the row height is left
                    // unchanged.
                    logger.log(1,e);
                }
                break;
        }
    }
    
    /**
     * Reuses one label and one field component for all cells, so the colours set for one cell
     * carry over until they are set again.
     */
    class IndicatorRenderer implements TableCellRenderer {
        
        JLabel labelComponent = new JLabel();
        
        TextDisplay fieldComponent = new TextDisplay();
        
        IndicatorRenderer() {
            super();
            fieldComponent.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldComponent.setBackground(Colors.BRIGHT_GRAY);
        }
        
        public Font getFieldFont() {
            return fieldComponent.getFont();
        }
        
        public void setFieldFont(Font font) {
            fieldComponent.setFont(font);
        }
        
        public Font getLabelFont() {
            return labelComponent.getFont();
        }
        
        public void setLabelFont(Font font) {
            labelComponent.setFont(font);
        }
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            JComponent component = labelComponent;
            // The orientation decides the index that picks the component. Vertically, column 0 is
            // a label and column 1 a field; horizontally, odd rows are fields.
            if (((indicatorsTableModel.isHorisontal()) ? row : column) % 2 == 1) {
                component = fieldComponent;
            }
            // A null value is shown as an empty string, so toString below cannot fail.
            if (value == null) {
                value = "";
            }
            if (component == fieldComponent) {
                boolean handled = false;
                fieldComponent.setTextValue(value.toString());
                Font actualFont = fieldComponent.getFont();
                // f is one point smaller than the current field font and is applied only when the
                // value is a PushCSValue.
                Font f = actualFont.deriveFont(actualFont.getSize() - 1);
                
                if (value instanceof PushCSValue) {
                    PushCSValue cns = (PushCSValue)value;
                    
                    // The three TODAY_ attributes get no colouring and fall through to the default
                    // colours below.
                    if (!cns.getPushDescriptor().getAttributeName().equals("TODAY_VOLUME") &&
                        !cns.getPushDescriptor().getAttributeName().equals("TODAY_MONEY") &&
                        !cns.getPushDescriptor().getAttributeName().equals("TODAY_NUM_TRADES")) {
                        
                        // Relative and absolute differences are drawn bold, in the down colour
                        // when negative and the up colour when positive. A value of exactly 0
                        // stays unhandled and gets the default colours.
                        if (cns.getPushDescriptor().getAttributeName().equals("CN_DIFF_REL") ||
                            cns.getPushDescriptor().getAttributeName().equals("CN_DIFF_ABS")) {
                            double toDouble = cns.toDouble();
                            Font actualFontBold = f.deriveFont(Font.BOLD);
                            f = actualFontBold;
                            fieldComponent.setBackground(Colors.BRIGHT_GRAY);
                            if (toDouble < 0) {
                                fieldComponent.setForeground(Colors.VALUE_DOWN_FOREGROUND_ONLY);
                                handled = true;
                            } else if (toDouble > 0) {
                                fieldComponent.setForeground(Colors.VALUE_UP_FOREGROUND_ONLY);
                                handled = true;
                            }
                        } else if (cns.getPushDescriptor().isChangable()) {
                            if (!cns.isExpired()) {
                                if (cns.getIncDecTrend() < 0) {
                                    fieldComponent.setBackground(DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false));
                                    fieldComponent.setForeground(DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false));
                                    handled = true;
                                } else if (cns.getIncDecTrend() > 0) {
                                    fieldComponent.setBackground(DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false));
                                    fieldComponent.setForeground(DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false));
                                    handled = true;
                                }
                            }
                        }
                    }
                    
                    fieldComponent.setFont(f);
                    
                    // Resets to a grey background and the table's foreground when no rule above
                    // set colours.
                    if (handled == false) {
                        fieldComponent.setBackground(Colors.BRIGHT_GRAY);
                        fieldComponent.setForeground(table.getForeground());
                    }
                }
                
            } else {
                // Labels get the table's background.
                labelComponent.setText(value.toString());
                component.setBackground(table.getBackground());
            }
            return component;
        }
    }
    
    /**
     * Shows the cell value in a read-only text field and ends editing as soon as that field loses
     * focus.
     */
    class IndicatorCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener {
        
        TextDisplay textDisplay = new TextDisplay();
        
        public IndicatorCellEditor() {
            super();
            textDisplay.setEditable(false);
            textDisplay.addFocusListener(this);
            textDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        
        /**
         * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(FocusEvent e) {
        }
        
        /**
         * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
         */
        public void focusLost(FocusEvent e) {
            super.stopCellEditing();
        }
        
        /**
         * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            // A null value shows an empty field.
            textDisplay.setText(value!=null?value.toString():"");
            return textDisplay;
        }
        
        public void setFont(Font font) {
            textDisplay.setFont(font);
        }
        
        /**
         * @see javax.swing.CellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue() {
            // Returns the text that was shown, which the user cannot change.
            return textDisplay.getText();
        }
        
        public int getRequiredClickCount() {
            return 1;
        }
        
        /**
         * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
         */
        public boolean isCellEditable(EventObject e) {
            // Mouse events start editing only on a click count of exactly 1; any other event type
            // always starts editing.
            if (e instanceof MouseEvent) {
                MouseEvent mevnt = (MouseEvent)e;
                return (mevnt.getClickCount() == 1);
            }
            return true;
        }
        
    }
    
    /**
     * Connects one TABLE row to the model: getValue(0) is the label and getValue(1) is the value.
     */
    protected class ParameterIndicator extends Indicator {
        
        int index;
        
        public ParameterIndicator(int index) {
            super();
            this.index = index;
        }
        
        public Object getValue(int selectedRow) {
            try {
                // An index outside TABLE gives null instead of an exception.
                return TABLE[index][selectedRow];
            } catch (Exception e) {
                return null;
            }
        }
        
        /**
         * Two values per row, the label and the figure.
         */
        public int getSize() {
            return 2;
        }
    }
    
}
