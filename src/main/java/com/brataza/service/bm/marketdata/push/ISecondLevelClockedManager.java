/*
 * Marker variant of the second level manager that adds no members.
 */
package com.brataza.service.bm.marketdata.push;

public interface ISecondLevelClockedManager extends ISecondLevelManager
{
	
}
