/*
 * Adapts an MDG push session to the PushBackend interface. connect builds a PushConfig from the
 * caller's properties, launches the session through SessionLauncher, and sets up session logging
 * and traffic statistics. request maps each MdalDataRequest to MappedRequests, fetches MDGObjects
 * in blocks and wraps the replies; subscribe and unsubscribe keep a static map from MDG
 * Subscription to MappedRequest in step with the session. The session, loggers, stats items and
 * subscription map are static and so shared by every instance, and connect must run before any
 * request, subscribe or statistics call that uses pushSession. Session state changes arrive
 * through callback and are turned into StateEvents for the registered listeners.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalPushException;
import com.brataza.mdal.backend.PushBackend;
import com.brataza.mdal.backend.PushBackendManagerFactory;
import com.brataza.mdal.backend.PushBackendSession;
import com.brataza.mdal.backend.StateChangeListener;
import com.brataza.mdal.backend.StateEvent;
import com.brataza.mdal.backend.core.BackendRequest;
import com.brataza.mdal.backend.core.MappedRequest;
import com.brataza.mdal.config.MdalConfig;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.is_teledata.exceptions.NestedException;
import com.is_teledata.log.Appender;
import com.is_teledata.log.FileAppender;
import com.is_teledata.log.Level;
import com.is_teledata.log.RollingFileAppender;
import com.is_teledata.log.Setup;
import com.is_teledata.mdg.MDGObject;
import com.is_teledata.mdg.MDGSession;
import com.is_teledata.mdg.XidCallback;
import com.is_teledata.mdg.controlcenter.CCFrame;
import com.is_teledata.mdg.controlcenter.MDGControlCenter;
import com.is_teledata.mdg.push.PushConfig;
import com.is_teledata.mdg.push.PushSession;
import com.is_teledata.mdg.push.SessionLauncher;
import com.is_teledata.mdg.push.SessionState;
import com.is_teledata.mdg.push.StateCallback;
import com.is_teledata.mdg.push.Subscription;
import com.is_teledata.property.HashPropertyGetter;
import com.is_teledata.stats.StatsGroup;
import com.is_teledata.stats.StatsHandler;
import com.is_teledata.stats.StatsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * In connectWithAuthId this instance is passed to SessionLauncher as the XidCallback and
 * subscribed to the session as its StateCallback.
 */
public class PushSessionMgrMDG implements PushBackend, XidCallback, StateCallback {
  static Logger logger = Logger.getLogger(PushSessionMgrMDG.class.getName());
  /**
   * Key used for every lookup and refresh of push session data in MdalConfig.
   */
  static int providerId = 1;
  static HashPropertyGetter propertyGetter;
  /**
   * The appenders and the root logger are set up by initLogging and getQuotesAppender; the two
   * flags record whether each appender is attached, so the setters only act on a change.
   */
  private static Appender sessionAppender = null;
  private static Appender quotesAppender = null;
  private static com.is_teledata.log.Logger sessionLogger = null;
  public static final String QUOTE_LOG_FILE_PREFIX = "quotes.";
  private static boolean quotesLoggingOn = false;
  private static boolean sessionLoggingOn = false;
  
  /**
   * Binds in both directions: the MappedRequest keeps its MDG Subscription, which unsubscribe
   * reads back as the map key to remove, and the map lets an MDG Subscription be traced back to
   * its request.
   */
  private static void bindSubscription(MappedRequest req, Subscription sub) {
    req.setBackendSubscription(sub);
    currentSubscriptions.put(sub, req);
  }

  /**
   * Returns null for a subscription that was never bound or has already been unsubscribed.
   */
  public static MappedRequest getMappedRequestFromStoredSubscription(Subscription sub) {
    return (MappedRequest)currentSubscriptions.get(sub);
  }

  
  /**
   * Set by initStatsItems, so the first updateQuoteTrafic after a connect waits a full minute.
   */
  static long lastQuoteTraficUpdate;
   /**
    * Stats items and their history indexes, looked up by name in initStatsItems; while they are
    * unset, the traffic getters fall into their catch blocks and return 0.
    */
   static StatsItem item;
   static int itemIndex ;
   static StatsItem itemPushCompressed;
   static int itemIndexPushCompressed ;
   static StatsItem itemPushUncompressed;
   static int itemIndexPushUncompressed ;
   static StatsItem itemTicks;
   static int itemIndexTicks ;
   /**
    * Level derived from the configured push debug level; it is reapplied whenever session logging
    * is switched back on.
    */
   static Level level;
   /**
    * Static and unsynchronized, shared by all instances; keyed by MDG Subscription with the bound
    * MappedRequest as value.
    */
   static HashMap currentSubscriptions = new HashMap();
   /**
    * Per-instance listeners, notified by callback in the order they were added.
    */
   private ArrayList stateListeners = new ArrayList();
   
   private boolean sessionCreated = false;
   
   @Override
   public boolean isSessionCreated(){
    return sessionCreated;
  }
   
