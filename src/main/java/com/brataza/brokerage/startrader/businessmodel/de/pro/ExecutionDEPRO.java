/*
 * Holds one trade execution as a keyed data set. The constructor fills every field key, from depot
 * and order number through quotation, fees, security identifiers and exchange, with a fresh value
 * from the value factory service, and the accessors read those values back by key.
 * getTransactionNo joins the order number with the execution number padded by pad, and FeeDEPRO
 * builds the same combined key. Executions can be linked to a previous and a following execution,
 * and getFirstInChain walks the previous links back to the start. A profit/loss flag and an
 * execution type string are kept as plain fields beside the keyed values.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.impl.data.DataSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSQuotationTimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * DEPRO execution data set
 */
@SuppressWarnings("unchecked")
public class ExecutionDEPRO extends DataSet implements IExecutionDEPRO {

    /**
     * Defaults to true, so a new execution counts toward profit/loss until
     * setUsedForProfitLossCalculation(false) is called.
     */
    protected boolean isUsedForProfitLossCalculation = true ;

    /**
     * Link to the next execution in the chain; null means this is the last one. setFollowing sets
     * only this side, so callers must also set the other execution's previous link themselves.
     */
    protected IExecutionDEPRO following = null ; 
    /**
     * Link to the earlier execution; null marks the start of the chain, which is where
     * getFirstInChain stops.
     */
    protected IExecutionDEPRO previous = null ;

	
    /**
     * Each key is stored with its own value from ICSValueFactory, and the factory is looked up
     * from the OSGi registry again on every line. The key is the value's interface, so
     * get(ICSQuotation.class) later returns what was set here.
     */
    public ExecutionDEPRO() {
		try{
			set(ICSDepotNo.class, OSGiServices.get(ICSValueFactory.class).<ICSDepotNo>get(ICSDepotNo.class));
			set(ICSClearingAccount.class, OSGiServices.get(ICSValueFactory.class).<ICSClearingAccount>get(ICSClearingAccount.class));
			set(ICSOrderType.class, OSGiServices.get(ICSValueFactory.class).<ICSOrderType>get(ICSOrderType.class));
			set(ICSSecurityAmountExecutedDE.class, OSGiServices.get(ICSValueFactory.class).<ICSSecurityAmountExecutedDE>get(ICSSecurityAmountExecutedDE.class));
			set(ICSQuotation.class, OSGiServices.get(ICSValueFactory.class).<ICSQuotation>get(ICSQuotation.class));
			set(ICSQuotationCurrency.class, OSGiServices.get(ICSValueFactory.class).<ICSQuotationCurrency>get(ICSQuotationCurrency.class));
			set(ICSOrderNumber.class, OSGiServices.get(ICSValueFactory.class).<ICSOrderNumber>get(ICSOrderNumber.class));
			set(ICSExecutionNoDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSExecutionNoDEPRO>get(ICSExecutionNoDEPRO.class));
			set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSFeesDEPRO>get(ICSFeesDEPRO.class));
			set(ICSSecurityName.class, OSGiServices.get(ICSValueFactory.class).<ICSSecurityName>get(ICSSecurityName.class));
			set(ICSWknDE.class, OSGiServices.get(ICSValueFactory.class).<ICSWknDE>get(ICSWknDE.class));
			set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).<ICSSecurityIsin>get(ICSSecurityIsin.class));
			set(ICSUnitNoteDE.class, OSGiServices.get(ICSValueFactory.class).<ICSUnitNoteDE>get(ICSUnitNoteDE.class));
			set(ICSFollowingTransactionNoDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSFollowingTransactionNoDEPRO>get(ICSFollowingTransactionNoDEPRO.class));
			set(ICSPreviousTransactionNoDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSPreviousTransactionNoDEPRO>get(ICSPreviousTransactionNoDEPRO.class));
			set(ICSIsCancelExecutionDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSIsCancelExecutionDEPRO>get(ICSIsCancelExecutionDEPRO.class));
            set(ICSQuotationDate.class, OSGiServices.get(ICSValueFactory.class).<ICSQuotationDate>get(ICSQuotationDate.class));
            set(ICSQuotationTimeDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSQuotationTimeDEPRO>get(ICSQuotationTimeDEPRO.class));
            set(ICSStockExchangeId.class, OSGiServices.get(ICSValueFactory.class).<ICSStockExchangeId>get(ICSStockExchangeId.class));
            set(ICSStockexchange_OSNDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSStockexchange_OSNDEPRO>get(ICSStockexchange_OSNDEPRO.class));
            set(ICSSecuritySymbolDEPRO.class, OSGiServices.get(ICSValueFactory.class).<ICSSecuritySymbolDEPRO>get(ICSSecuritySymbolDEPRO.class));
       		
		} catch (Exception e){
			// A failed lookup or factory call is only printed. The object is still created,
			// holding just the keys set before the failure.
			e.printStackTrace();
		}
	}


	// Accessor methods
	public ICSDepotNo getDepotNo(){
		// Every accessor below returns the value stored under its interface key: normally the one
		// the constructor created, or one a later set replaced.
		return get(ICSDepotNo.class);
	}

	public ICSClearingAccount getClearingAccount(){
		return get(ICSClearingAccount.class);
	}

	public ICSOrderType getOrderType(){
		return get(ICSOrderType.class);
	}

	public ICSSecurityAmountExecutedDE getSecurityAmountExecuted(){
		return get(ICSSecurityAmountExecutedDE.class);
	}

	public ICSQuotation getQuotation(){
		return get(ICSQuotation.class);
	}

	public ICSQuotationCurrency getQuotationCurrency(){
		return get(ICSQuotationCurrency.class);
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

	public ICSSecurityName getSecurityName(){
		return get(ICSSecurityName.class);
	}

	public ICSWknDE getWkn(){
		return get(ICSWknDE.class);
	}

	public ICSSecurityIsin getSecurityIsin(){
		return get(ICSSecurityIsin.class);
	}

	public ICSUnitNoteDE getUnitNote(){
		return get(ICSUnitNoteDE.class);
	}
	
	public ICSFollowingTransactionNoDEPRO getFollowingTransactionNoDEPRO(){
		return get(ICSFollowingTransactionNoDEPRO.class);
	}

	public ICSPreviousTransactionNoDEPRO getPreviousTransactionNoDEPRO(){
		return get(ICSPreviousTransactionNoDEPRO.class);
	}

	public ICSIsCancelExecutionDEPRO getIsCancelExecutionDEPRO(){
		return get(ICSIsCancelExecutionDEPRO.class);
	}
	
    public ICSQuotationDate getQuotationDate(){
        return get(ICSQuotationDate.class);
    }

    public ICSQuotationTimeDEPRO getQuotationTimeDEPRO(){
        return get(ICSQuotationTimeDEPRO.class);
    }
    
    public ICSStockExchangeId getStockExchangeId(){
    	return get(ICSStockExchangeId.class);
    }
    
    public ICSStockexchange_OSNDEPRO getStockexchange_OSN(){
    	return get(ICSStockexchange_OSNDEPRO.class);
    }

    public ICSSecuritySymbolDEPRO getSecuritySymbol(){
    	return get(ICSSecuritySymbolDEPRO.class);
    }

    /**
     * Replaces the symbol value created by the constructor; it is the only keyed value in this
     * class with a public setter.
     */
    public void setSecuritySymbol(ICSSecuritySymbolDEPRO nop) {
    	set(ICSSecuritySymbolDEPRO.class, nop);
    }
    
    /**
     * Kept outside the keyed values and null until setExecutionType is called.
     */
    protected String executionType;
    
    public void setExecutionType(String executionType){
    	this.executionType = executionType;
    }
    public String getExecutionType(){
    	return executionType;
    }


	/**
	 * Order number followed by the padded execution number
	 */
	public String getTransactionNo(){
		// Example: order number "100" and execution number "5" give "100" + "005" = "100005". An
		// execution number longer than three characters is appended unpadded.
		return new StringBuffer()
					.append(getOrderNumber().getSystemValue())
					.append(pad(getExecutionNo().getSystemValue())).toString();

	}

	public boolean isCancelExecution(){
		// True only when the system value equals "J" exactly; a null value or any other string
		// gives false.
		return "J".equals(getIsCancelExecutionDEPRO().getSystemValue());
	}

	/**
	 * Pad the Execution No to three Positions
	 * @param executionNo Execution No
	 * @return String wit padded 0 at front
	 */
	public static String pad(String executionNo){
		// Three zeros are prefixed so that, for an input of up to three characters, the last three
		// characters hold it right-aligned with leading zeros.
		String padded = "000" + executionNo ;
		// A length of up to 6 means the input had at most three characters: "7" becomes "0007" and
		// yields "007", "42" yields "042", and "123" stays "123".
		if (padded.length() <= 6)
			return padded.substring(padded.length()-3, padded.length()) ;
		// Longer inputs, such as "1234", are returned unchanged rather than cut. A null input
		// becomes "000null", also lands here, and returns null.
		return executionNo ;
	}
	
	public boolean isUsedForProfitLossCalculation() {
        return isUsedForProfitLossCalculation;
    }

    public void setUsedForProfitLossCalculation(boolean isUsedForProfitLossCalculation) {
        this.isUsedForProfitLossCalculation = isUsedForProfitLossCalculation;
    }

    public IExecutionDEPRO getFollowing() {
        return following;
    }

    public void setFollowing(IExecutionDEPRO following) {
        this.following = following;
    }

    public IExecutionDEPRO getPrevious() {
        return previous;
    }

    public void setPrevious(IExecutionDEPRO previous) {
        this.previous = previous;
    }

    @Override
    public IExecutionDEPRO getFirstInChain(){
        // Follows previous links recursively to the execution that has none. The previous links
        // must end in null, because a loop would recurse until the stack overflows.
        if ( previous != null )
            return previous.getFirstInChain() ;
        else
            return this ;
    }

}
