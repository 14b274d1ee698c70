/*
 * Binds ICSTrailingDistance to the behaviour inherited from BaseBigDecCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Trailing Distance'
 * 
 */
public class CSTrailingDistance extends BaseBigDecCSValue implements ICSTrailingDistance
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "TrailingDistance";


  public CSTrailingDistance(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }


  /**
   * Protected rather than package-private, so subclasses elsewhere can also build the value from
   * this fixed key, besides classes in this package.
   */
  protected CSTrailingDistance() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
