/*
 * Adds no members; it only gives clocked first-level managers a type of their own.
 */
package com.brataza.service.bm.marketdata.push;

public interface IFirstLevelClockedManager extends IFirstLevelManager
{
}
