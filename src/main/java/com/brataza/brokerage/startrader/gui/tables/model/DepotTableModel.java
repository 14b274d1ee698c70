/*
 * Swing table model that shows a depot as rows of entry objects across eight fixed columns. The
 * constructor registers the model with DEPOT_MEDIATOR and calls update once with null arguments.
 * updateData reads the account's depot and passes it to setDepot, which rebuilds the entry list,
 * unregisters the old entries and fires a full data change. Row lookups and the synchronized
 * methods share one monitor, the model itself, which getLock hands to callers. Shared access goes
 * through the lazily created instance from getInstance.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;
import com.brataza.util.InsertionVector;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Vector;

import org.w3c.dom.Document;


public class DepotTableModel extends ObserverTableModel implements IAnchorTableModel  {
  static Logger logger = Logger.getLogger(DepotTableModel.class.getName());
  protected IDepot depot = null;
  protected LinkedList<PushTableListener> listeners = null;
  protected boolean isFireEventBlocked = false;

  public final static int DEPOT_BALANCE_UPDATE = 11;
  public final static int DEPOT_NAME_INDEX = 0;
  public final static int DEPOT_SECURITY_CODE_INDEX = 1;
  public final static int DEPOT_AMOUNT_INDEX = 2;
  public final static int DEPOT_QUOTATION_INDEX = 3;
  public final static int DEPOT_QUOTATION_CURRENCY_INDEX = 4;
  public final static int DEPOT_POSITION_VALUE_INDEX = 5;
  public final static int DEPOT_SELL_POSSIBLE_INDEX = 6;
  public final static int DEPOT_QUOTE_REALTIME = 7;
  /**
   * Column count reported by getColumnCount; the index constants 0 to 7 name its columns. It is
   * not final, so assigning it changes the column count of every instance.
   */
  public static int COL_MAX = 8;

  /**
   * Null until setDepot runs, then replaced as a whole on each depot change rather than edited in
   * place; readers fetch from it while holding this model's monitor.
   */
  protected InsertionVector entries = null;

  /**
   * Shared mediator that reports refresh source 16 and carries no data; each instance registers it
   * when constructed.
   */
  public final static ObserverMediator DEPOT_MEDIATOR = new ObserverMediator() {

		public int getRefreshSource() { return 16; }
		public Object getData() {return null;}};

  private static DepotTableModel instance = null;

  /**
   * The first call creates the instance through ClassResolver, so a configured subclass can take
   * its place; later calls return that same object.
   */
  public static DepotTableModel getInstance(){
  	if(instance == null) {
  		instance = ClassResolver.getObject(DepotTableModel.class);
  	}
  	return instance;
  }

  public DepotTableModel() {
      registerData(DepotTableModel.DEPOT_MEDIATOR);
      update(null, null);
  }

	public void setFireEventBlocked(boolean bl) {
		isFireEventBlocked = bl;
	}

	public boolean isFireEventBlocked() {
		return isFireEventBlocked;
	}

  /**
   * Writes each DepotEntryWithFirstLevel's own position into it from start to the end of the list
   * and skips other entry types. For example, start 3 on a list of 5 updates only the entries at 3
   * and 4.
   */
  public static void reindex(InsertionVector entries, int start) {
    int l = entries.size();

    for (int i = start; i < l; i++) {
      Object o = entries.get(i);
      if (o instanceof DepotEntryWithFirstLevel)
        ((DepotEntryWithFirstLevel) o).setRow(i);
    }
  }
  
  /**
   * Returns this model, the same monitor its synchronized methods hold, so a caller locking it
   * blocks setDepot and updateData until it lets go.
   */
  public Object getLock() {
	return this;
  }

  protected void reindex(int start) {
    reindex(entries, start);
  }

  protected void reindex() {
    reindex(0);
  }

  /**
   * Builds the new list before unregistering the old entries, so the old ones are detached only
   * after entries already points at the replacement. Listeners are told last, once both steps are
   * done.
   */
  public synchronized void setDepot(IDepot depot) {
    InsertionVector old = entries;
    this.depot = depot;
    entries = createEntriesFromDepot();
    removeOldEntries(old);
    fireTableDataChanged();
  }

  /**
   * Yields no list here, so setDepot leaves entries null and getRowCount reports 0. A subclass
   * supplies the real rows.
   */
  protected InsertionVector createEntriesFromDepot() {
    return null;
  }

  protected void removeOldEntries(Vector v) {
    if (v != null) {
      for (Enumeration en = v.elements(); en.hasMoreElements(); ) {
        Object o = en.nextElement();
        if (o instanceof DepotEntryWithFirstLevel)
          ((DepotEntryWithFirstLevel) o).unregister();
      }
    }
  }

	/**
	 * With no account the current depot and rows stay as they are. The result is false in both
	 * cases.
	 */
	public synchronized boolean updateData(Object data, Observable o, Object arg) {
		IAccount account = getAccount();
		if (account != null)
			setDepot(account.getDepot());
		return false;
	}

  public IDepot getDepot() {
    return depot;
  }

  public int getColumnCount() {
    return COL_MAX;
  }

  /**
   * A bad index or a null entry list is logged and gives null instead of an exception.
   */
  public Object getAnchor(int rowIndex) {
  	try {
  		synchronized(this) {
			return (IDepotEntry) entries.get(rowIndex);
  		}
  	} catch (ArrayIndexOutOfBoundsException e) {
  		logger.log(1, e);
  	} catch (NullPointerException e) {
  		logger.log(1, e);
  	}

  	return null;
  }
  
  /**
   * The monitor is held only while the entry is fetched; getValue runs outside it and receives the
   * column as both of its arguments.
   */
  public Object getValueAt(int row, int col) {
  	try {
  		IDepotEntry de = null;
		synchronized(this) {
			de = (IDepotEntry) entries.get(row);
		}
	
		return (de == null) ? null : de.getValue(col, col);
  	} catch (ArrayIndexOutOfBoundsException e) {
  		logger.log(1, e);
  	} catch (NullPointerException e) {
  		logger.log(1, e);
  	}
  	
  	return null;
  }

  public Vector getDepotEntries() {
    return entries;
  }

  public int getRowCount() {
    return (entries == null) ? 0 : entries.size();
  }

  /**
   * Writes the depot into the user configuration document under its depot number. Any failure, a
   * null depot included, is only logged.
   */
  public void save() {
    try {
      IUserConfiguration ic = OSGiServices.get(IUserConfiguration.class);
      Document doc = ic.getDocument();
      depot.toXml(doc, depot.getNumber());
    } catch (Exception e) {
          logger.log(1, e);
    }
  }

  /**
   * Nothing is caught here: a bad index, or an entry that is not a DepotEntry, throws to the
   * caller.
   */
  public BaseOrder getOrder(int rowIndex) {
    DepotEntry de = (DepotEntry) entries.get(rowIndex);
    return de.getOrder();
  }

  public OrderAttributes getOrderAttributes(int rowIndex) {
    DepotEntry de = (DepotEntry) entries.get(rowIndex);
    return de.getOrderAttributes();
  }

  /**
   * Only DepotEntryWithFirstLevel rows carry a quote key; any other row type is logged and gives
   * null.
   */
  public IQuoteKey getQuoteKey(int rowIndex) {
    IDepotEntry o = (IDepotEntry) entries.get(rowIndex);
    if (o instanceof DepotEntryWithFirstLevel)
      return ((DepotEntryWithFirstLevel)o).getQuoteKey();

    logger.log(1,"No QuoteKey for row " + rowIndex);

    return null;
  }

  /**
   * Builds a new descriptor on each call from the row's quote key and the localized comment of its
   * depot entity. Rows without first-level data give null.
   */
  public synchronized IFirstLevelDescriptor getFirstLevelDescriptor(int rowIndex) {
    Object o = entries.get(rowIndex);
    if (o instanceof DepotEntryWithFirstLevel) {
      DepotEntryWithFirstLevel depotEntryWithFirstLevel = (DepotEntryWithFirstLevel)o;
        return OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(
            depotEntryWithFirstLevel.getQuoteKey(), false, depotEntryWithFirstLevel.getDepotEntity().get(ICSComment.class).getLocalizedValue(), null);
    } else {
      return null;
    }
  }

  /**
   * Only an index below the size is checked; a negative row still throws. Rows that are not
   * DepotPositionEntry give null.
   */
  public synchronized IDepotPosition getDepotPositionAt(int row) {
	if (row >= entries.size())
		return null;
	Object o = entries.get(row);
	if (o instanceof DepotPositionEntry) {
		return (IDepotPosition) ((DepotPositionEntry)o).getDepotEntity();
	}
	return null;
}

  /**
   * Unregisters the first-level entries but keeps them in the list, so the rows stay readable
   * after closing.
   */
  public synchronized void close() {
	  if (entries == null)
		  return;
	  for (Object e : entries) {
		  if(e instanceof DepotEntryWithFirstLevel){
		    ((DepotEntryWithFirstLevel)e).unregister();
		  }
	  }
  }

}
