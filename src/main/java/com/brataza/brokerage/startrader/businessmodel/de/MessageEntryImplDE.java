/*
 * Message entry whose constructor, after the inherited one, registers the four attributes from
 * getCSAttributesSet through initFields with the flag false.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.MessageEntryImpl;

public class MessageEntryImplDE extends MessageEntryImpl implements MessageEntryDE {
	
	protected int[] getCSAttributesSet() {
		return new int[] {326,
											327,
											328 ,
											329
											};
	}

	public MessageEntryImplDE() {
		super();
		initFields(getCSAttributesSet(),false);
	}
}
