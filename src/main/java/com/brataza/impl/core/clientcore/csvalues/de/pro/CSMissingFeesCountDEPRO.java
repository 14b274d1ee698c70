/*
 * Keeps a count of missing fees as an integer client value, using the same integer base class as
 * the execution count.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMissingFeesCountDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMissingFeesCountDEPRO extends BaseIntegerCSValue
      implements ICSMissingFeesCountDEPRO
{
   /**
    * The key text matches the class name without its prefix and suffix.
    */
   protected static final String CONFIGURATION_KEY = "MissingFeesCount";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSMissingFeesCountDEPRO (BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException
   {
      // Exceptions from the base constructor are declared rather than caught, so creation can fail
      // at the caller.
      super(pDescriptor);
   }

   /**
    * This constructor is package-private, so only code in this package can create the default-key
    * form.
    */
   CSMissingFeesCountDEPRO() throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
