/*
 * Holds an indicative price as a BigDecimal-backed client value. Its key shares a prefix with the
 * absolute difference, relative difference and time values.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSIndicativePriceDEPRO extends BaseBigDecCSValue
      implements ICSIndicativePriceDEPRO
{
   /**
    * The INDICATIVE_PRICE prefix is extended with suffixes to form the difference and time keys.
    */
   protected static final String CONFIGURATION_KEY = "INDICATIVE_PRICE";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSIndicativePriceDEPRO(BaseCSValueDescriptor pDescriptor)
         throws ValueNotSupportedException
   {
      super(pDescriptor);
   }

   /**
    * This constructor is package-private, whereas both difference classes make their no-argument
    * constructors public. Code outside this package must use the descriptor form.
    */
   CSIndicativePriceDEPRO()
         throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
