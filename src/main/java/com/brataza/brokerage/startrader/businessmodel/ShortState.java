package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * 
 * The class ShortState encapsulate the shortable properties for a order.
 * 
 *         The possible values are:
 *         <ul> 
 *         <li>STATE_SHORTABLE - this short state is used if no category is received</li>
 *         <li>STATE_TEMPORARY_NOT_SHORTABLE</li>
 *         <li>STATE_NOT_SHORTABLE</li>
 *         <li>STATE_SHORTABLE_OVERNIGHT</li>
 *         <li>STATE_SHORTABLE_INTRADAY</li>
 *         <li>STATE_SHORTABLE_INTRADAY_OVERNIGHT</li>
 *         </ul>
 */
public class ShortState{

	/** Logger for this class. */
		private static Logger logger = Logger.getLogger(ShortState.class.getName());
	
	/**
	 * Identifier for a non shortable product.
	 */
	public static final String STATE_NOT_SHORTABLE = "NEVER";

	/**
	 * Identifier for a temporarily not shortable product.
	 */
	public static final String STATE_TEMPORARY_NOT_SHORTABLE = "NO";

	/** 
	 * Identifier for a shortable product.
	 */
	public static final String STATE_SHORTABLE = "YES";

	/** default value for the time being, maybe unset later */
	protected static final String  STATE_UNKNOWN = "UNKNOWN";

	public static final String STATE_SHORTABLE_OVERNIGHT = "OVERNIGHT";
	public static final String STATE_SHORTABLE_INTRADAY = "INTRADAY";
	public static final String STATE_SHORTABLE_INTRADAY_OVERNIGHT = "INTRADAY-OVERNIGHT";

	
	public static final String IS_SHORTABLE_NO = "NO";
	
	public static final String CATEGORY_INTRADAY = "INTRADAY";
	public static final String CATEGORY_OVERNIGHT = "OVERNIGHT";
	public static final String CATEGORY_INTRADAY_OVERNIGHT = "INTRADAY-OVERNIGHT";

	/**
	 * Convers the string-rep. of to the new internat enumeration.
	 * Takes the arguments into one. 
	 * <ul>parameters are:
	 * <li>args1 = shortable ("YES") or not shortable ("NO")</li>
	 * <li>args2 = shortable mode ("OVERNIGHT, INTRADAY, INTRADAY-OVERNIGHT")</li>
	 * </ul>
	 * in either case it cannot be ambiguos.
	 * @param args1 the shortable flag
	 * @param args2 the shortable category
	 * @return the corresponding short state
	 */
	public static CSValue getCSValue (String args1, String args2) {
		// Mapping: a null or empty flag gives NEVER. The flag "NO" gives NO when the category is
		// valid, else NEVER. Any other flag gives the state for the category, or YES when there is
		// none. E.g. ("NO", "intraday") gives NO, since validity is checked case-insensitively;
		// ("YES", "62") gives INTRADAY; ("YES", "71") gives YES.
		String key = null;
		if (isNullOrEmpty (args1)) {
			key = STATE_NOT_SHORTABLE;
		} else if (args1.equals (IS_SHORTABLE_NO)) {
			// the second parameter must describe a valid category, otherwise we are 
			// just 'not shortable', no intraday, no overnight, not on week days
			if (isValidCategory (args2)) {
				key = STATE_TEMPORARY_NOT_SHORTABLE; // shortable
			} else {
				key = STATE_NOT_SHORTABLE;
			}
		} else {
			key = getStateByCategory (args2);
			if (isNullOrEmpty (key)) {
				key = STATE_SHORTABLE;
			}
		}
		return getCSValue (key); // return only with one key argument -> limited result space
	}
	
	private static boolean isNullOrEmpty (String arg) {
		return (arg == null || "".equals(arg) ? true : false);
	}

	private static boolean isEmptyValue(ICSValue arg) {
		return CSValueHelper.checkForNull(arg) || arg.getSystemValue ().length() == 0;
	}

