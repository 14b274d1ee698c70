/*
 * Joins order book access and push data into one type.
 */
package com.brataza.service.bm.marketdata.push;

public interface ISecondLevelPushData extends ISecondLevel, IPushData
{
}
