/*
 * Fills an account combo box with the clearing accounts of the contract group that owns the root
 * destination account, fetched through the OSGi service registry. The constructor builds the label
 * entries and hands them to the base class. Each account is also recorded in the inherited
 * accountsList at the same index as its label. An entry reads as the account number, a space, then
 * the currency.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.gui.controls.FcaAccComboBox;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.de.ClearingAccFilterDE;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IContractGroupDE;

import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

public class FcaAccComboBoxDE extends FcaAccComboBox<IBaseAccount> {

    public FcaAccComboBoxDE() {
        super();
        Vector<JLabel> comboBoxValues = buildComboBoxValues();
        fillComboBox(comboBoxValues);
    }

    @Override
    protected String getComboBoxEntryString(IBaseAccount acc) {
        return acc.getNumber().getSystemValue() + " " + acc.getCurrency().getSystemValue();
    }

    protected Vector<JLabel> buildComboBoxValues() {
        IAccountServiceDE accountServiceDe = OSGiServices.get(IAccountServiceDE.class);
        IAccountDE account = accountServiceDe.getRootAccountDestination().getAccount();
        IContractGroupDE cg = account.getContractGroup();
        Vector<JLabel> ret = new Vector<JLabel>();
        List<IBaseAccount> accountsFor = (List<IBaseAccount>) (List) cg.getAccountsFor(ClearingAccFilterDE.F);
        for (IBaseAccount acc : accountsFor) {
            // ACC accounts are listed first
            if (acc.getType().getSystemValue().equals("ACC")) {
                // Inserting at index 0 in both lists keeps them aligned but reverses the order of
                // ACC accounts among themselves: input A1(ACC), B, A2(ACC) yields A2, A1, B.
                accountsList.insertElementAt(acc, 0);
                ret.insertElementAt(convertAccountToComboBoxEntry(acc), 0);
            } else {
                accountsList.add(acc);
                ret.add(convertAccountToComboBoxEntry(acc));
            }
        }
        return ret;
    }
}
