package com.brataza.service.bm.marketdata.push;

/**
 * Adds no members and only marks the real-time manager by type.
 */
public interface IFirstLevelRealtimeManager extends IFirstLevelManager
{
}
