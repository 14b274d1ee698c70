package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypesImpl;

/**
 * @see ATCodeTypesImpl
 */
public class ATCodeTypesImplDE extends ATCodeTypesImpl{

	
    /**
     * Guesses the code type from the length of the given security code.
     */
    public String guessSecurityCodeType(Object securityCode) {
        // The code's toString() is measured, so codes of any type work. Only the length counts,
        // not the characters: any 6-character code is WKN, any 12-character code is ISIN, and
        // other lengths give null.
        if (securityCode == null) {
            return null;
        }

        switch (securityCode.toString().length()) {
            case 6:
                return "WKN";

            case 12:
                return "ISIN";

            default:
                return null;
        }
    }
    
    /**
     * Returns the value of the national symbol for the country
     * @return WKN
     */
    public String getNationalSymbol(){
    	return "WKN";
    }
    
    /**
     * Returns the value for the mdg of the national symbol
     * @return WKN
     */
    public String getNationalSymbolMDG(){
    	return "WKN";
    	
    }

}
