package com.brataza.mdal.backend;

public class SubscriptionEvent {
    public static final int SCE_CONNECTION_LOST=0;
    public static final int SCE_SUBSCRIPTION_TERMINATED=1;
    public static final int SCE_PROVIDER_SWITCH=2;
    
    /**
     * Indexed by reason, so the order must match the SCE_ constant values 0, 1 and 2.
     */
    private String[] reasonStrings ={"Connection lost", "Subscription terminated", "Provider switch"};
    
    private int reason;
    private String message;
    private Subscription subscription;
	/**
	 * @return Returns the reason as text.
	 */
	public String getReasonAsString() {
		return reasonStrings[reason];
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return Returns the reason.
	 */
	public int getReason() {
		return reason;
	}
	/**
	 * @param reason The reason to set.
	 */
	public void setReason(int reason) {
		this.reason = reason;
	}

	/**
	 * @return Returns the reason text and the message.
	 */
	public String toString() {
		// An unset message shows as "null", e.g. "Connection lost; null".
		return ""+getReasonAsString()+"; "+getMessage();
		}

	/**
	 * returns the subscription affected by this event.
	 * 
	 * @return subscription concerned
	 */
	public Subscription getSubscription() {
		return subscription;
	}
	
	/**
	 * assign the subscription affected.
	 * 
	 * @param subscription
	 */
	public void setSubscription(Subscription subscription) {
		this.subscription=subscription;
	}
}
