/*
 * Provides the absolute difference of an indicative price as a decimal client value. Both
 * constructors delegate straight to the BigDecimal base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceAbsDifferenceDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSIndicativePriceAbsDifferenceDEPRO extends BaseBigDecCSValue
      implements ICSIndicativePriceAbsDifferenceDEPRO
{
   /**
    * The upper-case style matches the other indicative-price keys in this package, unlike the
    * mixed-case keys of most sibling classes.
    */
   protected static final String CONFIGURATION_KEY = "INDICATIVE_PRICE_ABS_DIFF";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSIndicativePriceAbsDifferenceDEPRO (BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException
   {
      super(pDescriptor);
   }

   /**
    * This constructor is public, unlike the keyed constructors of most sibling classes, so code
    * outside this package can create an instance bound to the default key.
    */
   public CSIndicativePriceAbsDifferenceDEPRO() throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
