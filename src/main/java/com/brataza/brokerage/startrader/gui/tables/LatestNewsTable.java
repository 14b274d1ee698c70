/*
 * Shows news for one request key at a time and offers the selected row's quote key to linked
 * listeners. A quote key change uses its security code as the key, and a search text longer than
 * four characters is also used as a key. Each new key goes to INewsService, and the previous
 * subscription is dropped first. The search reset button is hidden.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsService;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.awt.Cursor;

/**
 * This table displays the latest available News and depends
 * on a defined QuoteKey.
 */
public class LatestNewsTable
  extends NewsBaseTable
  implements IQuoteKeyLinkSource {

  /** @see com.brataza.brokerage.startrader.gui.tables.NewsBaseTable#NewsBaseTable(String, String) */
  public LatestNewsTable(String title, String id) {
    this(title, id, null);
  }

  /** @see com.brataza.brokerage.startrader.gui.tables.NewsBaseTable#NewsBaseTable(String, String, String) */
  public LatestNewsTable(String title, String id, String linkState) {
    super(title, id, linkState);
  }

  /** @see com.brataza.brokerage.startrader.gui.tables.NewsBaseTable#init(String) */
  protected void init(String id) {
    super.init(id);
    searchResetButton.setVisible(false);
  }

  public void quoteKeyChanged(IQuoteKey qk) {
    if (getPreferedQuoteKey() != null) {
      // An unchanged key returns early, so the table neither resubscribes nor fires its listeners
      // again.
      if (getPreferedQuoteKey().equals(qk)) {
        return;
      }
    }

    // The filter is set even when the security code is empty; the subscription below needs a
    // non-empty code.
    setFilter(qk.getSecurityCode());
    String preferedRequestKey = qk.getSecurityCode();
    if (preferedRequestKey != null && preferedRequestKey.length() > 0) {
      subscribeToNews(preferedRequestKey);
    }
    fireInternalStateChanged();
    fireLinkableListeners();
  }

  /** @see com.brataza.brokerage.startrader.gui.tables.NewsBaseTable#searchNews(boolean) */
  void searchNews(boolean withAll) {
    String toSearch = tfSearchNews.getText();
    // Only texts longer than four characters subscribe, so "ABCDE" triggers a request and "ABCD"
    // does not.
    if (toSearch != null && toSearch.length() > 4) {
      subscribeToNews(toSearch);
    }
  }

  /** @see com.brataza.brokerage.startrader.gui.core.Component#close() */
  public void close() {
    super.close();
    if (ntm != null) {
      removeAllEntries();
    }
    // Ends the subscription made by the last subscribeToNews call.
    OSGiServices.get(INewsService.class).unsubscribeNews(oldRequestKey, this);
  }

  private void subscribeToNews(String requestKey) {
    // The current key is updated before the equality check, so a repeated key changes nothing else
    // and skips loading.
    currentRequestKey = requestKey;
    if (currentRequestKey.equals(oldRequestKey)) {
      return;
    }
    loadingStart();
    // The old subscription is removed before the new one is made, so at most one stays active.
    // oldRequestKey then remembers the new key for the next switch and for close.
    if (oldRequestKey != null) {
      OSGiServices.get(INewsService.class).unsubscribeNews(oldRequestKey, this);
    }
    OSGiServices.get(INewsService.class).subscribeNews(currentRequestKey,this);
    oldRequestKey = currentRequestKey;
    setCursor(Cursor.getDefaultCursor());
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getPreferedQuoteKey() */
  public IQuoteKey getPreferedQuoteKey() {
    try {
      IQuoteKey qk;
      Object lock = ntm.getTableLock();
      // The selection is read and mapped to a model index under the table lock, so the model row
      // looked up is the one the mapping named.
      synchronized (lock) {
        final int selectedRow = getTable().getSelectedRow();
        if (selectedRow < 0) {
          return getQuoteKeyForNoRowSelected();
        }
        int index = ( (TableModelMapper)getTableModel()).
          mapToRealModelIndex(selectedRow);
        qk = ntm.getQuoteKey(index);
      }

      // A row key with no stock exchange is replaced by a key built from the current request key
      // and the CSValue factory's default value 8.
      if (CSValueHelper.checkForEmpty(qk.getStockExchange())) {
		String stockExchange =
		  OSGiServices.get(ICSValueFactory.class)
		    .getDefaultValue(8);
	    qk = OSGiServices.get(IQuoteKeyFactory.class)
		      .getQuoteKey(this.currentRequestKey, null, stockExchange);
      }
      return qk;
    }
    catch (Exception ex) {
      return null;
    }
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getOrderSourceCode() */
  public String getOrderSourceCode() {
    // A fixed order source code for this table.
    return "15";
  }

  public String getLinkSourceType() {
  	return NLS.getNLS("LinkType.LatestNews");
  }

}
