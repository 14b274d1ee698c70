/*
 * Typed holder for order history values: executed amount, quotation, quotation currency and
 * quotation date, each stored and read under its own value interface as the key. Each string
 * setter turns its text into a typed value through the ICSValueFactory service and stores it with
 * set. The matching getter reads that value back under the same key. A setter prints any exception
 * and does not rethrow it, so callers get no signal that a value was rejected.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

@AllowedFields(
  {
    ICSOrderExecutedAmount.class,
    ICSQuotation.class,
    ICSQuotationCurrency.class,
    ICSQuotationDate.class
  })
  
public class OrderHistoryAttributes 
  extends HistoryAttributes
  implements IOrderHistoryAttributes
{

    public void setShareAmountExecuted(String value)
    {
        // If the factory throws, set is never reached and the executed amount stored earlier stays
        // in place.
        try {
            ICSOrderExecutedAmount executedAmount = OSGiServices.get(ICSValueFactory.class).get(ICSOrderExecutedAmount.class, value);
            set(ICSOrderExecutedAmount.class, executedAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQuotation(String value)
    {
        try {
            ICSQuotation quotation = OSGiServices.get(ICSValueFactory.class).get(ICSQuotation.class, value);
            set(ICSQuotation.class, quotation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQuotationCurrency(String value)
    {
        try {
            ICSQuotationCurrency currency = OSGiServices.get(ICSValueFactory.class).get(ICSQuotationCurrency.class, value);
            set(ICSQuotationCurrency.class, currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQuotationDate(String value)
    {
        try {
            // Unlike the other setters, this reuses a date value that is already stored and
            // updates its text in place. The factory is used only when no date exists yet. Both
            // paths assume the value is a CSValue instance.
            CSValue csv = (CSValue)get(ICSQuotationDate.class);
            if (csv != null) {
                csv.setValue(value);
            } else {
                csv = (CSValue)OSGiServices.get(ICSValueFactory.class).get(ICSQuotationDate.class, value);
            }
            // The value is stored again even when it was updated in place, so the first call on an
            // empty holder also registers the newly created value.
            ICSQuotationDate quotation = (ICSQuotationDate)csv;
            set(ICSQuotationDate.class, quotation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ICSOrderExecutedAmount getShareAmountExecuted()
    {
        return get(ICSOrderExecutedAmount.class);
    }

    @Override
    public ICSQuotation getQuotation()
    {
        return get(ICSQuotation.class);
    }

    @Override
    public ICSQuotationCurrency getQuotationCurrency()
    {
        return get(ICSQuotationCurrency.class);
    }

    @Override
    public ICSQuotationDate getQuotationDate()
    {
        return get(ICSQuotationDate.class);
    }

}
