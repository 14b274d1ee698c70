/*
 * Binds ICSUnderlyingSecurityCode to the behaviour inherited from BaseStringCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityCode;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Basiswert ISIN'
 * 
 */
public class CSUnderlyingSecurityCode extends BaseStringCSValue implements ICSUnderlyingSecurityCode
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "UnderlyingSecurityCode";


  public CSUnderlyingSecurityCode(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only classes in this package can build the value from this fixed key
   * alone.
   */
  CSUnderlyingSecurityCode() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
