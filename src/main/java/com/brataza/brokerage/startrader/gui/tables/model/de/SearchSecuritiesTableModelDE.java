/*
 * Presents German security search results as six table columns. getValueAt reads the row's
 * FindSecurityResultDE and picks a field by the index constants, while getColumnName maps the same
 * constants to NLS keys for translated headers.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.gui.tables.model.SearchSecuritiesTableModel;
import com.brataza.util.nls.NLS;

import java.util.Vector;

public class SearchSecuritiesTableModelDE extends SearchSecuritiesTableModel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Column indices shared by getValueAt and getColumnName; they run from 0 to 5, which is why
     * getColumnCount returns 6.
     */
    public static final int SECURITY_WKN_INDEX = 0;
    public static final int SECURITY_ISIN_INDEX = 1;
    public static final int SECURITY_MNEMONIC_INDEX = 2;
    public static final int SECURITY_MNEMONIC_US_INDEX = 3;
    public static final int SECURITY_NAME_INDEX = 4;
    public static final int CLASS_INDEX = 5;

    public SearchSecuritiesTableModelDE()
    {
        super();
    }

    public SearchSecuritiesTableModelDE(Vector securityResults)
    {
        super(securityResults);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Each row element must be a FindSecurityResultDE, or the cast throws ClassCastException.
        FindSecurityResultDE findSecurityResult = (FindSecurityResultDE) findSecurityResults
                .get(rowIndex);
        switch (columnIndex)
        {
            case SECURITY_WKN_INDEX:
                return findSecurityResult.getWkn();

            case SECURITY_ISIN_INDEX:
                return findSecurityResult.getSecurityIsin();

            case SECURITY_MNEMONIC_INDEX:
                return findSecurityResult.getSecurityMnemonic();
                
            case SECURITY_MNEMONIC_US_INDEX:
                return findSecurityResult.getSecurityMnemonicUS();
                
            case SECURITY_NAME_INDEX:
                return findSecurityResult.getSecurityName();

            case CLASS_INDEX:
                return findSecurityResult.getSecurityClass();

            // An index above 5 gives an empty cell instead of an error.
            default:
                return null;
        }
    }

    public String getColumnName(int column)
    {
        // Each known column sets a key that is translated once after the switch; for example,
        // column 1 sets OrderSecurityIsin, which NLS then translates.
        String key = "";
        switch (column)
        {
            case SECURITY_WKN_INDEX:
                key = "OrderSecurityWKN";
                break;

            case SECURITY_ISIN_INDEX:
                key = "OrderSecurityIsin";
                break;

            case SECURITY_MNEMONIC_INDEX:
                key = "SecurityMnemonic";
                break;                

            case SECURITY_MNEMONIC_US_INDEX:
                key = "SecurityMnemonicUS";
                break;                
                
            case SECURITY_NAME_INDEX:
                key = "OrderSecurityName";
                break;

            case CLASS_INDEX:
                key = "OrderSecurityClass";
                break;

            // An unknown column returns an empty header at once and skips the NLS lookup.
            default:
                return "";
        }

        return NLS.getNLS(key);
    }

    public int getColumnCount()
    {
        // This count must stay equal to the number of index constants, or headers and cells go
        // missing or read as empty.
        return 6;
    }
}
