package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.de.pro.ICountingResultSetDEPRO;
import com.brataza.service.core.push.de.pro.IOwnOrderStateDEPRO;

/**
 * Model for counting pushed to client.
 *
 */
public class CountingResultSetDEPRO implements IOwnOrderStateDEPRO, ICountingResultSetDEPRO {

	// Attributes.
	/** count */
	private IBigDecCSValue count = null;

	/** limit */
	private ICSValue limit = null;

	/** volume */
	private IBigDecCSValue volume = null;
	
	/**
	 * -1 means no state yet; convertOrderStateToString shows it as "null".
	 */
	private int orderState = -1;
	
	/**
	 * Public default constructor.
	 */
	public CountingResultSetDEPRO() {
		;
	} // CountingResultSetDEPRO

	/**
	 * Public constructor.
	 *
	 * @param count
	 * @param limit
	 * @param volume
	 */
	public CountingResultSetDEPRO(IBigDecCSValue count, ICSValue limit, IBigDecCSValue volume, int orderState) {
		// Values are stored as given; null is allowed and affects equals.
		this.count = count;
		this.limit = limit;
		this.volume = volume;
		this.orderState = orderState;
	} // CountingResultSetDEPRO

	/**
	 * Gets the count
	 *
	 * @return
	 */
	public IBigDecCSValue getCSValueCount() {
		return count;
	} // getCount

	/**
	 * Sets the count
	 *
	 * @param count
	 */
	public void setCSValueCount(IBigDecCSValue count) {
		this.count = count;
	} // setCount

	/**
	 * Gets the limit
	 *
	 * @return
	 */
	public ICSValue getCSValueLimit() {
		return limit;
	} // getLimit

	/**
	 * Sets the limit
	 *
	 * @param limit
	 */
	public void setCSValueLimit(ICSValue limit) {
		this.limit = limit;
	} // setLimit

	/**
	 * Gets the volume
	 *
	 * @return
	 */
	public IBigDecCSValue getCSValueVolume() {
		return volume;
	} // getVolume

	/**
	 * Sets the volume
	 *
	 * @param volume
	 */
	public void setCSValueVolume(IBigDecCSValue volume) {
		this.volume = volume;
	} // setVolume

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	@Override
	public int getOrderState() {
		return this.orderState;
	}

	/**
	 * Convert int orderState(from class CountingResultSetDEPRO) to String representation.
	 *
	 * @param orderState
	 * @return orderState from class CountingResultSetDEPRO
	 */
	public String convertOrderStateToString(int orderState) {
		// 0 is active, 1 inactive and 2 both. Any other value, including the initial -1, gives the
		// text "null", not a null reference.
		switch (orderState) {
		case 0:
			return "Active";
		case 1:
			return "Inactive";
		case 2:
			return "Active/Inactive";
		default:
			return "null";
		} // switch
	}

	/**
	 * Two instances are equal if count, limit and volume are equal.
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Values are compared by their localized text, and orderState is ignored. Matches are: all
		// three null; count null with equal limits and both volumes null; count null with equal
		// limits and equal volumes; or all three present and equal.
		if (obj != null && obj instanceof CountingResultSetDEPRO) 
		{
			CountingResultSetDEPRO rhs = (CountingResultSetDEPRO) obj;
			if (rhs.count == null && this.count == null && rhs.limit == null && this.limit == null && rhs.volume == null
					&& this.volume == null) 			{
				return true;
			} // if
			if (rhs.count == null && this.count == null && rhs.limit != null && this.limit != null
					&& rhs.limit.getLocalizedValue().equals(this.limit.getLocalizedValue())
					&& rhs.volume == null && this.volume == null) {
				return true;
			} // if
			if (rhs.count == null && this.count == null && rhs.limit != null && this.limit != null
					&& rhs.limit.getLocalizedValue().equals(this.limit.getLocalizedValue()) && rhs.volume != null
					&& this.volume != null && rhs.volume.getLocalizedValue().equals(this.volume.getLocalizedValue()))
				return true;
			// If either side has a null limit while count or volume is set, the result is never
			// equal.
			if (rhs.count != null && this.count != null && rhs.count.getLocalizedValue().equals(this.count.getLocalizedValue())
					&& rhs.limit != null && this.limit != null
					&& rhs.limit.getLocalizedValue().equals(this.limit.getLocalizedValue()) && rhs.volume != null
					&& this.volume != null && rhs.volume.getLocalizedValue().equals(this.volume.getLocalizedValue()))
				return true;
			return false;
		} // if
		else
			return false;
	} // equals

	/**
	 * Hash code based on the localized text of count, limit and volume, consistent with equals.
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + hashOf(count == null ? null : count.getLocalizedValue());
		result = 31 * result + hashOf(limit == null ? null : limit.getLocalizedValue());
		result = 31 * result + hashOf(volume == null ? null : volume.getLocalizedValue());
		return result;
	} // hashCode

	private static int hashOf(Object value) {
		return value == null ? 0 : value.hashCode();
	} // hashOf

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("count=" + count + ", ");
		sb.append("limit=" + limit + ", ");
		sb.append("volume=" + volume + ", ");

		// The state is printed as text so that log output is readable.
		sb.append("orderState=" + convertOrderStateToString(orderState) + "]");

		return sb.toString();
	} // toString

} // CountingResultSetDEPRO
