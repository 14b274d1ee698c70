package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.service.bm.account.IBaseAccount;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class SelectAccountComboBoxDE extends JComboBox {

    List<IBaseAccount> accounts = new ArrayList<IBaseAccount>();

    /**
     * The given list is kept as is. Items are plain strings, so the selected account has to be
     * found again by its entry string.
     */
    public SelectAccountComboBoxDE(List<IBaseAccount> accounts2) {
        accounts = accounts2;
        addAccounts();
    }

    private void addAccounts() {
        for (IBaseAccount account : accounts) {
            this.addItem(getComboBoxEntryString(account));
        }
    }

    protected String getComboBoxEntryString(IBaseAccount acc) {
        return acc.getNumber().getSystemValue() + " - " + acc.getTitle().getSystemValue();
    }

    /**
     * Returns null when nothing is selected or no entry matches. The first account in list order
     * whose entry string equals the selected text is returned.
     */
    public IBaseAccount geSelectedAccount() {
        String selectedItem = (String) super.getSelectedItem();
        IBaseAccount retVal = null;
        if (selectedItem == null) {
            return retVal;
        }
        for (IBaseAccount account : accounts) {
            if (selectedItem.equals(getComboBoxEntryString(account))) {
                retVal = account;
                break;
            }
        }
        return retVal;
    }
}
