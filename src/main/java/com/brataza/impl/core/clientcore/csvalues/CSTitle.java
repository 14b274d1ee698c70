/*
 * Binds ICSTitle to the behaviour inherited from BaseStringCSValue, adding only a configuration
 * key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSTitle;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Titel'
 * 
 */
public class CSTitle extends BaseStringCSValue implements ICSTitle
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "TitleKey";


  public CSTitle(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  /**
   * Package-private, so only code in this package can create the value from its key alone.
   */
  CSTitle() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
