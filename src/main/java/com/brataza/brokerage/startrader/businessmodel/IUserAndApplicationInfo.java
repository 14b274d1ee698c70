/*
 * Declares setters and getters for a user id, a user name, an application name and an application
 * version, plus getInfo returning text.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface IUserAndApplicationInfo
{
   public String getInfo();
   public void setUserId(String userId);
   public String getUserId();
   public String getUserName();
   public void setUserName(String userName);
   public String getAppName();
   public void setApplicationName(String applicationName);
   public String getAppVersion();
   public void setAppVersion(String appVersion);
}
