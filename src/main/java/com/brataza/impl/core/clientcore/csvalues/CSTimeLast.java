/*
 * Binds ICSTimeLast to the behaviour inherited from BaseTimeCSValue, adding only a configuration
 * key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSTimeLast;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Uhrzeit des letzten Kurses' 
 * 
 */
public class CSTimeLast extends BaseTimeCSValue implements ICSTimeLast
{
  /**
   * Key passed to the base class when no descriptor is given.
   */
  protected static final String CONFIGURATION_KEY = "TIME_LAST";

  public CSTimeLast(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }


  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSTimeLast() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
