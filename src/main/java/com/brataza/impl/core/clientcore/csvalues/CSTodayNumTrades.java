/*
 * Binds ICSTodayNumTrades to the behaviour inherited from BaseIntegerCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSTodayNumTrades;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Anzahl Trades heute'
 * 
 */
public class CSTodayNumTrades extends BaseIntegerCSValue implements ICSTodayNumTrades
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "TODAY_NUM_TRADES";


  public CSTodayNumTrades(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSTodayNumTrades() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
