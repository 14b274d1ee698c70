/*
 * Holds push settings: an authorization flag, a numeric push type and its name, an expiry time and
 * a string key-value table. setPushType(String) sets both type fields, while setPushType(int)
 * changes only the number and leaves the name that hasPushProduct searches. clearData resets the
 * flag, expiry and table but keeps the push type and name. toString lists the flag, the expiry and
 * every table entry.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.mdal.config.PushSessionConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * Implementation of the interface {@link PushSessionConfiguration}.
 * 
 */
public class PushSessionConfigurationImpl implements PushSessionConfiguration {
   private boolean authorizedForPush = false;
   private String pushInfo = null;
   private int pushType = 0;
   private String pushTypeName;
   private long expiresTime = 0l;
   /**
    * clearData replaces this table rather than emptying it, so a table fetched earlier through
    * getHashtable keeps its old entries.
    */
   private Hashtable<String, String> hashtable = new Hashtable<String, String>();

   public PushSessionConfigurationImpl() {

   }

   /**
    * Sets the hash table.
    * 
    * @param hashtable  The hash table.
    */
   public void setHashtable(Hashtable<String, String> hashtable) {
      this.hashtable = hashtable;
   }

   public Hashtable<String, String> getHashtable() {
      return this.hashtable;
   }

   public void setAuthorizationForPush(boolean authorizedForPush) {
      this.authorizedForPush = authorizedForPush;
   }

   public boolean isAuthorizedForPush() {
      return authorizedForPush;
   }

   public void setPushType(int pushType) {
      this.pushType = pushType;
   }

   /**
    * Matches by substring: with the name "OTC-PAKET", both "PAKET" and "" return true. Returns
    * false until setPushType(String) has run.
    */
   public boolean hasPushProduct(String pushProduct) {
      if (pushTypeName != null)
         return (pushTypeName.indexOf(pushProduct) != -1);
      return false;
   }

   /**
    * pushType must not be null, because equals is called on it.
    */
   public void setPushType(String pushType) {
      // "OTC-PAKET" selects push type 2, any other name selects 0
      this.pushType = pushType.equals("OTC-PAKET") ? 2 : 0;
      this.pushTypeName = pushType;
   }

   public int getPushType() {
      return this.pushType;
   }

   public void setExpiresTime(long expiresTime) {
      this.expiresTime = expiresTime;
   }

   public long getExpiresTime() {
      return this.expiresTime;
   }

   public void clearData() {
      authorizedForPush = false;
      expiresTime = 0l;
      hashtable = new Hashtable<String, String>();
   }

   /**
    * Returns a String representation of the relevant data.
    * 
    * @return The configuration.
    */
   @Override
   public String toString() {
      StringBuffer returnValue = new StringBuffer();
      returnValue.append(";\nisAuthorizedForPush = ").append(authorizedForPush);
      returnValue.append(";\nexpiresTime = ").append(expiresTime);
      returnValue.append(";\n");
      // Entries come out in Hashtable enumeration order, which is not sorted.
      Enumeration keys = hashtable.keys();
      while (keys.hasMoreElements()) {
         String key = (String)keys.nextElement();
         String value = hashtable.get(key);
         returnValue.append("key = ").append(key).append(" value = ").append(value);
         returnValue.append(";\n");
      }
      return returnValue.toString();
   }
}
