package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;

import org.w3c.dom.NodeList;

/**
 * This interface gives access on the local session data that your client is running on.
 * Important session data are backend-ID, user-ID, accesses, etc.
 */
public interface Session extends IObservable
{
   /**
    * Sets ClientStatistic.
    * 
    * @param clientStatistic  {@code true} if the client statistics is enabled, otherwise {@code false}
    */
   void setClientStatistic(boolean clientStatistic);
   
   /**
    * Does the client statistic exist.
    * 
    * @return {@code true} if the client statistic exists, otherwise {@code false}
    */
   boolean sendClientStatistic();
   
   /**
    * Sets if the user is token owner.
    * 
    * @param isUserTokenOwner  {@code true} if the user is token owner, otherwise {@code false}
    */
   void setIsUserTokenOwner(boolean isUserTokenOwner);

   /**
    * Sets the login information.
    * 
    * @param loginInformation  The login information.
    */
   void setLoginInformation(AccountLoginInformation loginInformation);

   /**
    * Sets server name.
    * 
    * @param serverName  The server name.
    */
   void setServerName(String serverName);

   /**
    * Sets the connected status of the server.
    * 
    * @param connected  {@code true} if the server is connected.
    */
   void setConnected(boolean connected);

   /**
    * Sets ClientUniqueId.
    * 
    * @param uniqueId The unique id.
    */
   void setClientUniqueId(String uniqueId);

   /**
    * Sets Backend-Version.
    * 
    * @param backendVersion  The backend version.
    */
   void setBackendVersion(String backendVersion);

   /**
    * Checks if the TanValidation system is active.
    * 
    * @return {@code true}, if the TanValidation system is active, otherwise {@code false}
    */
   boolean isTanValidationSystemActive();
   
   /**
    *  Checks if the session Tan is used.
    * 
    * @return {@code true}, if the session Tan is used, otherwise {@code false}
    */
   boolean isSessionTanUsed();

   /**
    * Checks if the individual Tan is required.
    * 
    * @return {@code true}, if the individual Tan required, otherwise {@code false}
    */
   boolean isIndividualTanRequired();

   /**
    * Checks if authorized for session Tan.
    * 
    * @return {@code true}, if authorized for session Tan, otherwise {@code false}
    */
   boolean isAuthorizedForSessionTan();

   /**
    * Checks if authorized for mobile Tan.
    * 
    * @return {@code true}, if authorized for mobile Tan, otherwise {@code false}
    */
   boolean isAuthorizedForMobileTan();

   /**
    * Checks if authorization methods empty.
    * 
    * @return {@code true}, if authorization methods it empty, otherwise {@code false}
    */
   boolean isAuthorizationMethodsEmpty();

   /**
    * Returns the server version.
    * 
    * @return The server version.
    */
   String getServerVersion();

   /**
    * Returns the server name.
    * 
    * @return The server name.
    */
   String getServerName();

   /**
    * Returns the login information object.
    * 
    * @return The login information object.
    */
   AccountLoginInformation getLoginInformation();

   /**
    * Returns if it is the user token owner.
    * 
    * @return {@code true} if this is the user token owner, otherwise {@code false}
    */
   boolean getIsUserTokenOwner();

   /**
    * Returns the unique client id.
    * 
    * @return The unique client id or {@code null}.
    */
   String getClientUniqueId();

   /**
    * Returns the backend version.
    * 
    * @return The backend version.
    */
   String getBackendVersion();

   /**
    * Adds the auth method.
    * 
    * @param am  The auth method.
    */
   void addAuthorizationMethod(AuthorizationMethod am);

   /**
    * Returns if connected to server.
    * 
    * @return {@code true} if it is connected to the server, otherwise {@code false}
    */
   boolean isConnected();

   /**
    * Sets the server version.
    * 
    * @param serverVersion  The server version.
    */
   void setServerVersion(String serverVersion);

   /**
    * Sets the session tan.
    * 
    * @param tan  The tan.
    */
   public void setSessionTan(ICSValue tan);

   /**
    * Sets the tan status.
    * 
    * @param tanStatus The tan status.
    */
   public void setTanStatus(ICSValue tanStatus);

   /**
    * Sets the status of the intelligent system.
    * 
    * @param active  {@code true}, if the intelligent system is active, otherwise {@code false}
    */
   void setIntelligentSystemActive(boolean active);

   /**
    * Returns if the intelligent system is activated.
    * 
    * @return {@code true} if the intelligent system is active, otherwise {@code false}
    */
   boolean isIntelligentSystemActive();

