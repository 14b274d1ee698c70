/*
 * Binds ICSTodayMoney to the behaviour inherited from BaseBigDecCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSTodayMoney;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Finanzumsatz heute'
 * 
 */
public class CSTodayMoney extends BaseBigDecCSValue implements ICSTodayMoney
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "TODAY_MONEY";


  public CSTodayMoney(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSTodayMoney() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
