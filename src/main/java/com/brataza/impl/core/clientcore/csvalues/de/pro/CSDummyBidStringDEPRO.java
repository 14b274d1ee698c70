/*
 * Wraps a single string-typed client value, identified either by a descriptor or by a fixed
 * configuration key. Storage and conversion stay in the string base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidStringDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSDummyBidStringDEPRO
      extends BaseStringCSValue
      implements ICSDummyBidStringDEPRO
{
   /**
    * The no-argument constructor hands this key to the base class. The same MessageText text is
    * also declared as the key of CSMessageTextDEPRO in this package.
    */
   protected static final String CONFIGURATION_KEY = "MessageText";

   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

   public CSDummyBidStringDEPRO (BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException
   {
      super(pDescriptor);
   }

   /**
    * This constructor is package-private, so only code in this package can build the form bound to
    * the default key.
    */
   CSDummyBidStringDEPRO() throws ValueNotSupportedException
   {
      super(CONFIGURATION_KEY);
   }

}
