/*
 * Manages a push market-data session on top of a static backend manager that all instances share.
 * It copies settings from the configuration services into the MDAL configuration, connects, and
 * then notifies the registered session-created listeners. Quote subscriptions, batch data requests
 * and traffic counters are passed to that backend. Security info is resolved by requesting it and
 * copying the response fields into SecurityInfo objects from the security info manager. A registry
 * runs one ticking thread per interval, and a task processor started in the constructor queues
 * push tasks. loadService must run before any session is created, because it creates the stock
 * exchange mapper that applyConfiguration initialises; a later PushSessionConfiguration change
 * then drives createPushSession, createSession and applyConfiguration in that order.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.SecurityData;
import com.brataza.brokerage.startrader.businessmodel.requests.IndexEntry;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.SecurityInfoBasedQuoteKeyMapper;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.SecurityInfoImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalDataRequestFactory;
import com.brataza.mdal.backend.MdalPushException;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.PushBackendManager;
import com.brataza.mdal.backend.PushBackendManagerFactory;
import com.brataza.mdal.backend.PushBackendQuoteKey;
import com.brataza.mdal.backend.Subscription;
import com.brataza.mdal.backend.mdg.IStockExchangeIDMapper;
import com.brataza.mdal.backend.mdg.PushSessionMgrMDG;
import com.brataza.mdal.config.MdalConfig;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.ICreatePushSessionListener;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IPushTask;
import com.brataza.service.bm.marketdata.push.IPushTaskProcessor;
import com.brataza.service.bm.marketdata.push.IPushTimerListener;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.PushException;
import com.brataza.util.nls.NLS;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import org.osgi.framework.BundleContext;

/**
 * Registered as the provided IPushSessionManager service; loadService subscribes it to
 * PushSessionConfiguration and ILoginInfo changes, but only the first kind creates a session.
 */
public class PushSessionManager extends AbstractOSGiService implements IPushSessionManager, IApplicationSettingsListener {

	/**
	 * Level 1 is used for exceptions, levels 3 and 4 for trace messages.
	 */
	static Logger logger = Logger.getLogger(PushSessionManager.class.getName());
	/**
	 * User configuration section whose "name" sub keys are merged into the session hashtable
	 * before connecting.
	 */
	private static String pushQuotesSection = "pushquotes_client";
	/**
	 * Null until loadService runs; applyConfiguration re-initialises it on every call before
	 * handing it to the MDAL configuration.
	 */
	private IStockExchangeIDMapper stockIdMapper;

	/**
	 * Started in the constructor, so addTask works independently of the OSGi load order.
	 */
	private PushTaskProcessor taskProcessor = null;
	/**
	 * Maps the ID_SECURITY_TYPE value of a security info response, as a string, to the short class
	 * code that fillFrom stores; e.g. "13" becomes "C". An unmapped type gives null and leaves the
	 * info unchanged.
	 */
	private final static Hashtable securityTypeMap = new Hashtable();

	private ArrayList sessionCreatedListeners = new ArrayList();
	static {
		// Filled once when the class loads; nothing in this class changes the table afterwards.
		securityTypeMap.put("1", "S");
		securityTypeMap.put("4", "W");
		securityTypeMap.put("8", "U");
		securityTypeMap.put("3", "O");
		securityTypeMap.put("13", "C");
		securityTypeMap.put("9", "I");
		securityTypeMap.put("5", "CU");
		securityTypeMap.put("6", "M");
	}

	/**
	 * Used by fillFrom to pass security names through an ISO-8859-1 encode and decode.
	 */
	private static Charset isoCharset = Charset.forName("ISO-8859-1");

	/**
	 * Static, so every instance of this class talks to the same backend, and exitManager
	 * disconnects it for all of them.
	 */
	private static PushBackendManager backendManager = PushBackendManagerFactory.getInstance();
	/**
	 * Language suffix sent with security info requests, built from the lower-cased country; a
	 * country "DE" gives "&LANG=de".
	 */
	protected final static String LANG = "&LANG=" + ClassResolver.getCountry().toLowerCase();

	/**
	 * Gates the level 4 trace messages for subscriptions, unsubscriptions and MDG messages.
	 */
	private static boolean debugLogging = false;

	/**
	 * Holds one timer thread per distinct interval, so listeners with equal intervals share a
	 * thread.
	 */
	PushTimerRegistry pushTimers = new PushTimerRegistry();

	/**
	 * Calls tick on each active listener and then sleeps, repeating until stopRequested is set.
	 * Callers never touch the iterated list: add and remove requests wait in pending lists and are
	 * applied at the start of each cycle.
	 */
	class PushTimerThread extends Thread {
		/**
		 * Time between cycles in milliseconds, passed to Thread.sleep.
		 */
		private long interval;

