/*
 * Another marker variant of the second level manager, with no members.
 */
package com.brataza.service.bm.marketdata.push;

public interface ISecondLevelRealtimeManager extends ISecondLevelManager
{
	
}
