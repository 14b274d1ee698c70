package com.brataza.impl.com;

import com.brataza.service.com.IMultiRequest;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;

import java.util.Collection;

/**
 * class to group several requests
 */
public class MultiRequest implements IMultiRequest
{
	/**
	 * list of all requests, represented by this object.
	 */
	private Collection<IRequest> requests;

	/**
	 * create this object with a list of requests to execute.
	 * 
	 * @param collection to hold the list of requests.
	 */
	public MultiRequest(Collection<IRequest> collection)
	{
		requests = collection;
	}

	/**
	 * Requests run one after another in collection order, and the first exception stops the rest.
	 * Each element must be a Request, or the loop fails with ClassCastException.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void execute() throws ClassifiedException
	{
		// A null collection executes nothing.
		if(requests != null)
		{
			for (Request request : (Collection<Request>) (Collection) requests)
			{
				CancelTrigger cancelTrigger = request.getCancelTrigger();
				try
				{
					request.sendRequestWithExceptionsProcessing();
				}
				catch (CanceledException e)
				{
					// A cancel is passed on as-is only if the request had a trigger. Otherwise it
					// is reported as a communication error.
					if(cancelTrigger != null)
						throw e;
					else
						throw new CommunicationException(CommunicationException.SYSTEM_ERROR,
								"Unexpected abortion of request", e);
				}
			}
		}
	}
}