		/**
		 * Only applyPendingChanges changes this list, and it runs on this thread before the loop
		 * iterates, so iteration never overlaps a structural change.
		 */
		private volatile List<IPushTimerListener> activeListeners = new ArrayList<IPushTimerListener>();
		/**
		 * Filled by addListener under the thread's lock and drained by applyPendingChanges.
		 */
		private volatile List<IPushTimerListener> pendingAdditions = new ArrayList<IPushTimerListener>();
		/**
		 * Filled by removeListener under the thread's lock and drained by applyPendingChanges.
		 */
		private volatile List<IPushTimerListener> pendingRemovals = new ArrayList<IPushTimerListener>();

		/**
		 * Set when the last listener is removed; run checks it once per cycle.
		 */
		boolean stopRequested = false;

		public PushTimerThread(long interval) {
			this.interval = interval;
		}

		/**
		 * Starts the thread on first use. Clearing stopRequested keeps a thread that is about to
		 * stop after its last removal in its loop. A thread that has already terminated cannot be
		 * started again, because start throws IllegalThreadStateException; for that reason the
		 * registry replaces terminated threads before calling this.
		 */
		public synchronized void addListener(IPushTimerListener listener) {
			pendingAdditions.add(listener);
			this.stopRequested = false;
			if (!isAlive()) {
				start();
			}
		}

		/**
		 * Only queues the removal, so the listener can receive one more tick before the next cycle
		 * applies it.
		 */
		public synchronized void removeListener(IPushTimerListener listener) {
			pendingRemovals.add(listener);
		}

		public long getInterval() {
			return interval;
		}

		public void setStopRequested(boolean value) {
			stopRequested = value;
		}

		/**
		 * Tells whether the thread will have no listeners once the pending changes apply: either
		 * all three lists are empty, or nothing waits to be added and the pending removals cover
		 * every active listener. Active [a, b] with removals [b, a] gives true; with removals [a]
		 * it gives false.
		 */
		public synchronized boolean isIdle() {
			if (activeListeners.size() == 0 && pendingAdditions.size() == 0 && pendingRemovals.size() == 0) {
				return true;
			}

			if (pendingAdditions.size() == 0 && activeListeners.size() == pendingRemovals.size() && activeListeners.containsAll(pendingRemovals)) {
				return true;
			}

			return false;
		}

		/**
		 * Additions apply before removals, so a listener added and removed in the same cycle ends
		 * up removed. A listener added twice is ticked twice per cycle, and removeAll drops every
		 * copy at once. Removing down to zero listeners sets the stop flag, so the loop ends after
		 * this cycle's sleep.
		 */
		private synchronized void applyPendingChanges() {
			if (pendingAdditions.size() > 0) {
				activeListeners.addAll(pendingAdditions);
				pendingAdditions.clear();
			}

			if (pendingRemovals.size() > 0) {
				activeListeners.removeAll(pendingRemovals);
				pendingRemovals.clear();

				if (activeListeners.size() == 0) {
					stopRequested = true;
				}
			}
		}

		/**
		 * Runs at minimum priority. A listener that throws is logged and the others still tick. An
		 * interrupt during sleep is only logged, so only stopRequested ends the loop.
		 */
		public void run() {
			setPriority(Thread.MIN_PRIORITY);

			while (!stopRequested) {

				applyPendingChanges();

				for (Iterator it = activeListeners.iterator(); it.hasNext();) {
					try {
						IPushTimerListener listener = (IPushTimerListener) it.next();

						listener.tick();
					} catch (Exception ex) {
						logger.log(1, ex);
					}
				}

				try {
					sleep(interval);
				} catch (InterruptedException ex) {
					logger.log(1, ex);
				}
			}
		}
	}

	class PushTimerRegistry {
		/**
		 * Keys are Long intervals and values are PushTimerThread; an entry is dropped once its
		 * thread reports idle.
		 */
		private Hashtable timersByInterval = new Hashtable();

		public PushTimerRegistry() {
		}

		/**
		 * Reuses the interval's thread unless there is none or it has terminated; in those cases a
		 * new thread replaces it, because a Thread cannot be restarted.
		 */
		public PushTimerThread addTimerListener(IPushTimerListener listener, long interval) {
			Long interval2 = new Long(interval);

			PushTimerThread timer = (PushTimerThread) timersByInterval.get(interval2);
			if (timer == null || timer.getState() == Thread.State.TERMINATED) {
				timer = new PushTimerThread(interval);
				timersByInterval.put(interval2, timer);
			}

			timer.addListener(listener);

			return timer;
		}

		/**
		 * Does nothing for an interval with no thread. Dropping an idle thread from the map does
		 * not stop it; it stops when its own applyPendingChanges finds no listeners left.
		 */
		public void removeTimerListener(IPushTimerListener listener, long interval) {
			Long interval2 = new Long(interval);
			PushTimerThread timer = (PushTimerThread) timersByInterval.get(interval2);
			if (timer != null) {
				timer.removeListener(listener);
				if (timer.isIdle()) {
					timersByInterval.remove(interval2);
				}
			}
		}
	}

