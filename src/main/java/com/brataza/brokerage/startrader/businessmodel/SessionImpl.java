/*
 * Holds the client session state and runs login. Setters fill server, push, account and TAN
 * fields, and several of them forward into the LoginInfo object that login stores as the
 * ILoginInfo application setting. setConnected notifies observers, registers the ISession OSGi
 * service while connected, and removes it on disconnect. start offers this object as the Session
 * service and seeds the session TAN and TAN status from ICSValueFactory. login runs a LoginRequest
 * only while not connected and then returns the connected flag, which login itself never sets.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.GetPushSessionException;
import com.brataza.brokerage.startrader.businessmodel.requests.LoginRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.MessagesInfo;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.clientcore.csvalues.ICSSessionTanStatus;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.w3c.dom.NodeList;

/**
 * Implementation of Session interface.
 * 
 * Provides the OSGi service Session and, while connected, the service ISession.
 */
public class SessionImpl extends Refreshable implements Session, IOSGiService
{
   /**
    * Keyed by each method's type, so adding a second method of the same type replaces the first.
    */
   private Map<String, AuthorizationMethod> authorizationMethods = new HashMap<String, AuthorizationMethod>();
   /**
    * Package-private, and filled only through the setGlobalConfNode, setRole,
    * setSecurityInfoProccesorMode, setAccountNode and setRootNode forwards. The same instance is
    * handed to IApplicationSettingsService by login.
    */
   LoginInfo loginInfo = new LoginInfo();
   private AccountLoginInformation accountLoginInformation;
   private String serverName;
   private String serverVersion;
   private String backendVersion;
   private boolean connected;
   private boolean clientStatistic;
   private String clientUniqueId;
   private boolean isUserTokenOwner;
   /**
    * The only flag here that starts true.
    */
   private boolean intelligentSystemActive = true;
   private boolean restrictedMode;
   private String fePushEngine;
   private String fePushSessionId;
   private String fePushHost;
   private int fePushPort;
   private String fePushStormUrl;
   private String refreshAll;
   private String accountNo;
   private String depotNo;
   private boolean demo;
   private NodeList pushTag;
   private String timeForDemoMode;
   /**
    * Set only by setConnected, and non-null exactly while the ISession service is registered.
    */
   private ServiceRegistration serviceRegistration = null;
   private ICSValue sessionTan;
   private ICSValue tanStatus;

   private IUserAndApplicationInfo userAndAppInfo = new UserAndApplicationInfo();

   /**
    * Creates a new instance of {@link Session}.
    */
   public SessionImpl()

   {
      super(2, false);
      // Null login information is accepted and skips the user id copy. setConnected(false) finds
      // no registration yet, so it only notifies observers.
      setLoginInformation(null);
      setConnected(false);
   }

   public void start(BundleContext context) throws Exception
   {
      RequiredServices r = createRequiredServices();
      ProvidedServices services = new ProvidedServices() {

         @Override
         protected void registerServices()
         {
            // The session TAN and TAN status are set before the inherited registration runs. If
            // creating them fails, the error is printed and registration still goes ahead.
            try {
               SessionImpl.this.setSessionTan(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class));
               SessionImpl.this.setTanStatus(OSGiServices.get(ICSValueFactory.class).get(ICSSessionTanStatus.class));
            }
            catch(Exception e)
            {
               e.printStackTrace(); 
            }
            super.registerServices();
         }
      
      };
      // Only Session is offered here; ISession is registered separately by setConnected.
      services.addProvidedService(Session.class, this);
      
