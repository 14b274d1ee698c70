/*
 * Reads the login reply into accounts, depots and contract groups, picks the starting contract
 * group, and serves DE account, depot and position refreshes. parseAccountNode first reads the
 * defaults and roles from the root node. It then turns each ROW of the account node into an object
 * through createAccount and attaches it to its contract group. Finally parseInitialContractGroup
 * picks a group, and setInitialContractGroup writes its clearing account into the root
 * destination, the customer service and the session. The root destination is shared state:
 * getDepot(null) reads its account, createAccountSource wires new sources to it, and loadService
 * registers this service as its listener. Most update methods hand the work to the account,
 * position or depot object.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Account;
import com.brataza.brokerage.startrader.businessmodel.AccountService;
import com.brataza.brokerage.startrader.businessmodel.ContractGroup;
import com.brataza.brokerage.startrader.businessmodel.Depot;
import com.brataza.brokerage.startrader.businessmodel.RefreshDepotRequest;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.SimpleAccount;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.brokerage.startrader.businessmodel.source.AccountDestination;
import com.brataza.brokerage.startrader.businessmodel.source.de.AccountSourceDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.IContractGroupInit;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.bm.account.de.TradingDE;
import com.brataza.service.bm.account.source.IAccountDestination;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.clientcore.csvalues.ICSBaseAccountNo;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTitleDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTypeDE;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**AccountServiceDE implementation for DEAG markets.
 * @see com.brataza.brokerage.startrader.businessmodel.AccountService AccountService
 */
public class AccountServiceDE extends AccountService implements IAccountServiceDE, IAccountSourceListener<IAccountDE> {

	/** the root AccountDestination to hold and change the clearing account/depot*/
	protected IAccountDestination<IAccountDE> rootAccountDestination = createRootAccountDestination();

	/** the up to now only one allowed account type for DEAG */
	protected static final String[] ALLOWED_ACCOUNT_TYPES = {"ACC"};

	/** create this method to overwrite root AccountDestination for DEAG
	 * 
	 * @return the root destination
	 */
	protected AccountDestination<IAccountDE> createRootAccountDestination()	{return new AccountDestination<IAccountDE>();	}

	
	/** get Depot for given Account.
	 * 
	 * @param acc the Account to find the depot for, null for the account of the root destination
	 * @deprecated use any depot possible ...use the depot via IContractGroupDE 
	 * 
	 * @return the depot of the contract group whose clearing account matches the given account, or null
	 */
	@Deprecated
	public IDepot getDepot(IAccount acc) {
		// With a null argument the clearing account held by the root destination is used; if none
		// has been set yet there is nothing to match and null is returned.
		if (acc == null) acc = rootAccountDestination.getAccount();
		if (acc ==null) return null;
		ICustomerServiceDE customerService = OSGiServices.get(ICustomerServiceDE.class);
		Iterator<IContractGroup> groups = customerService.getContractGroupsFor(TradingDE.F).iterator();
		while (groups.hasNext())
		{
			IContractGroupDE group = (IContractGroupDE)groups.next();
			// Accounts match by system value rather than by object identity, and the first
			// matching group in the TradingDE.F list wins.
			if (group.getClearingAccount().getNumber().getSystemValue().equals(acc.getNumber().getSystemValue()))
			{
				 return (group.getDepot());
			}
		}
		return null;
	}

	/**
	 * in DE only one allowed type ACC
	 */
	protected String[] getAllowedAccountTypes() {
		// Returns the shared static array itself, not a copy.
		return ALLOWED_ACCOUNT_TYPES;
	}

	@Override
	protected void loadService() 
	{
		super.loadService();
		// Registered only after the base service has loaded, so later account changes on the root
		// destination reach accountChanged.
		rootAccountDestination.addListener(this);
	}
	
