package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Depot;
import com.brataza.brokerage.startrader.businessmodel.DepotEntity;
import com.brataza.brokerage.startrader.businessmodel.PortfolioPosition;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IServiceListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IDepotPushListener;
import com.brataza.service.bm.account.de.UpdateDepotChangeEvent;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTitleDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTypeDE;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossPercentDE;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.IReconnectListener;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DepotDE extends Depot implements IFEPushListener, IReconnectListener, IDepotDE {

	//Initialize Logger
	private static Logger logger = Logger.getLogger(DepotDE.class);
	
	/*
	 * Registers listeners, that want to be informed iff a position from this Depot 
	 * has a new value
	 */
	protected Collection<ChangeListener> updateDepotListener = new LinkedList<ChangeListener>();
	
	//Has initial depot refresh been executed?
	private static boolean initialDepotRefreshPerformed = false;
	
	// Liste aller PortfolioPositionen
	protected List<IPortfolioPosition> portfolioPositions;

	ICSSumProfitLossDE sumProfitLoss;
	ICSSumProfitLossPercentDE sumProfitLossPercentage;

	//Listener for DepotPositions that have a push
	Collection<IDepotPushListener> depotPushListener = null;

	private ICSAccountTitleDE accountTitle;
	private ICSAccountTypeDE accountType;
	
	/**
	 * Creates a new DepotDE
	 */
	public DepotDE() {
		try{
			// Assigned before the value lookups so the list exists even if the factory calls below
			// fail.
			depotPositions = Collections.synchronizedList(new LinkedList<>());
			
			sumProfitLoss = OSGiServices.get(ICSValueFactory.class).get(ICSSumProfitLossDE.class);
			sumProfitLossPercentage = OSGiServices.get(ICSValueFactory.class).get(ICSSumProfitLossPercentDE.class);			
		}catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * Registers this depot at the push manager; if the manager is not yet available,
	 * the registration is repeated once the service becomes active.
	 */
	@Override
	public void subscribeDepotPush() {
		// In this class isDepotPushed returns false, so registration happens only in a subclass
		// that enables push.
		if (isDepotPushed()) {
			try {
				IFrontEndPushManager manager = OSGiServices.fetch(IFrontEndPushManager.class);
				if (manager != null) {
					manager.addQueuedPushListener(2, this);
					manager.getPushState().addReconnectListener(this);
				} else {
					RequiredServices requiredServices = new RequiredServices(new Class[] { IFrontEndPushManager.class });
					// Once the push manager becomes available the whole method runs again,
					// including the isDepotPushed check, and registers this depot then.
					OSGiServices.addListener(requiredServices, new IServiceListener() {
						@Override
						public void activate() {
							IFrontEndPushManager manager = OSGiServices.fetch(IFrontEndPushManager.class);
							subscribeDepotPush();
						}
						@Override
						public void deactivate() {
						}
					}, 
					this.getClass());
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
		}
	}
	
	/**
	 * Returns the sumProfitLoss
	 * @return the sumProfitLoss
	 */
	public ICSSumProfitLossDE getSumProfitLoss() {
		return sumProfitLoss;
	}



	/**
	 * Sets the sumProfitLoss
	 * @param sumProfitLoss the sumProfitLoss to set
	 */
	public void setSumProfitLoss(ICSSumProfitLossDE sumProfitLoss) {
		this.sumProfitLoss = sumProfitLoss;
	}



	/**
	 * Returns the sumProfitLossPercentage
	 * @return the sumProfitLossPercentage
	 */
	public ICSSumProfitLossPercentDE getSumProfitLossPercentage() {
		return sumProfitLossPercentage;
	}



	/**
	 * Sets the sumProfitLossPercentage
	 * @param sumProfitLossPercentage the sumProfitLossPercentage to set
	 */
	public void setSumProfitLossPercentage(ICSSumProfitLossPercentDE sumProfitLossPercentage) {
		this.sumProfitLossPercentage = sumProfitLossPercentage;
	}

	/**
	 * Removes all portfolio positions
	 */
	public void clearPortfolio() {
		setPortfolio(null);
	}

	/**
	 * Sets the portfolioPositions
	 */
	public synchronized void setPortfolio(List<IPortfolioPosition> portfolioPositions) {
		// remove all listeners from the previous portfolio positions
		if (this.portfolioPositions != null && !this.portfolioPositions.isEmpty()) {
			// Listeners of the old positions are released before the list is replaced; a null list
			// is accepted and clears the portfolio.
			for (IPortfolioPosition p : this.portfolioPositions) {
				p.unregister();
			}
		}
		this.portfolioPositions = portfolioPositions;
		updatePortfolioReferences();
		// 16 lacks the 0x800 bit, so the references rebuilt just above are not rebuilt a second
		// time here.
		hasBeenModified(16);
	}

	@Override
	public List<IPortfolioPosition> getPortfolioPositions() {
		return portfolioPositions;
	}

	@Override
	public void hasBeenModified(int mod) {
		// flag 0x800 requires the portfolio references to be rebuilt
		if ((mod & 0x800) > 0) {
			updatePortfolioReferences();
		}

		super.hasBeenModified(mod);
	}

	/**
	 * Updates the depot positions of the portfolio positions
	 */
	private synchronized void updatePortfolioReferences() {
		if (portfolioPositions != null && portfolioPositions.size() != 0) {
			// Works on a copy so each depot position is bound to at most one portfolio position:
			// the first whose isParentOf matches claims it and it is removed from the copy, while
			// depotPositions itself is left unchanged.
			LinkedList<IDepotPosition> unassociated = new LinkedList<IDepotPosition>((List<IDepotPosition>) (List) depotPositions);
			// loop on all portfolio position objects
			for (IPortfolioPosition portfolioPosition : portfolioPositions) {
				// clear references
				portfolioPosition.clearDepotPositions();
				// loop on all depot position objects
				ListIterator<IDepotPosition> positionsList = unassociated.listIterator();
				while (positionsList.hasNext()) {
					IDepotPosition depotPosition = positionsList.next();
					// check if portfolio is parent of depotPosition
					if (portfolioPosition.isParentOf(depotPosition)) {
						// associate
						portfolioPosition.addDepotPosition(depotPosition);
						// remove from loop
						positionsList.remove();
					}
				}
			}
		}
	}

	/**
	 * Associates the DepotPositions of the portfolio_position with the PortPosition
	 * @param portfolio_position The portfolio position
	 */
	protected void refreshPortfolioReferences(IPortfolioPosition portfolio_position) {		
		
		// clear references
		portfolio_position.clearDepotPositions();

		// leave if the depot is empty
		if (depotPositions == null)
			return;
		
		// loop on all depot position objects
		Iterator<IDepotPosition> positionsList = ((List<IDepotPosition>) (List) depotPositions).iterator();
		while (positionsList.hasNext()) {
			IDepotPosition depotPosition = positionsList.next();
			// check if portfolio is parent of depotPosition
			if (portfolio_position.isParentOf(depotPosition)) 
				// associate
				portfolio_position.addDepotPosition(depotPosition);
		}
	}

	@Override
	synchronized protected void writeToXml(Element depot, Document doc) {
		super.writeToXml(depot, doc);// Fangen wir mit dem Depot an
		if (portfolioPositions == null)
			return;

		// write each portfolio position only once per depot position key
		HashMap<Object, Object> hm = new HashMap<>();
		for (IPortfolioPosition pp : portfolioPositions) {
			Object o = pp.getDepotPositionKey();
			// HashMap.put returns null only for a key not seen before, so later portfolio
			// positions sharing a depot position key are not written again.
			if (hm.put(o, o) == null) {
				Element e = pp.toXml(doc);
				if (e != null)
					depot.appendChild(e);
			}
		}
	}

	@Override
	protected void readDepotPositionFromXml(Node node) {
		if ((node instanceof Element)) {
			Element element = (Element)node;
			// we have to check if the element represents a portfolio position
			String nodeName = element.getNodeName();
			// Exact, case-sensitive match on the element name; other elements go to the
			// superclass.
			if (nodeName.compareTo("PORTFOLIO_POSITION") == 0) {
				// create a new portfolio position element
				IPortfolioPosition portfolioPosition = (IPortfolioPosition)ClassResolver.getObject(PortfolioPosition.class, new Object[] { getNumber() });
				// get our entity bean
				DepotEntity ee = (DepotEntity) portfolioPosition;
				// read attributes from default element
				ee.readFromXml(element);
				// get existing portfolio element
				IPortfolioPosition existingPortfolioPosition = getPortfolioPositionByKey(portfolioPosition.getDepotPositionKey());
				// use existing element to add altered values from xml
				modifyPortfolioPosition(portfolioPosition, existingPortfolioPosition);
			} else {
				super.readDepotPositionFromXml(node);
			}			
		} else {
			super.readDepotPositionFromXml(node);
		}
	}

	/**
	 * Copies the depot comment and the stock exchange id from the first position
	 * into the second one, if both are present.
	 * @return the second position
	 */
	protected IPortfolioPosition modifyPortfolioPosition(IPortfolioPosition portfolioPositionLocal, IPortfolioPosition portfolioPositionFromXML) {
		// With either side null nothing is copied and the second argument is returned unchanged,
		// possibly null.
		if (portfolioPositionLocal != null && portfolioPositionFromXML != null) {
			portfolioPositionFromXML.copyDepotComment(portfolioPositionLocal);
			portfolioPositionFromXML.copyStockExchangeId(portfolioPositionLocal);			
		}

		return portfolioPositionFromXML;
	}

	@Override
	public IPortfolioPosition modifyPortfolioPosition(IPortfolioPosition portfolioPositionLocal) {
		// The argument must not be null. The stored position with the same key supplies comment
		// and exchange id to the argument, which is returned even when no stored position matches.
		IPortfolioPosition pp = getPortfolioPositionByKey(portfolioPositionLocal.getDepotPositionKey());
		return modifyPortfolioPosition(pp, portfolioPositionLocal);
	}

	/**
	 * Ermittelt PortfolioPosition aus der aktuellen Liste anhand eines gegebenen Schlüssels
	 * @param key
	 * @return portfolioposition
	 */
	synchronized protected IPortfolioPosition getPortfolioPositionByKey(Object key) {
		IPortfolioPosition pp = null;

		try {
			if (portfolioPositions != null && !portfolioPositions.isEmpty()) {
				for (Iterator<IPortfolioPosition> iter = portfolioPositions.iterator(); iter.hasNext();) {
					pp = iter.next();
					// First match wins. A position whose key is null makes this throw; the
					// exception is logged and null is returned as if nothing matched.
					if (pp.getDepotPositionKey().equals(key)) {
						return pp;
					}
				}
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
		return null;
	}

	/**
	 * Ermittelt zu einer gegebenen Depotposition die zugehörige Portfolioposition.
	 * @param dP Depotposition
	 * @return Portfolioposition
	 */
	synchronized public IPortfolioPosition getPortfolioPosition(IDepotPositionDE dP) {
		if (portfolioPositions == null)
			return null;
		// Returns the first portfolio position claiming the depot position, in list order.
		for (IPortfolioPosition pP: portfolioPositions) {
			if (pP.isParentOf(dP))
				return pP;
		}
		return null;
	}



	@Override
	protected boolean isWriteReadAllowed() {
		// Reading and writing are allowed as soon as the portfolio has entries, even if the
		// superclass alone would refuse.
		return (portfolioPositions != null && !portfolioPositions.isEmpty()) || super.isWriteReadAllowed();
	}

	
	//////////////////////////////////
	////////// Push support /////////
	//////////////////////////////////
	
	/**
	 * Push events are not processed by this depot.
	 * @param event
	 */
	@Override
	public void pushPerformed(FEPushEvent event) {
	}
	


	/**
	 * Creates a portfolio position for the given depot position, copying its
	 * stock exchange, security and blocked position fields.
	 * @param position
	 */
	protected IPortfolioPosition createPortfolioPositionFor(IDepotPositionDE position) {
		PortfolioPosition pPP = ClassResolver.getObject(PortfolioPosition.class, new Object[] { position.getDepotNumber() });
		// A failed field copy is only logged; the position is still returned with its depot
		// position attached.
		try {
			pPP.copyFieldsFrom(position, false, new Class[] { ICSStockExchangeId.class, ICSSecurityCode.class, ICSSecurityName.class, ICSBlockedPositionDE.class } );
		} catch (Exception e) {
			logger.log(1, e);
		}
		pPP.addDepotPosition(position);
		// Runs after the copied fields and the depot position are in place.
		pPP.setBestGuessStockExchangeId();
		return pPP;
	}

	/**
	 * The push was reconnected. 
	 * All Positions need to be reset to the current situation. 
	 * Else they would use old data.
	 */
	@Override
	public void onReconnect() {
		// Reconnects before the first depot refresh do not notify the update listeners.
		if (isInitialDepotRefreshPerformed()) {
			fireUpdateDepotTable();
		}
	}

	
	///////////////////////////////////////////
	///////// Depot Listener /////////////////
	///////////////////////////////////////////

	/**
	 * @param depotPushListener
	 */
	@Override
	public void addDepotPushListener(IDepotPushListener depotPushListener) {
		if (isDepotPushed()) {
			// The list is created on the first add; while push is disabled, adds are ignored.
			if (this.depotPushListener == null) {
				this.depotPushListener = new LinkedList<IDepotPushListener>();
			}
			this.depotPushListener.add(depotPushListener);
		}
	}
	
	/**
	 * @param depotPushListener
	 */
	@Override
	public void removeDepotPushListener(IDepotPushListener depotPushListener) {
		if	(isDepotPushed()) {
			if (this.depotPushListener != null) {
				this.depotPushListener.remove(depotPushListener);
			}
		}
	}
	
	/**
	 * @param depotPushEvent
	 */
	protected void fireDepotPushEvent(DepotPushEventDE depotPushEvent) {
		// Nothing is fired while push is disabled or before any listener was added.
		if (!isDepotPushed() || this.depotPushListener == null) {
			return;
		}
		Iterator<IDepotPushListener> iterator = depotPushListener.iterator();
		while (iterator.hasNext()) {
			IDepotPushListener listener = iterator.next();
			listener.pushPerformed(depotPushEvent);
		}
	}

	/**
	 * Outputs status of push service at log level 4
	 */
	@SuppressWarnings("unused")
	private synchronized void logState() {
		logger.log(4, "Depot push: " + depotPushListener.size());
		String sDeb = "";
		for (IPortfolioPosition pP : portfolioPositions) {
			sDeb += pP.getSecurityCode() + ": " + pP.getListenersCount();
		}
		logger.log(4, "Portfolio: " + sDeb);

		sDeb = "";
		for (IDepotPosition pP : (List<IDepotPosition>) (List) depotPositions) {
			sDeb += pP.getSecurityCode() + ": " + pP.getListenersCount();
		}
		logger.log(4, "Positions: " + sDeb);
	}
	
	/**
	 * Push is always disabled
	 */
	public boolean isDepotPushed() {
		return false;
	}
	
	/**
	 * Returns, if initial depot refresh has been performed
	 */
	public boolean isInitialDepotRefreshPerformed() {
		return initialDepotRefreshPerformed;
	}

	/**
	 * Sets, if initial depot refresh has been performed
	 */
	public void setInitialDepotRefreshPerformed(boolean initialDepotRefreshPerformed) {
		DepotDE.initialDepotRefreshPerformed = initialDepotRefreshPerformed;
	}
	
	//////////////////////////////
	/////// Push updating ///////
	/////////////////////////////
	
	/**
	 * Fires an Event to listeners, that a Push was happened
	 * so the Positions have to refresh
	 */
	protected void fireUpdateDepotTable() {
		
		UpdateDepotChangeEvent updateDepotChangeEvent = new UpdateDepotChangeEvent(this);

		// The LinkedList iterator is fail-fast, so a listener must not add or remove update
		// listeners from within stateChanged.
		for (ChangeListener listener : updateDepotListener) {
			listener.stateChanged(updateDepotChangeEvent);
		}
	}

	/**
	 * Adds ChangeListeners, that Update the Positions after a Push
	 * @param changeListener
	 * 
	 */
	public void addDepotUpdateListener(ChangeListener changeListener) {
		updateDepotListener.add(changeListener);
	}

	/**
	 * Remove Listener from Position
	 * @param changeListener
	 */
	public void removeDepotUpdateListener(ChangeListener changeListener) {
		updateDepotListener.remove(changeListener);
	}

	public ICSValue getTitle() {
		return accountTitle;
	}

	@Override
	public ICSValue getType() {
		return accountType;
	}
	
	/**
	 * Setzt den Titel des Kontos.
	 * @param title
	 */
	public void setAccountTitle(ICSAccountTitleDE title) {
		this.accountTitle = title;
	}

	/**
	 * Setzt den Typ des Kontos
	 * @param type
	 */
	public void setAccountType(ICSAccountTypeDE type) {
		this.accountType = type;
	}

	@Override
	public IContractGroupDE getContractGroup() {
		ICustomerServiceDE cS = OSGiServices.get(ICustomerServiceDE.class);
		return cS.getContractGroup(getContractGroupId());
	}

	@Override
	public void loadFromXml() {
		if (isWriteReadAllowed()) {
			IUserConfiguration userConfig = OSGiServices.get(IUserConfiguration.class);
			//Benutzerdaten laden
			Element depotElement = userConfig.getBaseElement("bm", "depot.depotposition");
			// With no stored element nothing is read, yet the user data is still flagged as loaded
			// below.
			if(depotElement != null){
				//Benutzerdaten auslesen
				readFromXml(depotElement, getContractGroup().getClearingAccount().getNumber());
			}
			setUserDataLoaded(true);
			// 16384 (0x4000) lacks the 0x800 bit, so this does not rebuild the portfolio
			// references.
			hasBeenModified(16384);
		}
	}
	
}
