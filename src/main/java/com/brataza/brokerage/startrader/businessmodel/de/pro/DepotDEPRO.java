/*
 * Keeps a push-driven depot up to date. Front-end push events are routed by service id to handlers
 * that add, update or remove depot and portfolio positions, then fire a depot push event, which
 * also recomputes the balance and the summed profit/loss for balance listeners. Per-security
 * portfolio net listeners are matched by the system value of a security code and receive the
 * effective amount of the matching portfolio position. Until setPortfolio marks the initial
 * refresh as done, pushes only trigger a table update. The handlers synchronize on this depot, and
 * pushPerformed first takes the lock of the account service's refresh-running object.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.DepotEntity;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.brokerage.startrader.businessmodel.de.DepotDE;
import com.brataza.brokerage.startrader.businessmodel.de.DepotPositionDE;
import com.brataza.brokerage.startrader.businessmodel.de.DepotPushEventDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepotEntityKey;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.pro.DepotBalanceChangeEvent;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDepotDEPRO;
import com.brataza.service.bm.account.de.pro.IDepotPositionDEPRO;
import com.brataza.service.bm.account.de.pro.IPortfolioNetPushListener;
import com.brataza.service.bm.account.de.pro.IPortfolioPositionDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.ChangeListener;

public class DepotDEPRO extends DepotDE implements IDepotDEPRO {

	private static Logger logger =  Logger.getLogger(DepotDEPRO.class);
	

	
	/**
	 * Notified in insertion order by fireDepotBalanceChanged; add does not filter duplicates, so a
	 * listener added twice is called twice.
	 */
	Collection<ChangeListener> balanceListener 	= new LinkedList<ChangeListener>();

	
	/**
	 * Each listener is tied to one security code through getWkn; addPortfolioNetPushListener keeps
	 * this list free of duplicates.
	 */
	private Collection<IPortfolioNetPushListener> portfolioNetPushListeners = new LinkedList<IPortfolioNetPushListener>();
	
	/**
	 * Holds the sum computed by the last updateDepotBalance, which replaces it on every
	 * recalculation.
	 */
	ICSProfitAndLossRealtimeDEPRO sumProfitLossRealtime;

	
	public DepotDEPRO() {
		super();
		
		
		// Starting value, taken from the factory without an amount, until the first balance
		// recalculation.
		sumProfitLossRealtime = OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossRealtimeDEPRO.class);
		
		// Any notification of this observable depot, whatever its argument, leads to a full
		// balance recalculation.
		addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				updateDepotBalance();
			}
		});
	}

	
	
	/**
	 * The base subscription runs first; portfolio position pushes are added only when push is
	 * authorized, and the null check lets the call finish when no push manager is available.
	 */
	@Override
	public void subscribeDepotPush() {
		super.subscribeDepotPush();
		if( isDepotPushed() == true ){
			final IFrontEndPushManager feManager = OSGiServices.fetch(IFrontEndPushManager.class);
			if( null != feManager ){
				// 8 = portfolio position push
				feManager.addQueuedPushListener(8, this);
			}
		}
	}
	
	/**
	 * Merges a pushed portfolio position into the local list. A known position gets the pushed
	 * non-null values (type 0) and is removed (type 2) only if every pushed amount is zero and no
	 * depot position is its child. An unknown one is dropped when all amounts are zero; otherwise
	 * it is added (type 1). Example: a zero-amount push for a known key whose depot positions are
	 * all gone removes it and fires type 2.
	 */
	protected synchronized void portfolioPushPerformed(PortfolioPositionDEPRO pushPortfolioPositionDE) {
		if (!isInitialDepotRefreshPerformed()) 
			return;
		
		if (null == pushPortfolioPositionDE ) {
			logger.log(4, "PortfolioPushPosition is NULL");
			return;
		}
		
		try {
			// push types: 0 = changed, 1 = added, 2 = deleted
			int pushType = -1;
			PortfolioPositionDEPRO changedPortfolioPosition = null;
			
			// The cast assumes every stored portfolio position is a PortfolioPositionDEPRO.
			PortfolioPositionDEPRO portfolioPosition = (PortfolioPositionDEPRO)getPortfolioPositionByKey(pushPortfolioPositionDE.getDepotPositionKey());

			if( null != portfolioPosition ) {
				pushType = 0;
				portfolioPosition.copyNotNullValuesFrom(pushPortfolioPositionDE);
				changedPortfolioPosition = portfolioPosition;
				
				// A zero push for a position that still has linked depot positions keeps it and
				// reports type 0.
				if( pushPortfolioPositionDE.allAmountsZero() == true ) {
					if( removeUnlinkedPortfolioPosition(changedPortfolioPosition) == true ) {
						pushType = 2;
					}
				}
			}
			else {
				// Nothing to remove and nothing worth adding, so no event fires.
				if( pushPortfolioPositionDE.allAmountsZero() == true ) {
					return;
				}
				
				pushType = 1;
				pushPortfolioPositionDE.setBestGuessStockExchangeId();
				
				// With a null list the position is not stored, but the events below still fire.
				if (portfolioPositions != null) {
					portfolioPositions.add(pushPortfolioPositionDE);
				}
				
				changedPortfolioPosition = pushPortfolioPositionDE;				
			}

			// Net listeners are notified before the depot push event, and that event in turn
			// triggers updateDepotBalance.
			if( null != changedPortfolioPosition ) {
				firePortfolioNet(changedPortfolioPosition);
				fireDepotPushEvent(new DepotPushEventDE(pushType, null, changedPortfolioPosition));
			}
			
		} catch  (Exception e) {
			// The exception is logged and not rethrown, so the push caller never sees it.
			logger.log(1, e);
		}
	}

	/**
	 * Returns whether the position was removed; removal also unregisters it and reports the change
	 * through hasBeenModified.
	 */
	private boolean removeUnlinkedPortfolioPosition(IPortfolioPositionDEPRO portfolioPosition) {
		if( isUnlinkedPortfolioPosition(portfolioPosition) == true ) {
			portfolioPositions.remove(portfolioPosition);
			portfolioPosition.unregister();
			hasBeenModified(16);
			return true;
		}
		return false;
	}

	/**
	 * Linear scan over depotPositions; an empty depot list makes every portfolio position
	 * unlinked.
	 */
	private boolean isUnlinkedPortfolioPosition(IPortfolioPositionDEPRO portfolioPosition) {
		for( int i=0; i < depotPositions.size(); i++ ) {
			if( portfolioPosition.isParentOf(depotPositions.get(i)) )
				return false;
		}
		return true;
	}
	
	
	/**
	 * Applies a pushed depot position, selected by its order amount. A known position with amount
	 * 0 is removed and unregistered (type 2), together with any zero-amount parent portfolio
	 * position that is left unlinked. A known position with another amount is replaced (type 0).
	 * An unknown one is added (type 1). Afterwards its portfolio position is refreshed, or created
	 * unless a parent was just removed.
	 */
	protected synchronized void depotPushPerformed(IDepotPositionDE pushDepotPositionDE) {
		if (!isInitialDepotRefreshPerformed())
			return;
        try {
			// push types: 0 = changed, 1 = added, 2 = deleted
			int pushType = 0;
			if (pushDepotPositionDE == null ||
					pushDepotPositionDE.getPositionID() == null ||
					pushDepotPositionDE.getPositionID().isNull()) {
				return;
			}
			
			// The exact comparison with 0.0 decides between removal and replacement.
			double menge = pushDepotPositionDE.getOrderAmount().toDouble();
			boolean needToRemove = false;
			
			IDepotPositionDE depotPosition = (IDepotPositionDE)getDepotPositionByKey(((DepotEntity)pushDepotPositionDE).getDepotPositionKey());
			if( depotPosition != null ) {

				if (menge == 0.0) {
					pushType = 2;
					depotPositions.remove(depotPosition);
					depotPosition.unregister();
					for (int i = 0; i < portfolioPositions.size(); i++) {
						IPortfolioPositionDEPRO portfolioPosition = (IPortfolioPositionDEPRO)portfolioPositions.get(i);
						// Only parents whose amounts are all zero are candidates, and
						// removeUnlinkedPortfolioPosition still requires that no depot position
						// links to them.
						if (portfolioPosition.isParentOf(depotPosition) && portfolioPosition.allAmountsZero()) {
							needToRemove = removeUnlinkedPortfolioPosition(portfolioPosition);
						}
					}
				} else {

					replacePosition(depotPosition, pushDepotPositionDE);
				}
			} else {
				pushType = 1;
				
				// A new position with an amount gets an error-state position value, built from a
				// null exception and a localized message.
				if( menge != 0.0 )
					((DepotPositionDE)pushDepotPositionDE).set(ICSPositionValue.class, OSGiServices.get(ICSValueFactory.class).get(ICSPositionValue.class, (Exception) null, NLS.getNLS("error.depot.fepush.positionvalue")));
				
				pushDepotPositionDE.unregister();
				pushDepotPositionDE.register();
				depotPositions.add(pushDepotPositionDE);
			}

			// From here on, the pushed object rather than the stored one is used for the portfolio
			// lookup and for the event.
			depotPosition=pushDepotPositionDE;
			PortfolioPositionDEPRO portfPos = (PortfolioPositionDEPRO)getPortfolioPosition(depotPosition);
			if (portfPos != null) {
				refreshPortfolioReferences(portfPos);
			}
			else {
				
				// needToRemove holds the result of the last removal attempt in the loop; when it
				// is true, no portfolio position is created for the position just deleted.
				if (!needToRemove) {
					portfPos = (PortfolioPositionDEPRO)createPortfolioPositionFor(depotPosition);
					if (portfolioPositions!= null) {
						portfolioPositions.add(portfPos);
					}

				}
			}
			
			fireDepotPushEvent(new DepotPushEventDE(pushType, depotPosition, portfPos));
		} catch (Exception e) {
			logger.log(1, e);
		}
	}


	
	/**
	 * True for a null list as well as an empty one.
	 */
	public boolean isDepotEmpty() {
		return ((depotPositions == null) || (depotPositions != null && depotPositions.isEmpty()));
	}
	
	




	/**
	 * Holds the monitor of the object returned by getDepotRefreshRunning, so pushes run one at a
	 * time with any other code that locks that same object. Service ids other than 2 and 8 are
	 * ignored.
	 */
	public void pushPerformed(FEPushEvent pushEventFE) {
		synchronized(((IAccountServiceDEPRO)OSGiServices.get(IAccountService.class)).getDepotRefreshRunning()) {
			if (!isInitialDepotRefreshPerformed()) {
				fireUpdateDepotTable();
				return;
			}
			
			// service ids: 2 = depot order push, 8 = portfolio position push
			if (pushEventFE.getServiceId().intValue() == 2) {
				depotPushPerformed((IDepotPositionDE) pushEventFE.getContent());
			}
			else if (pushEventFE.getServiceId().intValue() == 8) {
				portfolioPushPerformed((PortfolioPositionDEPRO) pushEventFE.getContent());
			}
		}
	}


	/**
	 * When both lists are non-empty, each incoming position first takes the push values of the
	 * local position with the same key, so values that arrived by push survive the reload. Marking
	 * the initial refresh as done then lets the push handlers act, and all net listeners are
	 * notified again.
	 */
	@Override
	public synchronized void setPortfolio(List<IPortfolioPosition> list) {
		if( list != null && list.isEmpty() == false && portfolioPositions != null && portfolioPositions.isEmpty() == false ) {
			for( IPortfolioPositionDEPRO portfolioPosition : (List<IPortfolioPositionDEPRO>)(List<?>)list ) {
				IPortfolioPositionDEPRO localPortfolioPosition = (IPortfolioPositionDEPRO)getPortfolioPositionByKey(portfolioPosition.getDepotPositionKey());
				if( localPortfolioPosition != null ) {
					portfolioPosition.copyPushValuesFrom(localPortfolioPosition);
				}
			}
		}
		super.setPortfolio(list);
		
		setInitialDepotRefreshPerformed(true);
		
		fireManuallyPortfolioNet();
		
	}




	
	
	/**
	 * Positions without a security code are skipped; a null or empty list gives an empty set.
	 */
	private synchronized HashSet<String> collectPortfolioSecurityCodes() {
		HashSet<String> portfolioSecurityCodes = new HashSet<String>();
		if( portfolioPositions != null && portfolioPositions.isEmpty() == false ) {
			for( IPortfolioPosition portfolioPosition: (List<IPortfolioPosition>)(List<?>)portfolioPositions ) {
				if( portfolioPosition.getSecurityCode() != null )
					portfolioSecurityCodes.add(portfolioPosition.getSecurityCode().getSystemValue());
			}
		}
		return portfolioSecurityCodes;
	}

	/**
	 * Listeners whose code no longer appears in the portfolio get null first. Every position is
	 * then sent to its matching listeners. Example: a listener for a code that has no position
	 * receives portfolioNetPushPerformed(null).
	 */
	protected synchronized void fireManuallyPortfolioNet() {
		HashSet<String> portfolioSecurityCodes = collectPortfolioSecurityCodes();

		for( IPortfolioNetPushListener portfolioNetPushListener: portfolioNetPushListeners ) {
			if( portfolioSecurityCodes.contains(portfolioNetPushListener.getWkn()) == false ) {
				portfolioNetPushListener.portfolioNetPushPerformed(null);
			}
		}
		
		if( portfolioPositions != null && portfolioPositions.isEmpty() == false ) {
			for( IPortfolioPositionDEPRO portfolioPosition: (List<IPortfolioPositionDEPRO>)(List<?>)portfolioPositions ) {
				firePortfolioNet(portfolioPosition);
			}
		}
	
	}
	

	/**
	 * A position is sent only when its code and the system value of its effective amount are both
	 * non-empty. Every listener with an equal code receives it, not just the first one.
	 */
	protected void firePortfolioNet(IPortfolioPositionDEPRO portfolioPosition) {
		ICSBlockedPositionDE blockedPositionValue = portfolioPosition.getBlockedPosition();
		if( blockedPositionValue != null && "56".equals(blockedPositionValue.getSystemValue()) )
			return;
		
		ICSSecurityCode icsSecurityCode = portfolioPosition.getSecurityCode();
		if( null == icsSecurityCode ) 
			return;
		
		String wkn = icsSecurityCode.getSystemValue();
		ICSSecurityEffectiveAmountDE icsEffectiveStockValue = portfolioPosition.getSecurityEffectiveAmount();
		if( wkn != null && "".equals(wkn) == false && icsEffectiveStockValue != null && "".equals(icsEffectiveStockValue.getSystemValue()) == false ) {
			for( IPortfolioNetPushListener portfolioNetPushListener: portfolioNetPushListeners ) {
				if( wkn.equals(portfolioNetPushListener.getWkn()) == false ) 
					continue;
				
				portfolioNetPushListener.portfolioNetPushPerformed(icsEffectiveStockValue);
			}
		}
	}

	/**
	 * Ignored for a null listener, a listener without a code, or when push is not authorized. A
	 * newly added listener gets the current value at once from the first portfolio position whose
	 * key carries its code, so it does not wait for the next push.
	 */
	public synchronized void addPortfolioNetPushListener(IPortfolioNetPushListener portfolioNetPushListener) {
		if( portfolioNetPushListener == null )
			return;
		
		String wkn = portfolioNetPushListener.getWkn();
		if( wkn == null || "".equals(wkn) || isDepotPushed() == false ) 
			return;
		
		if( portfolioNetPushListeners.contains(portfolioNetPushListener) == false ) {
			portfolioNetPushListeners.add(portfolioNetPushListener);
		}
		
		if( portfolioPositions == null || portfolioPositions.isEmpty() == true )
			return;
		
		for( IPortfolioPositionDEPRO portfolioPosition: (List<IPortfolioPositionDEPRO>)(List<?>)portfolioPositions ) {
			if( wkn.equals(((IDepotEntityKey)portfolioPosition.getDepotPositionKey()).getSecurityCode().getSystemValue()) ) {
				firePortfolioNet(portfolioPosition);
				break;
			}
		}
	}

	/**
	 * Logs the code and identity of every listener in the given collection.
	 */
	protected void debugPortfolioNetPushListener(Collection<IPortfolioNetPushListener> portfolioNetPushListeners) {
		for( Iterator<IPortfolioNetPushListener> it = portfolioNetPushListeners.iterator(); it.hasNext(); ) {
			IPortfolioNetPushListener portfolioNetPushListener = it.next();
			String wkn = portfolioNetPushListener.getWkn();
			logger.log(4, "WKN=" + wkn + " - Listener=" + portfolioNetPushListener);
		}
	}

	/**
	 * Uses the same authorization guard as add, so without push authorization the call changes
	 * nothing.
	 */
	public synchronized void removePortfolioNetPushListener(IPortfolioNetPushListener portfolioNetPushListener) {
		if( isDepotPushed() == false )
			return;
		portfolioNetPushListeners.remove(portfolioNetPushListener);
	}

	
	
	/**
	 * The event has this depot as its source; listeners are called synchronously on the calling
	 * thread.
	 */
	private void fireDepotBalanceChanged(ICSDepotBalance balance, ICSProfitAndLossRealtimeDEPRO icsProfitAndLossRealtimeDEPRO) {
		DepotBalanceChangeEvent event = new DepotBalanceChangeEvent(this, balance, icsProfitAndLossRealtimeDEPRO);
		
		for(ChangeListener listener : balanceListener) {
			listener.stateChanged(event);
		}
	}
	
	public void addDepotBalanceListener(final ChangeListener listener) {
		balanceListener.add(listener);
	}
	
	public void removeDepotBalanceListener(final ChangeListener listener) {
		balanceListener.remove(listener);
	}

	/**
	 * Sums the non-empty position values of getDepotList that parse as numbers, silently skipping
	 * the others, and stores that sum as the balance. It then sums portfolio profit/loss, using
	 * the realtime value and falling back to the plain one. Example: values "100.5", "", "abc" and
	 * "20" give 120.5; a realtime 0 with a plain -5 adds -5, and a realtime 3 adds 3, for a total
	 * of -2.
	 */
	@Override
	public void updateDepotBalance() {
		List depots = getDepotList();
		double newBalance = 0.0;
		double sumPAndLRealtime = 0.0;
		try {
			for (int i = 0; i < depots.size(); i++) {
				IDepotPositionDEPRO depotDEPRO = (IDepotPositionDEPRO) depots.get(i);
				if (null == depotDEPRO.getPositionValue().getSystemValue()) {
					continue;
				}
				String positionValue = depotDEPRO.getPositionValue().getSystemValue();
				if (null != positionValue && positionValue.length() > 0) {
					try {
						newBalance = newBalance + Double.parseDouble(positionValue);
					} catch (Exception ex) {
					}
				}
			}

			ICSDepotBalance icsDepotBalance = OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalance.class, newBalance);
			setBalance(icsDepotBalance);

			if (null != this.portfolioPositions) {
				for (IPortfolioPosition i_portfolioPosition : (List<IPortfolioPosition>) (List<?>) this.portfolioPositions) {
					IPortfolioPositionDEPRO portfolioPosition = (IPortfolioPositionDEPRO) i_portfolioPosition;
					if (null != portfolioPosition.getBlockedPosition() && "56".equals(portfolioPosition.getBlockedPosition().getSystemValue()))
						continue;
					// A realtime value of exactly 0 counts as missing, so the plain profit/loss is
					// used instead.
					if (null != portfolioPosition.getProfitLossRealtime() && !portfolioPosition.getProfitLossRealtime().isNull() && portfolioPosition.getProfitLossRealtime().toDouble() != 0.0) {
						sumPAndLRealtime = sumPAndLRealtime + portfolioPosition.getProfitLossRealtime().toDouble();
					}
					else
					{
						if (null != portfolioPosition.getProfitLoss() && !portfolioPosition.getProfitLoss().isNull() && portfolioPosition.getProfitLoss().toDouble() != 0.0) {
							sumPAndLRealtime = sumPAndLRealtime + portfolioPosition.getProfitLoss().toDouble();
						}
					}
				}
			}
			
			sumProfitLossRealtime = OSGiServices.get(ICSValueFactory.class).get(ICSProfitAndLossRealtimeDEPRO.class, sumPAndLRealtime);
			
			fireDepotBalanceChanged(icsDepotBalance, sumProfitLossRealtime);

		} catch (Exception ex) {
			logger.log(1, ex);
		}
	}

	@Override
	protected void fireDepotPushEvent(DepotPushEventDE event) {	
		// Base listeners run first; the balance is recomputed after every depot push event.
		super.fireDepotPushEvent(event);
		updateDepotBalance();
	}

	public boolean isDepotPushed() {
		// Asked on every call rather than cached, so a change of authorization takes effect
		// immediately.
		return OSGiServices.get(IAboAdministrationService.class).isAuthorizedForOrderPush(); 
	}
	
	public ICSProfitAndLossRealtimeDEPRO getSumProfitLossRealtime() {
		return sumProfitLossRealtime;
	}


	public void setSumProfitLossRealtime(ICSProfitAndLossRealtimeDEPRO sumProfitLossRealtime) {
		this.sumProfitLossRealtime = sumProfitLossRealtime;
	}
}
