/*
 * Binds ICSUnderlyingSecurityClass to the behaviour inherited from BaseEnumerationCSValue, adding
 * only a configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSUnderlyingSecurityClass;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Asset Klasse'
 * 
 */
public class CSUnderlyingSecurityClass extends BaseEnumerationCSValue implements ICSUnderlyingSecurityClass
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "UnderlyingSecurityClass";


  /**
   * Nothing here catches it, so any ValueNotSupportedException from the base constructor reaches
   * the caller unchanged.
   */
  public CSUnderlyingSecurityClass(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  CSUnderlyingSecurityClass() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
