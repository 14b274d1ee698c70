package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.MdalDataObject;

public interface IRealTimeData extends IPushData
{
	/**
	 * init sets up from a response, while update also reports whether that response brought
	 * anything new.
	 */
	public void init(MdalDataObject mdalResponse);

	/**Tests whether the IPushData object has new data to be transmitted
	 * to the GUI.
	 * @param mdalResponse	the MdalDataObject containing the actual data
	 * @return true in case there exist some new data, false in all
	 *         other cases.
	 */
	public boolean update(MdalDataObject mdalResponse);
}
