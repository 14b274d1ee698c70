/*
 * Supplies strings looked up by key and filled with parameters, plus the locale.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.Locale;

public interface ResourceManager {
  public abstract String getLocalizedString ( String pMessageKey, Object ... pParams );

  public abstract Locale getLocale();
}
