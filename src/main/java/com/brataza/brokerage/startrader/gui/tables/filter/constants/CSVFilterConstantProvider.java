package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;
import com.brataza.brokerage.startrader.gui.tables.filter.DefaultFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.filter.ParseComparableException;
import com.brataza.brokerage.whitelabel.IndexMap;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import javax.swing.table.TableModel;

/**
 * Turns the filter text for a column into a Comparable. A column mapped to a CSValue index gets a
 * CSValue filled from the localized text. A column mapped to NO_CSV_COLUMN goes to
 * createNonCSVConstant.
 */
public abstract class CSVFilterConstantProvider extends DefaultFilterConstantProvider implements IndexMap
{
    public static final int NO_CSV_COLUMN = -1;

	@Override
	public Comparable createConstant(int column, TableModel model, String value) throws CompareNotSupportedException, ParseComparableException
	{
        // A CompareNotSupportedException from the mapping reaches the caller unchanged.
        int csvIndex = getCSValueIndex(column);
        
        if(csvIndex == NO_CSV_COLUMN)
        {
            return createNonCSVConstant(column, model, value);
        }
        
		// Create a CSValue object from the custom column mapping index.
		CSValue csValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(csvIndex);

		// Check for the compare capabilities.
		if (csValue == null)
		{
			// A null from the factory means there is no value type for this index, so the column
			// cannot be compared.
			throw new CompareNotSupportedException(column);
		}
		
		// Set the locale based string value
		try
		{
			// A parse failure is rethrown with the column, the text and the model, so the caller
			// can tell which input was rejected.
			setConstantValue(csValue, value);			
		}
		catch (CSValueException ex)
		{
			// Value could not be parsed.
			throw new ParseComparableException(column, value, model);
		}

		return csValue;
	}

    /**
     * Hook to convert the string into a corresponding CSValue.
     * 
     * @param csValue the CSValue to convert.
     * @param value the value to convert.
     * 
     * @throws CSValueException if the conversion throws an exception.
     */
    protected void setConstantValue(CSValue csValue, String value) throws CSValueException
    {
        if (csValue instanceof IDateTimeCSValue && value != null)
        {
            // Date-time values take "date time": the text before the first blank is the date and
            // the rest is the time. With no blank, or a blank at position 0, the whole text goes
            // to the date parser.
            int blankPos = value.indexOf(' ');
            
            if (blankPos > 0)
            {
                String dateString = value.substring(0, blankPos);
                String timeString = value.substring(blankPos + 1, value.length());
                csValue.setLocalizedValue(dateString);
                ((IDateTimeCSValue)csValue).setLocalizedTimeValue(timeString);
            }
            else
            {
                csValue.setLocalizedValue(value);
            }
        }
        else
        {
            csValue.setLocalizedValue(value);            
        }
    }
    
    /**
     * Creates the constant for a column without CSValue mapping.
     */
    protected Comparable createNonCSVConstant(int column, TableModel model, String value) throws CompareNotSupportedException, ParseComparableException
    {
        // By default this delegates to DefaultFilterConstantProvider; subclasses override it to
        // return other constants.
        return super.createConstant(column, model, value);
    }
    
    /**
     * Map the column to the corresponding CSValue index.
     *
     * @param column the column which reflects the value for filtering.
     * @return The unique CSValue index, or NO_CSV_COLUMN.
     *
     * @throws CompareNotSupportedException if compare mechanism is not supported.
     */
    protected abstract int getCSValueIndex(int column) throws CompareNotSupportedException;
}
