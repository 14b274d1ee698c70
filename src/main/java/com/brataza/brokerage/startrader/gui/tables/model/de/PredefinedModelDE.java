/*
 * Adapts the predefined-order table model: drafts are allowed only for the current account or its
 * contract group, a fixed set of fields is editable, and column 6 maps to attribute 124 when the
 * exchange in column 8 is a long-term limit exchange. The model listens to its own account source
 * and re-attaches to the predefined orders service whenever the account changes. Choosing such an
 * exchange in column 8 also writes "längerfristig" into 124.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.tables.model.PredefinedModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class PredefinedModelDE extends PredefinedModel implements
IAccountSourceListener<IAccount> {
    private static Logger logger = Logger.getLogger(PredefinedModelDE.class.getName());

    /**
     * Field numbers returned by getEditableFields.
     */
    private static final int[] editableFields = new int[] { 3, 8, 56, 124,
            0, 6, 7, 293, 392, 384, 385, 386, 387, 388, 119, 77 };

    /**
     * A separate account source for each instance, created before the constructor body registers
     * the listener.
     */
    IAccountSource<IAccount> accountSource = OSGiServices
            .get(IAccountService.class).createAccountSource();
    public PredefinedModelDE() {
        super();

        // add as listener to possibility changes
        accountSource.addListener(this);

    }
    /**
     * Detaches before attaching so this model is not registered twice with the service.
     */
    @Override
    public void accountChanged(IAccountSourceEvent<IAccount> evt) {
        // remove me from all attached references
        OSGiServices
                .get(IPredefinedOrdersService.class).deattachObserver(this);
        // add as observer
        OSGiServices
                .get(IPredefinedOrdersService.class).attachObserver(this);

    }
    /**
     * Converts the draft to an order and checks its depot, field 9: true if it equals the current
     * account number or the number of any account in that account's contract group, false if a
     * group exists and none match. A missing order, depot, account or group gives true.
     */
    public boolean isAllowed(IPredefinedOrderDraft draft) {
        IOrderConverterInClientCore orderconverter = OSGiServices
                .get(IOrderConverterInClientCore.class);
        BaseOrder order = orderconverter
                .convertFromPredefinedOrderDraft(draft);
        if (order != null) {
            CSValue depot = order.get(9);
            if (depot != null && !depot.isNull() && accountSource != null) {
                IAccount currentAccount = accountSource.getAccount();
                if (currentAccount != null) {
                    // The cast to Object makes this use CSValue's own equals against the account
                    // number object.
                    if (((Object) depot).equals(currentAccount.getNumber())) {
                        return true;
                    }

                    // check, if current is in current group
                    IContractGroup group = currentAccount.getContractGroup();
                    if (group != null) {
                        // Raw cast so the group's accounts can be iterated as IBaseAccount.
                        for (IBaseAccount element : (Iterable<IBaseAccount>) (Iterable) group.getAccounts()) {
                            if (((Object) depot).equals(element.getNumber())) {
                                return true;
                            }
                        }

                        return false;
                    }
                }
            }
        }
        // treat every other case as valid
        return true;
    }
    protected int[] getEditableFields() {
        return editableFields;
    }
    @Override
    public Object getValueAt(int row, int column) {
        // Column 8 is read through this method but is not redirected, so it reaches the base model
        // unchanged.
        if (column == 6) {
            String stockmarket = this.getValueAt(row, 8).toString();
            if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockmarket)) {
                column = 124;
            }
        }

        return super.getValueAt(row, column);
    }
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 6) {
            String stockmarket = this.getValueAt(row, 8).toString();
            if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockmarket)) {
                column = 124;
            }
        }

        // Column may already have been redirected from 6 to 124 above.
        super.setValueAt(value, row, column);

        // After the exchange is stored; the nested setValueAt on 124 matches neither branch, so it
        // does not recurse further.
        if (column == 8) {
            String stockexchnage = (String) value;
            if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(stockexchnage)) {
                // Column 6 for this row then reads this text, since it is redirected to 124.
                setValueAt("l\u00e4ngerfristig", row, 124);
                logger.log(4, value.toString());
            }
        }

    }
}
