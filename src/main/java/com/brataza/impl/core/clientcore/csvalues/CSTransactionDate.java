/*
 * Binds ICSTransactionDate to the behaviour inherited from BaseDateCSValue, adding only a
 * configuration key and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.ICSTransactionDate;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation des Value Listener 'Transaktiondatum'
 * 
 */
public class CSTransactionDate extends BaseDateCSValue implements ICSTransactionDate
{
  /**
   * Key the no-argument constructor forwards to the base class instead of a descriptor.
   */
  protected static final String CONFIGURATION_KEY = "TransactionDateKey";

  public CSTransactionDate(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException
  {
    super(descriptor);
  }


  /**
   * Package-private, so only classes in this package can build the value from this fixed key.
   */
  CSTransactionDate() throws ValueNotSupportedException
  {
    super(CONFIGURATION_KEY);
  }


  
}