   /**
    * A null message becomes empty. For a NestedException, the exception's message and localized
    * message are each appended on new lines, e.g. "x", "y", "z" gives "x\ny\nz"; any other
    * exception only becomes the cause.
    */
   public static MdalPushException createException(String message, Exception e){
    if (message == null) {
      message = "";
    }
    if (e != null && (Object) e instanceof NestedException) {
      message = message + "\n" + e.getMessage() + "\n" + ((NestedException) (Object) e).getLocalizedMessage();
    }
    return new MdalPushException(message, e);
  }
   
   public static boolean isOnvistaQuotesLoggingOn(){
    return quotesLoggingOn;
  }
   public static boolean isOnvistaSessionLoggingOn(){
    return sessionLoggingOn;
  }
   
   /**
    * Created once and then reused, so the add and the remove in setOnvistaQuotesLoggingOn refer to
    * the same appender object.
    */
   public static Appender getQuotesAppender(){
    if (quotesAppender == null){
      quotesAppender = new RollingFileAppender(getOnvistaSessionLoggingPath()+ QUOTE_LOG_FILE_PREFIX, 3, ".log", 2);
    }
    return quotesAppender;
  }

  public static String getOnvistaSessionLoggingPath() {
    return MdalConfig.getInstance().getPushLogPath();
  }

  /**
   * Acts only when the requested state differs from the current flag, so repeated calls never
   * attach the appender twice; sessionLogger must already have been set by initLogging.
   */
  public static void setOnvistaQuotesLoggingOn(boolean isLoggingOn){
    if (isLoggingOn != isOnvistaQuotesLoggingOn()){
      if (isLoggingOn){
        sessionLogger.addAppender(getQuotesAppender());
      } else {
        sessionLogger.removeAppender(getQuotesAppender());
      }
      quotesLoggingOn = isLoggingOn;
    }
  }
  /**
   * Turning on attaches the session appender and restores the configured level; turning off
   * detaches it and lowers the root logger to ERROR. connect turns it on, and SessionLogTimer
   * later turns it off.
   */
  public static void setOnvistaSessionLoggingOn(boolean isLoggingOn){
    if (isLoggingOn != isOnvistaSessionLoggingOn()){
      if (isLoggingOn){
        // Skips the add when the appender is already the logger's appender, as it is right after
        // initLogging.
        if (sessionLogger.getAppender() != sessionAppender){
          sessionLogger.addAppender(sessionAppender);
        }
        sessionLogger.setLevel(level);
      } else {
        sessionLogger.removeAppender(sessionAppender);
        sessionLogger.setLevel(Level.ERROR);
      }
      sessionLoggingOn = isLoggingOn;
    }
  }


  /**
   * Does nothing when no session was launched; pushSession and sessionCreated are left unchanged.
   */
  private void closePushSession(){
    if (pushSession != null){
      pushSession.close();
    }
  }



  /**
   * Starts from two fixed defaults and then copies every caller entry, so a caller value for the
   * same key overrides a default. The static propertyGetter is replaced on each connect. If
   * PushConfig creation fails, the error is logged and null is returned, and connect still
   * launches with that null config.
   */
  private PushConfig buildPushConfig(Hashtable propertyContainer) {
     propertyGetter = new HashPropertyGetter("");
     propertyGetter.put("NO_XID_REQUEST","true");
     propertyGetter.put("HTTP_REQUEST_HEADER","Pragma=no-cache&Cache-Control=no-cache");
     for (Enumeration keys = propertyContainer.keys(); keys.hasMoreElements();) {
       String key = (String)keys.nextElement();
       propertyGetter.put(key, propertyContainer.get(key));
     }
     PushConfig pushConfig = null;
     try {
       pushConfig = PushConfig.getPushConfig(propertyGetter);
     } catch (Exception err_already_logged) {
       logger.log(1, err_already_logged);
     }
    return pushConfig;
  }

  /**
   * Deletes any old session log file so each connect starts a fresh one, then makes it the root
   * logger's appender.
   */
  private static void initLogging(){
    String sessionLogFileName = getOnvistaSessionLoggingPath()+ "quotesession.log";
    File sessionLogFile = new File(sessionLogFileName);
    sessionLogFile.delete();
    sessionAppender = new FileAppender(sessionLogFileName);
    sessionLogger = com.is_teledata.log.Logger.getRoot();
    sessionLogger.setAppender(sessionAppender);
    int pushLogLevel = MdalConfig.getInstance().getPushDebugLevel();
    // Starts at OFF and steps up once per configured debug level, so a debug level of 0 leaves
    // logging OFF.
    level = Level.OFF;
    for(int i=0;i < pushLogLevel;i++){
      level.increment();
    }
    sessionLogger.setLevel(level);
    Setup.setStackTraceLevel(level);
    // Quote logging is switched on only when the configuration sets the debug level explicitly.
    if (MdalConfig.getInstance().isDebugLevelSetInConfig()){
      setOnvistaQuotesLoggingOn(true);
    }
  }
  /**
   * Replaced on every connect; all request, subscription, state and statistics paths go through
   * this one session.
   */
  static PushSession pushSession;

