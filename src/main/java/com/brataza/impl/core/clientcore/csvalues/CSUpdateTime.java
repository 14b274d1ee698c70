/*
 * Binds ICSUpdateTime to the behaviour inherited from BaseIntegerCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSUpdateTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Update Time'
 * 
 */
public class CSUpdateTime extends BaseIntegerCSValue implements ICSUpdateTime
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "UpdateTimeKey";


  public CSUpdateTime(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSUpdateTime() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }



}
