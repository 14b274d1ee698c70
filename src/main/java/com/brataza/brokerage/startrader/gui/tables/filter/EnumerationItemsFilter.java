package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An items filter for enumeration values.
 *
 *
 */
public class EnumerationItemsFilter extends ItemsFilter {

    static Logger logger = Logger.getLogger( EnumerationItemsFilter.class.getName() );

    // value types that are filtered as enumerations
    private static List enumerationTypes = new ArrayList();
    
    static {
        // isEnumerationItemsFilter reports true only for the value types listed here.
        enumerationTypes.add(new Integer(0));
        enumerationTypes.add(new Integer(1));
        enumerationTypes.add(new Integer(400));
        enumerationTypes.add(new Integer(5));
        enumerationTypes.add(new Integer(6));
        
        enumerationTypes.add(new Integer(282));
    }

    /**
     * Constructs a ItemsFilter
     * @param value Object the compare value.
     */
    public EnumerationItemsFilter( String value ) {
        super( value );
    }

    /**
     * Constructs a ItemsFilter
     * @param values Vector the compare values.
     */
    public EnumerationItemsFilter( Vector values ) {
        super( values );
    }

    /**
     * Checks if the argument is allowed to be displayed.
     *
     * @param arg Object an value object
     * @return true if shoulb be displayed,otherwise false
     */
    @SuppressWarnings("unchecked")
    public boolean accepts( Object arg ) {

        try {
            // A filter with no configured values rejects every value.
            if (configuredValues.size()==0)
            // filter is empty. do not allow an anything
                return false;

            // Matches the trimmed localized value first, then the system value, so either form may
            // be stored.
            boolean accept = this.configuredValues.contains( ((CSValue)arg).getLocalizedValue().trim() );
            // try reference value if not accepted
            if (!accept) {
                accept = this.configuredValues.contains( ((CSValue)arg).getSystemValue() );
            }

            return accept;
        } catch (Exception e) {
            // Any failure, such as an argument that is not a CSValue, is logged and the value is
            // accepted.
            String m = "EnumerationItemsFilter: accepts(Object arg)-class: "+(arg == null ? null : arg.getClass().getName());
            m += " - EnumerationItemsFilter: accepts(Object arg): "+arg;
            logger.log(1, m, e);
        }

        return true;
    }

    public static boolean isEnumerationItemsFilter( int valueType ) {
    	return enumerationTypes.contains( new Integer( valueType ) );
	}
}