  /**
   * Attached to every StateEvent built by toStateEvent.
   */
  static PushBackendSession pushBackendSession;

  /**
   * Unlike connectWithAuthId, this starts no SessionLogTimer and registers no state callback, so
   * session logging stays on after login. On failure, sessionCreated is false and the thrown
   * exception carries a localized message with the host and port lists, or "NA" if building that
   * message fails.
   */
  private PushBackendSession connectWithLogin(Hashtable propertyContainer, String uid, String pwd, String appContext) throws MdalPushException {
    initLogging();
    setOnvistaSessionLoggingOn(true);
    PushConfig pushConfig = buildPushConfig(propertyContainer);
    try {
      pushSession = SessionLauncher.getPushInstance(pushConfig,uid, pwd, appContext);
      initStatsItems();
      sessionCreated = true;
      pushBackendSession = new PushBackendSession(getPushBackendId(), "MDGSession");
      return pushBackendSession;
    } catch (Exception e) {
      logger.log(1,e);
       sessionCreated = false;
      String chost = (String)propertyContainer.get("CHOST_LIST");
      String cport = (String)propertyContainer.get("CPORT_LIST");

      String message = "NA";
      try {
        message = MdalConfig.getInstance().getNLSMessage("push.no.session", new Object[]{chost, cport}) + e.getMessage();
      } catch (Exception ex) {}
      throw createException(message, e);
    }
  }

  /**
   * Launches the session with the AUTH_ID_VALUE property and the configured expiry time, and
   * registers this instance for new auth ids and for state changes.
   */
  private PushBackendSession connectWithAuthId(Hashtable propertyContainer) throws MdalPushException {
    initLogging();
    setOnvistaSessionLoggingOn(true);
    PushConfig pushConfig = buildPushConfig(propertyContainer);
    try {
      String authId = (String)propertyContainer.get("AUTH_ID_VALUE");
      PushSessionConfiguration pushdata = MdalConfig.getInstance().getPushSessionData(providerId);
      if (pushdata == null) {
        // Without push session data for the provider, this returns null without launching a
        // session or throwing, and leaves sessionCreated unchanged.
        return null;
      }
      pushSession = SessionLauncher.getPushInstance(pushConfig,authId, pushdata.getExpiresTime(), this);
      pushSession.subscribeState(this);

      initStatsItems();
      sessionCreated = true;
      pushBackendSession = new PushBackendSession(getPushBackendId(), "MDGSession");
      // session logging is switched off once the session should have been established
      int disableTimer = 101000;
      try {
        // The delay is idle timeout plus three establish timeouts plus the poll interval, e.g.
        // 60000 + 3×10000 + 5000 = 95000 ms. With no config, or if any property is missing or not
        // a number, it stays at 101000 ms.
        disableTimer = pushConfig == null ? disableTimer : Integer.parseInt(pushConfig.getProperty("PUSH_IDLE_TIMEOUT")) + (Integer.parseInt(pushConfig.getProperty("PUSH_ESTABLISH_TIMEOUT")) * 3) +
                 Integer.parseInt(pushConfig.getProperty("HTTP_POLL_INTERVAL"));
      } catch (Exception ex) {}
       (new SessionLogTimer(disableTimer)).start() ;

      return pushBackendSession;
    } catch (Exception e) {
      logger.log(4,e);
      sessionCreated = false;
      String chost = (String)propertyContainer.get("CHOST_LIST");
      String cport = (String)propertyContainer.get("CPORT_LIST");
      throw createException(MdalConfig.getInstance().getNLSMessage("push.no.session", new Object[]{chost, cport}) + e.getMessage(), e);
    }
  }


  /**
   * Walks the session's stats groups and picks items by group and item name: networkBytes in Comm,
   * the compressed and uncompressed update bytes in PushComm, and updateLines in PushObjects. Each
   * index is the last position of historyIntervallStrings. A null handler or any exception leaves
   * the items as they were.
   */
  private void initStatsItems(){
    try {
      lastQuoteTraficUpdate = System.currentTimeMillis();
      StatsHandler sh;
      StatsGroup sg;
      StatsItem si;
      sh = pushSession.getStatsHandler();
      if (sh != null) {
        int maxi = sh.statsGroups.size();
        for (int i = 0; i < maxi; i++) {
          sg = sh.statsGroups.elementAt(i);
          if (sg.name.equals("Comm")) {
            int maxj = sg.size();
            for (int j = 0; j < maxj; j++) {
              si = sg.elementAt(j);
              if (si.name.equals("networkBytes")) {
                itemIndex = (sh.historyIntervallStrings).length - 1;
                item = si;
              }
            }
          }
          if (sg.name.equals("PushComm")) {
            int maxj = sg.size();
            for (int j = 0; j < maxj; j++) {
              si = sg.elementAt(j);
              if (si.name.equals("updatePktsBytesUncomp")) {
                itemIndexPushUncompressed = (sh.historyIntervallStrings).length - 1;
                itemPushUncompressed = si;
              } else if (si.name.equals("updatePktsBytesComp")){
                itemIndexPushCompressed = (sh.historyIntervallStrings).length - 1;
                itemPushCompressed = si;
              }
            }
          }
          if (sg.name.equals("PushObjects")) {
            int maxj = sg.size();
            for (int j = 0; j < maxj; j++) {
              si = sg.elementAt(j);
              if (si.name.equals("updateLines")) {
                itemIndexTicks = (sh.historyIntervallStrings).length - 1;
                itemTicks = si;
              }
            }
          }
        }
      }
    } catch (Exception err_already_logged) {
      logger.log(1,err_already_logged);
    }
  }

