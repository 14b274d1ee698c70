/*
 * Binds ICSUniversalLookupValue to the behaviour inherited from BaseStringCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSUniversalLookupValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Underlying' 
 * 
 */
public class CSUniversalLookupValue extends BaseStringCSValue implements ICSUniversalLookupValue
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "UniversalLookupValueKey";


  /**
   * Nothing here catches it, so any ValueNotSupportedException from the base constructor reaches
   * the caller unchanged.
   */
  public CSUniversalLookupValue(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  CSUniversalLookupValue() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
