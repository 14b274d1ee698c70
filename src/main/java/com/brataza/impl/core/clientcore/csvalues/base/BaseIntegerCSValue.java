/*
 * Specialises the number value for BigInteger delegates. It converts doubles, longs and system
 * strings, checks the value against the descriptor's bounds, and builds its descriptor from the
 * CSValues configuration element. update(MdalDataObject) reads an integer field from a backend
 * data object, choosing the field by the descriptor name for list objects, and passes the result
 * to the inherited update(Integer). createDescriptor picks a renderer in this order: a named
 * renderer from configuration, then a NumberRenderer with the configured integer alignment, then
 * the descriptor's default.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.extensions.gui.utils.NLS;

import java.math.BigInteger;

import org.w3c.dom.Element;

public abstract class BaseIntegerCSValue extends BaseNumberCSValue<BigInteger> implements IBigIntCSValue {
    
    private static Logger logger = Logger.getLogger(BaseIntegerCSValue.class.getName());

    public BaseIntegerCSValue(final BaseCSValueDescriptor descriptor) {
        super(descriptor);
    }
    
    protected BaseIntegerCSValue(final String value) {
        super(value);
    }
    
    @Override
    public synchronized void verify() throws ValueNotSupportedException {
        // Requires a non-null value and both bounds set, since compareTo is called on and with
        // them. Example: with min 0 and max 100, a value of 150 throws, and the message carries
        // the descriptor name and the localized value.
        if (getValue().compareTo(((BaseIntegerCSValueDescriptor) this.descriptor).getMinValue()) < 0 || getValue().compareTo(((BaseIntegerCSValueDescriptor) this.descriptor).getMaxValue()) > 0) {
            throw new ValueNotSupportedException(NLS.getNLS("InvalidDigitalValue", new String[] {
                this.descriptor.getName(),
                this.getLocalizedValue()
            }));
        }
    }

    @Override
    public String getErrorKey(int index) {
        return "InvalidDigitalValue";
    }
    
    @Override
    protected int compareWithDelegates(BigInteger delegate) {
        return getValue().compareTo(delegate);
    }
    
    @Override
    protected BigInteger doubleToDelegate(double value) {
        // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. Doubles beyond the
        // long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
        return BigInteger.valueOf((long)value);
    }
    
    @Override
    protected BigInteger longToDelegate(long value) {
        return BigInteger.valueOf(value);
    }
    
    @Override
    protected BigInteger systemStringToDelegate(String systemValue) {
        // Throws NumberFormatException for text that is not a plain base-10 integer, such as
        // "1,000" or "1.0".
        return new BigInteger(systemValue);
    }

    @Override
    protected BigInteger cloneDelegateInternal(BigInteger delegate) {
        // Rebuilding the number from its decimal string gives an equal but separate instance.
        return new BigInteger(delegate.toString());
    }

    @Override
    public void update(MdalDataObject object) {
        // Objects rejected by checkMdgObject leave the current value unchanged.
        if (!checkMdgObject(object)) {
            return;
        }
        Integer value = null;
        
        try {
        	// For list objects the low threshold is read at index 2 of PRICE and the high
        	// threshold at index 1. Any other name is read at index 1 of its mapped backend field.
        	if(object.isListObject()) {
	        	if("LOW_THRESHOLD".equals(this.descriptor.getName())) {
	                value = object.getIntValue(2, "PRICE");
	            } else if("HIGH_THRESHOLD".equals(this.descriptor.getName())) {
	                value = object.getIntValue(1, "PRICE");
	            } else {
			        value = object.getIntValue(1, object.mapFieldNameToBackendName(this.descriptor.getName()));
	            }
        	} else {
    			value = object.getIntValue(object.mapFieldNameToBackendName(this.descriptor.getName()));
        	}
        } catch (Exception e) {
            // Any failure while reading the field leaves the value as it was instead of clearing
            // it.
            return;
        }

		// The static type Integer selects update(Integer), so a null from the backend clears the
		// value.
		this.update(value);
	}
    
    @Override
    protected BaseIntegerCSValueDescriptor createDescriptor(String packageName, String className) {
        BaseIntegerCSValueDescriptor result = null;
        
        try {
            Element csv = CSValuesConfiguration.getInstance().getBaseElement(packageName, className);

            BigInteger minVal = null;
            // Missing or empty bounds stay null. A non-integer bound throws here; the exception is
            // caught below and the method returns null.
            String minValStr = csv.getAttribute("minValue");
            if (minValStr != null && minValStr.length() > 0) {
            	minVal = new BigInteger(minValStr);
            }
            
            BigInteger maxVal = null;   
            String maxValStr = csv.getAttribute("maxValue");
            if (maxValStr != null && maxValStr.length() > 0) {
            	maxVal = new BigInteger(maxValStr);
            }
            
            String name = csv.getAttribute("name");
            String defaultValue = csv.getAttribute("default");
            String input = csv.getAttribute("input");
            // DOM getAttribute returns an empty string for a missing attribute, so empty input is
            // treated as no input.
            if(input != null && input.length() == 0) {
            	input = null;
            }
            
            String rendererName = csv.getAttribute("renderer");
            // Only the text false, in any letter case, makes the value unchangeable. A missing
            // attribute means the value can be changed.
            boolean changable = !"false".equalsIgnoreCase(csv.getAttribute("changable"));
            
        	if(rendererName != null && rendererName.length() > 0) {
        		//create specific cell renderer
        		ICSTableCellRenderer renderer = getCellRenderer(rendererName);
        		// An unknown renderer name yields null here, so the code falls through to the
        		// alignment-based choice.
        		if(renderer != null) {
        			result = new BaseIntegerCSValueDescriptor(name, defaultValue, input, minVal, maxVal, renderer, changable);
        		}
        	}
        	
        	if(result == null) {
	        	String alignmentStr = CSValuesConfiguration.getInstance().getElementValue("configuration.integer_alignment");	 
	        	
	        	// A missing alignment setting gives -1, and zero or below selects the descriptor's
	        	// default NumberRenderer. For example, 4 gives new NumberRenderer(4), and
	        	// non-numeric text throws and is caught below.
	        	int alignment = (alignmentStr != null) ? Integer.parseInt(alignmentStr) : -1;
	    		
	    		if(alignment > 0) {
	    			result = new BaseIntegerCSValueDescriptor(name, defaultValue, input, minVal, maxVal, new NumberRenderer(alignment), changable);
	    		} else {
	    			result = new BaseIntegerCSValueDescriptor(name, defaultValue, input, minVal, maxVal, changable);
	    		}        		
        	}
        } catch(Exception e) {
            // Any failure, such as a malformed number, is logged and the method returns null.
            logger.log(1, e);
        }
        
        return result;
    }
    
}