  /**
   * Refreshes the provider's push session data with retries, then hands the new auth id and expiry
   * to the session if it is still authorized for push, and closes the session otherwise. Every
   * failure, including the final rethrow, ends in the outer catch and is only logged.
   */
  public void getNewXid(MDGSession paramMDGSession) {
    logger.log(3, "getNewXid called ["+new Date()+ "]");
    if (pushSession == null) {
      logger.log(3, "PushSession is null - won't fetch new Xid.");
      return;
    }
    try {
      int countLoad = 0;
      int maxLoads = 5;
      long timePerLoad = 2500; // 2.5 sek.
      // Up to 5 attempts; attempt n waits 2500·n ms first, so the waits are 0, 2500, 5000, 7500
      // and 10000 ms, 25 seconds in total before giving up.
      while (countLoad < maxLoads) {
        try {
          if (countLoad > 0){
            logger.log(3,"Will do the "+(countLoad+1)+".th try to refresh the Quote PushSessionData in "+(timePerLoad*countLoad) + " milli seconds.");
            Thread.sleep(timePerLoad*countLoad);
          }
          MdalConfig.getInstance().refreshPushSessionData(providerId);
          logger.log(3,"Successfully refreshed quote push session.");
          break;
        } catch (Exception e) {
          countLoad++;
          logger.log(2,"Couldn't refresh the quote push session data");
          if (countLoad >= maxLoads) {
            logger.log(1,"Giving up to refresh the quote push session data!",e);
            // Rethrown after the fifth failure so that the outer catch skips the auth id update.
            throw e;
          }
          logger.log(1,e);
        }
      }

      PushSessionConfiguration pushdata = MdalConfig.getInstance().getPushSessionData(providerId);
      if (pushdata != null && pushdata.isAuthorizedForPush() == true) {
        String authId = (String)MdalConfig.getInstance().getPushSessionData(providerId).getHashtable().get("AUTH_ID_VALUE");
        pushSession.setAuthId(authId, new Long(MdalConfig.getInstance().getPushSessionData(providerId).getExpiresTime()));
        return;
      }
      // Reached when there is no session data or it is not authorized for push.
      pushSession.close();
      logger.log(1, "push.not.authorised.message");
    } catch (Exception e) {
      logger.log(1,e);
    }
  }


  /**
   * Returns "" when there is no session, no config or any other failure.
   */
  public String getUID(){
    try {
      return pushSession.getConfig().getProperty("PUSH_CLIENT_NAME");
    } catch (Exception e) {
    }
    return "";
  }

  @Override
  public synchronized void updateQuoteTrafic(){
    if ((System.currentTimeMillis() - lastQuoteTraficUpdate) > 60000){
      MdalConfig.getInstance().setQuoteTraffic(getQuoteTraffic());
      lastQuoteTraficUpdate = System.currentTimeMillis();
    }
  }


  @Override
  public int getQuoteTraffic(){
    try {
      return (int)item.getValue(itemIndex, 0);
    } catch (Exception err_already_logged) {
      return 0;
    }
  }
  @Override
  public long getPushTraffic(){
    try {
      return (itemPushCompressed.getValue(itemIndexPushCompressed,0) +  itemPushUncompressed.getValue(itemIndexPushUncompressed,0));
    } catch (Exception err_already_logged) {
      return 0;
    }
  }
  @Override
  public long getPushTicks(){
    try {
      return itemTicks.getValue(itemIndexTicks,0);
    } catch (Exception err_already_logged) {
      return 0;
    }
  }

