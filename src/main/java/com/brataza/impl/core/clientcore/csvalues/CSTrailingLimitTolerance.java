/*
 * Binds ICSTrailingLimitTolerance to the behaviour inherited from BaseBigDecCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Limit Toleranz (nur Stop-Limit)'
 * 
 */
public class CSTrailingLimitTolerance extends BaseBigDecCSValue implements ICSTrailingLimitTolerance
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "TrailingLimitTolerance";


  /**
   * Nothing here catches it, so any ValueNotSupportedException from the base constructor reaches
   * the caller unchanged.
   */
  public CSTrailingLimitTolerance(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  CSTrailingLimitTolerance() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
