/*
 * Holds one fee record as a keyed data set of depot number, order number, execution number and
 * fees. Each is filled with a fresh value from the value factory service at construction.
 * getTransactionNo builds its key with ExecutionDEPRO.pad, so a fee and an execution with the same
 * order and execution numbers give equal strings.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.impl.data.DataSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * Data Class representing fees.
 */
@SuppressWarnings("unchecked")
public class FeeDEPRO extends DataSet {

	public FeeDEPRO() {
		try{
			set(ICSDepotNo.class, OSGiServices.get(ICSValueFactory.class).<ICSDepotNo>get(ICSDepotNo.class));
			set(ICSOrderNumber.class, OSGiServices.get(ICSValueFactory.class).<ICSOrderNumber>get(ICSOrderNumber.class));
			set(ICSExecutionNoDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSExecutionNoDEPRO>get(ICSExecutionNoDEPRO.class));
			set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSFeesDEPRO>get(ICSFeesDEPRO.class));
		} catch (Exception e){
			// A failure is only printed; the object is still created, holding just the keys set
			// before it.
			e.printStackTrace();
		}
	}

    public ICSDepotNo getDepotNumber(){
        return get(ICSDepotNo.class);
    }

    public ICSOrderNumber getOrderNumber(){
        return get(ICSOrderNumber.class);
    }

    public ICSExecutionNoDEPRO getExecutionNo(){
        return get(ICSExecutionNoDEPRO.class);
    }

    public ICSFeesDEPRO getFees(){
        return get(ICSFeesDEPRO.class);
    }

    /**
     * Order number followed by the padded execution number
     */
    public String getTransactionNo(){
        // Example: order "100" and execution "5" give "100005".
        return new StringBuffer()
                    .append(getOrderNumber().getSystemValue())
                    .append(ExecutionDEPRO.pad(getExecutionNo().getSystemValue())).toString();

    }

}