  @Override
  public void subscribe(com.brataza.mdal.backend.Subscription sub) {
    MdalDataRequest req = sub.getRequest();
    PushCallbackOnvistaWrapper pcow = new PushCallbackOnvistaWrapper(sub);
    ArrayList list = mapRequest(req);
    if (list != null){
      // The mapped requests are listed only when the system logger is at level 4.
      if (Logger.getLogLevel("com.brataza.lib.data.logger.ATSystemLogger") == 4) {
        for(int i=0;list != null && i < list.size();i++){
          logger.log(4, "MDG Request mapped: "+list.get(i));
        }
      }
      if (list.size() == 1){
        MappedRequest mReq = (MappedRequest)list.get(0);
        Subscription subscription = new Subscription(mReq.getBackendRequestInstance(), pcow);
        Subscription[] subs = new Subscription[] {subscription};
        bindSubscription((MappedRequest)list.get(0), subscription);
        pushSession.subscribe(subscription);
      } else {
        Subscription[] sa = new Subscription[list.size()];
        for(int i=0;list != null && i < list.size();i++){
          MappedRequest mReq = (MappedRequest)list.get(i);
          String instId = mReq.getBackendRequestInstance();
          Subscription subscription = new Subscription(instId, pcow);
          sa[i] = subscription;
          bindSubscription(mReq, subscription);
        }
        pushSession.subscribe(sa);
      }
    } else {
      logger.log(4, "MDG cannot handle subscription request: "+req.toString());
    }
  }
  @Override
  public void subscribe(com.brataza.mdal.backend.Subscription[] sudArray){
    if (sudArray != null){
      if (sudArray.length == 1){
        subscribe(sudArray[0]);
      } else {
        ArrayList alSubscriptions = new ArrayList();
        for(int i=0;i < sudArray.length;i++){
          ArrayList list = mapRequest(sudArray[i].getRequest());
          if (list != null){
            if (Logger.getLogLevel("com.brataza.lib.data.logger.ATSystemLogger") == 4) {
              for(int ii=0;list != null && ii < list.size();ii++){
                logger.log(4, "MDG Request mapped: "+list.get(ii));
              }
            }
            Subscription[] sa = new Subscription[list.size()];
            PushCallbackOnvistaWrapper pcow = new PushCallbackOnvistaWrapper(sudArray[i]);
            for (int n = 0;n < list.size();n++){
              MappedRequest mReq = (MappedRequest)list.get(n);
              Subscription paSuTa = new Subscription(mReq.getBackendRequestInstance(), pcow);
              alSubscriptions.add(paSuTa);
              sa[n] = paSuTa;
              bindSubscription(mReq, paSuTa);
            }
          } else {
            logger.log(4, "MDG cannot handle subscription request: "+sudArray[i].toString());
          }
        }
        if (alSubscriptions.size() > 0){
          Subscription[] all = (Subscription[])alSubscriptions.toArray(new Subscription[alSubscriptions.size()]);
          pushSession.subscribe(all);
        }
      }
    }
  }

  /**
   * Returns null for an empty list; the unsubscribe methods read that as "not found".
   */
  private Subscription[] toSubscriptionArray(ArrayList subscriptionRequests) {
    if (subscriptionRequests.size() > 0) {
      Subscription[] sa = new Subscription[subscriptionRequests.size()];
      for (int i = 0; i < subscriptionRequests.size(); i++) {
        MappedRequest mReq = (MappedRequest)subscriptionRequests.get(i);
        sa[i] = (Subscription) mReq.getBackendSubscription();
      }
      return sa;
    }
    return null;
  }
  /**
   * Linear scan of all bound requests, matching by identity of the MDAL subscription on each
   * request; returns an empty list when nothing matches.
   */
  private static ArrayList findMappedRequests(com.brataza.mdal.backend.Subscription sudToUnsubscribe) {
    Iterator mIt= currentSubscriptions.values().iterator();
    ArrayList list = new ArrayList();
    while(mIt.hasNext()){
      MappedRequest mReq = ((MappedRequest)mIt.next());
      if (mReq != null){
        if (mReq.getMdalRequest().getSubscription() == sudToUnsubscribe){
          list.add(mReq);
        }
      }
    }
    return list;
  }
  /**
   * Removes each map entry by the MDG Subscription stored in the request by bindSubscription.
   */
  private static void removeMappedRequests(ArrayList mappedSubscriptionsToRemove) {
    for (int i = 0; i < mappedSubscriptionsToRemove.size(); i++) {
      MappedRequest oRequest = (MappedRequest) mappedSubscriptionsToRemove.get(i);
      currentSubscriptions.remove(oRequest.getBackendSubscription());
    }
  }

  @Override
  public void unsubscribe(com.brataza.mdal.backend.Subscription sudToUnsubscribe){
    ArrayList list = findMappedRequests(sudToUnsubscribe);
    Subscription[] subs = toSubscriptionArray(list);
    if (subs != null) {
      pushSession.unsubscribe(subs);
      removeMappedRequests(list);
    } else {
      logger.log(4, "MDG: did not find subscription for unsubscribe: " + sudToUnsubscribe.toString());
    }
  }

