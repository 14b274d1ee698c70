/*
 * Represents the indicative-price time as a time-typed client value and delegates everything
 * beyond construction to the time base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceTimeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSIndicativePriceTimeDEPRO extends BaseTimeCSValue
      implements ICSIndicativePriceTimeDEPRO
{
   /**
    * The key uses the same INDICATIVE_PRICE prefix as the price and difference keys, with a TIME
    * suffix.
    */
   protected static final String CONFIGURATION_KEY = "INDICATIVE_PRICE_TIME";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSIndicativePriceTimeDEPRO(BaseCSValueDescriptor pDescriptor)
         throws ValueNotSupportedException

   {
      super(pDescriptor);
   }

   /**
    * This constructor is package-private like most siblings here. Unlike the two difference
    * classes, it cannot be called from outside this package.
    */
   CSIndicativePriceTimeDEPRO()
         throws ValueNotSupportedException

   {
      super(CONFIGURATION_KEY);
   }

}
