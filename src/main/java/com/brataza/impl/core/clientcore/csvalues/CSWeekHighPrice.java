/*
 * Binds ICSWeekHighPrice to the behaviour inherited from BaseBigDecCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSWeekHighPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Wochen Hoch'
 * 
 */
public class CSWeekHighPrice extends BaseBigDecCSValue implements ICSWeekHighPrice
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "WEEK_HIGH_PRICE";


  public CSWeekHighPrice(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSWeekHighPrice() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