  @Override
  public void unsubscribe(com.brataza.mdal.backend.Subscription[] sudToUnsubscribeArray) {
    if (sudToUnsubscribeArray != null){
      if (sudToUnsubscribeArray.length == 1){
        unsubscribe(sudToUnsubscribeArray[0]);
      } else {
        ArrayList alSubscriptions = new ArrayList();
        ArrayList allMappedRequests = new ArrayList();
        for(int i=0;i < sudToUnsubscribeArray.length;i++){
          if (sudToUnsubscribeArray[i] == null) continue;
          ArrayList list = findMappedRequests(sudToUnsubscribeArray[i]);
          if (list != null) {
            allMappedRequests.addAll(list);
          }
          Subscription[] subs = toSubscriptionArray(list);
          if (subs != null){
            for (int n = 0;n < subs.length;n++){
              alSubscriptions.add(subs[n]);

            }
          } else {
            logger.log(4, "MDG: did not find subscription for unsubscribe: " + sudToUnsubscribeArray[i].toString());
          }
        }
        if (alSubscriptions.size() > 0){
          Subscription[] all = (Subscription[])alSubscriptions.toArray(new Subscription[alSubscriptions.size()]);
          pushSession.unsubscribe(all);
          removeMappedRequests(allMappedRequests);
        }
      }
    }
  }

  /**
   * Replies must already have been set by sendRequests. One request gives a single wrapper; any
   * other count, including zero, gives an array wrapper whose replies are in list order.
   */
  public MdalDataObject mergeReplies(ArrayList list){
    if (list.size() == 1){
      MappedRequest req = (MappedRequest)list.get(0);
      return new MdalDataObjectOnvistaWrapper((MDGObject) req.getReply(), req);
    } else {
      MDGObject[] mArray = new MDGObject[list.size()];
      for (int i=0;i < list.size();i++){
        mArray[i] = (MDGObject) ((MappedRequest)list.get(i)).getReply();
      }
      return new MdalDataObjectArrayOnvistaWrapper(mArray,list);
    }
  }

  /**
   * Returns null for a null array; requests must be index-aligned with the replies.
   */
  public MdalDataObject mergeReplies(MDGObject[] mArray,ArrayList requests){
    if (mArray != null) {
      if (mArray.length == 1) {
        return new MdalDataObjectOnvistaWrapper(mArray[0], (MappedRequest)requests.get(0));
      } else {
        return new MdalDataObjectArrayOnvistaWrapper(mArray,requests);
      }
    }
    return null;
  }


  @Override
  public MdalDataObject request(MdalDataRequest request)  {
    MdalDataObject mdo = null;
    ArrayList list = mapRequest(request);
    if (list != null){
      sendRequests(list);
      mdo = mergeReplies(list);
    } else {
      logger.log(4, "MDG cannot handle request: "+request.toString());
    }
    return mdo;
  }

  private void logRequest(MappedRequest listElement) {
    if (listElement != null) {
      logger.log(4, "Mdal Request mapped to MDG: "+listElement.getBackendRequestInstance());
    } else {
      logger.log(4, "Mdal Request mapped to null.");
    }
  }

  private void logReply(MappedRequest listElement) {
    if (listElement != null) {
      MDGObject reply = (MDGObject)listElement.getReply();
      logger.log(4, "Mdal Reply(MDG): "+reply);
      if (reply != null && reply.getStatusCode() != 0){
        logger.log(4, "With Error: "+reply.getStatusMessage()+" in object "+reply.getRequest());
      } else if (reply == null){
        logger.log(4, "Reply was null, original request was " + listElement.getBackendRequestInstance());
      }
    } else {
      logger.log(4, "Mdal Request mapped to null and no reply.");
    }
  }

  /**
   * Builds output only at log level 4. sendRequests passes the whole list, so entries outside the
   * current block are included as well.
   */
  private void logReplies(ArrayList list) {
    if (list != null) {
      if (Logger.getLogLevel("com.brataza.lib.data.logger.ATSystemLogger") == 4) {

        StringBuffer sb = new StringBuffer("MDG ");
        sb.append(list.size()).append(" Replies\n");
        for (int i = 0; i < list.size(); i++) {
          MappedRequest listElement = (MappedRequest) list.get(i);
          MDGObject reply = (MDGObject) listElement.getReply();
          sb.append("---").append(listElement.getReply());
          if (listElement.getReply() != null && reply.getStatusCode() != 0) {
            sb.append(" with Error ");
            sb.append(reply.getStatusMessage());
            sb.append(" in object ");
            sb.append(reply.getRequest());
          } else if (reply != null) {
            sb.append(reply.getRequest());
          } else if (reply == null) {
            sb.append(" reply was null, original request was " + listElement.getBackendRequestInstance());
          }
        }
        logger.log(4, sb.toString());
      }
    }
  }

