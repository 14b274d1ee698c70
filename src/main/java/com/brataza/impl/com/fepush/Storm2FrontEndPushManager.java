/*
 * A StormAdapter whose init and switchContractGroup have empty bodies and which does not override
 * run, so it opens no session and sends no message.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.fepush.IFEPushConfiguration;

public class Storm2FrontEndPushManager extends StormAdapter implements Runnable
{
  private Logger log = Logger.getLogger(Storm2FrontEndPushManager.class.getName());

  public Storm2FrontEndPushManager()
  {
  }

  public void init(IFEPushConfiguration pushConfiguration)
  {
  }

  public void switchContractGroup(String oldContractGroup, String newContractGroup)
  {
  }
}
