package com.brataza.mdal.backend;

/**
 * Binds one data request to the listener that receives its updates.
 */
public class MdalSubscription implements Subscription
{
    private SubscriptionListener listener;
    private MdalDataRequest request;
    
    public MdalSubscription()
    {
    }

    /**
     * Returns the listener.
     * @return SubscriptionListener
     */
    public SubscriptionListener getListener()
    {
        return listener;
    }

    /**
	 * Sets the listener.
     * @param listener The listener to set
     */
    public void setListener(SubscriptionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the request.
     * @return MdalDataRequest
     */
    public MdalDataRequest getRequest()
    {
        return request;
    }

    /**
     * Sets the request.
     * @param request The request to set
     */
    public void setRequest(MdalDataRequest request)
    {
        // Also points the request back at this subscription, so the link runs both ways. Passing
        // null clears only this side, and a request set earlier keeps its back-reference.
        this.request = request;
        if (request != null)
        {
            request.setSubscription(this);
        }
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// With no request, this gives just the empty opening and closing tags.
		StringBuffer result = new StringBuffer("<MdalSubscription>");
		if (request != null) {
			result.append(request.toString());
		}
		result.append("</MdalSubscription>");
		return result.toString();
	}

}
