/*
 * Represents the relative difference of an indicative price as a decimal client value. It differs
 * from the absolute-difference class only in its key and interface.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceRelDifferenceDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSIndicativePriceRelDifferenceDEPRO extends BaseBigDecCSValue
      implements ICSIndicativePriceRelDifferenceDEPRO
{
   /**
    * This key differs from the absolute-difference key only in its REL suffix.
    */
   protected static final String CONFIGURATION_KEY = "INDICATIVE_PRICE_REL_DIFF";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSIndicativePriceRelDifferenceDEPRO (BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException
   {
      super(pDescriptor);
   }

   /**
    * This no-argument constructor is public. Any ValueNotSupportedException thrown by the base
    * constructor reaches the caller.
    */
   public CSIndicativePriceRelDifferenceDEPRO() throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
