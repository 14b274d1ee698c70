/*
 * Binds ICSTitleId to the behaviour inherited from BaseIntegerCSValue, adding only a configuration
 * key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSTitleId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Kurstabellen' 
 * 
 */
public class CSTitleId extends BaseIntegerCSValue implements ICSTitleId
{
  /**
   * Key the no-argument constructor forwards to the base class.
   */
  protected static final String CONFIGURATION_KEY = "TitleIdKey";


  /**
   * Nothing here catches it, so any ValueNotSupportedException from the base constructor reaches
   * the caller unchanged.
   */
  public CSTitleId(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }

  CSTitleId() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
