/*
 * Binds ICSUnderlyingSecurityName to the behaviour inherited from BaseStringCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityName;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Basiswert'
 * 
 */
public class CSUnderlyingSecurityName extends BaseStringCSValue implements ICSUnderlyingSecurityName
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "UnderlyingSecurityName";


  public CSUnderlyingSecurityName(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSUnderlyingSecurityName() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
