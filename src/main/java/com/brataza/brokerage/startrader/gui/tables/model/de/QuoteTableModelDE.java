package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Currency;
import com.brataza.brokerage.startrader.businessmodel.CurrencyService;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.tables.RowHeaderListener;
import com.brataza.brokerage.startrader.gui.tables.RowTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.de.IQuotesContainerDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.nls.NLS;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the quotes of one quote key. OTC quotes fill the first rows and exchange quotes
 * the rows after them. The row count is fixed when the model is built. Refills come through the
 * Observer callback.
 */
public class QuoteTableModelDE
extends AbstractTableModel
implements RowTableModel, Observer
{
  //////////////////////////////////////////////////////////////////////
  // Globalen Variablen fuer Spalten und Zeilen                       //
  //////////////////////////////////////////////////////////////////////

  // Gibt die Anzahl der Spalten, ohne Row Header an.
  public static final int COLUMN_COUNT = 7;

    /////////////////////////////////////////////////////////////////////////////
    // Konstanten fuer die Quoteanzeige

  public static enum Change { UP, DOWN };
  
  // Identifikation der Spalte fuer das Bid-Volumen
  public static final int BID_VOLUME = 0;

  // Identifikation der Spalte fuer den Bid
  public static final int BID = 1;

  // Identifikation der Spalte fuer den Ask
  public static final int ASK = 2;

  // Identifikation der Spalte fuer das Ask-Volumen
  public static final int ASK_VOLUME = 3;

  // Identifikation der Spalte fuer die Quotenzeit
  public static final int TIME = 4;

  // Identifikation der Spalte fuer die aktuellen Quoten
  public static final int QUOTE = 5;
  
  // Identifikation der Spalte fuer die Waehrung
  public static final int CURRENCY = 6;
  
  private ICSSecurityCode securityCode = null; 
  private ICSSecurityName securityCodeName = null;
  
  // Anzahl der Zeilen
  protected int rowCount;
  
  protected String[] rowNames;

  // Benennung der Spalten (NLS-Schluessel, werden in init uebersetzt)
  protected static String[] columnName =
  {
    "BSi",    "Bid",
    "Ask",    "ASi",
    "time",   "quote",
    "currency"
  };

  // Die uebersetzten Spaltennamen dieses Modells
  private String[] columnText = new String[COLUMN_COUNT];

  private Vector tableHeaderListeners = null;

  //////////////////////////////////////////////////////////////////////
  // Globalen Variablen fuer die Daten                                //
  //////////////////////////////////////////////////////////////////////

  // Enthaelt alle Werte der Tabelle. Index DataIndex = dem Index des Quotemandanten,
  // Index PropertyIndex = dem Index des j-ten Quotemandantendatums.
  protected Object[][] values;

  // Enthaelt alle Veraenderungen der Quotewerte
  private Change[][] changes;

  // Enthaelt die KeyObject welches die Quotes liefert. Siehe QuoteManager
  private Object quoteKey;

  //////////////////////////////////////////////////////////////////////
  // QuoteTableModel
  //////////////////////////////////////////////////////////////////////

  public QuoteTableModelDE(Object quoteKey)
  {
    // Speichert des Key
    this.quoteKey = quoteKey;

    // Initialisiert die globals
    init();
  }

  //////////////////////////////////////////////////////////////////////
  // init
  //////////////////////////////////////////////////////////////////////

  private void init()
  {
    // Initialisiert die Spaltennamen.
    for (int e = 0; e < QuoteTableModelDE.COLUMN_COUNT; e++)
    {
      QuoteTableModelDE.this.columnText[e] = NLS.getNLS("quoteTable." + QuoteTableModelDE.columnName[e]);
    }

    // Bestimmt die Anzahl der Reihen in der Quotetabelle
    QuoteTableModelDE.this.rowCount =
        OSGiServices.get(IQuoteManagerDE.class).getQuoteCount(QuoteTableModelDE.this.quoteKey);

    // Initialisiert das values Array
    QuoteTableModelDE.this.values = new Object[QuoteTableModelDE.this.rowCount][QuoteTableModelDE.COLUMN_COUNT];

    // Initialisiert die changes
    this.changes = new Change[this.rowCount][QuoteTableModelDE.COLUMN_COUNT];

    // Initialisiert die Zeilennamen
    QuoteTableModelDE.this.rowNames = new String[QuoteTableModelDE.this.rowCount];

    // The first fill runs before the model registers as an observer, so the arrays hold data
    // before any notification can arrive. update ignores both of its arguments.
    QuoteTableModelDE.this.update(null, IQuoteManagerDE.ALL_CHANGED);

    // Meldet sich als Observer an um Quotes ueber den Marketdatamanager zu bekommen
    BusinessModel.getInstance().addObserver(256, this);
  }

  //////////////////////////////////////////////////////////////////////
  // getChange
  //////////////////////////////////////////////////////////////////////

  public Change getChange(int row, int column)
  {
    // Null means no direction is known: the first fill, a different security or exchange, a
    // missing value, or equal values. TIME and CURRENCY are never assigned a direction.
    return this.changes[row][column];
  }

  /**
   * Compares the old value a with the new value b. Only exact compareTo results of 1 and -1 are
   * mapped, and any other result gives null. Example: old 10.5 and new 10.2 gives DOWN.
   */
  private final Change compare(CSValue a, CSValue b)
  {
    if
    (
        a == null || b == null ||
        a.isNull() || b.isNull()
    )
    {
      // A missing value on either side gives no direction rather than a guessed one.
      return null;
    }
    else
    {
      int cmp = a.compareTo(b);

      if (cmp == 1)
      {
        return Change.DOWN;
      }
      else if (cmp == -1)
      {
        return Change.UP;
      }

      return null;
    }
  }
  
  //////////////////////////////////////////////////////////////////////
  // fillRow
  //////////////////////////////////////////////////////////////////////
  
  
  protected void fillRow(int row, IQuoteInfoDE quote, IQuoteInfoDE oldQuote)
  {
    // Traegt die Stock Exchange ID in Zeile ein
      rowNames[row] = quote.getStockExchange().getID().toString();

      // Null CSValues are stored as Java null so the cell shows empty instead of a null marker.
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.BID_VOLUME] =
          quote.getBidVolume().isNull() ? null : quote.getBidVolume();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.BID] =
          quote.getBid().isNull() ? null : quote.getBid();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.ASK] =
          quote.getAsk().isNull() ? null : quote.getAsk();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.ASK_VOLUME] =
          quote.getAskVolume().isNull() ? null : quote.getAskVolume();
      // The time cell holds a formatted short-time string, not a date, and stays empty when the
      // quote has no date.
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.TIME] =
          quote.getDate() == null ? null : OSGiServices.get(IFormaterFactory.class).getShortTime(quote.getDate());
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.QUOTE] =
          quote.getQuote().isNull() ? null : quote.getQuote();
      String currencyId = quote.getCurrency();

      // The currency is looked up anew on every fill. The cell holds the Currency object returned
      // by the service.
      Currency c = OSGiServices.get(CurrencyService.class).getCurrency(currencyId);

      QuoteTableModelDE.this.values[row][QuoteTableModelDE.CURRENCY] = c;

      // falls sich der Code oder die Boerse geaendert hat werden die
      // changes zurueckgesetzt

      if
      (
          oldQuote.getSecurityCode() == null ||
          oldQuote.getStockExchange() == null ||
          !oldQuote.getSecurityCode().equals(quote.getSecurityCode()) ||
          !oldQuote.getStockExchange().getID().equals(quote.getStockExchange().getID())
      )
      {
        // Old and new quotes belong to different securities or exchanges here, so comparing them
        // would give a meaningless direction.
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID_VOLUME] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK_VOLUME] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.QUOTE] = null;
      }
      else
      {
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID_VOLUME] =
            compare(oldQuote.getBidVolume(),
                    quote.getBidVolume());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID] =
            compare(oldQuote.getBid(),
                    quote.getBid());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK] =
            compare(oldQuote.getAsk(),
                    quote.getAsk());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK_VOLUME] =
            compare(oldQuote.getAskVolume(),
                    quote.getAskVolume());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.QUOTE] =
            compare(oldQuote.getQuote(),
                    quote.getQuote());
      }
  }

  //////////////////////////////////////////////////////////////////////
  // fillRowOTC
  //////////////////////////////////////////////////////////////////////

