/*
 * Binds ICSTimeEndeSuspension to the behaviour inherited from BaseStringCSValue, adding only a
 * configuration key and two ways to construct the value.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSTimeEndeSuspension;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Letzte Suspendierungsuhrzeit' 
 * 
 */
public class CSTimeEndeSuspension extends BaseStringCSValue implements ICSTimeEndeSuspension
{
  /**
   * Fixed key that the no-argument constructor hands to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "TIME_END_SUSPENSION";

  public CSTimeEndeSuspension(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }


  /**
   * Package-private, so only code in this package can create the value from its key alone.
   */
  CSTimeEndeSuspension() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
