/*
 * Provides the numeric behaviour shared by values whose delegate is a Number subtype. Subclasses
 * convert doubles, longs and system strings to their delegate type and compare delegates.
 * Localized text is parsed and formatted through the descriptor's DecimalFormat, while system text
 * goes through systemStringToDelegate. The update overloads and setters route each incoming form,
 * from backend objects to other values, into setDelegateValue, and conversion failures clear the
 * value to null and are logged instead of thrown.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.text.ParseException;

public abstract class BaseNumberCSValue<T extends Number> extends BaseAbstractCSValue<T> {

	private static Logger logger = Logger.getLogger(BaseNumberCSValue.class.getName());

	public BaseNumberCSValue(BaseCSValueDescriptor<T> descriptor) {
		super(descriptor);
	}

	protected BaseNumberCSValue(String name) {
		super(name);
	}
	
	protected final T parseLocalizedToDelegate(String localizedValue) throws ParseException {
	   	if(localizedValue == null || localizedValue.length() <= 0) {
    		return null; 
    	}

    	// Localized input passes through a double, so "1,234" becomes 1234.0 before
    	// doubleToDelegate converts it to the delegate type.
    	double value = ((BaseNumberCSValueDescriptor)descriptor).parseLocalizedValue(localizedValue).doubleValue();
    	return doubleToDelegate(value);
    }

	protected final T parseSystemToDelegate(String systemValue) throws ParseException {
		if(systemValue == null || systemValue.length() <= 0) {
    		return null; 
    	}
    	
    	return systemStringToDelegate(systemValue);	    
	}

    public final double toDouble() {
        // An empty value reads as NaN rather than zero.
        return getValue() == null ? Double.NaN : getValue().doubleValue();
    }

    public final int compareTo(Object obj) {
        // Anything that is not a BaseNumberCSValue, including null, compares as smaller than this
        // value. Two null values compare equal, and a null value sorts before any non-null one.
        if(!(obj instanceof BaseNumberCSValue)) {
            return 1;
        } else {
            BaseNumberCSValue otherCSVal = (BaseNumberCSValue)obj;
            if(getValue() == null && (otherCSVal == null || otherCSVal.getValue() == null)) {
                return 0;
            } else if(getValue() == null) {
                return -1;
            } else if(otherCSVal.getValue() == null) {
                return 1;
            } else {
                // Both delegates are non-null here. The cast requires the other value to have the
                // same delegate type; otherwise compareWithDelegates throws ClassCastException.
                return compareWithDelegates((T)otherCSVal.getValue());
            }
        }
    }
    protected abstract int compareWithDelegates(T otherDelegate);

    protected final String getSystemValueInternal() {
    	// A null delegate yields the text "null".
    	return String.valueOf(getValue());
    }
    
    public final synchronized String toLocalized(final String systemValue) {
        // Null or empty input is returned unchanged instead of being formatted.
        if (systemValue == null || systemValue.length() == 0) {
            return systemValue;
        }
        
        try {
        	Number theValue = systemStringToDelegate(systemValue);
        	return ((BaseNumberCSValueDescriptor)descriptor).formatLocalizedValue(theValue);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    protected abstract T systemStringToDelegate(String systemValue);

    public final synchronized String toValue(final String localizedValue) {
        if(localizedValue == null || localizedValue.length() == 0) {
            return localizedValue;
        }
        
    	try {
    		// Converts localized text to system text, for example "1,234" to "1234" in an English
    		// locale. Unparseable text yields null.
    		return ((BaseNumberCSValueDescriptor)descriptor).parseLocalizedValue(localizedValue).toString();
	    } catch (ParseException e) {
	        return null;
	    }
    }

    public final synchronized long toInt() {
        // Requires a value, since an empty one throws RuntimeException. longValue drops any
        // fraction.
        if(this.isEmpty()) {
            throw new RuntimeException("value is null @toInt Mehtod");
        } else {
            return this.getValue().longValue();
        }
    }

    public final void update(Object value) {
    	// Dispatches on the runtime type. Types not listed here, such as Long, are ignored, and
    	// null clears the value through update(Double).
    	if(value instanceof MdalDataObject) {
			update((MdalDataObject)value);
		} else if(value instanceof Double) {
    		update((Double)value);
    	} else if(value instanceof Integer) {
    		update((Integer)value);
    	} else if(value instanceof CSValue) {
    		update((CSValue)value);
    	} else if(value == null) {
        		update((Double)value);
    	}
    }
    
    public abstract void update(MdalDataObject object);

    public void update(Double src) {
    	// Null clears the value. Otherwise the number goes through setValue(double), which clears
    	// the value if conversion fails.
    	if(src == null) {
    		try {
				this.setDelegateValue(null);
			} catch (ValueNotSupportedException e) {
				logger.log(1, e);
			}
    	} else {
    		setValue(src.doubleValue());
    	}
    }

    public void update(Integer src) {
    	if(src == null) {
    		try {
				this.setDelegateValue(null);
			} catch (ValueNotSupportedException e) {
				logger.log(1, e);
			}
    	} else {
    		setValue(src.longValue());
    	}
    }
    
    public final void update(CSValue src) {
    	// The source must be a BaseNumberCSValue. Its delegate is passed over without conversion,
    	// so both values need the same delegate type.
    	BaseNumberCSValue otherCSVal = (BaseNumberCSValue)src;
		try {
			setDelegateValue((T)otherCSVal.getValue());
		} catch (ValueNotSupportedException e) {
			logger.log(1, e);
		}    	
    }

    protected abstract T doubleToDelegate(double v);
    protected abstract T longToDelegate(long v);
  	    
    public final synchronized void setValue(double value) {
        try {
        	// NaN stands for empty and clears the value.
        	if(!Double.isNaN(value)) {
        		setDelegateValue(doubleToDelegate(value));
        	} else {
        		setDelegateValue(null);
        	}
        } catch(Exception e) {
            // If conversion or setDelegateValue fails, the value is cleared so no half-set state
            // remains, and both failures are logged.
            try {
	            setDelegateValue(null);
			} catch (ValueNotSupportedException e1) {
				logger.log(1, e1);
			}
            logger.log(1, e);
        }    	
    }

    public final synchronized void initDelegate(T value) {
        try {
       		// Follows the same clear-on-failure rule as setValue, for a delegate that is already
       		// of the right type.
       		setDelegateValue(value);
        } catch(Exception e) {
            try {
	            setDelegateValue(null);
			} catch (ValueNotSupportedException e1) {
				logger.log(1, e1);
			}
            logger.log(1, e);
        }
    }
    
    public void setValue(long value)  {
        try {
        	if(!Double.isNaN(value)) {
        		// Converts through longToDelegate and, like setValue(double), clears the value if
        		// that conversion or setDelegateValue fails.
        		setDelegateValue(longToDelegate(value));
        	} else {
        		setDelegateValue(null);
        	}
        } catch(Exception e) {
            try {
	            setDelegateValue(null);
			} catch (ValueNotSupportedException e1) {
				logger.log(1, e1);
			}
            logger.log(1, e);
        }    	    
    }
}
