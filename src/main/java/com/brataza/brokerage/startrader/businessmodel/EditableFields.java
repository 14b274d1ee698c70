/*
 * Mutable holder of eight boolean flags that say which order fields may be edited, plus whether an
 * order may be switched between limit and market. Each flag has a setter and a getter.
 * IEditableFields declares only the getters, so code holding the interface type can read the flags
 * but not change them.
 */
package com.brataza.brokerage.startrader.businessmodel;

public class EditableFields implements IEditableFields
{
	   /**
	    * Every flag starts false, so a fresh instance reports nothing as editable and no
	    * limit-market switch as allowed until setters are called.
	    */
	   private boolean amountEditable = false;
	   private boolean limitQuotationEditable = false;
	   private boolean stopQuotationEditable = false;
	   private boolean stopLimitQuotationEditable = false;
	   private boolean trailingDistanceEditable = false;
	   private boolean validityDateEditable = false;
	   private boolean trailingLimitToleranceEditable = false;
	   private boolean orderModelLimitMarketSwitchAllowed = false;
	   

	   public boolean isOrderModelLimitMarketSwitchAllowed()
	   {
	      return orderModelLimitMarketSwitchAllowed;
	   }

	   /**
	    * The only setter here whose flag describes a permitted switch of order model rather than
	    * an editable field.
	    */
	   public void setOrderModelLimitMarketSwitchAllowed(
	      boolean orderModelLimitMarketSwitchAllowed)
	   {
	      this.orderModelLimitMarketSwitchAllowed = orderModelLimitMarketSwitchAllowed;
	   }
	   
	   public void setAmountEditable(boolean amountEditable)
	   {
	      this.amountEditable = amountEditable;
	   }

	   public void setLimitQuotationEditable(boolean limitQuotationEditable)
	   {
	      this.limitQuotationEditable = limitQuotationEditable;
	   }

	   public void setStopLimitQuotationEditable(boolean stopLimitQuotationEditable)
	   {
	      this.stopLimitQuotationEditable = stopLimitQuotationEditable;
	   }

	   public void setStopQuotationEditable(boolean stopQuotationEditable)
	   {
	      this.stopQuotationEditable = stopQuotationEditable;
	   }

	   public void setTrailingDistanceEditable(boolean trailingDistanceEditable)
	   {
	      this.trailingDistanceEditable = trailingDistanceEditable;
	   }

	   public void setValidityDateEditable(boolean validityDateEditable)
	   {
	      this.validityDateEditable = validityDateEditable;
	   }

	   /**
	    * @param trailingLimitToleranceEditable The trailingLimitToleranceEditable to set.
	    */
	   public void setTrailingLimitToleranceEditable(boolean trailingLimitToleranceEditable)
	   {
	      this.trailingLimitToleranceEditable = trailingLimitToleranceEditable;
	   }

	  	public boolean isAmountEditable()
	  	{
	  		return amountEditable;
	  	}

	  	public boolean isLimitQuotationEditable()
	  	{
	  		return limitQuotationEditable;
	  	}

	  	public boolean isStopQuotationEditable()
	  	{
	  		return stopQuotationEditable;
	  	}

	   public boolean isStopLimitQuotationEditable()
	   {
	      return stopLimitQuotationEditable;
	   }
	   
	   public boolean isTrailingDistanceEditable()
	   {
	      return trailingDistanceEditable;
	   }

	  	public boolean isTrailingLimitToleranceEditable()
	  	{
	  		return trailingLimitToleranceEditable;
	  	}

	  	public boolean isValidityDateEditable()
	  	{
	  		return validityDateEditable;
	  	}


}