	@Override
	/**IAccountSourceListener interface, if clearingaccount changes also change the depot
	 * 
	 * @see com.brataza.service.bm.account.source.IAccountSourceListener#accountChanged(com.brataza.service.bm.account.source.IAccountSourceEvent)
	 */
	public void accountChanged(IAccountSourceEvent<IAccountDE> event) 
	{
		IAccountDE newAccount = event.getNewAccount();
		
		// The new account must be non-null and belong to a contract group; only that group's depot
		// is used.
		IContractGroupDE newCG = newAccount.getContractGroup();
		if (event.getOldAccount() != null) event.getOldAccount().getContractGroup();
		
		IDepotDE depot = newCG.getDepot();
		// A group that holds no depot has a null depot here, and then no push subscription is
		// made.
		if (depot != null) depot.subscribeDepotPush();
		
		
	}
	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#updateAccount(com.brataza.service.bm.account.IAccount, com.brataza.service.com.backend.requests.CancelTrigger) */
	public void updateAccount(IAccount account, CancelTrigger cancelTrigger) throws ClassifiedException {
		((IAccountDE)account).updateAccount(cancelTrigger);
	}

	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#updateDepot(com.brataza.service.bm.account.IAccount, com.brataza.service.com.backend.requests.CancelTrigger) */
	public void updateDepot(IAccount account, CancelTrigger cancelTrigger) throws ClassifiedException {
		
		// Builds a portfolio refresh and a depot refresh for the same depot, fills both, sends
		// them as one multi request and only then parses the replies. Every parse therefore runs
		// after both replies have arrived.
		LinkedList<IRequest> ret = new LinkedList<IRequest>();
		ret.add(new RefreshPortfolioRequestDE((Depot)getDepot(account)).getIRequest());
		// ClassResolver picks the RefreshDepotRequest implementation, built through its
		// constructor that takes a single Depot.
		ret.add(ClassResolver.getLocalizedObject(RefreshDepotRequest.class, new Class[]{Depot.class}, new Object[]{(Depot)getDepot(account)}).getIRequest());
		for (IRequest iRequest : ret) {
			((IRequestContext)iRequest.getContext()).fillRequest();
		}

		OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getMultiRequest(ret).execute();

		for (IRequest iRequest : ret) {
			((IRequestContext)iRequest.getContext()).parseReply();
		}
		
	}
	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#getFifoTurnover(com.brataza.service.bm.account.de.IPortfolioPositionDE, com.brataza.service.com.backend.requests.CancelTrigger) */
	public void getFifoTurnover(IPortfolioPositionDE position,
			CancelTrigger cancelTrigger) throws ClassifiedException {
		position.getFifoTurnover(cancelTrigger);
		
	}

	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#getPortfolioDetails(com.brataza.service.bm.account.de.IPortfolioPositionDE, com.brataza.service.com.backend.requests.CancelTrigger) */
	public void getPortfolioDetails(IPortfolioPositionDE position,
			CancelTrigger cancelTrigger) throws ClassifiedException {
		position.getPortfolioDetails(cancelTrigger);
		
	}

	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#updateDepotPositionHistory(com.brataza.service.bm.account.de.IDepotPositionDE, com.brataza.service.com.backend.requests.CancelTrigger) */
	public void updateDepotPositionHistory(IDepotPositionDE position,
			CancelTrigger cancelTrigger) throws ClassifiedException {
		// The depot passed is the one for the root destination's current clearing account, not one
		// derived from the position, so the result follows whichever account is currently
		// selected.
		position.updateDepotPositionHistory(getDepot(null), cancelTrigger);
		
	}

	
	@Override
	/** @see com.brataza.service.bm.account.de.IAccountServiceDE#updateBuyPower(com.brataza.service.com.backend.requests.CancelTrigger) */
	public void updateBuyPower(CancelTrigger cancelTrigger)
			throws ClassifiedException {
		// Refreshes buy power on the default account of the default contract group. The casts
		// require that group to be a ContractGroupDE whose default account, its clearing account,
		// is an IAccountDE; a MissingFieldsException reaches the caller unchanged.
		try 
	    {
     		((IAccountDE)((ContractGroupDE)OSGiServices.get(ICustomerService.class).getDefaultContractGroup()).getDefaultAccount()).updateBuyPower(cancelTrigger);
		} 
	    catch (MissingFieldsException e) 
	    {
	    	throw e;
	    }
	}
	
