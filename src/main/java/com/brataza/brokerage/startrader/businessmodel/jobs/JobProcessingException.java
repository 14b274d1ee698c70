package com.brataza.brokerage.startrader.businessmodel.jobs;

/**
 * Exception thrown by the {@link AbstractJob#executeAsync()} method when trying to re-run a currently running job.
 */
public class JobProcessingException
	extends java.lang.RuntimeException {

}
