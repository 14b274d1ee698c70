package com.brataza.service.bm.marketdata.push;

/**
 * Combines the first-level getters with IPushData and adds no members.
 */
public interface IFirstLevelPushData extends IFirstLevel, IPushData
{
}