	/** create an new AccountSourceDE to use for setting any account/clearing account
	 * @see com.brataza.service.bm.account.source.IAccountSource IAccountSource
	 * @return the new AccountSource
	 */
	public IAccountSource<IAccountDE> createAccountSource()
	{
		// Each call creates a new source wired to the one shared root destination.
		return new AccountSourceDE<IAccountDE>(rootAccountDestination);
	}

	
	/**
	 * @return the root AccountDestination
	 */
	public IAccountDestination<IAccountDE> getRootAccountDestination() {
		 return rootAccountDestination;
	}


	@Override
	public IBaseAccount createAccount(String accountNo, String typeStr, String titleStr, ICSContractId groupId, ICSValue currency) throws ValueNotSupportedException 
	{
		// Type and title are converted before the branch, so an unsupported value throws
		// ValueNotSupportedException in every branch, including the SimpleAccount one.
		ICSAccountTypeDE type = csValueFac().get(ICSAccountTypeDE.class, typeStr);
		ICSAccountTitleDE title = csValueFac().get(ICSAccountTitleDE.class, titleStr);
		IBaseAccount ret;

		// The raw type string picks the class. "IAC" gives a DepotDE numbered as a depot, and
		// "ACC" gives an AccountDE numbered as a clearing account with its currency. Any other
		// type, such as "DEP" in the sample row below, gives a SimpleAccount with a base account
		// number.
		if (typeStr.equals("IAC"))
		{
			DepotDE depot = ClassResolver.getObject(DepotDE.class);
			depot.setNumber(csValueFac().get(ICSDepotNo.class, accountNo));
			depot.setAccountTitle(title);
			depot.setAccountType(type);
			depot.setContractGroupId(groupId);
			ret = depot;
		}
		else if (typeStr.equals("ACC"))
		{
			// The class resolved for Account is cast to AccountDE, so it must be AccountDE or a
			// subclass of it.
			AccountDE account = (AccountDE)ClassResolver.getObject(Account.class);
			account.setNumber(csValueFac().get(ICSClearingAccount.class, accountNo));
			account.setAccountTitle(title);
			account.setAccountType(type);
			account.setContractGroupId(groupId);
			// For "ACC" rows the currency must be an ICSAccountCurrency; parseAccountNode always
			// passes one.
			account.setCurrency((ICSAccountCurrency)currency);
			ret = account;
		}
		else
		{
			 ret =  new SimpleAccount(csValueFac().get(ICSBaseAccountNo.class, accountNo), type, title, groupId, currency);
		}
		
		return ret;
	}

