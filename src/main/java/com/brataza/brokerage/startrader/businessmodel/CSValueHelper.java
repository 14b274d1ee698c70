package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class CSValueHelper {

    /**
     * @return Prueft ob der Inhalt des Value gleich null ist.
     */
    public static final boolean checkForNull(CSValue val) {
        return (val == null || val.isNull());
    }

    public static final boolean checkForNull(ICSValue val) {
    	return (val == null || val.isNull());
    }

    /**
     * @return Prueft ob der Inhalt des Value gleich null oder Laenge null ist.
     */
    public static final boolean checkForEmpty(CSValue val) {
    	// getSystemValue is read only once isNull is false, so it must not return null for a
    	// non-null value.
    	return (val == null || val.isNull() || val.getSystemValue().length() == 0);
    }

    public static final boolean checkForEmpty(ICSValue val) {
    	return (val == null || val.isNull() || val.getSystemValue().length() == 0);
    }

    /**
     * @return Kopiert ein CSObject und liefert diese zurueck.
     */
    public static final CSValue getClone(CSValue cSValue) {
    	return cSValue == null ? null : (CSValue)cSValue.cloneObject();
    }

    /**
     * Vergleicht zwei CSValues; null Werte werden als kleiner behandelt.
     */
    public static int compareIgnorNull(CSValue one, CSValue other) {
        // Null or valueless counts as smallest: (null, x) gives -1, (x, null) gives 1, and two
        // nulls give 0. Otherwise the values' own compareTo decides.
        if (checkForNull(one) == true) {
            return (checkForNull(other) == true) ? 0 : -1;
        } else if (checkForNull(other)) {
            return 1;
        } else {
            return one.compareTo(other);
        }
    }

	public static boolean isVisible(int fieldId, String value) {
		try{
			// Any failure, including a field without enumeration values, gives false.
			return OSGiServices.get(ICSValueFactory.class).getEnumerationValues(fieldId).isVisible(value);
	    } catch(Exception e) {
	       return false;
	    }
	}

}
