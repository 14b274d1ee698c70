/*
 * Presents the alert limits held by the alert manager service as rows of a Swing table, with one
 * row for each high or low limit of an alert. The constructor registers the model as lifecycle and
 * alert listener and fills the row vector from the manager's current alerts. Later lifecycle and
 * attribute events insert, refresh or delete rows and fire the matching table events. Each row is
 * an inner entry object that subscribes to first-level push data and requests security info, and
 * it repaints its own row when either arrives. Table edits go through setValueAt, which hands the
 * value to the alert or, for the security code column, moves the limit to another alert; events
 * whose source is this model are skipped so its own changes are not applied twice.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows live in the entries vector and are read live from their alert objects on each getValueAt,
 * so most events only need to fire a repaint and no cell data is copied into the model.
 */
public class AlertConfigurationTableModel extends AbstractTableModel implements com.brataza.service.bm.marketdata.push.alerts.ILifecycleListener, com.brataza.service.bm.marketdata.push.alerts.IAlertListener, IAnchorTableModel
{
    Logger logger = Logger.getLogger(AlertConfigurationTableModel.class.getName());

    /**
     * Column indices used by getValueAt, setValueAt, isEditable and getColumnClass; each constant
     * equals the position of its header key in COLUMN_KEYS.
     */
    public static final int SECURITY_CODE = 0;
    public static final int STOCKEXCHANGE_ID = 1;
    public static final int SECURITY_NAME = 2;
    public static final int LIMIT = 3;
    public static final int DIRECTION = 4;
    public static final int ACTIVE_STATE = 5;
    public static final int AUDIBLE = 6;
    public static final int SOUND = 7;
    public static final int COMMENT = 8;
    public static final int LAST_QUOTE = 9;
    public static final int BID = 10;
    public static final int ASK = 11;
    public static final int ALERT_TYPE = 12;
    public static final int MNEMONIC = 13;
    public static final int MNEMONIC_US = 14;

    /**
     * Header resource keys in column order; getColumnCount returns this array's length (15), so a
     * new column needs both a new constant and a key at the matching position.
     */
    public static final String[] COLUMN_KEYS = new String[]   {"alertconfiguration.securitycode",
                                                              "alertconfiguration.stockexchangeid",
                                                              "alertconfiguration.securityname",
                                                              "alertconfiguration.limit",
                                                              "alertconfiguration.direction",
							      "alertconfiguration.activestate",
                                                              "alertconfiguration.audible",
                                                              "alertconfiguration.sound",
                                                              "alertconfiguration.commentary",
                                                              "alertconfiguration.lastquote",
                                                              "alertconfiguration.bid",
                                                              "alertconfiguration.ask",
                                                              "alertconfiguration.alerttype",
                                                              "alertconfiguration.mnemonic",
                                                              "alertconfiguration.mnemonicUS"
                                                              };
    
    /**
     * One AlertConfigurationEntry per displayed limit, in row order; entries added after loading
     * go to index 0, and the entries themselves look up their position here to fire row updates.
     */
    Vector entries = new Vector();
    
    private static AlertConfigurationTableModel instance = null;   
    
    /**
     * Creates the shared model through ClassResolver on the first call and returns that same
     * object on later calls.
     */
    public static AlertConfigurationTableModel getInstance()
    {
        if (instance == null)
        {
            instance = ClassResolver.getObject(AlertConfigurationTableModel.class);
        }    
        return instance;
    }
	
    /**
     * When the alert manager service is not available, the model stays empty and receives no
     * events; otherwise listeners are registered before the initial rows are loaded.
     */
    public AlertConfigurationTableModel()
    {
        IAlertManager alertManager = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class);
        