	protected void parseAccountNode(ILoginInfo loginInfo) throws ClassifiedException 
	{
		// Roles and the parsed default contract group and default product are read before any row,
		// so they are in place when parseInitialContractGroup falls back on them.
		parseRoles(loginInfo.getRootNode());
		NodeList nl = loginInfo.getAccountNode();
		for(int i=0;i<nl.getLength();i++)
		{
			// Only child nodes named ROW are handled; any other node in the list is skipped.
			if (nl.item(i).getNodeName().equals("ROW"))
			{
				NodeList data = nl.item(i).getChildNodes();
				// Each row has its own try, so a row that fails is logged and the remaining rows
				// are still parsed.
				try
				{
					//<ACCOUNTNO>6</ACCOUNTNO><ACCOUNT_TYPE_ID>DEP</ACCOUNT_TYPE_ID>
					//<ACCOUNT_TITLE>3</ACCOUNT_TITLE><CONTRACT_GROUP>340000001</CONTRACT_GROUP>
					String no=DomHelper.getElementValue(data, "ACCOUNTNO");
					String accTypeStr=DomHelper.getElementValue(data, "ACCOUNT_TYPE_ID");
					
					String accTitleStr = DomHelper.getElementValue(data, "ACCOUNT_TITLE");
					String groupId = DomHelper.getElementValue(data, "CONTRACT_GROUP");
					String currencyStr = DomHelper.getElementValue(data, "ACCOUNT_CURRENCY");
					IContractGroupInit groupInit;
					IBaseAccount acc;
					
					ICSContractId iCSContractId = 
						csValueFac().get(ICSContractId.class, groupId);
					
					acc = 
						createAccount(no, accTypeStr, accTitleStr, iCSContractId, 
								(ICSAccountCurrency) csValueFac().get(ICSAccountCurrency.class, currencyStr));
					addRoles(acc, nl.item(i).getChildNodes());
		
					//register known Accounts for IDiff, we know that DE Accounts implement interface (allowed Fields)
					if (acc instanceof IAccountDE) 
					{
						super.register((IAccountDE)acc);
					}	
					// getOrCreateContractGroup lets several rows with the same CONTRACT_GROUP
					// share one group. Its addAccount keeps the clearing account and the depot
					// apart.
					groupInit = customerServiceInit().getOrCreateContractGroup(iCSContractId);
					// The default contract group id is overwritten for every row that gets this
					// far, so after the loop it names the last such row's group until
					// setInitialContractGroup sets it again.
					OSGiServices.get(ICustomerService.class).setDefaultContractGroupId(iCSContractId);
					((ContractGroup)groupInit).addAccount(acc);
		
				}
				catch(Exception e)
				{
					logger.log(1, e);
				}
			}
		}
	
		// Runs even when every row failed; an empty group list then ends in the LoginException
		// branch below.
		parseInitialContractGroup();
	}
	

	
	@SuppressWarnings("deprecation")
	private void parseRoles(NodeList nl){
		List<String> rdto = new ArrayList<String>();
		for(int i=0;i<nl.getLength();i++)
		{
			Node current = nl.item(i);
			// The value is the first child's node value. An element with no children has no first
			// child and throws NullPointerException, and parseRoles has no catch, so it leaves
			// parseAccountNode.
			if (current.getNodeName().equals("DEFAULT_CONTRACT_GROUP")) //DEFAULT_CONTRACT_GROUP
			{
				String data = nl.item(i).getFirstChild().getNodeValue();
				customerServiceInit().setParsedDefaultContractGroup(data);
			}
			if (current.getNodeName().equals("DEFAULT_PRODUCT")) //DEFAULT_PRODUCT
			{
				String data = nl.item(i).getFirstChild().getNodeValue();
				customerServiceInit().setParsedDefaultProduct(data);
			}
			// The name attribute is checked for null first, so a ROWSET without a name is skipped
			// instead of throwing.
			if (current.getNodeName().equals("ROWSET") && current.getAttributes().getNamedItem("name") != null && "ROLE".equals(current.getAttributes().getNamedItem("name").getNodeValue()))
			{
				NodeList nrs = current.getChildNodes();
				for(int j=0; j < nrs.getLength(); j++)
				{
					Node curRow = nrs.item(j);
					
					if(curRow.hasChildNodes())
					{ 
						// Only the first child of each row is checked, so a role is counted only
						// when ROLE_ID is that first child.
						Node roleIdNode = curRow.getChildNodes().item(0); 
						if(roleIdNode.getNodeName().equals("ROLE_ID")) rdto.add(roleIdNode.getTextContent());
					}
				}
			}
		}
		// Replaces the roles on every call, with an empty list when no ROLE rowset exists.
		customerServiceInit().setRoles(rdto);
	}
	
