package com.brataza.brokerage.startrader.businessmodel;

/**
 * Defines the method of authorization.
 */
public interface AuthorizationMethod
{

   /**
    * Returns an object which details this authorization.
    * 
    * @return An object which details this authorization.
    */
   public String getDetail();

   /**
    * Returns the current authorization status
    * 
    * @return The current authorization status
    */
   public String getStatus();

   /**
    * Returns the type of the authorization method.
    * 
    * @return The type of authorization method.
    */
   public String getType();

}
