package com.brataza.service.core.clientcore.csvalues.push;

import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.text.Format;

/**
 * Interface for describing a {@link PushCSValue}.
 */

public interface IPushCSValueDescriptor {

	/**
	 * Returns the attribute name for which this descriptor is located.
	 *
	 * @return the attribute name
	 */
	public String getAttributeName();

	/**
	 * Returns a boolean value if the value for this attribute is
	 * changeable or constant over time. Some attributes are only 
	 * set in the beginning an never change over time anymore.
	 *
	 * @return <code>true</code> if the value is changeable,
	 *         <code>false</code> if the value always stays the same
	 */
	public boolean isChangable();

	/**
	 * Returns the renderer which may be associated with this {@link IPushCSValueDescriptor}.
	 *
	 * @return the associated renderer or <code>null</code>
	 * if no renderer exists
	 */
	public ICSTableCellRenderer getRenderer();

	/**
	 * Sets the {@link ICSTableCellRenderer} for this {@link IPushCSValueDescriptor}.
	 *
	 * @param renderer the renderer to use
	 */
	public void setRenderer(ICSTableCellRenderer renderer);

	/**
	 * Method to check whether an incomplete user input is still (partly) valid.
	 *
	 * @param userInput the user input which has to be checked
	 * @return <code>true</code> if the input is or may be corrected to be valid,
	 * <code>false</code> otherwise
	 */
	public boolean checkContinuedInput(String userInput);

	/**
	 * Returns a {@link Format} instance which may be used to display
	 * the {@link PushCSValue} corresponding to this {@link IPushCSValueDescriptor}.
	 *
	 * @return a suitable {@link Format} instance
	 */
	public Format getFormat();

}