      OSGiServices.addListener(r, services, getClass());
   }

   protected RequiredServices createRequiredServices()
   {
      // ICSValueFactory is the one required service, and registerServices uses it to create the
      // TAN values.
      return new RequiredServices(ICSValueFactory.class);
   }

   public void stop(BundleContext context) throws Exception
   {
      // Do nothing

   }   

   @Override
   public void addAuthorizationMethod(final AuthorizationMethod am)
   {
      // A null type is stored under the null key, which HashMap allows.
      String type = am.getType();
      authorizationMethods.put(type, am);
   }

   @Override
   public boolean isAuthorizedForSessionTan()
   {
      // True when either MTAN or TOKEN is authorized, each checked by isAuthorizedForMethod.
      return isAuthorizedForMethod("MTAN") || isAuthorizedForMethod("TOKEN");
   }

   @Override
   public boolean isAuthorizedForMobileTan()
   {
      return isAuthorizedForMethod("MTAN");
   }

   public boolean isAuthorizedForTokenTan()
   {
      return isAuthorizedForMethod("TOKEN");
   }

   /**
    * An unknown method name gives false. So does any status other than exactly "A", including null
    * and lower-case "a".
    */
   public boolean isAuthorizedForMethod(final String methodName)
   {
      AuthorizationMethod am = authorizationMethods.get(methodName);
      if (am == null) {
         return false;
      }

      String status = am.getStatus();
      // status "A" marks an authorized method
      return "A".equals(status);
   }

   @Override
   public boolean isAuthorizationMethodsEmpty()
   {
      return authorizationMethods == null || authorizationMethods.isEmpty();
   }

   @Override
   public AccountLoginInformation getLoginInformation()
   {
      return this.accountLoginInformation;
   }

   @Override
   public void setLoginInformation(final AccountLoginInformation loginInformation)
   {
      // The user id is copied from the CSValue system value at this moment. A later setUserId on
      // the same login object does not reach userAndAppInfo.
      accountLoginInformation = loginInformation;
      if (accountLoginInformation != null) {
         userAndAppInfo.setUserId(loginInformation.getUserId().getSystemValue());
      }
   }

   @Override
   public void setConnected(final boolean connected)
   {
      this.connected = connected;
      // Observers get hint 2 on every call, even when the value does not change.
      hasBeenModified(2);
      if (connected) {
    	  org.osgi.framework.BundleContext context = OSGiServices.getBundleContext(); 
    	  // Registration needs a bundle context and happens once. Repeated setConnected(true)
    	  // calls keep the first registration.
    	  if (context != null && serviceRegistration == null){
		   serviceRegistration = OSGiServices.getBundleContext().registerService(ISession.class.getName(), sessionService, null);
    	  }
      } else {
	      if (serviceRegistration != null) 
	      {
	         serviceRegistration.unregister();
	         // Clearing the reference lets a later connect register the service again.
	         serviceRegistration = null;
	      }
      }
   }

   @Override
   public boolean isConnected()
   {
      return connected;
   }

   @Override
   public void setServerName(final String serverName)
   {
      this.serverName = serverName;
   }

   @Override
   public String getServerName()
   {
      // Never returns null: an unset name reads as an empty string.
      return serverName == null ? "" : serverName;
   }

   @Override
   public boolean getIsUserTokenOwner()
   {
      return isUserTokenOwner;
   }

   @Override
   public void setIsUserTokenOwner(final boolean isUserTokenOwner)
   {
      this.isUserTokenOwner = isUserTokenOwner;
   }

   @Override
   public void setServerVersion(final String version)
   {
      // Null, or text starting with % or ?, is stored as "": "?x" becomes "" and "2.1" is kept.
      // Until the first call, getServerVersion returns null.
      serverVersion = (version == null || version.startsWith("%") || version.startsWith("?")) ? "" : version;
   }

   @Override
   public String getServerVersion()
   {
      return serverVersion;
   }

   @Override
   public void setBackendVersion(final String version)
   {
      // Same cleaning as setServerVersion. getBackendVersion returns null only before the first
      // call.
      backendVersion = (version == null || version.startsWith("%") || version.startsWith("?")) ? "" : version;
   }

   @Override
   public String getBackendVersion()
   {
      return backendVersion;
   }

   @Override
   public void setClientStatistic(final boolean clientStatistic)
   {
      this.clientStatistic = clientStatistic;
   }

   @Override
   public boolean sendClientStatistic()
   {
      return clientStatistic;
   }

   @Override
   public void setClientUniqueId(final String clientUniqueId)
   {
      this.clientUniqueId = clientUniqueId;
   }

   @Override
   public String getClientUniqueId()
   {
      return clientUniqueId;
   }

   /**
    * Synchronized so that one thread's setChanged and notifyObservers pair is not interleaved with
    * another's.
    */
   public synchronized void hasBeenModified(final int hint)
   {
      setChanged();
      notifyObservers(new ObserverHints(hint));
   }

   @Override
   public boolean isTanValidationSystemActive()
   {
      // Always true, so isIndividualTanRequired depends only on isSessionTanUsed.
      return true;
   }

   public ICSValue getTan()
   {
      return sessionTan;
   }

   public ICSValue getSessionTanStatus()
   {
      return tanStatus;
   }

   @Override
   public void setSessionTan(final ICSValue sessionTan)
   {
      this.sessionTan = sessionTan;
      // Setting the TAN notifies observers with hint 1024. setTanStatus sends no notification.
      hasBeenModified(1024);
   }

   @Override
   public void setTanStatus(final ICSValue tanStatus)
   {
      this.tanStatus = tanStatus;

   }

   @Override
   public boolean isSessionTanUsed()
   {
      // Counts as used only when the TAN object exists, is not marked null, and has a non-empty
      // system value.
      return sessionTan != null && !sessionTan.isNull() && !sessionTan.getSystemValue().equals("");
   }

   @Override
   public boolean isIndividualTanRequired()
   {
      return isTanValidationSystemActive() && !isSessionTanUsed();
   }

   @Override
   public boolean isIntelligentSystemActive()
   {
      return intelligentSystemActive;
   }

   @Override
   public void setIntelligentSystemActive(final boolean intelligentSystemActive)
   {
      this.intelligentSystemActive = intelligentSystemActive;
   }

   @Override
   public boolean isAllowedToConnectToFrontendpush()
   {
      // Always false, whatever FEPush fields have been set.
      return false;
   }

   @Override
   public void setFEPushStormUrl(final String fePushStormUrl)
   {
      this.fePushStormUrl = fePushStormUrl;

   }

   @Override
   public String getFEPushStormUrl()
   {
      return fePushStormUrl;
   }

   @Override
   public void setFEPushEngine(final String fePushEngine)
   {
      this.fePushEngine = fePushEngine;

   }

   @Override
   public String getFEPushEngine()
   {
      return this.fePushEngine;
   }

   @Override
   public void setFEPushSessionId(final String fePushSessionId)
   {
      this.fePushSessionId = fePushSessionId;
   }

   @Override
   public String getFEPushSessionId()
   {
      return this.fePushSessionId;
   }

   @Override
   public void setFEPushHost(final String fePushHost)
   {
      this.fePushHost = fePushHost;

   }

   @Override
   public String getFEPushHost()
   {
      return this.fePushHost;
   }

   @Override
   public void setFEPushPort(final int fePushPort)
   {
      this.fePushPort = fePushPort;
   }

   @Override
   public int getFEPushPort()
   {
      return this.fePushPort;
   }

   @Override
   public void setRestrictedMode(final boolean restrictedMode)
   {
      this.restrictedMode = restrictedMode;
   }

   @Override
   public boolean isRestrictedMode()
   {
      return restrictedMode;
   }

   @Override
   public void setRefreshAll(final String refreshAll)
   {
      this.refreshAll = refreshAll;
   }

   @Override
   public String getRefreshAll()
   {
      return refreshAll;
   }

   @Override
   public void setAccountNo(final String accountNo)
   {
      this.accountNo = accountNo;
   }

   @Override
   public String getAccountNo()
   {
      return accountNo;
   }   
   
   @Override
   public String getMessageOfTheDayContent()
   {
      return MessagesInfo.getInstance().getMessageOfTheDayContent();
   }   

   @Override
   public String getMessageOfTheDayContentType()
   {
      return MessagesInfo.getInstance().getMessageOfTheDayContentType();
   }   

   @SuppressWarnings("unchecked")
   @Override
   public boolean login(final boolean keepSessionTan) throws ClassifiedException, PushException
   {
      // When already connected, no request runs and keepSessionTan is not recorded. The method
      // returns true.
      if (!isConnected()) {
         OSGiServices.get(IUserConfiguration.class).setLoginWithSessionTan(keepSessionTan);         
         
         // The request is built by ClassResolver through its AccountLoginInformation constructor,
         // passing the login information set on this session.
         LoginRequest request = (LoginRequest) ClassResolver.getObject(ClassResolver.getConstructor(LoginRequest.class, AccountLoginInformation.class), accountLoginInformation);
         try {
            request.execute();
            // The account and login info are stored only after execute returns without throwing.
            OSGiServices.get(IUserConfiguration.class).setAccount(accountLoginInformation.getUserId().getSystemValue());
            OSGiServices.get(IApplicationSettingsService.class).set(ILoginInfo.class, loginInfo);                                    
         } catch (GetPushSessionException e) {
            // For both push exception types, the account and login info are still stored before
            // rethrowing.
            storeLoginState();
            throw e;
         } catch (PushException e) {
            storeLoginState();
            throw e;
         } catch (ClassifiedException e){ 
            // ClassifiedException is rethrown without storing anything. Any other exception is
            // printed, and login falls through to return the connected flag.
            throw e;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      
      return isConnected();
   }
   
   private void storeLoginState() {
      // Stores the login data even though the push login failed
      try {
         OSGiServices.get(IUserConfiguration.class).setAccount(accountLoginInformation.getUserId().getSystemValue());
         OSGiServices.get(IApplicationSettingsService.class).set(ILoginInfo.class, loginInfo);         
      } catch (Exception e){ 
         
      }
   }

   @Override
   public IUserAndApplicationInfo getUserAndAppInfo()
   {
      return this.userAndAppInfo;
   }

   @Override
   public boolean isDemo()
   {
      return this.demo;
   }

   @Override
   public void setDemo(final boolean demo)
   {
      this.demo = demo;
   }

   /**
    * Offered as the ISession service while connected. Both methods read this session's current
    * state on each call.
    */
   private ISession sessionService = 
      new ISession()
   {
         public String getSessionInfo()
         {
            // The server name shows as empty when unset, but an unset server or backend version
            // appears as "null" in this text.
            return "Server: " + getServerName() + ", Version: " + getServerVersion() + ", Backend: " + getBackendVersion();
         }

         public boolean isAuthorizationRequired()
         {
            // Same test as isIndividualTanRequired: authorization is needed whenever no usable
            // session TAN is set.
            return !isSessionTanUsed();
         }
      }
 ;

   @Override
   public void setGlobalConfNode(final NodeList globalConfNode)
   {
      // Goes into loginInfo rather than a session field, so it becomes part of what login stores,
      // and the session has no getter for it.
      this.loginInfo.setGlobalConfNode(globalConfNode);
   }

   @Override
   public void setRole(final String role)
   {
      this.loginInfo.setRole(role);
   }

   @Override
   public void setPushTag(final NodeList pushTag)
   {
      // Unlike the other node lists, the push tag stays on the session and is not stored with
      // loginInfo.
      this.pushTag = pushTag;
   }

   @Override
   public NodeList getPushTag()
   {
      return this.pushTag;
   }

   @Override
   public void setSecurityInfoProccesorMode(final String mode)
   {
      this.loginInfo.setSecurityInfoProccesorMode(mode);
   }

   @Override
   public void setAccountNode(final NodeList accountNode)
   {
      this.loginInfo.setAccountNode(accountNode);
   }

   @Override
   public void setRootNode(final NodeList rootNode)
   {
      this.loginInfo.setRootNode(rootNode);
   }

   @Override
   public void setDepotNo(final String depotNo)
   {
      this.depotNo = depotNo;
   }

   @Override
   public String getDepotNo()
   {
      return this.depotNo;
   }

   @Override
   public void setTimeForDemoMode(final String timeForDemoMode)
   {
      this.timeForDemoMode = timeForDemoMode;
   }

   @Override
   public String getTimeForDemoMode()
   {
      return this.timeForDemoMode;
   }

}
