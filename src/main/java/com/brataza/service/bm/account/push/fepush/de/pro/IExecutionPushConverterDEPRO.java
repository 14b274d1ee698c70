package com.brataza.service.bm.account.push.fepush.de.pro;

import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.com.fepush.IFEConverter;

import org.w3c.dom.Document;

/**
 * Converts the front end push document of an execution into an execution.
 */
public interface IExecutionPushConverterDEPRO extends IFEConverter<IExecutionDEPRO> {

	/**
	 * @param specificDocument
	 *            the pushed execution document
	 * @return the execution it describes
	 */
	IExecutionDEPRO convert(Document specificDocument);
}