        if (alertManager != null)
        {
            alertManager.addLifecycleListener(this);
            alertManager.addAlertListener(this);
            
            loadAlertEntries();
        }
    }
    
    /**
     * The model object itself serves as the lock that callers of IAnchorTableModel synchronize on.
     */
    public Object getLock()
    {
        return this;
    }
    
    /**
     * Returns the row's entry object as its anchor; a bad index is logged and yields null instead
     * of an exception.
     */
    public Object getAnchor(int index)
    {
        try
        {
            return entries.get(index);
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
        return null;
    }
    
    /**
     * Walks the manager's keys from last to first and adds a high row before a low row for each
     * alert that has those limits. Example: keys [A, B], where A has both limits and B only a high
     * one, give rows B-high, A-high, A-low. A single full data-changed event is fired at the end.
     */
    private void loadAlertEntries()
    {
        List alertsKeys = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).getAlertsKeys();
        
        for(int i = alertsKeys.size()-1; i >= 0; i--)
        {
            com.brataza.service.bm.marketdata.quotekey.IQuoteKey key = (com.brataza.service.bm.marketdata.quotekey.IQuoteKey)alertsKeys.get(i);
            com.brataza.service.bm.marketdata.push.alerts.IAlert alert  = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).getAlert(key);
            
            if(alert.getHigh() != null){
                AlertConfigurationEntry entry = createAlertConfigurationEntry(alert, com.brataza.service.bm.marketdata.push.alerts.IAlert.HIGH);
                entries.add(entry);    
            }
            if(alert.getLow() != null){
                AlertConfigurationEntry entry = createAlertConfigurationEntry(alert, com.brataza.service.bm.marketdata.push.alerts.IAlert.LOW);
                entries.add(entry);
            }
        }
        fireTableDataChanged();
    }
        
    /**
     * Every row is created through this hook, so a subclass can supply its own entry type.
     */
    protected AlertConfigurationEntry createAlertConfigurationEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        return new AlertConfigurationEntry(alert, direction);
    }
    
    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for a row outside 0..size-1, which is
     * turned into a null cell here.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        try
        {
            AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(rowIndex);
            return (entry == null) ? null : entry.getValue(columnIndex);
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            return null;
        }
    }
    
    /**
     * Same range handling as getValueAt: an index outside the vector yields null instead of
     * throwing.
     */
    public com.brataza.service.bm.marketdata.push.alerts.IAlertLimit getAlertLimitAt(int index)
    {
        try
        {
            AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(index);
            return (entry == null) ? null : entry.getAlertLimit();
        }
        catch(ArrayIndexOutOfBoundsException ex)
        {
            return null;
        } 
    }
    
    public int getRowCount()
    {
        return entries.size();
    }
    
    public int getColumnCount()
    {
        return COLUMN_KEYS.length;
    }
    
    /**
     * Unlike getValueAt this has no range guard, so a bad row index throws.
     */
    public com.brataza.service.bm.marketdata.quotekey.IQuoteKey getQuoteKey(int rowIndex)
    {
        return ((AlertConfigurationEntry)entries.get(rowIndex)).getQuoteKey();
    }
    
    /**
     * Only ALERT_CREATED is handled here. The model first listens to the new alert so later limit
     * changes reach alertAttributeChanged, then adds one row per existing limit. Because addEntry
     * inserts at index 0, an alert with both limits ends with its low row above its high row.
     */
    public void lifecycleChanged(com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent event)
    {
        if (event.getSource() == this) 
        {
            return;
        }
        
        if (event.getLifecycleState() == IAlertLifecycleEvent.ALERT_CREATED)
        {
            event.getAlert().addAlertListener(this);
            
            if(event.getAlert().getHigh() != null)
            {
                addEntry(event.getAlert(), com.brataza.service.bm.marketdata.push.alerts.IAlert.HIGH);
            }
            if(event.getAlert().getLow() != null)
            {    
                addEntry(event.getAlert(), com.brataza.service.bm.marketdata.push.alerts.IAlert.LOW);
            }
        }
    }
    /**
     * Returns the first-level object the entry got when it subscribed in init; there is no range
     * guard, so a bad index throws.
     */
    public com.brataza.service.bm.marketdata.push.IFirstLevel getFirstLevelAt(int rowIndex)
    {
        AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(rowIndex);
        if(entry == null)
              return null;
        
        return entry.firstLevel;
    }
	
    /**
     * Rows are identified by the pair of alert (by equals) and limit direction; this returns the
     * first matching entry or null.
     */
    private AlertConfigurationEntry findEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        Iterator itEntries = entries.iterator();
        
        while (itEntries.hasNext())
        {
            AlertConfigurationEntry entry = (AlertConfigurationEntry)itEntries.next();
            
            if (entry.alert.equals(alert) && entry.getAlertLimit().getDirection().equals(direction))
            {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Same match as findEntry, but returns the row position, or -1 when no row matches.
     */
    private int indexOfEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        for (int i = 0, n = entries.size(); i < n; i++)
        {
            AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(i);
            
            if (entry.alert.equals(alert) && entry.getAlertLimit().getDirection().equals(direction))
            {
                return i;
            }
        }
        return -1;
    }
    
    
    /**
     * Dispatches on the limit state of the event; states other than created, changed and deleted
     * are ignored. Events sourced from this model are skipped because setValueAt passes this as
     * the source when it creates or closes limits and already updates its rows itself.
     */
    public void alertAttributeChanged(com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent event)
    {
        if (event.getSource() == this) 
        {
            return;
        }
        
        Object changedState = event.getAlertLimitState();
        
        if (com.brataza.service.bm.marketdata.push.alerts.IAlert.ALERT_LIMIT_CREATED.equals(changedState))
        {
            addEntry(event.getAlert(), event.getDirection());
        }
        else if (com.brataza.service.bm.marketdata.push.alerts.IAlert.ALERT_LIMIT_CHANGED.equals(changedState))
        {
            updateEntry(event.getAlert(), event.getDirection());
        }
        else if (com.brataza.service.bm.marketdata.push.alerts.IAlert.ALERT_LIMIT_DELETED.equals(changedState))
        {
            removeEntry(event.getAlert(), event.getDirection());
        }
    }
    
    /**
     * Triggered alerts have no effect on this table's rows, so the method does nothing.
     */
    public void alertTriggered(com.brataza.service.bm.marketdata.push.alerts.IAlertEvent event)
    {
    } // end of alertTriggered()
    
    /**
     * Rows exist per single direction, so an event for IAlert.ALL is ignored here. A matching row
     * only needs a repaint, because its cells are read from the alert on demand; an unmatched
     * limit is only logged.
     */
    private void updateEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        if (direction == com.brataza.service.bm.marketdata.push.alerts.IAlert.ALL)
        {
            return;
        }
        
        int index = indexOfEntry(alert, direction);
        
        if (index > -1)
        {
            fireTableRowsUpdated(index, index);
        }
        else
        {
            logger.log(5, "AlertConfigurationTableModel.updateAlertConfigEntry(): cannot update Alert " + alert.getQuoteKey() + ", direction: " + direction);
        }
    }
    
    /**
     * New rows always go to the top and are announced as one inserted row; there is no duplicate
     * check, so a repeated create event for the same limit adds a second row.
     */
    private void addEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        int index = 0;
        
        AlertConfigurationEntry entry = createAlertConfigurationEntry(alert, direction);
        
        entries.insertElementAt(entry, index);
        
        fireTableRowsInserted(index, index);
    }
    
    /**
     * As in updateEntry, IAlert.ALL is ignored. The matching row is removed and announced, and the
     * entry's push subscription is dropped so it stops firing updates for a row that no longer
     * exists.
     */
    private void removeEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
    {
        if (direction == com.brataza.service.bm.marketdata.push.alerts.IAlert.ALL)
        {
            return;
        }
        
        AlertConfigurationEntry entry = findEntry(alert, direction);
        
        if (entry != null)
        {
            int index = entries.indexOf(entry);
            
            if (index >= 0)
            {
                entries.remove(index);
                fireTableRowsDeleted(index, index);
            }
            entry.detachFirstLevel();
        }
    }
    
    /**
     * Editability is decided per column by the entry; no range guard, so a bad row index throws.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return ((AlertConfigurationEntry)entries.get(rowIndex)).isEditable(columnIndex);
    }
    
    /**
     * A null value is ignored without any event. The security code column retargets the row's
     * limit, the stock exchange column writes nothing, and every other column is passed to the
     * alert through the entry; each path that gets past the null check and an unchanged code fires
     * a row update at the end.
     */
    public void setValueAt(Object aValue,
                           int rowIndex,
			   int columnIndex)
    {
        if (aValue == null)
        {
            return;
        }
        
        com.brataza.service.bm.marketdata.push.alerts.IAlert refAlert = null;
        
        AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(rowIndex);
        com.brataza.service.bm.marketdata.push.alerts.IAlertLimit limit = entry.getAlertLimit();
        com.brataza.service.bm.marketdata.push.alerts.IAlert alert = limit.getAlert();
        
        com.brataza.service.bm.marketdata.quotekey.IQuoteKey quoteKey = alert.getQuoteKey();
        
        switch (columnIndex)
        {
            case SECURITY_CODE :

                try
                {
                    // Nothing happens, and no event fires, when the entered code equals the
                    // current localized security code.
                    if (!aValue.toString().equals(quoteKey.getSecurityCodeObject().getSecurityCode().getLocalizedValue()))
                    {
                        Object value = null;
                        
                        com.brataza.service.core.clientcore.csvalues.ICSValue secCodeType = quoteKey.getSecurityCodeObject().getSecurityCodeType();
                        com.brataza.service.core.clientcore.csvalues.ICSValue stockExchange = quoteKey.getStockExchange();
                        
                        com.brataza.service.bm.marketdata.quotekey.IQuoteKey newQuoteKey = null;
                        
                        // The new quote key keeps the old code type and stock exchange; an
                        // ICSValue is passed as is, any other value by its string form with the
                        // system values of type and exchange.
                        if (aValue instanceof com.brataza.service.core.clientcore.csvalues.ICSValue)
                        {
                            newQuoteKey = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory.class).getQuoteKey((com.brataza.service.core.clientcore.csvalues.ICSValue)aValue, secCodeType, stockExchange);
                        }
                        else
                        {
                            newQuoteKey = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory.class).getQuoteKey(aValue.toString(), secCodeType.getSystemValue(), stockExchange.getSystemValue());
                        }
                        
                        com.brataza.service.bm.marketdata.push.alerts.IAlert refAl = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).getAlert(newQuoteKey);
                        
                        // When a unique alert already exists for the new key and holds both
                        // limits, the edit is dropped and only logged.
                        if(refAl != null && refAl.isUnique()){
                            
                            if(refAl.countLimits() == 2){
                                logger.log(2,"high and low alerts for this security/stockExchange allready exist");
                                // do nothing (nothing changed)
                            }
                            else{
                                // The moved limit takes whichever direction the target alert
                                // lacks: target with only HIGH gives LOW, target with only LOW or
                                // no limit gives HIGH. Limit value, audibility, sound, comment and
                                // alert type are copied from the old limit, then the old limit is
                                // closed and the same row is re-pointed.
                                Integer refDirection = (refAl.hasLimit(com.brataza.service.bm.marketdata.push.alerts.IAlert.HIGH)) ?  com.brataza.service.bm.marketdata.push.alerts.IAlert.LOW : com.brataza.service.bm.marketdata.push.alerts.IAlert.HIGH;
                                String refSound = (limit.getSound() == null) ? null : limit.getSound().getLocalizedValue();
                                String refComment = (limit.getComment() == null) ? null : limit.getComment().getLocalizedValue();
                                String refAlertType = (limit.getAlertType() == null) ? null : limit.getAlertType().getLocalizedValue();
                                refAl.createOnDemand(this,refDirection, limit.getLimit().getLocalizedValue(), Boolean.FALSE, new Boolean(limit.isAudible()), refSound, refComment, refAlertType);
                                com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).closeAlert(this,alert,limit.getDirection());
                                entry.init(refAl,refDirection);

                            }            
                        }
                        else{
                            
                            // No usable alert exists for the new key, so a new one is created with
                            // a HIGH limit of "0" and the sound manager's default audibility and
                            // sound; the listener is added directly because lifecycleChanged skips
                            // events sourced from this model.
                            refAlert = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).createAlert(this,newQuoteKey);
                            
                            Integer newDirection = com.brataza.service.bm.marketdata.push.alerts.IAlert.HIGH;
                            
                            refAlert.createOnDemand(this, newDirection,"0", Boolean.FALSE, new Boolean(OSGiServices.get(SoundManager.class).isDefaultAlertSoundActive()), OSGiServices.get(SoundManager.class).getDefaultSoundName(0), null, null);
                            
                            refAlert.addAlertListener(this);
                            com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.alerts.IAlertManager.class).closeAlert(this,alert,limit.getDirection());
                            // Re-pointing the existing entry keeps the row at its position; init
                            // also drops the old push subscription.
                            entry.init(refAlert,newDirection);
                        }
                    }
                    else
                    {
                        return;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                break;
            
            // The stock exchange column is not written; only the row repaint below happens.
            case STOCKEXCHANGE_ID :
                
                break;
                
            default :
                entry.setValue(aValue,columnIndex);                   
                break;
        }
        // Repaints the edited row so values reread from the alert show up.
        fireTableRowsUpdated(rowIndex,rowIndex);
    }
    
    /**
     * ACTIVE_STATE and AUDIBLE are reported as Boolean so a JTable renders and edits them as check
     * boxes; all others fall back to AbstractTableModel's Object.
     */
    public Class getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
            case ACTIVE_STATE :
            case AUDIBLE :
                return Boolean.class;
                
            default :
                return super.getColumnClass(columnIndex);
        }
    }
    
    /**
     * Finds the row whose alert has an equal quote key and whose limit has an equal direction;
     * null arguments or no match give -1.
     */
    public int getRowIndex(com.brataza.service.bm.marketdata.quotekey.IQuoteKey quoteKey, Integer direction)
    {
        if (quoteKey == null || direction == null)
        {
            return -1;
        }
        
        for (int i = 0, n = entries.size(); i < n; i++)
        {
            AlertConfigurationEntry entry = (AlertConfigurationEntry)entries.get(i);
            
            if (quoteKey.equals(entry.alert.getQuoteKey()) && direction.equals(entry.getAlertLimit().getDirection()))
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Rows are loaded by the constructor, so this does nothing.
     */
    public void load()
    {
    }
    
    /**
     * Vector.clone is shallow, so both models share the same entry objects; those inner entries
     * still look up their row index in, and fire events on, the model that created them.
     */
    public void copyFrom(AlertConfigurationTableModel model)
    {
        entries = (Vector)model.entries.clone();
        fireTableDataChanged();
    }
    
    /**
     * One table row: an alert and one of its limits, cached security name and mnemonics filled by
     * asynchronous security info, and a first-level push subscription. It is an inner class so its
     * callbacks can find their index in the outer entries vector and fire row events on the model.
     */
    protected class AlertConfigurationEntry implements com.brataza.service.bm.marketdata.push.IUpdateListener, com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback
    {
        protected com.brataza.service.bm.marketdata.push.alerts.IAlert alert;
        protected com.brataza.service.bm.marketdata.push.alerts.IAlertLimit alertLimit;
        protected com.brataza.service.clientcore.csvalues.ICSSecurityName securityName;
        protected com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic mnemonic;
        protected com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS mnemonicUS;
        
        /**
         * Subscription handle from the first-level manager; detachFirstLevel unregisters from it.
         */
        protected com.brataza.service.bm.marketdata.push.IFirstLevel firstLevel = null;
        
        protected AlertConfigurationEntry(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
        {
            init(alert,direction);	
        }
        
        /**
         * Drops any previous push subscription first, so a row re-pointed by setValueAt no longer
         * repaints for the old quote key. The security name comes from the alert and is requested
         * only when the alert has none; both mnemonics are cleared and requested, so they show
         * null until securityInfoReceived fills them.
         */
        protected void init(com.brataza.service.bm.marketdata.push.alerts.IAlert alert, Integer direction)
        {
            detachFirstLevel();
            
            this.alert = alert;
            
            this.alertLimit = this.alert.getAlertLimit(direction);
            
            firstLevel = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager.class).addFirstLevelListener(this.alert.getQuoteKey(), this);
            //getSecurityName
            this.securityName = this.alert.getSecurityName();
            
            if (securityName == null){
                com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager.class).requestSecurityInfo(com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager.class).createSecurityData(this.alert.getQuoteKey().getSecurityCode(), this.alert.getQuoteKey().getSecurityCodeType(), null),this,2);
            }
            //getMnemonic 
            this.mnemonic = null;
            this.mnemonicUS = null;
            if (mnemonic == null || mnemonicUS == null){
                com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager.class).requestSecurityInfo(com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager.class).createSecurityData(this.alert.getQuoteKey().getSecurityCode(), this.alert.getQuoteKey().getSecurityCodeType(), null),this,1);
            }         
            
        }
        
        com.brataza.service.bm.marketdata.push.alerts.IAlertLimit getAlertLimit()
        {
            return this.alertLimit;
        }
        
        /**
         * Security code, name, direction and mnemonics are answered by the entry; other columns
         * are delegated to the alert with this limit's direction. Any exception yields null, so a
         * failing cell renders empty.
         */
        protected Object getValue(int columnIndex)
        {
            try
            {
                
                switch (columnIndex)
                {
                    case SECURITY_CODE :
                        return alert.getQuoteKey().getLocalizedSecurityCode();
                        
                    case SECURITY_NAME :
                        return securityName;
                        
                    case DIRECTION :
                        {
                            String stateAsString = null;
                            
                            // The state string comes from the limit's side and active flag: active
                            // low gives "8", inactive low "4", active high "2", inactive high "1".
                            // It is then turned into an ICSAlertState through the value factory; a
                            // limit that is neither low nor high passes null.
                            if (this.alertLimit.isLow())
                            {
                                stateAsString = String.valueOf(this.alertLimit.isActive() ? 8 : 4);
                            }
                            else if (this.alertLimit.isHigh())
                            {
                                stateAsString = String.valueOf(this.alertLimit.isActive() ? 2 : 1);
                            }
                            ICSAlertState state = null;
                            
                            try
                            {
                                state = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.core.clientcore.csvalues.ICSValueFactory.class).get(com.brataza.service.clientcore.csvalues.ICSAlertState.class,stateAsString);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            return state;
                        }
                    case MNEMONIC :
                        return mnemonic;
                    
                    case MNEMONIC_US :
                        return mnemonicUS;
                    default :
                        return alert.getValue(columnIndex, alertLimit.getDirection());
                }
            }
            catch (Exception e)
            {
                return null;
            }
        }
        
        /**
         * The entry is passed as the source of the change, and the limit's direction selects which
         * limit the alert updates.
         */
        void setValue(Object aValue,
                      int columnIndex)
        {
            alert.setLocalizedValue(this,aValue,columnIndex,alertLimit.getDirection());
        }
        
        /**
         * Only LIMIT, ACTIVE_STATE, AUDIBLE, SOUND, COMMENT and ALERT_TYPE can be edited in place;
         * the security code column is changed only through setValueAt.
         */
        public boolean isEditable(int columnIndex)
        {
            switch (columnIndex)
            {
                case LIMIT :
                case ACTIVE_STATE :
                case AUDIBLE :
                case AlertConfigurationTableModel.SOUND :
                case COMMENT :
                case ALERT_TYPE :
                    return true;
                    
                default :
                    return false;
            }
        }
        
        /**
         * Unregisters from the push source; called by init before re-pointing and by removeEntry
         * after the row is gone. The field keeps its reference afterwards.
         */
        void detachFirstLevel()
        {
            if (firstLevel != null)
            {
                firstLevel.removeFirstLevelListener(this);
            }
        }
        
        // ================ IUpdateListener Implementation ========================

        public void pushInitialized(Object securityKey){}
        /**
         * Each push update repaints only this entry's row, found by its current position; an entry
         * no longer in the vector finds -1 and fires nothing.
         */
        synchronized public void valueChanged(com.brataza.service.bm.marketdata.push.IPushEvent event)
        {
            int index = entries.indexOf(this);
            if (index >= 0)
            {
                fireTableRowsUpdated(index,index);
            }
        }
        
        // ==================incoming callback from data====================================================
        
        public void securityInfoReceived(com.brataza.service.bm.marketdata.securityinfo.SecurityInfo securityInfo)
        {
            // The same callback serves the requests made in init, so each response rebuilds all
            // three fields. Each field is converted in its own try so one missing value doesn't
            // block the others; a failed field keeps its previous value, and the row is repainted
            // afterwards.
            if (securityInfo != null)
            {
                try
                {
                    securityName = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.core.clientcore.csvalues.ICSValueFactory.class).get(com.brataza.service.clientcore.csvalues.ICSSecurityName.class, securityInfo.get(19).getSystemValue());
                    
                }
                catch (Exception e)
                {
                    logger.log(1,"securityName is null"+e);
                }
                try
                {
                    mnemonic = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.core.clientcore.csvalues.ICSValueFactory.class).get(com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic.class, securityInfo.getSecurityCode("SYMBOL").getSystemValue());
                    
                }
                catch (Exception e)
                {
                    logger.log(1,"SecurityMnemonic is null"+e);
                }
                try
                {
                    mnemonicUS = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.core.clientcore.csvalues.ICSValueFactory.class).get(com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS.class, securityInfo.getSecurityCode("MNEMONIC_US").getSystemValue());
                    
                }
                catch (Exception e)
                {
                    logger.log(1,"mnemonicUS is null"+e);
                }
                int index = entries.indexOf(this);
                if (index >= 0)
                {
                    fireTableRowsUpdated(index,index);
                }
            }	
            else
            {
                // A null response leaves name and mnemonics unchanged and fires no repaint.
                logger.log(1,"SecurityInfo is null in securityInfoReceived, no data came");
            }
        }
        
        /**
         * Reads the key from the current alert, so it follows the alert set by the latest init.
         */
        public com.brataza.service.bm.marketdata.quotekey.IQuoteKey getQuoteKey()
        {
            return alert.getQuoteKey();
        }        
    }
}
