/*
 * Swing table model for a times-and-sales view of a single quote key, holding pulled historical
 * intraday rows and pushed first-level snapshot rows in one list. getIntradayQuotes clears the
 * list, loads the first page, registers this model as a first-level listener and then stores the
 * key. getNextHundredIntradayQuotes and getAllIntradayQuotes append more pulled rows, sharing the
 * continuation token, which becomes null once no more pages are expected. Push events insert rows
 * at index 0, so they sit above the pulled rows. Row inserts are guarded by lock, while the
 * request methods and the push callback synchronize on the model itself.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.InsertionVector;
import com.brataza.util.config.XmlBaseConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TimesSalesTableModel extends AbstractTableModel implements IUpdateListener {
  static Logger
     logger = Logger.getLogger(TimesSalesTableModel.class.getName());
  /**
   * A bulk pull in getAllIntradayQuotes that returns fewer quotes than this is treated as the
   * final batch.
   */
  static final int maxQuotesPerPull = 10000;
  /**
   * Page size for each paged pull; copyFrom carries it over to the copy.
   */
  int quotesPerRequest = 100;
  /**
   * One-element array so the pull manager can write the next token back; "" starts a new request
   * and null means paging has ended.
   */
  String[] continuation = new String[]{""};

  // Das aktuell überwachte Symbol
  IQuoteKey quoteKey=null;
  /**
   * Localized share name taken from the first-level object; "" when unknown, null after
   * unregister.
   */
  String securityName = "";

  // Einträge
  InsertionVector entries;

  // Synchronisation
  Object lock = new Object();

  // Push-API
  IFirstLevel firstLevel = null;

  // Spaltenindizes
  public static final int BIDVOLUME = 0;
  public static final int BID = 1;
  public static final int ASK = 2;
  public static final int ASKVOLUME = 3;
  public static final int LAST = 4;
  public static final int LASTVOLUME = 5;
  public static final int LASTTIME = 6;
  public static final int TODAYVOLUME = 7;

  /**
   * One key per column, in the same order as the index constants above; its length sets both the
   * column count and the size of a push entry's value array.
   */
  public static String[] COLUMN_KEYS = new String[]{
          "watchlist.bidvolume",
          "watchlist.bid",
          "watchlist.ask",
          "watchlist.askvolume",
          "watchlist.last",
          "watchlist.lastvolume",
          "watchlist.lasttime",
          "watchlist.today.volume"
  };

  // TableModel Events
  public static final int NAME_INITIALIZED = -2;
  /**
   * Negative type codes carried by InitializedEvent, distinct from the standard TableModelEvent
   * types INSERT, UPDATE and DELETE.
   */
  public static final int PUSH_INITIALIZED = -3;

  public TimesSalesTableModel () {
    super();
    entries = new InsertionVector();
  }

  public int getRowCount() {
    return entries.size();
  }

  public int getColumnCount() {
    return COLUMN_KEYS.length;
  }

  public java.lang.Object getValueAt(int rowIndex, int columnIndex) {
    // A row is either a push entry or a pulled IntradayQuoteEntry, and pulled rows return null for
    // every column except LAST, LASTVOLUME and LASTTIME.
    return ((TimesSalesTableEntry)entries.elementAt(rowIndex)).getValue(columnIndex);
  }

  /**
   * Builds and verifies a quote key from the code and exchange text, then reloads only when that
   * key differs from the current one. On any failure the table is cleared, the key is stored even
   * if it is null, and PUSH_INITIALIZED is fired so that listeners still refresh.
   */
  public synchronized void getIntradayQuotes(String securityCodeValue, String exchangeText) {
    ISecurityCode code = null;
    IQuoteKey key = null;
    ICSStockExchangeId stockExchangeId = null;
    try {
       code = OSGiServices.get(ISecurityCodeFactory.class).createSecurityCode(securityCodeValue, null);
       stockExchangeId = OSGiServices.get(ICSValueFactory.class).getLocalized(ICSStockExchangeId.class, exchangeText);
       key = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(code, stockExchangeId);
       key.verify();

      if(quoteKey!=null&&quoteKey.equals(key)) {
        return;
      }
      // This also unregisters and sets quoteKey to null, which stops the equality guard in
      // loadIntradayQuotes from skipping the load.
      removeAllEntries();

      // Continuationstring zurücksetzen
      continuation[0] = "";

      // Quotes holen
      loadIntradayQuotes(key, new GregorianCalendar());
      getPushQuotes(key);
      // Assigned only after loading, since loadIntradayQuotes returns early when the key already
      // matches.
      quoteKey=key;
    }
    catch (Exception e) {
      this.removeAllEntries();
      quoteKey=key;
      securityName = "";
      fireTableChanged(new InitializedEvent(PUSH_INITIALIZED));
    }
  }

  /**
   * Fetches the first page for key starting at date and appends it. If the manager leaves a blank
   * token, the token is set to null. For example, "" before the call and "  " after it becomes
   * null, and later paging calls then do nothing.
   */
  private void loadIntradayQuotes(IQuoteKey key, Calendar date) {
    try {

      if (quoteKey!=null&&quoteKey.equals(key)) {
        return;
      }

      if (continuation[0] != null) {
        insertTimesSalesPullEntriesAtEnd(OSGiServices.get(IPullQuoteManager.class).
                                                    getIntradayQuotes(key,
                                                                      date,
                                                                      quotesPerRequest,
                                                                      true ,true ,continuation));
        if ( continuation[0]!=null && continuation[0].trim().length() == 0)
        {
          continuation[0]=null;
        }
      }

    }
    catch (Exception e) {
      // Clearing also unregisters the push listener and drops the current key.
      this.removeAllEntries();
    }
  }

  /**
   * Appends the next page for the current key, passing null as the date together with the token
   * left by the previous request.
   */
  public void getNextHundredIntradayQuotes() {
    try {

      if (continuation[0] != null) {
        insertTimesSalesPullEntriesAtEnd(OSGiServices.get(IPullQuoteManager.class).
                                                    getIntradayQuotes(quoteKey,
                                                                      null,
                                                                      quotesPerRequest,
                                                                      true ,true ,continuation));
        if ( continuation[0]!=null && continuation[0].trim().length() == 0)
        {
          continuation[0]=null;
        }
      }

    }
    catch (Exception e) {
      this.removeAllEntries();
    }
  }

  /**
   * Takes the time and price of the last row and requests every quote from that time, with a count
   * of 0 and no token, then appends the result. A batch of 10000 or more starts another call on a
   * new thread. That thread waits for this synchronized call to end, then starts from the new last
   * row, and it returns at once if the token was set to null.
   */
  public synchronized void getAllIntradayQuotes() {
    try {

      if (continuation[0] != null) {

        // This needs a non-empty list whose last row is an IntradayQuoteEntry; anything else
        // throws, and the catch clears the table.
        Calendar date = ((ITimeCSValue)(((IntradayQuoteEntry)entries.get(entries.size()-1)).getValue(LASTTIME))).getValue();
        BigDecimal currentLastQuote=(BigDecimal)((IntradayQuoteEntry)entries.get(entries.size()-1)).getValue(LAST).
                                                                                getValue();
          ArrayList quotes = OSGiServices.get(IPullQuoteManager.class).
                                        getIntradayQuotes(quoteKey,
                                                          date,
                                                          0,true ,true ,null);

          insertTimesSalesPullEntriesAtEnd(quotes);

          if (quotes.size() < maxQuotesPerPull)
          {
            continuation[0] = null;
          }
          else
          {
            // Sind Datum und Kurs des letzten Eintrags gleich, wird die Abfrage beendet,
            // ansonsten wird weiter nachgeladen.
            Calendar tempLastDate = ((IIntradayQuote)quotes.get(quotes.size()-1)).getLastTime().
                                                                                  getValue();
            BigDecimal temlastQuote = ((IIntradayQuote)quotes.get(quotes.size()-1)).getLastQuote().
                                                                                  getValue();
            // The batch ended on the same time and price the request started from, so further
            // pulls would make no progress.
            if(tempLastDate.compareTo(date)==0&&temlastQuote.compareTo(currentLastQuote)==0)
            {
              System.out.println("Both are same data equal"+tempLastDate.getTime()+"lastquote"+currentLastQuote);
              continuation[0] = null;
            }


            // The new thread is started even after the token was nulled just above; it then sees
            // null and does nothing.
            new Thread(new Runnable() {
              public void run() {
                getAllIntradayQuotes();
              }
            }).start();
          }
      }

    } catch (Exception e) {
      this.removeAllEntries();
    }
  }

  /**
   * Detaches from the previous first-level object before registering for key, so this model
   * listens to one key at a time. On failure the name is blanked and the error is logged.
   */
  public void getPushQuotes(IQuoteKey key) {
    try {
      if (firstLevel!=null) {
        firstLevel.removeFirstLevelListener(this);
        firstLevel=null;
      }
      // valueChanged reads the returned object when it builds push rows.
      firstLevel = OSGiServices.get(IFirstLevelRealtimeManager.class).addFirstLevelListener(key, this);
      if (firstLevel.getShareName()!= null) {
        securityName = firstLevel.getShareName().getLocalizedValue();
      }
   }
    catch (Exception e) {
      securityName = "";
      logger.log(1, e);
    }
  }

  /**
   * Does nothing while no key is set; otherwise detaches the listener and clears the key, the
   * first-level object and the name.
   */
  public void unregister() {
    if(quoteKey==null) {
      return;
    }

    if (firstLevel!=null) {
      firstLevel.removeFirstLevelListener(this);
    }
    firstLevel=null;
    securityName=null;
    quoteKey=null;
  }

  /**
   * Fires a data-changed event only when rows existed, but it unregisters in every case.
   */
  public void removeAllEntries() {
    this.unregister();

    if (!entries.isEmpty()) {
      entries.removeAllElements();
      fireTableDataChanged();
    }
  }

  /**
   * Subclasses can override this to supply their own push entry type.
   */
  protected TimesSalesTablePushEntry createTimesSalesTablePushEntry(IFirstLevel fl) {
    return new TimesSalesTablePushEntry(fl);
  }

  /**
   * Action 1 or 2 takes a snapshot of the current first-level values as a new top row. Action 16
   * refreshes the name and fires NAME_INITIALIZED. Any other action is ignored.
   */
  public synchronized void valueChanged(IPushEvent event) {
    if (event.isAction(1) ||
        event.isAction(2)) {
      // BID/ASK-Sätze im FirstLevel immer vollständig verfügbar
      insertTimesSalesEntry(createTimesSalesTablePushEntry(firstLevel), 0);

    } else if (event.isAction(16)) {
      if (firstLevel.getShareName() != null) {
        securityName = firstLevel.getShareName().getLocalizedValue();
      } else {
        securityName = "";
      }
      fireTableChanged(new InitializedEvent(NAME_INITIALIZED));
    }
  }

  /**
   * Appends under lock and fires the event after the lock is released. For example, with 5 rows
   * and 100 quotes the rows are inserted at 5..104; an empty list fires no event.
   */
  public void insertTimesSalesPullEntriesAtEnd(ArrayList quotes) {
    int position = 0;

    synchronized(lock) {
      position = entries.size();
      for (int i = 0; i < quotes.size(); i++) {
        entries.add(new IntradayQuoteEntry((IIntradayQuote)quotes.get(i)));
      }
    }
    System.out.println("\n\n*****************************************************************************position + quotes.size()="+(position + quotes.size())+"\n\n");
    if (quotes.size() > 0) {
      fireTableRowsInserted(position,position + quotes.size() - 1);
    }
  }

  /**
   * position must lie between 0 and the current row count.
   */
  public void insertTimesSalesEntry(TimesSalesTableEntry entry, int position) {
    synchronized(lock) {
      entries.insertElementAt(entry, position);
    }
    fireTableRowsInserted(position,position);
  }

  /**
   * Looks up a ROWSET with this ID, first in the user configuration and then in the general
   * configuration. Each ROW child is parsed into a key, a null security code or exchange is
   * replaced by an empty value, and the key is rebuilt, so the last ROW wins. The method returns
   * null if nothing matches.
   */
  public IQuoteKey loadQuoteKey(String quoteKeyId) {

    if (quoteKeyId == null) {
      return null;
    }

    Element e = (OSGiServices.get(IUserConfiguration.class).getElementWithAttribute("push.quotekeys.ROWSET", "ID", quoteKeyId));
    if(e==null)
    {
    e = (OSGiServices.get(IConfigurationService.class).getElementWithAttribute("push.quotekeys.ROWSET", "ID", quoteKeyId));
    }
    IQuoteKey key = null;

    if (e!=null && "ROWSET".compareTo(e.getNodeName())==0) {
      NodeList nl = e.getChildNodes();
      for (int i=0 ; i<nl.getLength() ; i++) {
        if (nl.item(i) instanceof Element) {
          if ("ROW".compareTo(((Element)nl.item(i)).getNodeName())==0) {
            key = OSGiServices.get(IQuoteKeyFactory.class).fromXml((Element)nl.item(i));
            // Beide prüfen ....!
            ICSSecurityCode secCode = (key.getSecurityCodeObject()).getSecurityCode();
            ICSStockExchangeId stockexchangeId = key.getStockExchange();
            try {
              if (secCode.isNull())
              {
                secCode = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, "");
              }
              if (stockexchangeId.isNull())
              {
                stockexchangeId = OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, "");
              }
              key = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(secCode,
                  null, stockexchangeId);
            }
            catch (Exception ex) {
              // If rebuilding fails, the key parsed straight from the XML is returned.
              ex.printStackTrace();
            }
          }
        }

      }
    }
    return key;

  }

  /**
   * Writes the current key as the only child of the ROWSET with this ID in the user configuration,
   * clearing that ROWSET's old content first. Nothing is written when there is no key, and errors
   * are only logged.
   */
  public void saveQuoteKey(String quoteKeyId) {

    synchronized (lock) {
      try {
        if (quoteKey!=null) {
          Document doc = OSGiServices.get(IUserConfiguration.class).getDocument();
          Element e = (OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute(
              "push.quotekeys.ROWSET",
              "ID", quoteKeyId));

          e.setAttribute("ID", quoteKeyId);
          XmlBaseConfig.clearContent(e);
          Element node = OSGiServices.get(IQuoteKeyFactory.class).toXml(doc, quoteKey);
          if (node != null) {
            e.appendChild(node);
          }
        }
      }
      catch (Exception e) {
        logger.log(1, e);
      }
    }
  }

  public String getSecurityName() {
    return securityName;
  }

  /**
   * Keeps an existing first-level object and adopts sourceOfQuotes only when none is set, then
   * fires PUSH_INITIALIZED.
   */
  public void pushInitialized(Object sourceOfQuotes) {
    if (firstLevel==null) {
      firstLevel = (IFirstLevel)sourceOfQuotes;
    }
    if (firstLevel.getShareName()!= null) {
      securityName = firstLevel.getShareName().getLocalizedValue();
    }
    fireTableChanged(new InitializedEvent(PUSH_INITIALIZED));
  }

  /**
   * The flag is ignored, and isUpdated always reports false.
   */
  public void setUpdated(boolean flg) {
  }

  public boolean isUpdated() {
    return false;
  }

  // Clone Stuff

  public IQuoteKey getQuoteKey() {
    return quoteKey;
  }

  /**
   * Returns a deep copy, or null when no key is set.
   */
  public IQuoteKey getCopyQuoteKey() {
    if(quoteKey==null) {
      return null;
    }
    return quoteKey.deepCopy();
  }

  /**
   * Sets the key without loading pulled rows, and registers for push updates when the key is
   * non-null.
   */
  public void setQuokeKey(IQuoteKey quoteKey) {
    this.quoteKey=quoteKey;
    if (quoteKey!=null) {
      getPushQuotes(quoteKey);
    }
  }

  public InsertionVector getCopyModelData() {
    return (InsertionVector)entries.clone();
  }

  /**
   * The list is replaced without taking lock.
   */
  public void setModelData(InsertionVector entries) {
    this.entries=entries;
    fireTableDataChanged();
  }

  /**
   * Copies the page size, name and rows under the source's lock, then registers this model for
   * push on its own deep copy of the key. That registration may overwrite the copied name with the
   * share name from the first-level object.
   */
  public void copyFrom(TimesSalesTableModel src) {
    synchronized (src.lock) {
      quotesPerRequest=src.quotesPerRequest;
      securityName=src.securityName;
      this.setModelData(src.getCopyModelData());
      this.setQuokeKey(src.getCopyQuoteKey());
    }
  }
  // --------------
  // Innere Klasse
  // --------------

  public class InitializedEvent extends TableModelEvent {
    private InitializedEvent(int type) {
      // The one-argument base constructor marks every row as changed, and the type is then
      // overwritten with the custom code.
      super(TimesSalesTableModel.this);
      this.type = type;
    }
  }

  // --------------
  // Statische innere Klassen
  // --------------

  protected static class TimesSalesTablePushEntry implements TimesSalesTableEntry {
    protected PushCSValue[] quoteValues;

    /**
     * Reads every column from the first-level object at construction, through cloneObject.
     */
    protected TimesSalesTablePushEntry(IFirstLevel firstLevel) {
      init(firstLevel);
    }

    protected void init(IFirstLevel firstLevel) {
     // instantly creates the array and fill
      quoteValues=new PushCSValue[COLUMN_KEYS.length];
      quoteValues[BIDVOLUME] =  (PushCSValue)firstLevel.getTPDBidSize().cloneObject();
      quoteValues[BID] = (PushCSValue)firstLevel.getTPDBid().cloneObject();
      quoteValues[ASK] = (PushCSValue)firstLevel.getTPDAsk().cloneObject();
      quoteValues[ASKVOLUME] = (PushCSValue)firstLevel.getTPDAskSize().cloneObject();
      quoteValues[LAST] = (PushCSValue)firstLevel.getTPDLastPrice().cloneObject();
      quoteValues[LASTVOLUME] = (PushCSValue)firstLevel.getTPDVolume().cloneObject();
      quoteValues[LASTTIME] = computeLastTradeTime(firstLevel);
      // The trend of the time column is always set to 0.
      quoteValues[LASTTIME].setIncDecTrend(0);
      quoteValues[TODAYVOLUME] = (PushCSValue)firstLevel.getTodayVolume().cloneObject();
    }

    /**
     * Compares the last trade time with the later of the bid and ask times and keeps whichever is
     * later. For example, with ask 10:01, bid 10:03 and last 10:02, ask is before bid, last is
     * before bid, and 10:03 is returned.
     */
    private PushCSValue computeLastTradeTime(IFirstLevel firstLevel) {
      PushCSValue lastTradeTime = firstLevel.getTPDLastTime();

      if (firstLevel.getAskTime().compareTo(firstLevel.getBidTime()) == -1) {
        if (lastTradeTime.compareTo(firstLevel.getBidTime()) == -1) {
          lastTradeTime = firstLevel.getBidTime();
        }
      } else {
        if (lastTradeTime.compareTo(firstLevel.getAskTime()) == -1) {
          lastTradeTime = firstLevel.getAskTime();
        }
      }

      return (PushCSValue)lastTradeTime.cloneObject();
    }

    public CSValue getValue(int column) {

      // When neither the last price nor the last volume has a trend, both trade columns show
      // blank.
      if ((column==LAST||column==LASTVOLUME)&& quoteValues[LAST].getTrend()==0 && quoteValues[LASTVOLUME].getTrend()==0) {
        return null;
      }

      return quoteValues[column];

    }
  }

  // --------------
  // Innere Klassen
  // --------------

  static class IntradayQuoteEntry implements TimesSalesTableEntry {
    IIntradayQuote quote;

    public IntradayQuoteEntry(IIntradayQuote quote) {
      this.quote = quote;
    }

    /**
     * Only the trade columns are backed by the pulled quote; the bid, ask and volume columns stay
     * null.
     */
    public ICSValue getValue(int column) {
      switch (column) {

        case LAST:
          return quote.getLastQuote();
        case LASTVOLUME:
          return quote.getVolume();
        case LASTTIME:
          return quote.getLastTime();
      }

      return null;
    }
  }


}