	private void parseInitialContractGroup() throws ClassifiedException
	{
		try 
		{
			ICustomerServiceDE cs = OSGiServices.get(ICustomerServiceDE.class);
			List<IContractGroup> groups = cs.getContractGroupsFor(TradingDE.F);
			// An empty list stops here, which also keeps the later groups.get(0) in range.
			if (groups.size()==0) throw new LoginException(LoginException.SYSTEM_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetDepotNumber", new Object[]{"000"}));		

			String clearing = ((ICustomerServiceInit)cs).getLoginUser();
			// The lookup order is the login user, then the parsed default contract group, then the
			// parsed default product, each compared with clearing account numbers, and finally the
			// first group. For example, a login user that matches nothing and a default contract
			// group that matches pick the default group.
			IContractGroupDE group = findContractGroup(groups,clearing); // login user compared with the clearing account number
			
			if(System.getProperty("javaws.ApplicationType")!=null) {
				// When javaws.ApplicationType equals "JWS", the login-user result is replaced by a
				// lookup of javaws.dep against depot numbers, even if the login user had matched.
				if(System.getProperty("javaws.ApplicationType").equals("JWS")) {
					logger.log(2, "no contract group for default product found " + clearing);
					clearing = System.getProperty("javaws.dep");
					group = findContractGroupForDepot(groups, clearing);
				}
			}
			
			if (group == null)
			{
				logger.log(2, "no contract group for login-String found "+clearing);
				clearing = customerServiceInit().getParsedDefaultContractGroup();
				group = findContractGroup(groups,clearing);
			}
			if (group==null)
			{
				logger.log(2, "no contract group for default contract grp found "+clearing);
				clearing = customerServiceInit().getParsedDefaultProduct();
				group = findContractGroup(groups,clearing);
			}
			if (group==null)
			{
				logger.log(2, "no contract group for default product found "+clearing);
				group = null;
				group = (IContractGroupDE)groups.get(0);								
			}
						

			setInitialContractGroup(group);

		}
		catch(LoginNotAllowedException lee)
		{
			logger.log(1, lee);
			throw lee;
		}
		catch(Exception e)
		{
			logger.log(1, e);
		}
	}
	
	/**
	 * Make the clearing account of the given contract group the initial account and its contract id the default one
	 * @param group the contract group to start with
	 */
	public void setInitialContractGroup(IContractGroupDE group) throws LoginNotAllowedException
	{
		try 
		{
			// The clearing account set here is what getDepot(null) and updateDepotPositionHistory
			// later read.
			rootAccountDestination.setAccount(group.getClearingAccount());
			OSGiServices.get(ICustomerServiceDE.class).setDefaultContractGroupId(group.getContractGroupId());
			customerServiceInit().setInitialClearingAccount(group.getClearingAccount());
	
			
			// Both the session's account number and its user id take the clearing account's system
			// value.
			OSGiServices.get(Session.class).setAccountNo(group.getClearingAccount().getNumber().getSystemValue());
	
			OSGiServices.get(Session.class).getUserAndAppInfo().setUserId(group.getClearingAccount().getNumber().getSystemValue());
	    } 
		catch (Exception e) 
		{
			// Exceptions are logged and not rethrown, so a failure partway leaves the earlier
			// steps applied; for example, the root destination may be set while the session is
			// not.
			logger.log(1, e);
		}
	}

	
	
	protected IContractGroupDE findContractGroup(List<IContractGroup> groups, String clearing)
	{
		Iterator<IContractGroup> contractGroupIt = groups.iterator();
		
		while (contractGroupIt.hasNext())
		{
			IContractGroupDE contractGroup = (IContractGroupDE)contractGroupIt.next();
			// A null clearing string never matches, because equals(null) is false, so the search
			// then returns null.
			if (contractGroup.getClearingAccount().getNumber().getSystemValue().equals(clearing)) return contractGroup;
		}
		return null;
	}
	
	protected IContractGroupDE findContractGroupForDepot(List<IContractGroup> groups, String depot)
	{
		Iterator<IContractGroup> contractGroupIt = groups.iterator();
		
		while (contractGroupIt.hasNext())
		{
			IContractGroupDE contractGroup = (IContractGroupDE)contractGroupIt.next();
			// Every group searched must hold a depot; a group whose depot is null throws
			// NullPointerException here.
			if (contractGroup.getDepot().getNumber().getSystemValue().equals(depot)) return contractGroup;
		}
		return null;
	}
	
	@Override
	public IAccount getInitialAccountValue()	
	{
		return OSGiServices.get(ICustomerServiceDE.class).getInitialClearingAccount();
	}
	
}