	/**
	 * Case-insensitive, unlike getStateByCategory, which matches the category names exactly.
	 */
	private static boolean isValidCategory (String arg) {
		if (isNullOrEmpty (arg)) {
			return false;
		}		
		if (CATEGORY_OVERNIGHT.equalsIgnoreCase (arg) || 
				CATEGORY_INTRADAY.equalsIgnoreCase (arg) || 
				CATEGORY_INTRADAY_OVERNIGHT.equalsIgnoreCase (arg)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts a category name exactly as written, or a numeric code. 60, 62, 63 and 64 give
	 * INTRADAY; 65 to 70 give OVERNIGHT; 61, 72 and 73 give INTRADAY-OVERNIGHT. 1, any other
	 * number, any non-number and null give null.
	 */
	public static String getStateByCategory (String category) {
		String state = null;
		if (CATEGORY_OVERNIGHT.equals (category) ||
				CATEGORY_INTRADAY.equals (category) ||
				CATEGORY_INTRADAY_OVERNIGHT.equals (category) ) {
			state = category;
		} else {
			try {
					switch(Integer.parseInt(category)){
					case 1:	state = null; break;
					case 60: 														//intentional no break;
					case 63:														//intentional no break;
					case 62: 														//intentional no break;
					case 64: state = CATEGORY_INTRADAY; break;
					case 67:														//intentional no break;
					case 66:														//intentional no break;
					case 65:														//intentional no break;
					case 69:														//intentional no break;
					case 68:														//intentional no break;
					case 70: state = CATEGORY_OVERNIGHT; break;						//works 65-70
					case 61:														//intentional no break;
					case 72:														//intentional no break;
					case 73: state = CATEGORY_INTRADAY_OVERNIGHT ; break;			
				}
			} catch (NumberFormatException e) {
				//thrown by int parsing			
			}
		}
		return state;
	}

	/**
	 * Returns the CSValue for the given short state.
	 * @return the CSValue, or null if it cannot be created.
	 */
	public static CSValue getCSValue (String value) {
		CSValue csValue = null;
		// A CSValueException is logged and null is returned, so callers must handle a null result.
		try {
			csValue = OSGiServices.get (ICSValueFactory.class).getCSValueObject (
					345, value, false);
		} catch (CSValueException e) {
			logger.log (1, e); 
		}
		return csValue;
	}
	
	/**
	 * Resolves the corresponding value of the shortable state.
	 * @return the respective String representing the system value.
	 * @param shortState the shortable state.
	 */
	String toSystemValue(CSValue shortState) {
		return shortState.getSystemValue();
	}

	/**
	 * Finds the 'better' state, that is available despite one security is not shortable, the other
	 * might be shortable e.g.
	 * @param ss1 the first short state
	 * @param ss2 the second short state
	 * @return the merged short state
	 */
	static public ICSValue mergeCSValue (ICSValue ss1, ICSValue ss2){
		// Merge rules: NEVER beats everything, and NO beats every remaining category. INTRADAY
		// with OVERNIGHT gives INTRADAY, in either order. When INTRADAY-OVERNIGHT meets INTRADAY
		// or OVERNIGHT, the value of the first argument is kept, so the result depends on argument
		// order. Two equal values give that value.
		ICSValue shortState1 = ss1;
		ICSValue shortState2 = ss2;

		// An empty first state merged with NEVER gives NEVER. Any other pair with an empty side
		// gives UNKNOWN.
		if (isEmptyValue (shortState1) && !isEmptyValue (shortState2) && STATE_NOT_SHORTABLE.equals (shortState2.getSystemValue ())) {
			return shortState2.cloneObject ();
		}
		
		if (isEmptyValue (shortState1) || isEmptyValue (shortState2)) {
			// only if both of the shortable attributes are set ...
			return getCSValue (STATE_UNKNOWN);
		}
		
		String sv1 = shortState1.getSystemValue ();
		String sv2 = shortState2.getSystemValue ();
		
		if (STATE_NOT_SHORTABLE.equals (sv2) && STATE_NOT_SHORTABLE.equals (sv1)) {
			return shortState2.cloneObject ();
		}
		
		if (STATE_NOT_SHORTABLE.equals (sv2) && CATEGORY_INTRADAY.equals (sv1)) {
			return shortState2.cloneObject ();
		}
		
		if (STATE_NOT_SHORTABLE.equals (sv2) && CATEGORY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject ();
		}
		
		if (STATE_NOT_SHORTABLE.equals (sv2) && CATEGORY_INTRADAY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject ();
		}
		
		if (STATE_NOT_SHORTABLE.equals (sv2) && STATE_TEMPORARY_NOT_SHORTABLE.equals (sv1)) {
			return shortState2.cloneObject ();
		}
		
		
		if (CATEGORY_INTRADAY.equals (sv2) && STATE_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject ();
		}

		if (CATEGORY_INTRADAY.equals (sv2) && CATEGORY_INTRADAY.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		if (CATEGORY_INTRADAY.equals (sv2) && CATEGORY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		if (CATEGORY_INTRADAY.equals (sv2) && CATEGORY_INTRADAY_OVERNIGHT.equals (sv1)) {
			return shortState1.cloneObject(); 
		}

		if (CATEGORY_INTRADAY.equals (sv2) && STATE_TEMPORARY_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject(); 
		}
		
		
		if (CATEGORY_OVERNIGHT.equals (sv2) && STATE_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject();
		}

		if (CATEGORY_OVERNIGHT.equals (sv2) && CATEGORY_INTRADAY.equals (sv1)) {
			return shortState1.cloneObject();
		}
		
		if (CATEGORY_OVERNIGHT.equals (sv2) && CATEGORY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		if (CATEGORY_OVERNIGHT.equals (sv2) && CATEGORY_INTRADAY_OVERNIGHT.equals (sv1)) {
			return shortState1.cloneObject();
		}

		if (CATEGORY_OVERNIGHT.equals (sv2) && STATE_TEMPORARY_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject (); 
		}

		
		if (CATEGORY_INTRADAY_OVERNIGHT.equals (sv2) && STATE_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject();
		}		

		if (CATEGORY_INTRADAY_OVERNIGHT.equals (sv2) && CATEGORY_INTRADAY.equals (sv1)) {
			return shortState1.cloneObject();
		}				
		
		if (CATEGORY_INTRADAY_OVERNIGHT.equals (sv2) && CATEGORY_OVERNIGHT.equals (sv1)) {
			return shortState1.cloneObject();
		}	
		
		if (CATEGORY_INTRADAY_OVERNIGHT.equals (sv2) && CATEGORY_INTRADAY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject();
		}

		if (CATEGORY_INTRADAY_OVERNIGHT.equals (sv2) && STATE_TEMPORARY_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject();
		}

		
		if (STATE_TEMPORARY_NOT_SHORTABLE.equals (sv2) && STATE_NOT_SHORTABLE.equals (sv1)) {
			return shortState1.cloneObject();
		}
		
		if (STATE_TEMPORARY_NOT_SHORTABLE.equals (sv2) && CATEGORY_INTRADAY.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		if (STATE_TEMPORARY_NOT_SHORTABLE.equals (sv2) && CATEGORY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		if (STATE_TEMPORARY_NOT_SHORTABLE.equals (sv2) && CATEGORY_INTRADAY_OVERNIGHT.equals (sv1)) {
			return shortState2.cloneObject();
		}

		if (STATE_TEMPORARY_NOT_SHORTABLE.equals (sv2) && STATE_TEMPORARY_NOT_SHORTABLE.equals (sv1)) {
			return shortState2.cloneObject();
		}
		
		// Reached when either side is YES, UNKNOWN or any other value not listed above.
		return getCSValue (STATE_UNKNOWN);
	}
}