  // sends the requests in blocks; a request with execution mode 1 is sent in a block of its own
  private void sendRequests(ArrayList list) {
    // Splits the list into blocks that each end at the first request of single execution mode:
    // that request forms a block of its own, and the requests before it form one batch. For modes
    // N,N,S,N the blocks are [0,1] via getArray, [2] and [3] via getInstance. An empty list still
    // makes one getArray call with no ids.
    int iStart = 0;
    int iEnd = 0;
    do {
      iEnd = list.size();
      // The scan stops as soon as iEnd is moved, so only the first single-mode request after
      // iStart is considered.
      for(int i=iStart ;iEnd == list.size() && i < list.size();i++){
        if (((MappedRequest) list.get(i)).getBackendRequest().getExecutionMode() == BackendRequest.EXEC_MODE_SINGLE) {
          if (i == iStart) {
            iEnd = i + 1;
          } else {
            iEnd = i;
          }
        }
      }
      // A block of one is fetched with getInstance whether or not its request is single-mode.
      if (iEnd - iStart == 1) {
        MappedRequest listElement = (MappedRequest)list.get( iStart);
        logRequest(listElement);
        String instId = listElement.getBackendRequestInstance();
        listElement.setReply(MDGObject.getInstance(pushSession, instId));
        logReply(listElement);
      } else {
        String[] instIds = new String[iEnd - iStart];
        for (int i = iStart, j = 0; i < iEnd; i++, j++) {
          MappedRequest listElement = (MappedRequest) list.get(i);
          logRequest(listElement);
          instIds[j] = listElement.getBackendRequestInstance();
        }
        // The returned replies are taken as index-aligned with instIds, offset by iStart within
        // the list.
        MDGObject[] mArray = MDGObject.getArray(pushSession, instIds);
        for (int i = iStart; i < iEnd; i++) {
          ((MappedRequest) list.get(i)).setReply(mArray[i - iStart]);
        }
        logReplies(list);
      }
      // The next block starts right after this one, until the end of the list is reached.
      iStart = iEnd;
    } while (iEnd < list.size());


  }

  /**
   * Flattens every request's mapped instance ids into one array in request order, fetches them all
   * with a single getArray call while ignoring execution mode, and slices the replies back per
   * request with a running offset. Requests mapping to 2, none and 3 items give ids 0–1 and 2–4,
   * and the unmappable request yields null.
   */
  public MdalDataObject[] requestOld(MdalDataRequest[] requests) {
    ArrayList[] mediArray = new ArrayList[requests.length];
    int cntMediRequests = 0;
    for (int i = 0; i < requests.length; i++) {
      ArrayList md = mapRequest(requests[i]);
      mediArray[i] = md;
      if (md != null){
        cntMediRequests += md.size();
        if (Logger.getLogLevel("com.brataza.lib.data.logger.ATSystemLogger") == 4) {
          for(int ii=0;md != null && ii < md.size();ii++){
            logger.log(4, "MDG Request mapped: "+md.get(ii));
          }
        }
      } else {
        logger.log(4, "MDG cannot handle request: "+requests[i].toString());
      }
    }
    String[] objectsForMDGRequest = new String[cntMediRequests];
    int dest = 0;
    for (int i = 0; i < mediArray.length; i++) {
      ArrayList ms = mediArray[i];
      if (ms != null){
        for (int j = 0; j < ms.size(); j++) {
          MappedRequest oRequest = (MappedRequest) ms.get(j);
          objectsForMDGRequest[dest++] = oRequest.getBackendRequestInstance();

          StringBuffer sb = new StringBuffer("MDG ");
          sb.append(cntMediRequests).append(" Requests(").append(i).append(",").append(j).append("):").append(ms.get(j));
          logger.log(4, sb.toString());

        }
      }
    }

    MDGObject[] mArray = MDGObject.getArray(pushSession, objectsForMDGRequest);

    MdalDataObject[] vResults = new MdalDataObject[requests.length];
    dest = 0;
    for (int i = 0; i < mediArray.length; i++) {
      ArrayList ms = mediArray[i];
      MdalDataObject ret = null;
      if (ms != null){
        MDGObject[] convertedResultsArray = new MDGObject[ms.size()];
        for (int j = 0; j < convertedResultsArray.length; j++) {
          // dest is the offset of this request's first reply in the combined reply array.
          convertedResultsArray[j] = mArray[dest + j];
          if (Logger.getLogLevel("com.brataza.lib.data.logger.ATSystemLogger") == 4) {
            StringBuffer sb = new StringBuffer("MDG ");
            sb.append(mArray.length).append(" Replies(").append(i).append(",").append(j).append("):").append(ms.get(
                j)).append("\n");
            if (convertedResultsArray[j] != null && convertedResultsArray[j].getStatusCode() != 0) {
              sb.append("    with Error ").append(convertedResultsArray[j].getStatusMessage());
              sb.append(" in object ").append(convertedResultsArray[j].getRequest());
            } else if (convertedResultsArray[j] != null) {
              sb.append(convertedResultsArray[j].getRequest());
            }

            logger.log(4, sb.toString());

          }
        }
        dest += convertedResultsArray.length;
        ret = mergeReplies(convertedResultsArray,ms);
      }
      vResults[i] = ret;
    }
    return vResults;
  }