protected void fillRowOTC(int row, IOTCQuote quote, IOTCQuote oldQuote)
  {
    // Traegt die Stock Exchange ID in Zeile ein
      rowNames[row] = quote.getStockExchangeId().toString();

      // For OTC quotes the sell side fills the bid columns and the buy side fills the ask columns.
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.BID_VOLUME] =
          quote.getMaxSellAmount().isNull() ? null : quote.getMaxSellAmount();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.BID] =
          quote.getSellQuotation().isNull() ? null : quote.getSellQuotation();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.ASK] =
          quote.getBuyQuotation().isNull() ? null : quote.getBuyQuotation();
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.ASK_VOLUME] =
          quote.getMaxBuyAmount().isNull() ? null : quote.getMaxBuyAmount();
      // OTC quotes carry no time and no last quote, so these cells are always empty for OTC rows.
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.TIME] = null;
          
      QuoteTableModelDE.this.values[row][QuoteTableModelDE.QUOTE] = null;
      
      String currencyId = null; 
      // When the quotation currency is null, currencyId stays null and null is passed to the
      // currency lookup.
      if (!quote.getQuotationCurrency().isNull() )
    	  currencyId = quote.getQuotationCurrency().toString();

      Currency c = OSGiServices.get(CurrencyService.class).getCurrency(currencyId);

      QuoteTableModelDE.this.values[row][QuoteTableModelDE.CURRENCY] = c;

      // falls sich der Code oder die Boerse geaendert hat werden die
      // changes zurueckgesetzt

      if
      (
          oldQuote.getSecurityCode() == null ||
          oldQuote.getStockExchangeId() == null ||
          !oldQuote.getSecurityCode().equals(quote.getSecurityCode()) ||
          !oldQuote.getStockExchangeId().equals(quote.getStockExchangeId())
      )
      {
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID_VOLUME] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK_VOLUME] = null;
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.QUOTE] = null;
      }
      else
      {
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID_VOLUME] =
            compare(oldQuote.getMaxSellAmount(),
                    quote.getMaxSellAmount());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.BID] =
            compare(oldQuote.getSellQuotation(),
                    quote.getSellQuotation());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK] =
            compare(oldQuote.getBuyQuotation(),
                    quote.getBuyQuotation());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.ASK_VOLUME] =
            compare(oldQuote.getMaxBuyAmount(),
                    quote.getMaxBuyAmount());
        QuoteTableModelDE.this.changes[row][QuoteTableModelDE.QUOTE] =
            null;
      }
  }

  //////////////////////////////////////////////////////////////////////
  // getAktSecurityCode
  //////////////////////////////////////////////////////////////////////

  public ICSSecurityCode getAktSecurityCode()
  {
	  return securityCode;
  }

  public ICSSecurityName getAktSecurityCodeName()
  {
	  return securityCodeName;
  }
  

  /**
   * Indexes the manager's full quote list, fetched anew on each call, not this table's rows.
   */
  public Object getQuote(int index)
  {
    return OSGiServices.get(IQuoteManagerDE.class).getAllQuotesList(this.quoteKey).get(index);
  }

  //////////////////////////////////////////////////////////////////////
  // update
  //////////////////////////////////////////////////////////////////////

