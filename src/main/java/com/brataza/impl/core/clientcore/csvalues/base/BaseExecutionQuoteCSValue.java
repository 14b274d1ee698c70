/*
 * Adds an assembled flag, false on construction, to a BaseBigDecCSValue and carries it across
 * cloning and copying so duplicates keep the same state as their source.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IExecutionQuoteCSValue;

public abstract class BaseExecutionQuoteCSValue extends BaseBigDecCSValue implements IExecutionQuoteCSValue {
    
	private static Logger logger = Logger.getLogger(BaseExecutionQuoteCSValue.class.getName());
	
	private boolean assembled = false;
	
	public BaseExecutionQuoteCSValue(final BaseCSValueDescriptor descriptor) {
		super(descriptor);
	}
	
	protected BaseExecutionQuoteCSValue(final String value) {
		super(value);
	}

	public boolean isAssembled() {
		return this.assembled;
	}
	
	public void setAssembled(final boolean assembled) {
		this.assembled = assembled;
	}
	
	@Override
	public ICSValue cloneObject() {
		// The superclass clone supplies the numeric state, and the flag is copied afterwards so
		// the clone matches this instance.
		BaseExecutionQuoteCSValue otherCSValue = (BaseExecutionQuoteCSValue)super.cloneObject();
		otherCSValue.assembled = this.assembled;
		return otherCSValue;
	}

    @Override
    public void copyFrom(CSValue csValue) {
        super.copyFrom(csValue);
        // The cast requires the source to be a BaseExecutionQuoteCSValue. Any other CSValue throws
        // ClassCastException after the superclass copy has already run.
        this.assembled = ((BaseExecutionQuoteCSValue)csValue).assembled;
    }
    
}
