/*
 * Presents the alert limits of an alert configuration model as an editable table and lets the
 * selected row feed other panels. Through quoteKeyLinkSourceImpl the table acts as a quote-key
 * link source: a single click on a cell sends the selected row's quote key to the linked panels,
 * and a header icon shows whether any panels are linked. Selected rows also yield alert limits,
 * first-level descriptors and order attributes for actions. The constructor registers the table
 * with the link manager and the sound manager, close unregisters it from both, and sound-manager
 * events rewrite alert sounds that still use a replaced default.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.ActionVeto;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.AlertConfigurationTablePopup;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.editors.AlertDirectionEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.AlertEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.AlertSoundEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.CSVDefaultEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.CheckBoxEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.TextFieldEditor;
import com.brataza.brokerage.startrader.gui.tables.model.AlertConfigurationTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;
import com.brataza.service.bm.marketdata.push.alerts.IAlertResource;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlertConfigurationTable extends BaseTable implements IAlertResource, IOrderActionSource, IFirstLevelDescriptorsKeeper, ActionVeto, PropertyChangeListener,
        IQuoteKeyLinkSource
{
    private static final long serialVersionUID = 1L;

    /**
     * Spalten-Tooltips der Tabelle
     */
    final static String[] COLUMN_TOOLTIP_KEYS =
    {
            "alertconfiguration.securitycode.tooltip",
            "alertconfiguration.stockexchangeid.tooltip",
            "alertconfiguration.securityname.tooltip",
            "alertconfiguration.limit.tooltip",
            "alertconfiguration.direction.tooltip",
            "alertconfiguration.activestate.tooltip",
            "alertconfiguration.audible.tooltip",
            "alertconfiguration.sound.tooltip",
            "alertconfiguration.commentary.tooltip",
            "alertconfiguration.lastquote.tooltip",
            "alertconfiguration.bid.tooltip",
            "alertconfiguration.ask.tooltip",
            "alertconfiguration.alerttype.tooltip",
            "alertconfiguration.mnemonic.tooltip",
            "alertconfiguration.mnemonicUS.tooltip" };

    /**
     * TableModel der Alarmkonfiguration.
     */
    protected AlertConfigurationTableModel actm;

    /**
     * Every link-source method of this table delegates to this object, which the link manager
     * creates for each table; it holds the linked listener ids and the unique link id.
     */
    protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
    /**
     * Stays null until configureHeader first runs, which is why linkedStateChanged checks it
     * before use.
     */
    protected QuoteKeyLinkSourceIcon linkSourceIcon;

    /**
     * Konstruktor
     */
    public AlertConfigurationTable(String panelKey)
    {
        super(panelKey);

        setPopupMenu();

        // Highlight-Renderer fuer Spalte 4 setzen
        getTable().getHighlightRenderer().setHighlight(4, null);

        // Editoren anpassen
        getTable().setDefaultEditor(String.class, new TextFieldEditor());
        // Cells whose column class is Boolean are edited with a check box; String cells use the
        // text field editor set just above.
        getTable().setDefaultEditor(Boolean.class, new CheckBoxEditor());

        // The Delete key runs AlertDeleteAction on this table.
        registerKeyboardAction(KeyEvent.VK_DELETE, OSGiServices.get(IActionManager.class).getActionByName("AlertDeleteAction"));

        // Needed so that propertyChange sees changes of the default sound map; close removes the
        // listener again.
        OSGiServices.get(SoundManager.class).addPropertyChangeListener(this);

        // Listener hinzufuegen, dergestalt das Links gesetzt werden
        getTable().addMouseListener(new TableCellClickListener());
        
        // An id that is already set is kept; otherwise the panel identifier becomes the link id
        // before the table registers with the link manager.
        if (getQuoteKeyLinkableUniqueId() == null)
            setQuoteKeyLinkableUniqueId(getIdentifier());
        
        OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
        // Brings the link icon in line with the current listeners; configureHeader repeats this
        // once the icon exists.
        linkedStateChanged();
    }

    /**
     * Methode zur Erzeugung des TableModels welches fuer die Tabelle verwendet wird.
     * 
     * @return TableModel
     */
    @Override
    public TableModel createTableModel()
    {
        // Kept in actm because the selection, order, descriptor and sound methods below all read
        // rows straight from this model.
        actm = AlertConfigurationTableModel.getInstance();
        return actm;
    }

    /**
     * Kein Sortier- und Filtermodell in dieser Klasse
     */
    @Override
    protected void setSortFilterTableModel()
    {
    }

    /**
     * Popup Menue erzeugen
     */
    protected BaseMenu createPopupMenu()
    {
        return (AlertConfigurationTablePopup) ClassResolver.getObject(AlertConfigurationTablePopup.class, new Object[] { this },
                new Class[] { com.brataza.brokerage.startrader.gui.tables.BaseTable.class });
    }

    @Override
    public String getColumnToolTipNlsKey(int index)
    {
        // The index goes straight into the fifteen-entry tooltip array, so only 0 to 14 are valid.
        return COLUMN_TOOLTIP_KEYS[index];
    }

    @Override
    public String getColumnNameNlsKey(int index)
    {
        return AlertConfigurationTableModel.COLUMN_KEYS[index];
    }

    @Override
    public void configureHeader(Tile tile)
    {
        super.configureHeader(tile);

        // The icon is built once and reused whenever the header is configured again.
        if (linkSourceIcon == null)
            linkSourceIcon = new QuoteKeyLinkSourceIcon(this);

        addToRightHeader(linkSourceIcon);

        linkedStateChanged();
    }

    @Override
    public void addQuoteKeyListenerId(String panelId)
    {
        quoteKeyLinkSourceImpl.addQuoteKeyListenerId(panelId);
    }

    @Override
    public void removeQuoteKeyListenerId(String panelId)
    {
        quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(panelId);
    }

    @Override
    public List getQuoteKeyListenersIds()
    {
        return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
    }

    @Override
    public String getLinkSourceName()
    {
        return getTitle();
    }

    @Override
    public String getLinkSourceType()
    {
        return NLS.getNLS("LinkType.AlertConfiguration");
    }

    @Override
    public String getQuoteKeyLinkableUniqueId()
    {
        return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
    }

    @Override
    public void setQuoteKeyLinkableUniqueId(String id)
    {
        quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(id);
    }

    protected void fireLinkableListeners()
    {
        // Uses the selected row's quote key, which is null when nothing is selected, so nothing is
        // fired in that case.
        fireLinkableListeners(getPreferedQuoteKey());
    }

    @Override
    public void fireLinkableListeners(IQuoteKey key)
    {
        // Forwards only keys that pass isFiringOfLinkableListenersPossible.
        if (isFiringOfLinkableListenersPossible(key))
            quoteKeyLinkSourceImpl.fireLinkableListeners(key);
    }

    public void linkedStateChanged()
    {
        // For example, with two linked panel ids the icon is shown; after the last id is removed,
        // it is hidden at the next call.
        if (linkSourceIcon != null)
            linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
    }

    @Override
    protected void writeAdditionalXMLAttributes(Element workspace, Document doc)
    {
        // Template panels save no link configuration.
        if (!isTemplatePanel())
            OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, workspace);
    }

    @Override
    protected void loadAdditionalXML(Element panel)
    {
        try
        {
            // Any exception while reading the link configuration is caught and dropped, so the
            // rest of the panel still loads.
            OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, panel);
        } catch (Exception e)
        {

        }
    }

    /**
     * Entscheidet anhand des QuoteKey, ob auch wirklich Listener existieren
     */
    protected boolean isFiringOfLinkableListenersPossible(IQuoteKey key)
    {
        // A key is forwarded only when it is non-null, at least one panel is linked, and verify
        // accepts it; a QuoteKeyException from verify yields false.
        if (key == null)
            return false;

        /* keinerlei Listener? */
        if (getQuoteKeyListenersIds().size() == 0)
            return false;

        try
        {
            key.verify();
        } catch (QuoteKeyException qke)
        {
            return false;
        }

        return true;
    }

    @Override
    public void close()
    {
        // The superclass closes first; then the table is deregistered as a linkable and from the
        // sound manager.
        super.close();
        // Runs after the base class has closed, and undoes both registrations made in the
        // constructor.
        OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
        OSGiServices.get(SoundManager.class).removePropertyChangeListener(this);
    }

    /* Tabelle mit eigenen Editoren und Zellen-Tooltips */
    @Override
    protected StartraderTable createTable(TableModel tm, TableColumnModel tcm)
    {
        return new CSVTable(tm, tcm)
        {
            /* Einige Columns brauchen individuelle Editoren */
            @Override
            public TableCellEditor createCSValueEditor(CSValue cv, int column)
            {
                // These indices line up with COLUMN_TOOLTIP_KEYS: 3 is the limit, 4 the direction,
                // 7 the sound and 8 the commentary column, each with its own editor; all other
                // columns keep the CSVTable default.
                switch (column)
                {
                case 3:
                    return new AlertEditor();
                case 4:
                    return new AlertDirectionEditor();
                case 7:
                    return new AlertSoundEditor();
                case 8:
                    return new CSVDefaultEditor(119);
                default:
                    return super.createCSValueEditor(cv, column);
                }
            }

            /* Dynamischer CellToolTip: Passt direkt am Wechsel des Zelleninhalts */
            @Override
            public String getCellToolTip(int column, int row, MouseEvent e)
            {
                // Converts the view column to the model column so that tooltips follow moved
                // columns; for example, if the direction column is dragged to view position 0,
                // column 0 converts to 4 and case 4 applies.
                int cnv = convertColumnIndexToModel(column);

                switch (cnv)
                {
                case 4:

                    // The direction tooltip is whatever the cell's renderer set while preparing
                    // this cell, so it changes together with the value shown.
                    JComponent comp = (JComponent) prepareRenderer(getCellRenderer(row, column), row, column);
                    return comp.getToolTipText();

                case 5:

                    boolean active;
                    // The value is read with the view column; a Boolean or a CSValue gives the
                    // state, and any other value falls back to the default cell tooltip.
                    Object value = getValueAt(row, column);

                    if (value instanceof Boolean)
                        active = ((Boolean) value).booleanValue();
                    else if (value instanceof CSValue)
                        active = ((CSValue) value).toBoolean();
                    else
                        return super.getCellToolTip(column, row, e);

                    // true maps to the "on" text and false to the "off" text of the active-state
                    // tooltip.
                    if (active)
                        return NLS.getNLS("alertconfiguration.activestate.on.tooltip");
                    else
                        return NLS.getNLS("alertconfiguration.activestate.off.tooltip");

                case 6:

                    boolean audible;
                    // Follows the same rule as the active column, but uses the audible on and off
                    // texts.
                    value = getValueAt(row, column);

                    if (value instanceof Boolean)
                        audible = ((Boolean) value).booleanValue();
                    else if (value instanceof CSValue)
                        audible = ((CSValue) value).toBoolean();
                    else
                        return super.getCellToolTip(column, row, e);

                    if (audible)
                        return NLS.getNLS("alertconfiguration.audible.on.tooltip");
                    else
                        return NLS.getNLS("alertconfiguration.audible.off.tooltip");

                default:
                    return super.getCellToolTip(column, row, e);
                }
            }
        };
    }

    public int getMenuType()
    {
        return 2;
    }

    public boolean isAccountRelated()
    {
        // Unlike AccountTable, this table does not react to account switches.
        return false;
    }

    public void selectTableEntry(IQuoteKey key, Integer hiddenSequenceNumber)
    {
        // getRowIndex yields -1 when no row matches, and the current selection is then left as it
        // is.
        int selectedRow = actm.getRowIndex(key, hiddenSequenceNumber);
        if (selectedRow > -1)
        {
            getTable().setRowSelectionInterval(selectedRow, selectedRow);
            // Scrolls to the row's top edge; for example, row 5 with a row height of 16 scrolls to
            // y = 80.
            getTable().autoscroll(new Point(0, selectedRow * getTable().getRowHeight()));
        }
    }

    @Override
    public Collection getSelectedAlertLimits()
    {
        // Returns null, not an empty list, when there is no model or no selected row; otherwise it
        // returns one alert limit per selected row, in the ascending order that getSelectedRows
        // gives.
        if (actm != null && table.getSelectedRowCount() > 0)
        {
            int[] rows = table.getSelectedRows();
            int length = rows.length;
            LinkedList resultList = new LinkedList();

            for (int i = 0; i < length; i++)
            {
                resultList.add(actm.getAlertLimitAt(rows[i]));
            }

            return resultList;
        } else
            return null;
    }

    @Override
    public int getNumberOfSelectedAlertLimits()
    {
        // Yields 0 instead of failing when the model or the table does not exist yet.
        if (actm == null || table == null)
            return 0;
        else
            return table.getSelectedRowCount();
    }

    @Override
    public IQuoteKey getPreferedQuoteKey()
    {
        int selectedRow;

        // No selected row gives -1 and thus null; with several selected rows, the lowest selected
        // index counts.
        if ((selectedRow = getTable().getSelectedRow()) < 0)
            return null;
        else
            return actm.getQuoteKey(selectedRow);
    }

    @Override
    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
    {
        try
        {
            int[] selectedRows;

            // An empty selection returns null, not an empty collection.
            if ((selectedRows = getTable().getSelectedRows()) != null && selectedRows.length != 0)
            {
                Vector<IFirstLevelDescriptor> firstLevelVec = new Vector<IFirstLevelDescriptor>(selectedRows.length);
                for (int i = 0; i < selectedRows.length; i++)
                {
                    IQuoteKey quoteKey = actm.getQuoteKey(selectedRows[i]);
                    // Column 8 holds the commentary, and its localized text goes into the
                    // descriptor built for each row's quote key.
                    ICSComment comment = (ICSComment) actm.getValueAt(selectedRows[i], 8);

                    IFirstLevelDescriptor fld=OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(quoteKey, false, comment.getLocalizedValue(), null);
                    firstLevelVec.add(fld);
                }

                return firstLevelVec;
            } else
            {
                return null;
            }
        } catch (Exception e)
        {
            // Any exception while building the descriptors, for example a column 8 value that is
            // not an ICSComment, makes the whole result null.
            return null;
        }
    }

    @Override
    public OrderAttributes getOrderAttributes() throws OrderException
    {
        int selectedRow;

        // Without a selected row there are no order attributes.
        if ((selectedRow = getTable().getSelectedRow()) < 0)
            return null;

        IQuoteKey quoteKey = actm.getQuoteKey(selectedRow);

        /* Erzeuge Orderattribute und fuelles nach Spaltenauswahl. */
        OrderAttributes oaLimits = new OrderAttributesImpl();

        /* StockExchangeID setzen */
        oaLimits.setValue(8, quoteKey.getStockExchangeId());
        /* Und auch den Securitycode */
        oaLimits.setValue(56, quoteKey.getSecurityCode());

        // Copies the model values of columns 2 and 3, whose tooltip keys name the security name
        // and the limit, into the attributes next to the exchange id and security code set above.
        oaLimits.copyValueFrom(19, (CSValue) actm.getValueAt(selectedRow, 2));
        oaLimits.copyValueFrom(384, (CSValue) actm.getValueAt(selectedRow, 3));

        return oaLimits;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.actions.ActionVeto#isActionAllowed(com.brataza.brokerage.startrader.gui.actions.ApplicationAction)
     */
    @Override
    public boolean isActionAllowed(ApplicationAction action)
    {
        // Only an OrderTemplateAction can be vetoed: it is refused when the selected row's
        // security type has the same system value as IFirstLevel.INDEX_SECURITY_TYPE; every other
        // action is allowed.
        if (action instanceof OrderTemplateAction)
        {
            int selectedRow = getTable().getSelectedRow();
            IFirstLevel firstlvl = actm.getFirstLevelAt(selectedRow);

            if (IFirstLevel.INDEX_SECURITY_TYPE.getSystemValue().equals(firstlvl.getIdSecurityType().getSystemValue()))
            {
                return false;
            }
        }

        return true;
    }

    /* Dieses Panel interessiert sich fuer SoundManager Events */ 
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        // Only events whose source equals the SoundManager service and whose property is
        // "defaultSoundMap" lead to a remap; all others are ignored.
        if (pce.getSource() != null && pce.getSource().equals(OSGiServices.get(SoundManager.class)))
        {
            String property = pce.getPropertyName();

            if (property != null)
            {
                if (property.equals("defaultSoundMap"))
                {
                    /* Passt Alarme an, an denen der alte Standardsound haengt */
                    remapAlertSounds((Map) pce.getOldValue(), (Map) pce.getNewValue());
                }
            }
        }
    }

    /**
     * Ersetzt Sound in allen Alarmen die den alten Sound benutzen
     * 
     * @param oldMap
     *            alte Map mit dem Defaultsounds
     * @param newMap
     *            neue Map mit dem Defaultsounds
     */
    private void remapAlertSounds(Map oldMap, Map newMap)
    {
        String oldDefault, newDefault, soundHook;
        IAlertLimit limit;
        boolean remap;

        if (actm != null)
        {
            /* Alle Alarme durchgehen */
            for (int i = 0; i < actm.getRowCount(); i++)
            {
                // Every row is checked, and a limit that is both low and high goes through both
                // blocks below.
                limit = actm.getAlertLimitAt(i);

                /* Nur LowLimits interessieren uns hier */
                if (limit.isLow())
                {
                    /* Vergleichen des alten und neuen Defaults */
                    oldDefault = (String) oldMap.get(new Integer(1));
                    // Low limits compare against map key 1, and high limits below use key 0.
                    newDefault = (String) newMap.get(new Integer(1));
                    soundHook = limit.getSound().getSystemValue();
                    // A sound is replaced only when it equals the old default; with no old default
                    // or no sound, it is left as is. For example, with old map 1 → "a" and new map
                    // 1 → "b", a low limit sounding "a" becomes "b", while one sounding "c" stays.
                    remap = false;

                    /* Haengt dieser Sound am alten Default? */
                    if (oldDefault != null && soundHook != null)
                    {
                        remap = soundHook.equals(oldDefault);
                    }

                    /* Soll er umgebogen werden? */
                    if (remap)
                        limit.setSound(null, newDefault);
                }

                /* Nur HighLimits interessieren uns hier */
                if (limit.isHigh())
                {
                    /* Default bzw. neuer Default merken */
                    oldDefault = (String) oldMap.get(new Integer(0));
                    // Follows the same rule as for low limits, but takes both defaults from key 0.
                    newDefault = (String) newMap.get(new Integer(0));
                    soundHook = limit.getSound().getSystemValue();
                    remap = false;

                    /* Haengt dieser Sound am alten Default? */
                    if (oldDefault != null && soundHook != null)
                    {
                        remap = soundHook.equals(oldDefault);
                    }

                    /* Soll er umgebogen werden? */
                    if (remap)
                        limit.setSound(null, newDefault);
                }
            }
        }
    }

    @Override
    public IBasePanel copy()
    {
        // The base class builds the copy, and the copy's model is then filled from this table's
        // model through copyFrom.
        AlertConfigurationTable result = (AlertConfigurationTable)super.copy();
        
        AlertConfigurationTableModel model=(AlertConfigurationTableModel)result.getTableModel();
        AlertConfigurationTableModel original=(AlertConfigurationTableModel)getTableModel();
        model.copyFrom(original);
                
        return result;
    }
    
    
    
    
    /**
     * Added to the table in the constructor, this listener turns a single click on any cell into a
     * link event.
     */
    public class TableCellClickListener extends CellClickListener
    {
        /**
         * @see com.brataza.brokerage.startrader.gui.tables.CellClickListener#cellClicked(int, int, int, javax.swing.JTable)
         */
        @Override
        public synchronized void cellClicked(int clickCount, int row, int column, JTable table)
        {
            /* In das Model konvertieren */
            int cnvColumn = table.convertColumnIndexToModel(column);

            /* Bei Einfachklick Aktion ausfuehren */
            if (clickCount == 1)
                doOneClickAction(cnvColumn, row);
        }

        /**
         * Hilfmethode fuer einfaches Clicken.
         */
        protected void doOneClickAction(int cnvColumn, int row)
        {
            // Sends the quote key of the currently selected row to the linked panels; click counts
            // other than 1 do nothing.
            fireLinkableListeners();
        }
    }
    
    @Override
    public String getOrderSourceCode()
    {
        return "26";
    }    
}