public void update(Observable observable, Object arg)
{

	IQuotesContainerDE quotesContainer =
        OSGiServices.get(IQuoteManagerDE.class).getQuotesContainer(quoteKey);
	// Cached on every update so the getters return the code and name of the most recent fill.
	securityCode = quotesContainer.getSecurityCode();
	securityCodeName = quotesContainer.getSecurityCodeName();
	
	List quoteList = quotesContainer.getQuotes();
	List oldQuotesList = quotesContainer.getOldQuotes();
	// The old lists are read in step with the new lists. Each must hold at least as many entries
	// as its new list, or next() throws NoSuchElementException.
	List quoteListOTC = quotesContainer.getOTCQuotes();
	List oldQuotesListOTC = quotesContainer.getOldOTCQuotes();

	// Der Quotelist Iterator
	Iterator quoteIteratorOTC = quoteListOTC.iterator();

	// Der Old Quotelist Iterator
	Iterator oldQuoteIteratorOTC = oldQuotesListOTC.iterator();

	// Variablen fuer Quote und Old Quote OTC
	IOTCQuote quoteOTC = null;
	IOTCQuote oldQuoteOTC = null;
	
	// One counter is shared by both loops, so exchange rows start right after the OTC rows.
	// Example: 2 OTC and 3 exchange quotes with rowCount 4 fill rows 0 and 1 with OTC quotes, rows
	// 2 and 3 with the first two exchange quotes, and the third exchange quote is not shown.
	int row = 0;
	
	// Zuerst die OTC-Quotes, danach die Boersen-Quotes
	while (quoteIteratorOTC.hasNext() && row < this.rowCount )
		{
			// Hole die naechste Quote und die alte Quote
			quoteOTC = (IOTCQuote)quoteIteratorOTC.next();
			oldQuoteOTC = (IOTCQuote)oldQuoteIteratorOTC.next();

			// Fuellt eine Zeile in der Tabelle
			this.fillRowOTC(row, quoteOTC, oldQuoteOTC);

			row++;
		}		

	// Der Quotelist Iterator
    Iterator quoteIterator = quoteList.iterator();

    // Der Old Quotelist Iterator
    Iterator oldQuoteIterator = oldQuotesList.iterator();

    // Hollt jedes Quote aus der QuoteList und fuellt die Values und Changes Arrays
    IQuoteInfoDE quote = null;
    IQuoteInfoDE oldQuote = null;
    
    while (quoteIterator.hasNext() && row < this.rowCount)
    {
      // Hole die naechste Quote und die alte Quote
      quote = (IQuoteInfoDE)quoteIterator.next();
      oldQuote = (IQuoteInfoDE)oldQuoteIterator.next();

      // Fuellt eine Zeile in der Tabelle
      this.fillRow(row, quote, oldQuote);

      row++;
    }

    // Loescht die restlichen Zeilen
    if (row < this.rowCount)
    {
      // Rows left over after fewer quotes arrive are blanked, so they show no stale values or
      // directions.
      for (int i = row; i < this.rowCount; i++)
      {
        this.rowNames[i] = null;
        for (int j = 0; j < QuoteTableModelDE.COLUMN_COUNT; j++)
        {
          this.changes[i][j] = null;
          this.values[i][j] = null;
        }
      }
    }

    //Teilt der Observer mit, dass die Daten und die HeaderTitle sich geaendert haben
    fireTableDataChanged();
    // The row headers are notified after the data, once rowNames has been refilled.
    fireRowHeadersChanged();
  }

  /**
   * Fugt einen Listener an, der automatisch gefeuert wird, wenn der QuoteManager sich
   * geaendert hat.
   *
   * @param listener der RowHeaderListener.
   */

  public void addTableHeaderListener(RowHeaderListener listener)
  {
    // The listener vector is created lazily. The same listener added twice is notified twice.
    if (this.tableHeaderListeners == null)
    {
      this.tableHeaderListeners = new Vector();
    }

    this.tableHeaderListeners.add(listener);
  }

  /**
   * Entfernt den RowHeaderListener.
   *
   * @param listener der zu entfernende RowHeaderListener.
   */

  public void removeTableHeaderListener(RowHeaderListener listener)
  {
    if (this.tableHeaderListeners == null)
    {
      // Removing a listener before any has been added does nothing. Vector.remove removes only the
      // first occurrence.
      return;
    }

    this.tableHeaderListeners.remove(listener);
  }

  public void fireRowHeadersChanged()
  {
    if (this.tableHeaderListeners == null)
    {
      return;
    }

    for (Enumeration e = this.tableHeaderListeners.elements();
         e.hasMoreElements(); )
    {
      ((RowHeaderListener)(e.nextElement())).rowHeadersChanged();
    }
  }

  //////////////////////////////////////////////////////////////////////
  // getColumnName
  //////////////////////////////////////////////////////////////////////

  public String getColumnName(int columnIndex)
  {
    // columnIndex must lie in 0..COLUMN_COUNT-1.
    return this.columnText[columnIndex];
  }

  public Object getRowHeader(int rowIndex)
  {
    // An entry is null until a fill has reached that row.
    return this.rowNames[rowIndex];
  }

  //////////////////////////////////////////////////////////////////////
  // getColumnCount
  ///////////////////////////////////////////////////////////////////////

  public int getColumnCount()
  {
    return QuoteTableModelDE.COLUMN_COUNT;
  }

  //////////////////////////////////////////////////////////////////////
  // getValueAt
  //////////////////////////////////////////////////////////////////////

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return this.values[rowIndex][columnIndex];
  }

  //////////////////////////////////////////////////////////////////////
  // getRowCount
  //////////////////////////////////////////////////////////////////////

  public int getRowCount()
  {
    // Fixed at construction. A later change in the number of quotes does not change it.
    return this.rowCount;
  }

  public String getRowHeaderTitle()
  {
    // The row header column has no title.
    return "";
  }

 }