	public PushSessionManager() {
		taskProcessor = new PushTaskProcessor();
		taskProcessor.start();
	}

	/**
	 * Declares the value factory, settings and configuration services as required and this manager
	 * as the provided service.
	 */
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] { ICSValueFactory.class, IApplicationSettingsService.class, IConfigurationService.class });
		setProvidedServices(new Class[] { IPushSessionManager.class });
	}

	/**
	 * The mapper created here is what applyConfiguration initialises; calling applyConfiguration
	 * before this throws NullPointerException.
	 */
	protected void loadService() {

		this.stockIdMapper = new StockExchangeIDMapper();

		OSGiServices.get(IApplicationSettingsService.class).addListener(this,
				new Class[] { PushSessionConfiguration.class });
		OSGiServices.get(IApplicationSettingsService.class).addListener(this, new Class[] { ILoginInfo.class });

	}

	/**
	 * Only a PushSessionConfiguration value connects a session; other values, such as login info,
	 * only reach super.loadService. When session creation fails, the error is logged and
	 * super.loadService is called; only a PushException is rethrown to the caller.
	 */
	@Override
	public void valueChanged(Class key, Object value) throws Exception {
		if (value instanceof PushSessionConfiguration) {
			try {
				createPushSession();
			} catch (Exception e) {
				logger.log(1, e);
				super.loadService();
				if (e instanceof PushException) {
					throw e;
				}
			}
		}
		super.loadService();
	}

	/**
	 * Disconnects the shared backend; the timer threads and the task processor keep running.
	 */
	public void exitManager() {
		if (backendManager != null) {
			backendManager.disconnect();
		}
	}

	public boolean isOnvistaQuotesLoggingOn() {
		return backendManager.isQuotesLoggingOn();
	}

	public boolean isOnvistaSessionLoggingOn() {
		return backendManager.isSessionLoggingOn();

	}

	public String getOnvistaSessionLoggingPath() {
		return PushSessionMgrMDG.getOnvistaSessionLoggingPath();
	}

	public String getQuoteLogFilePrefix() {
		return "quotes.";
	}

	/**
	 * Applies the configuration before connecting, so the backend sees current settings, and
	 * notifies listeners only after connect returns. Backend failures arrive wrapped in
	 * PushException; other runtime exceptions, such as one from applyConfiguration, pass through
	 * unwrapped.
	 */
	public void createSession(Hashtable hashtable, String context, String executable, String logPath) throws PushException {
		try {
			applyConfiguration();
			backendManager.connect(hashtable, context, executable, logPath);
			fireSessionCreated(new ChangeEvent(this));
		} catch (MdalPushException e) {
			throw new PushException(e);
		}
	}

	/**
	 * Transfers the current configuration settings to the MDAL configuration.
	 */
	private void applyConfiguration() {
		// Read anew on each call; depth falls back to 5 and offset to 0 when the "gui" keys are
		// missing.
		int secondLevelDepth = OSGiServices
				.get(IConfigurationService.class).getBaseInt("gui",
				"push.secondLevel.depth", 5);
		int secondLevelOffset = OSGiServices
				.get(IConfigurationService.class).getBaseInt("gui",
				"push.secondLevel.offset", 0);
		// Can be null when the key is unset and is passed on unchanged.
		String intradayResolution = OSGiServices
				.get(IConfigurationService.class)
				.getString("push.intradaylist.resolution");

		
		// Debug Level explizt ausgeben, auch wenn er auf 0 steht.
		// Pushdienst soll
		// messages immer loggen.
		
		String debugLevelStr = OSGiServices
				.get(IUserConfiguration.class).getString("onvista_debug_level");
		// Raises the level to at least 4: no value gives 4, "2" gives 4, "6" stays 6. A
		// non-numeric value throws NumberFormatException before any MDAL setting is changed.
		int debugLevel = 0;
		if (debugLevelStr != null) {
			debugLevel = Integer.parseInt(debugLevelStr);
		}
		if (debugLevel < 4) {
			debugLevel = 4;
		}

		String logPath = ATHomeDirHandler.getInstance().getLogLocation();

		// change configuration parameters
		MdalConfig.getInstanceImpl().setSecondLevelDepth(
				secondLevelDepth);
		// Every setting goes to the object from MdalConfig.getInstanceImpl() and is rewritten in
		// full each time a session is created.
		MdalConfig.getInstanceImpl().setSecondLevelOffset(
				secondLevelOffset);
		MdalConfig.getInstanceImpl().setIntradayListResolution(
				intradayResolution);
		MdalConfig.getInstanceImpl().setPushDebugLevel(debugLevel);
		// Records whether the level came from user configuration, so a forced level of 4 can be
		// told apart from an explicit one.
		MdalConfig.getInstanceImpl().setDebugLevelSetInConfig(
				debugLevelStr != null);
		MdalConfig.getInstanceImpl().setPushLogPath(logPath);
		MdalConfig.getInstanceImpl().setCountry(
				ClassResolver.getCountry());
		MdalConfig.getInstanceImpl().setQuoteKeyMapper(
				new SecurityInfoBasedQuoteKeyMapper());
		MdalConfig.getInstanceImpl()
				.setMessageDisplay(new MdalMessageDisplay());
		// Passes the current push session configuration, whose hashtable createPushSession also
		// uses for connecting.
		MdalConfig.getInstanceImpl().setPushSessionData(
				1,
				OSGiServices
						.get(IApplicationSettingsService.class)
						.get(PushSessionConfiguration.class));
		MdalConfig.getInstanceImpl().setPushSessionDataRefresh(
				new MdalPushSessionDataRefresh());
		// Re-initialised on every call, before it is registered with the configuration.
		stockIdMapper.init();
		MdalConfig.getInstanceImpl().setStockIDMapper(stockIdMapper);
	}

	/**
	 * Any failure becomes a PushException whose text names the CHOST_LIST and CPORT_LIST entries,
	 * followed by the cause's message. If building that text fails, the failure is logged and the
	 * PushException carries a null message. An exception thrown by a session-created listener is
	 * also caught and wrapped here.
	 */
	@Override
	public void createSession(Hashtable hashtable) throws PushException {
		try {
			applyConfiguration();
			backendManager.connect(hashtable);
			fireSessionCreated(new ChangeEvent(this));
		} catch (MdalPushException e) {
			String text = null;
			try {
				// Both entries are cast to String; a value of another type fails the cast and
				// leaves the text null.
				String cHost = (String) hashtable.get("CHOST_LIST");
				String cPort = (String) hashtable.get("CPORT_LIST");
				text = NLS.getNLS("push.no.session", new Object[] { cHost, cPort }) + e.getMessage();
			} catch (Exception ex) {
				logger.log(1, ex);
			}
			throw new PushException(text, e);
		} catch (Exception e) {
			String text = null;
			try {
				String cHost = (String) hashtable.get("CHOST_LIST");
				String cPort = (String) hashtable.get("CPORT_LIST");
				text = NLS.getNLS("push.no.session", new Object[] { cHost, cPort }) + e.getMessage();
			} catch (Exception ex) {
				logger.log(1, ex);
			}
			throw new PushException(text, e);
		}
	}

	public void displayControlCenter() {
		backendManager.displayControlCenter();

	}

	/**
	 * Only writes a log entry; no session is recreated.
	 */
	public void reanimate() {
		logger.log(4, "Push Session Manager: Reanimation deactivated.");
	}

	/**
	 * Returns this instance itself rather than a copy, so any clone shares every field.
	 */
	@Override
	protected Object clone() {
		return this;
	}

	/**
	 * Queues the task with the processor started in the constructor.
	 */
	public void addTask(IPushTask task) {
		taskProcessor.getQueue().arrive(task);
	}

	public IPushTaskProcessor getPushTaskProcessor() {
		return taskProcessor;
	}

	public boolean isSessionCreated() {
		return backendManager.isSessionCreated();
	}

	public IStockExchangeIDMapper getStockIDMapper() {
		return stockIdMapper;
	}

	/**
	 * The listener joins the thread for its interval and is ticked from the first cycle that
	 * begins after this call.
	 */
	public void addPushTimerListener(IPushTimerListener listener, long interval) {
		this.pushTimers.addTimerListener(listener, interval);
	}

	/**
	 * The interval must match the one used when adding, or the listener stays on its original
	 * thread.
	 */
	public void removePushTimerListener(IPushTimerListener listener, long interval) {
		this.pushTimers.removeTimerListener(listener, interval);
	}

	/**
	 * isFirstLevelEvent
	 * 
	 * @param eventMask
	 *            int
	 * @return boolean
	 */
	public static boolean isFirstLevelEvent(int eventMask) {
		// Tests the lowest bit: masks 1, 3 and 5 are first-level events, while 0, 2 and 4 are not.
		return (eventMask & 1) > 0;
	}

	/**
	 * The status comes from the response, or from the exception message when the response is null.
	 * The detailed text adds a subscription hint only when the configured push type is not 0. If
	 * any lookup for that text fails, the simpler error holding only the status is returned.
	 */
	public ICSQuoteKeyError createError(String request, String response, Exception ex) {
		String status = response;
		if (response == null && ex != null) {
			status = ex.getMessage();
		}
		// fallback error, used if building the detailed text below fails
		ICSQuoteKeyError result = OSGiServices.get(ICSValueFactory.class).get(ICSQuoteKeyError.class,
				ex, status);

		try {
			// Parts are joined with <br> line breaks.
			String detail = NLS.getNLS("error.depot.push") + "<br>";
			int pushType = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class).getPushType();
			if (pushType != 0)
				detail += NLS.getNLS("error.or") + " <br>"
						+ NLS.getNLS("error.depot.push.no.subscription", new Object[] { OSGiServices.get(IAboAdministrationService.class).getAboAdministrationLink() }) + "<br>";
			detail += NLS.getNLS("error.depot.push.technical.info") + ":<br>";
			// The request and the backend quote UID appear only when a request is given.
			if (request != null)
				detail += NLS.getNLS("OnvistaUID") + ": " + getOnVistaUID() + "<br>Request: " + request + "<br>";
			if (status != null)
				detail += "Status: " + status;

			result = OSGiServices.get(ICSValueFactory.class).get(ICSQuoteKeyError.class, ex, detail);
		} catch (Exception details) {
			logger.log(1, details);
		}

		return result;
	}

	public String getOnVistaUID() {
		return backendManager.getQuoteUID();
	}

	/**
	 * Releasing a quote unsubscribes its callback; a null quote or one without a callback is
	 * ignored.
	 */
	public void release(IRealTimeQuoteContainer quote) {
		if (quote != null) {
			IMdalCallback cb = quote.getCallback();
			if (cb != null) {
				unsubscribe(cb);
			}
		}

	}

	/**
	 * Gathers the callbacks of all non-null quotes and unsubscribes them in one batch, and sends
	 * nothing when none is found. Elements must be IRealTimeQuoteContainer or the cast throws
	 * ClassCastException.
	 */
	public void release(Collection quotes) {
		if (quotes == null || quotes.isEmpty()) {
			return;
		}

		Collection callbacks = new Vector(quotes.size());

		for (Iterator it = quotes.iterator(); it.hasNext();) {
			IRealTimeQuoteContainer quote = (IRealTimeQuoteContainer) it.next();
			if (quote != null) {
				IMdalCallback cb = quote.getCallback();
				if (cb != null) {
					callbacks.add(cb);
				}
			}
		}

		if (callbacks.size() > 0) {
			unsubscribe((IMdalCallback[]) callbacks.toArray(new IMdalCallback[callbacks.size()]));
		}
	}

	/**
	 * @param callback
	 */
	public void subscribe(IMdalCallback callback) {
		if (debugLogging) {
			logger.log(4, "MDG Subscription: " + callback.getRequest().toString());
		}
		// Backend errors are only logged, so the caller gets no sign that the subscription failed.
		try {
			backendManager.subscribe(callback);
		} catch (MdalPushException e) {
			logger.log(1, e);
		}
	}

	public void subscribe(IMdalCallback[] callbacks) {
		if (debugLogging) {
			StringBuffer sb = new StringBuffer("MDG ");
			sb.append(callbacks.length).append(" Subscriptions: ").append(callbacks[0].getRequest().toString());
			logger.log(4, sb.toString());
		}
		// All callbacks go to the backend in one call; errors are logged and not rethrown.
		try {
			backendManager.subscribe(callbacks);
		} catch (MdalPushException e) {
			logger.log(1, e);
		}
	}

	/**
	 * @param callback
	 */
	public void unsubscribe(IMdalCallback callback) {
		if (debugLogging) {
			logger.log(4, "MDG Unsubscription: " + callback.getRequest());
		}
		try {
			backendManager.unsubscribe(callback);
		} catch (MdalPushException e) {
			logger.log(1, e);
		}
		// A second trace entry after the call lets the log show when the backend finished.
		if (debugLogging) {
			logger.log(4, "MDG Unsubscription done: " + callback.getRequest());
		}
	}

	/**
	 * @param callbacks
	 */
	public void unsubscribe(IMdalCallback[] callbacks) {
		if (debugLogging) {
			StringBuffer sb = new StringBuffer("MDG ");
			sb.append(callbacks.length).append(" Unsubscriptions: ").append(callbacks[0].getRequest());
			logger.log(4, sb.toString());
		}
		try {
			backendManager.unsubscribe(callbacks);
		} catch (MdalPushException e) {
			logger.log(1, e);
		}
		if (debugLogging) {
			StringBuffer sb = new StringBuffer("MDG ");
			sb.append(callbacks.length).append(" Unsubscriptions done: ").append(callbacks[0].getRequest());
			logger.log(4, sb.toString());
		}
	}

	/**
	 * Converts each IndexEntry to an MDAL quote key and resolves the keys with two chained batch
	 * requests. Results are matched to inputs by position: an OK result becomes a new ID_NOTATION
	 * key on the entry's original stock exchange, and any other result keeps the entry's own key.
	 * The output therefore has one key per input, in input order.
	 */
	public Collection<IQuoteKey> convertClassFutureToDerivativeCode(List quotes) {
		int i = 0;
		List<MdalQuoteKey> requestList = new LinkedList<MdalQuoteKey>();
		IPullQuoteManager pullQuoteManager = OSGiServices.get(IPullQuoteManager.class);
		for (Iterator it = quotes.iterator(); it.hasNext(); i++) {
			IndexEntry quote = (IndexEntry) it.next();

			// A null or empty security class falls back to "U".
			if (quote.getSecurityClass() != null && quote.getSecurityClass().length() > 0) {
				requestList.add(pullQuoteManager.convertToMdalQuoteKey(quote.getQuoteKey(), quote.getSecurityClass()));
			} else {
				requestList.add(pullQuoteManager.convertToMdalQuoteKey(quote.getQuoteKey(), "U"));
			}
		}

		MdalDataRequest[] req = MdalDataRequestFactory.createPushSessionManagerConvertClassFutureToDerivativeCode(requestList);
		MdalDataObject[] res = request(req);
		// Built from the first batch's responses, so the second request can only be sent once
		// those have arrived.
		MdalDataRequest[] req2 = MdalDataRequestFactory.createPushSessionManagerConvertClassFutureToDerivativeCode(requestList, res);
		MdalDataObject[] arr = request(req2);
		int iter = 0;
		List<IQuoteKey> resultList = new LinkedList<IQuoteKey>();
		for (Iterator it = quotes.iterator(); it.hasNext(); iter++) {
			MdalDataObject object = arr[iter];
			IQuoteKey oldKey = ((IndexEntry) it.next()).getQuoteKey();

			if (object.wasStatusOk()) {
				Integer quote = object.getIntValue("ID_NOTATION");
				resultList.add(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(quote.toString(), "ID_NOTATION", oldKey.getStockExchangeId()));
			} else {
				resultList.add(oldKey);
			}
		}
		return resultList;
	}

	public MdalDataObject[] request(MdalDataRequest[] requests) {
		return backendManager.request(requests);
	}

	public MdalDataObject request(MdalDataRequest req) {
		return backendManager.request(req);
	}

	/**
	 * The error text is appended only when present.
	 */
	public void logMDGSubscriptionInitialized(String reqObjectType, String error) {
		if (debugLogging) {
			String msg = "MDG Subscription initialized: " + reqObjectType;
			if (error != null) {
				msg += " with error " + error;
			}
			logger.log(4, msg);
		}
	}

	public void logMDGSubscriptionInitialized(Subscription subscription, String error) {
		if (debugLogging) {
			String msg = "MDG Subscription initialized: " + subscription.getRequest().toString();
			if (error != null) {
				msg += " with error " + error;
			}
			logger.log(4, msg);
		}
	}

	public void logMDGMessage(String message) {
		if (debugLogging) {
			logger.log(4, "MDG message: " + message);
		}
	}

	public void logMDGMessage(String[] messages) {
		// Each message becomes its own log entry; a null or empty array logs nothing.
		if (debugLogging && !(messages == null || messages.length == 0)) {
			int len = messages.length;
			logger.log(4, "MDG message: " + messages[0]);
			for (int i = 1; i < len; i++) {
				logger.log(4, "MDG message: " + messages[i]);
			}
		}
	}

	/**
	 * Security data that is already an MDAL quote key is used as it is; otherwise a backend key is
	 * built from its class, code and code type.
	 */
	protected MdalDataRequest getSecurityInfoRequest(ISecurityData securityData) {
		MdalQuoteKey quoteKey = null;

		if (securityData instanceof MdalQuoteKey) {
			quoteKey = (MdalQuoteKey) securityData;
		} else {
			quoteKey = new PushBackendQuoteKey(securityData.getSecurityClass(), securityData.getSecurityCode(), securityData.getSecurityCodeType(), null);
		}

		return MdalDataRequestFactory.createPushSessionManagerGetSecurityInfoRequest(quoteKey, PushSessionManager.LANG);
	}

	/**
	 * Looks up a provider instrument only for classes "U" and "O". The response rows from index 1
	 * onward are scanned for a symbol equal to the security code, and the first match becomes
	 * SecurityData with code type ID_OSI and the original class. Any other class, a failed request
	 * or no match returns null.
	 */
	protected ISecurityData accessProviderData(ISecurityData securityData) {
		String securityClass = securityData.getSecurityClass();

		if (securityClass != null) {
			System.err.println("  SECURITY_CLASS: " + securityClass);

			if (securityData.getSecurityClass().equals("U")) {
				MdalDataObject o = request(MdalDataRequestFactory.createPushSessionManagerAccessProvierDataFuturesRequest(securityData.getSecurityCode(), PushSessionManager.LANG));

				if (o.wasStatusOk() && o.getNumberOfRows() > 0) {
					for (int x = 1; x < o.getNumberOfRows(); x++) {
						String mnemoStringUS = o.getStringValue(x, "SYMBOL_FUTURE");
						if (mnemoStringUS != null && mnemoStringUS.equals(securityData.getSecurityCode())) {
							String quoteKey = "" + o.getIntValue(x, "ID_INSTRUMENT");
							return new SecurityData(quoteKey, "ID_OSI", securityData.getSecurityClass());
						}
					}
				}
			} else if (securityData.getSecurityClass().equals("O")) {
				MdalDataObject o = request(MdalDataRequestFactory.createPushSessionManagerAccessProvierDataOptionsRequest(securityData.getSecurityCode(), PushSessionManager.LANG));

				if (o.wasStatusOk() && o.getNumberOfRows() > 0) {
					for (int x = 1; x < o.getNumberOfRows(); x++) {
						String mnemoStringUS = o.getStringValue(x, "SYMBOL_OPTION");
						if (mnemoStringUS != null && mnemoStringUS.equals(securityData.getSecurityCode())) {
							String quoteKey = "" + o.getIntValue(x, "ID_INSTRUMENT");
							return new SecurityData(quoteKey, "ID_OSI", securityData.getSecurityClass());
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Starts from the SecurityInfo the manager returns for the data. When it has no provider data,
	 * accessProviderData is tried; a result is added to the info, and otherwise the input itself
	 * is used for the request. The manager must return a SecurityInfoImpl, or the casts fail.
	 */
	public SecurityInfo getSecurityInfo(ISecurityData securityData, int flags) {
		SecurityInfo info = OSGiServices.get(ISecurityInfoManager.class).getFromCacheOrCreate(securityData);
		ISecurityData providerData = info.getProviderSecurityData();

		if (providerData == null) {
			providerData = accessProviderData(securityData);
		}
		if (providerData == null) {
			providerData = securityData;
		} else {
			((SecurityInfoImpl) info).addSecurityData(providerData);
		}

		// Only flags exactly 32 skips the field request; any other value, including 0, fetches and
		// copies the fields, though the provider lookup above may still query the backend.
		if (flags != 32) {
			MdalDataRequest dataRequest = getSecurityInfoRequest(providerData);
			MdalDataObject o = request(dataRequest);
			fillFrom((SecurityInfoImpl) info, o);
		}

		return info;
	}

	/**
	 * Copies the values of a security info response into the given security info.
	 */
	public void fillFrom(SecurityInfoImpl securityInfo, MdalDataObject o) {
		// Any failure while mapping the security type, including a missing ID_SECURITY_TYPE,
		// leaves field 105 unset and lets the copy go on; type 4 stores "W".
		try {
			String securityId = o.getIntValue("ID_SECURITY_TYPE").toString();
			if (securityId != null) {
				String securityDesc = (String) securityTypeMap.get(securityId);
				if (securityDesc != null && securityDesc.trim().length() > 0) {
					securityInfo.setValue(105, securityDesc);
				}
			}
		} catch (Exception e) {
			// nothing
		}

		// Each code is copied only when non-empty, so an empty response never overwrites a code
		// already held; the US mnemonic is read from row 1.
		String value = o.getStringValue(SecurityInfoImpl.NATIONAL_SYMBOL_MDG_VALUE);
		if (value != null && value.length() > 0) {
			securityInfo.setSecurityCode(value, SecurityInfoImpl.NATIONAL_SYMBOL_MDG);
		}
		value = o.getStringValue(SecurityInfoImpl.SYMBOL_MDG);
		if (value != null && value.length() > 0) {
			securityInfo.setSecurityCode(value, "SYMBOL");
		}
		value = o.getStringValue(1, "MNEMONIC_US");
		if (value != null && value.length() > 0) {
			securityInfo.setSecurityCode(value, "MNEMONIC_US");
		}
		value = o.getStringValue("ISIN");
		if (value != null && value.length() > 0) {
			securityInfo.setSecurityCode(value, "ISIN");
		}

		// The name is set only while field 19 is empty, so a name already held is kept.
		if (securityInfo.getValue(19) == null) {

			value = o.getStringValue("NAME_SECURITY");
			if (value != null && value.length() > 0) {
				// Encodes as ISO-8859-1 and decodes those bytes as ISO-8859-1,
				// one character per byte.
				String isoValue = new String(isoCharset.decode(ByteBuffer.wrap(value.getBytes(isoCharset))).array());

				// String.getBytes replaces characters outside ISO-8859-1 with '?', so such names
				// are stored with '?' in their place.
				securityInfo.setValue(19, isoValue);
			}
		}
	}

	/**
	 * Builds one request per element, sends them as a single batch and pairs response i with the
	 * i-th element. Each filled info is put into result under its security code, so of two
	 * elements with the same code only the later remains. A failing element is logged and the rest
	 * still run.
	 */
	public void getSecurityInfos(Hashtable result, Collection securityDataList) {
		if (securityDataList.isEmpty()) {
			return;
		}

		MdalDataRequest[] dataRequests = new MdalDataRequest[securityDataList.size()];
		int i = 0;
		for (Iterator it = securityDataList.iterator(); it.hasNext();) {
			ISecurityData securityData = (ISecurityData) it.next();
			String securityCode = securityData.getSecurityCode();
			String codeType = securityData.getSecurityCodeType();
			if (codeType == null || codeType.equals("")) {
				OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(securityCode);
			}

			MdalDataRequest dataRequest = getSecurityInfoRequest(securityData);
			dataRequests[i++] = dataRequest;
		}

		MdalDataObject[] objects = request(dataRequests);

		i = 0;

		for (Iterator it = securityDataList.iterator(); it.hasNext(); i++) {
			try {
				ISecurityData securityData = (ISecurityData) it.next();
				String securityCode = securityData.getSecurityCode();

				String codeType = securityData.getSecurityCodeType();
				// A missing code type is guessed from the code and written back, which needs the
				// element to be a SecurityData; otherwise the cast fails and the catch skips that
				// element.
				if (codeType == null || codeType.equals("")) {
					codeType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(securityCode);
					((SecurityData) securityData).setSecurityCodeType(codeType);
				}

				SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class).getFromCacheOrCreate(securityData);
				this.fillFrom((SecurityInfoImpl) securityInfo, objects[i]);
				result.put(securityCode, securityInfo);
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
	}

	public void updateQuoteTrafic() {
		backendManager.updateQuoteTrafic();
	}

	public int getQuoteTraffic() {
		return backendManager.getQuoteTraffic();
	}

	public long getPushTraffic() {
		return backendManager.getPushTraffic();
	}

	public long getPushTicks() {
		return backendManager.getPushTicks();
	}

	public void setOnvistaQuotesLoggingOn(boolean value) {
		backendManager.setQuotesLoggingOn(value);
	}

	/**
	 * Listeners run synchronously, in registration order; an exception from one stops the rest and
	 * leaves through createSession.
	 */
	protected void fireSessionCreated(ChangeEvent e) {
		if (sessionCreatedListeners == null) {
			return;
		}
		Iterator iter = sessionCreatedListeners.iterator();

		while (iter.hasNext()) {
			((ICreatePushSessionListener) iter.next()).pushSessionCreated(e);
		}
	}

	/**
	 * Adding the same listener twice makes it notified twice; each removal drops only one entry.
	 */
	public void addPushSessionCreatedListener(ICreatePushSessionListener l) {
		sessionCreatedListeners.add(l);
	}

	public void removePushSessionCreatedListener(ICreatePushSessionListener l) {
		sessionCreatedListeners.remove(l);
	}

	/**
	 * Connects only when the configuration authorizes push. The "name" sub keys of the push quotes
	 * section are put into the configuration's hashtable before connecting, so they replace
	 * entries with the same keys.
	 */
	protected void createPushSession() throws PushException {
		PushSessionConfiguration sessionData = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
		logger.log(3, "PushSessionData.isAuthorizedForPush()");

		if (sessionData.isAuthorizedForPush()) {
			logger.log(3, "AuthorizedForPush = true");
			HashMap sectionPairs = OSGiServices.get(IUserConfiguration.class).getSubKeys(pushQuotesSection, "name");
			for (Iterator it = sectionPairs.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				logger.log(3, "Key=" + key);
				sessionData.getHashtable().put(key, sectionPairs.get(key));
			}
			logger.log(3, "PushSessionManager.createSession()");
			createSession(sessionData.getHashtable());
		}
	}

	public IPushEvent createPushEvent(int eventType, int eventId) {
		return new PushEvent(eventType, eventId);
	}
	
	/**
	 * Performs the same authorized session setup as createPushSession, but reaches createSession
	 * through the registered IPushSessionManager service. A PushException is printed to standard
	 * error instead of rethrown, while other exceptions propagate.
	 */
	private class PushSessionAutoCreator extends ProvidedServices {
		private PushSessionAutoCreator() {
			// register synchronously
			setBackgroundRegistration(false);
		}

		protected void registerServices() {
			try {
				PushSessionConfiguration sessionData = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
				logger.log(3, "PushSessionData.isAuthorizedForPush()");

				if (sessionData.isAuthorizedForPush()) {
					logger.log(3, "AuthorizedForPush = true");
					HashMap sectionPairs = OSGiServices.get(IUserConfiguration.class).getSubKeys(pushQuotesSection, "name");
					for (Iterator it = sectionPairs.keySet().iterator(); it.hasNext();) {
						String key = (String) it.next();
						logger.log(3, "Key=" + key);
						sessionData.getHashtable().put(key, sectionPairs.get(key));
					}
					logger.log(3, "PushSessionManager.createSession()");
					OSGiServices.get(IPushSessionManager.class).createSession(sessionData.getHashtable());
				}

			} catch (com.brataza.util.PushException e) {
				e.printStackTrace();
			}
		}

	}
}
