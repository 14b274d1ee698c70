/*
 * Maps a job type constant from JobFactory to a job object, built either through ClassResolver or
 * with new. Types without a case here, such as NO_JOB, ORDER_ACTIVATE_JOB or
 * ORDER_EXECUTE_INACTIVE_JOB, fall through to null.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.util.ClassResolver;

public class JobProvider
{
	public Job getJob(int type)
	{
		switch (type)
		{
		case JobFactory.ORDER_EXECUTE_JOB :
			return (OrderAddJob) ClassResolver.getObject(OrderAddJob.class);
		case JobFactory.ORDER_CANCEL_JOB :
			return new OrderCancelJob();
		case JobFactory.ORDER_CANCEL_AND_PREDEFINE_JOB :
			return (OrderCancelAndPredefineJob) ClassResolver
					.getObject(OrderCancelAndPredefineJob.class);
		case JobFactory.ORDER_EXECUTE_REFERENCE_JOB :
			return (OrderAddReferenceJob) ClassResolver.getObject(OrderAddReferenceJob.class);
        case JobFactory.ORDER_CHANGE_JOB:
            return new OrderChangeJob();
		}
		// Reached for any type not handled above.
		return null;
	}
	
}