  @Override
  public MdalDataObject[] request(MdalDataRequest[] requests){
    ArrayList allMappedRequests = new ArrayList();
    ArrayList requestIndexes = new ArrayList();
    for (int i = 0; i < requests.length; i++) {
      ArrayList list = mapRequest(requests[i]);
      if (list != null) {
        allMappedRequests.addAll(list);
      }
      requestIndexes.add(list);
    }
    sendRequests(allMappedRequests);
    MdalDataObject[] results = new MdalDataObject[requests.length];
    for(int i=0 ;i < requestIndexes.size();i++){
      ArrayList list = (ArrayList)requestIndexes.get(i);
      if (list != null){
        results[i] = mergeReplies(list);
      } else {
        results[i] = null;
      }
    }
    return results;
  }

  @Override
  public Set getCurrentSubscriptions() {
    return null;
  }

  @Override
  public PushBackendSession connect(Hashtable propertyContainer, String uid, String pwd, String appContext) throws MdalPushException {
    return connectWithLogin(propertyContainer, uid, pwd, appContext);
  }

  @Override
  public PushBackendSession connect(Hashtable propertyContainer) throws MdalPushException {
    return connectWithAuthId(propertyContainer);
  }

  @Override
  public void disconnect() {
    closePushSession();
  }

  @Override
  public int getPushBackendId() {
    return PushBackendManagerFactory.BACKEND_TELEDATA_MDG;
  }

  @Override
  public String getPushBackendName() {
    return PushBackendManagerFactory.getBackendName(getPushBackendId());
  }

  // maps the MDG session status code to the StateEvent state
  private StateEvent toStateEvent(SessionState sst){
    // Codes 5 and 8 both map to disconnected, and any code not listed becomes undefined.
    StateEvent stateEvent = new StateEvent();
    stateEvent.setSession(pushBackendSession);
    int state;
    switch (sst.getStatusCode()){
      case 1:
        state = StateEvent.STATE_INIT;
        break;
      case 2:
        state = StateEvent.STATE_OK;
        break;
      case 3:
        state = StateEvent.STATE_SLEEPING;
        break;
      case 4:
        state = StateEvent.STATE_RECONNECTING;
        break;
      case 5:
      case 8:
        state = StateEvent.STATE_DISCONNECTED;
        break;
      case 6:
        state = StateEvent.STATE_ERROR;
        break;
      case 7:
        state = StateEvent.STATE_CLOSED;
        break;
      default:
        state = StateEvent.STATE_UNDEFINED;
        break;
    }
    stateEvent.setState(state);
    stateEvent.setMessage(sst.getMessage());
    return stateEvent;
  }

  @Override
  public StateEvent getState() {
    StateEvent stateEvent;
    if (pushSession != null){
      stateEvent = toStateEvent(pushSession.getState());
    } else {
      stateEvent = new StateEvent();
      stateEvent.setState(StateEvent.STATE_DISCONNECTED);
    }
    return stateEvent;
  }

  /**
   * Sleeps for the given milliseconds, then switches session logging off and ends. If interrupted,
   * it switches logging off at once and then waits a full period again before the final
   * switch-off.
   */
  private class SessionLogTimer extends Thread {

    int time;

    public SessionLogTimer(int time) {
      this.time = time;
    }

    @Override
    public void run(){
      boolean shouldRun = true;
      while (shouldRun) {
        try {
          sleep(time);
          PushSessionMgrMDG.setOnvistaSessionLoggingOn(false);
          shouldRun = false;
        } catch (InterruptedException ex) {
          PushSessionMgrMDG.setOnvistaSessionLoggingOn(false);
        }
      }
    }
  }

  /**
   * An event is built only when listeners exist, and the same StateEvent object is then passed to
   * each of them in order.
   */
  public void callback(PushSession session, SessionState sst) {
    logger.log(4,"Push State changed by Push Session Callback: "+sst.getStatusString());
    if (stateListeners.size() > 0){
      StateEvent stateEvent = toStateEvent(sst);
      for(int i=0;i < stateListeners.size();i++){
        ((StateChangeListener)stateListeners.get(i)).stateChanged(stateEvent);
      }
    }
    logger.log(4,sst.getStatusString());
  }

  @Override
  public void addStateChangeListener(StateChangeListener lmd){
    stateListeners.add(lmd);
  }

  @Override
  public void removeStateChangeListener(StateChangeListener lmd){
    stateListeners.remove(lmd);
  }

  /**
   * A null result means the MDG backend cannot handle the request; every caller treats it that
   * way.
   */
  private ArrayList mapRequest(MdalDataRequest req){
    return MdgDataRequestMapper.getInstance().getOnvistaRequests(req);
  }

  @Override
  public void displayControlCenter(){
    CCFrame ccf = MDGControlCenter.launch();
    ccf.refreshSession(pushSession);
    ccf.init();
    ccf.launch();
  }
}
