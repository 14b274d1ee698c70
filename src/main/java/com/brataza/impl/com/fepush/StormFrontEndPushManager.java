/*
 * Connects to the push server through the push core library and turns its events into front-end
 * state and service messages. init builds a session with a URL-authenticating TCP transport,
 * registers a listener and starts this thread, whose run opens the session. The listener maps core
 * connection states onto IFEPushState values and passes text messages to the FEPushService
 * registered for their service type. switchContractGroup sends a management message over that
 * session and needs init to have created it.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.push.core.PushClientSession;
import com.brataza.push.core.PushController;
import com.brataza.push.core.PushDiagnosticListener;
import com.brataza.push.core.PushEvent;
import com.brataza.push.core.PushListener;
import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushMessageEvent;
import com.brataza.push.core.PushStateChangedEvent;
import com.brataza.push.core.PushTextMessage;
import com.brataza.push.core.impl.PushClientSessionImpl;
import com.brataza.push.transport.core.StandartThreadStarter;
import com.brataza.service.com.fepush.IFEDiagnosticListener;
import com.brataza.service.com.fepush.IFEPushConfiguration;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.ClassResolver;

public class StormFrontEndPushManager extends StormAdapter
  implements Runnable
{
  static Logger log = Logger.getLogger(StormFrontEndPushManager.class.getName());
  PushClientSession session;
  StormPushListener listener = null;

  public StormFrontEndPushManager()
  {
    PushController.init(StandartThreadStarter.getInstance());
  }

  @Override
  public void init(IFEPushConfiguration pushConfiguration)
  {
    // When the STORM system property is set, it is passed through as the debug level; otherwise
    // level 0 is used.
    String debugLevel = System.getProperty("STORM");
    if (debugLevel != null)
      PushController.setDebugLevel(debugLevel);
    else {
      PushController.setDebugLevel(0);
    }
    if (pushConfiguration.getDiagnosticListener() != null)
      PushController.setDiagnosticListener(new DiagnosticForwarder(pushConfiguration.getDiagnosticListener()));
    log.log(3, "Push URL: " + pushConfiguration.getURL());
    log.log(3, "Push host: " + pushConfiguration.getHost() + ":" + pushConfiguration.getPort());
    try
    {
      String url = pushConfiguration.getURL();
      this.session = new StormPushSession();
      // Host and port come from the configuration; the transport replaces them from the server's
      // reply when the port is -1.
      TcpTransportWithUrlAuthentification tcpTransport = createTcpTransportWithUrlAuthentification(url, pushConfiguration.getUserId(), pushConfiguration.getHost(), pushConfiguration.getPort());

      this.session.addTransport(tcpTransport);
      this.session.setSessionId(pushConfiguration.getAuthentification());
      this.listener = new StormPushListener();
      this.session.addPushListener(this.listener);
      // realServerName stays null when the URL is null or blank.
      if ((url != null) && (url.trim().length() > 0)) {
        this.realServerName = (url + " (STORM)");
      }
      // start is reached only if every step above succeeded; otherwise the exception is logged and
      // the session is never opened.
      start();
    } catch (Exception x) {
      log.log(1, x);
    }
  }

  protected TcpTransportWithUrlAuthentification createTcpTransportWithUrlAuthentification(String url, String userId, String host, int port)
  {
    // The transport is built through ClassResolver from its (String, String, String, int)
    // constructor, with the port boxed to fit the Object[] arguments.
    return (TcpTransportWithUrlAuthentification)ClassResolver.getObject(ClassResolver.getConstructor(TcpTransportWithUrlAuthentification.class, String.class, String.class, String.class, Integer.TYPE), new Object[] { url, userId, host, Integer.valueOf(port) });
  }

  public void run()
  {
    // Runs on this thread after start, so opening the session does not block the caller of init.
    this.session.open();
  }

  @Override
  public void switchContractGroup(String oldContractGroup, String newContractGroup)
  {
    // session is set only by init, so calls made before init are logged and dropped.
    if (this.session == null) {
      log.log(2, "StormSession not created. Could not send another request to the PushServer");
      return;
    }

    PushTextMessage switchQueressesMessage = (PushTextMessage)this.session.createMessage(2);
    switchQueressesMessage.setStringProperty("OLD_CONTRACT_GROUP", oldContractGroup);
    switchQueressesMessage.setStringProperty("NEW_CONTRACT_GROUP", newContractGroup);
    sendStormMessage(switchQueressesMessage);
  }

  protected void sendStormMessage(PushMessage message)
  {
    // Without a session id nothing is sent, and the caller gets no sign of it.
    if (this.session.getSessionId() != null) {
      // The listener is detached while sending and attached again afterwards.
      this.session.removePushListener(this.listener);
      boolean success = this.session.sendMessage("MANAGE_CONTRACT_GROUP_QUEUE", message);
      if (!success)
        log.log(1, "Could not send PushMessage to PushServer. SessionID <" + this.session.getSessionId() + ">");
      // The listener is attached again whether or not the send succeeded; events the session
      // raises in between do not reach it.
      this.session.addPushListener(this.listener);
    }
  }

  protected Integer getType(PushTextMessage message)
  {
    try
    {
      // Any exception while reading the SERVICE property yields UNKNOWN_TYPE, the same result as
      // an unknown name.
      return getType(message.getStringProperty("SERVICE"));
    } catch (Exception e) {
    }
    return UNKNOWN_TYPE;
  }

  private class StormPushSession extends PushClientSessionImpl
  {
    private StormPushSession()
    {
    }
  }

  private class StormPushListener
    implements PushListener
  {
    protected StormPushListener()
    {
    }

    public void processPushEvent(PushEvent event)
    {
      if ((event instanceof PushStateChangedEvent)) {
        // setInternalState(6) runs for every state event. Core states 0 to 3 each map to one
        // IFEPushState value, and other codes leave the push state unchanged. A move to
        // PUSH_ONLINE after PUSH_OFFLINE is what PushUpdateInformationService treats as a
        // reconnect.
        OSGiServices.get(IFrontEndPushManager.class).setInternalState(6);
        switch (((PushStateChangedEvent)event).getState()) {
        case 1:
          OSGiServices.get(IFrontEndPushManager.class).getPushState().setState(IFEPushState.PUSH_WARNING);
          break;
        case 0:
          OSGiServices.get(IFrontEndPushManager.class).getPushState().setState(IFEPushState.PUSH_ONLINE);
          break;
        case 3:
          OSGiServices.get(IFrontEndPushManager.class).getPushState().setState(IFEPushState.PUSH_UNAVAILABLE);
          break;
        case 2:
          OSGiServices.get(IFrontEndPushManager.class).getPushState().setState(IFEPushState.PUSH_OFFLINE);
        }

      }
      else if ((event instanceof PushMessageEvent))
      {
        // The message text is the payload, and its SERVICE property picks the target service.
        PushTextMessage message = (PushTextMessage)((PushMessageEvent)event).getMessage();
        String messageString = message.getText();

        Integer serviceType = StormFrontEndPushManager.this.getType(message);
        FEPushService service = (FEPushService)OSGiServices.get(IFrontEndPushManager.class).getService(serviceType);
        // Messages whose service type has no registered service are dropped without logging.
        if (service != null)
          service.messageArrived(messageString);
        else
          return;
      }
    }
  }

  private static class DiagnosticForwarder
    implements PushDiagnosticListener
  {
    IFEDiagnosticListener diagnosticListener;

    private DiagnosticForwarder(IFEDiagnosticListener listener)
    {
      this.diagnosticListener = listener;
    }

    public void processPushDiagnostic(int code, Object source, Exception details)
    {
      // The configuration is fetched on each diagnostic, so the reported host and port are the
      // current ones; the source object from the core library is not forwarded.
      IFEPushConfiguration conf = OSGiServices.get(IFrontEndPushManager.class).getConfiguration();
      this.diagnosticListener.processPushDiagnostic(code, conf.getHost(), conf.getPort(), details);
    }
  }
}
