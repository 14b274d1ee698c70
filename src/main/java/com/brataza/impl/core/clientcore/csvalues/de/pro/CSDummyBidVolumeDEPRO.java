/*
 * Holds one decimal-valued client value, backed by the BigDecimal base class, and identified
 * either by a descriptor passed in or by the fixed key declared here.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidVolumeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSDummyBidVolumeDEPRO
      extends BaseBigDecCSValue
      implements ICSDummyBidVolumeDEPRO
{
   /**
    * This key is used only when no descriptor is supplied. It is protected, so subclasses can read
    * it.
    */
   protected static final String CONFIGURATION_KEY = "BidVolumeKey";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSDummyBidVolumeDEPRO (BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException
   {
      // Any ValueNotSupportedException thrown by the base constructor reaches the caller
      // unchanged.
      super(pDescriptor);
   }

   CSDummyBidVolumeDEPRO() throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
