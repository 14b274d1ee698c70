package com.brataza.brokerage.startrader.businessmodel;

/**
 * This class Implements the Interface {@link AuthorizationMethod}.
 * 
 */
public class AuthorizationMethodImpl implements AuthorizationMethod
{
   /**
    * These fields are set only in the constructor and have no setters.
    */
   private String status;
   private String type;
   private String detail;

   /**
    * Creates a new instance of {@link AuthorizationMethodImpl}.
    * 
    * @param status
    * @param type
    * @param detail
    */
   public AuthorizationMethodImpl(final String status, final String type, final String detail)
   {
      // No argument is checked, so null values are stored as given. SessionImpl keys methods by
      // type and treats status "A" as authorized.
      this.status = status;
      this.type = type;
      this.detail = detail;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.brataza.brokerage.startrader.businessmodel.AuthorizationMethod#getDetail()
    */
   @Override
   public String getDetail()
   {
      return this.detail;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.brataza.brokerage.startrader.businessmodel.AuthorizationMethod#getStatus()
    */
   @Override
   public String getStatus()
   {
      return this.status;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.brataza.brokerage.startrader.businessmodel.AuthorizationMethod#getType()
    */
   @Override
   public String getType()
   {
      return this.type;
   }
}
