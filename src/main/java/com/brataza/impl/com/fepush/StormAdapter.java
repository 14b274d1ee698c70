/*
 * Base for push managers that run as threads: it holds a server name that subclasses fill in and
 * maps service names from push messages to numeric service types.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.IFEPushConfiguration;

public abstract class StormAdapter extends Thread
{
  protected String realServerName;

  static final Integer UNKNOWN_TYPE = new Integer(-2);
  static final Integer PING_TYPE = new Integer(-1);

  StormAdapter()
  {
  }

  public String getRealServerName()
  {
    return this.realServerName;
  }

  public abstract void init(IFEPushConfiguration pushConfiguration);

  public abstract void switchContractGroup(String oldContractGroup, String newContractGroup);

  /**
   * Matching ignores case, and null or unlisted names fall through to UNKNOWN_TYPE. For example,
   * "ExecInfoData" gives 7, "ping" gives PING_TYPE, and both "depotdata" and "shortsellingdata"
   * give 2.
   */
  protected Integer getType(String serviceType)
  {
    try {
      if ("orderdata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(1);
      if ("login".equalsIgnoreCase(serviceType))
        return Integer.valueOf(0);
      if ("ping".equalsIgnoreCase(serviceType))
        return PING_TYPE;
      if ("depotdata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(2);
      if ("shortsellingdata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(2);
      if ("executiondata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(3);
      if ("feedata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(4);
      if ("accountdata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(5);
      if ("infodata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(6);
      if ("execinfodata".equalsIgnoreCase(serviceType))
        return Integer.valueOf(7);
      if ("portfoliodata".equalsIgnoreCase(serviceType)) {
        return Integer.valueOf(8);
      }
    }
    catch (Exception localException)
    {
    }
    return UNKNOWN_TYPE;
  }
}
