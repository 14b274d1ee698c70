/*
 * Binds ICSYearHighPrice to the behaviour inherited from BaseBigDecCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSYearHighPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener '52 Wochen Hoch'
 * 
 */
public class CSYearHighPrice extends BaseBigDecCSValue implements ICSYearHighPrice
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "YEAR_HIGH_PRICE";


  public CSYearHighPrice(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSYearHighPrice() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
