/*
 * Binds ICSTrailingNotation to the behaviour inherited from BaseEnumerationCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Notierungsbasis Bandbreite'
 * 
 */
public class CSTrailingNotation extends BaseEnumerationCSValue implements ICSTrailingNotation
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "TrailingNotation";


  public CSTrailingNotation(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Protected rather than package-private, so subclasses in other packages can build the value
   * from this fixed key as well as classes in this package.
   */
  protected CSTrailingNotation() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


}
