package com.brataza.service.bm.marketdata.push;

/**
 * Progress states numbered 1 to 6 in lifecycle order. These are plain sequential values, not bit
 * flags, so they cannot be combined.
 */
public interface IPushManager
{
	/** Container creation has been started. */
	public static final int CONTAINER_CREATION_STARTED = 1;

	/** Container creation has been finished. */
	public static final int CONTAINER_CREATION_DONE = 2;

	/** Subscription has been completed. */
	public static final int SUBSCRIPTION_COMPLETED = 3;

	/** Container deletion has been started. */
	public static final int CONTAINER_DELETION_STARTED = 4;

	/** Container deletion has been finished. */
	public static final int CONTAINER_DELETION_DONE = 5;

	/** Unsubscription has been completed. */
	public static final int UNSUBSCRIPTION_COMPLETED = 6;
}