   /**
    * Returns whether connecting to the Frontendpush is allowed.
    * 
    * @return {@code true} if it is allowed, otherwise {@code false}
    */
   boolean isAllowedToConnectToFrontendpush();

   /**
    * Sets the frontendpush Location
    * 
    * @param host The Storm URL
    */
   void setFEPushStormUrl(String host);

   /**
    * Returns the Storm Url
    * 
    * @return The Storm URL
    */
   String getFEPushStormUrl();

   /**
    * Sets the FrontendengineId
    * 
    * @param engine the id
    */
   void setFEPushEngine(String engine);

   /**
    * Returns the Frontendengine Id
    * 
    * @return The Frontendengine Id
    */
   String getFEPushEngine();

   /**
    * Sets the Session ID.
    * 
    * @param fePushSessionId the session id
    */
   void setFEPushSessionId(String fePushSessionId);

   /**
    * gets the Session Id.
    * 
    * @return the Session Id
    */
   String getFEPushSessionId();

   /**
    * Sets the Host.
    * 
    * @param fePushHost the host
    */
   void setFEPushHost(String fePushHost);

   /**
    * gets the Host.
    * 
    * @return the Host
    */
   String getFEPushHost();

   /**
    * Sets the Port.
    * 
    * @param FePushPort the port
    */
   void setFEPushPort(int FePushPort);

   /**
    * gets the Port.
    * 
    * @return the Port
    */
   int getFEPushPort();

   /**
    * Set restricted mode.
    * 
    * @param restrictedMode {@code true} in the restricted mode
    */
   void setRestrictedMode(boolean restrictedMode);
   
   /**
    * Does restricted mode exist.
    * 
    * @return {@code true} if restricted mode exists, otherwise {@code false}
    */
   boolean isRestrictedMode();

   /**
    * Sets refresh all.
    * 
    * @param refreshAll  The refresh all.
    */
   void setRefreshAll(String refreshAll);

   /**
    * Gets refresh all.
    * 
    * @return The refresh all.
    */
   String getRefreshAll();

   /**
    * Sets the account number.
    * 
    * @param accountNo  The account number.
    */
   void setAccountNo(String accountNo);

   /**
    * Gets the account number.
    * 
    * @return The account number.
    */
   String getAccountNo();
   
   /**
    * Gets the message of the day content.
    * 
    * @return The message of the day content.
    */
   String getMessageOfTheDayContent();
   
   /**
    * Gets the message of the day content type.
    * 
    * @return The message of the day content type.
    */
   String getMessageOfTheDayContentType();
   
   /**
    * @param keepSessionTan
    * @return {@code true} if connected
    * @throws ClassifiedException 
    * @throws PushException 
    */
   boolean login(boolean keepSessionTan) throws ClassifiedException, PushException;

   /**
    * In SessionImpl the same object is returned on every call, and setLoginInformation writes the
    * user id into it.
    */
   public IUserAndApplicationInfo getUserAndAppInfo();

   /**
    * Is demo mode connection?
    * @return {@code true} if yes
    */
   public boolean isDemo();

   /**
    * Set demo mode connection.
    * @param demo  {@code true} if yes
    */
   public void setDemo(boolean demo);

   /**
    * Set global configuration node.
    * @param globalConfNode  The global configuration node.
    */
   public void setGlobalConfNode(NodeList globalConfNode);

   /**
    * Set role.
    * @param role  The role.
    */
   public void setRole(String role);

   /**
    * Set push tag.
    * @param pushTag  The push tag.
    */
   public void setPushTag (NodeList pushTag);

   /**
    * Get push tag.
    * @return  The push tag.
    */
   public NodeList getPushTag ();

   /**
    * Set security information processor mode.
    * @param securityInfoProccesorMode  The security information processor mode.
    */
   public void setSecurityInfoProccesorMode(String securityInfoProccesorMode);

   /**
    * Set account node.
    * @param accountNode  The account node.
    */
   public void setAccountNode(NodeList accountNode);

   /**
    * Set root node.
    * @param rootNode  The root node.
    */
   public void setRootNode(NodeList rootNode);
   
   /**
    * Set depot number.
    * @param depotNo  The depot number.
    */   
   public void setDepotNo(String depotNo);

   /**
    * Gets the depot number.
    * 
    * @return The depot number.
    */
   String getDepotNo();
   
   /**
    * Set time for demo mode connection.
    * @param timeForDemoMode  The time for demo mode connection.
    */
   public void setTimeForDemoMode(String timeForDemoMode);   

   /**
    * Get time for demo mode connection.
    * @return  The time for demo mode connection.
    */
   public String getTimeForDemoMode ();

}
