/*
 * Applies an account push document to the default account of the customer's default contract
 * group. convert delegates to getAccount, which matches each child of the first push element by
 * name, wraps its text in a value object from ICSValueFactory and passes it to the matching
 * account setter.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.pro.AccountDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.de.ICSInternalLimitDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCreditLimitIntradayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDepotBalanceIntradayDEPRO;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AccountPushConverterDEPRO implements IFEConverter<IAccount> {
  
    public static Logger logger = Logger.getLogger(AccountPushConverterDEPRO.class.getName());

    @Override
    public IAccount convert(Document d) {
        return getAccount(d);
    }

    public IAccount getAccount(Document doc) {
        // The same account instance is updated in place and returned, so every push changes the
        // shared default account rather than building a new one.
        AccountDEPRO account = (AccountDEPRO)OSGiServices.get(ICustomerService.class).getDefaultContractGroup().getDefaultAccount();		
     
        try {
            NodeList nl = null;
            try {
                // Without a push element this lookup throws and nl stays null; the loop below then
                // fails and the outer handler logs it, skipping hasBeenModified.
                nl = doc.getElementsByTagName("push").item(0).getChildNodes();
            } catch (NullPointerException e) {
            }

            NodeList childNodes = null;

            for (int i = 0; i < nl.getLength(); i++) {
                String nodename = nl.item(i).getNodeName();
                // Nodes without a first child are skipped; the value is that child's node value,
                // and names other than the six below are ignored.
                if (nl.item(i).getFirstChild() != null) {
                    String nodevalue = nl.item(i).getFirstChild().getNodeValue();

                    if ("INTERNAL_LIMIT".equals(nodename)) {
                        account.setInternalLimit(OSGiServices.get(ICSValueFactory.class).get(ICSInternalLimitDE.class, nodevalue));
                    }
                    
                    if ("ACCOUNT_BALANCE".equals(nodename)) {
                        account.setBalance(OSGiServices.get(ICSValueFactory.class).get(ICSAccountBalance.class, nodevalue));
                    }

                    if ("CREDIT_LIMIT".equals(nodename)) {
                        account.setCreditLimit(OSGiServices.get(ICSValueFactory.class).get(ICSCreditLimit.class, nodevalue));
                    }
					
					if ("BUYING_POWER".equals(nodename)) {
                        // The buying power is stored as a depot balance value.
                        account.setBuyingPower(OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalance.class, nodevalue));
                    }

                    if ("CREDIT_LIMIT_INTRADAY".equals(nodename)) {
                        account.setCreditLimitIntraday(OSGiServices.get(ICSValueFactory.class).get(ICSCreditLimitIntradayDEPRO.class, nodevalue));
                    }
					
					if ("BUYING_POWER_INTRADAY".equals(nodename)) {
                        account.setBuyingPowerIntraday(OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalanceIntradayDEPRO.class, nodevalue));
                    }
                }
            }
			
			// Reached only when every node was processed; after an exception the account keeps
			// whatever setters already ran, without this notification.
			account.hasBeenModified();
        } catch (Exception e) {
            logger.log(1,e);
            logger.log(3,"TICK-accountdata");
        }
        return account;
    }
}
