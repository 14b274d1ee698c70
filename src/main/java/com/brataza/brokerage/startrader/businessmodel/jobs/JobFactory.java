package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.util.ClassResolver;

import java.util.Collection;
import java.util.Iterator;

/**
 * Creates jobs from the type codes below. The actual instances come from the JobProvider, which is
 * resolved on first use.
 */
public class JobFactory
{
	private static JobProvider jobProvider = null;

    /** Der Job tut nichts */
    public final static int NO_JOB                      = 0;

    /** Ein Auftrag wird ausgeführt */
	public final static int ORDER_EXECUTE_JOB			= 1;

	/** Ein Auftrag wird storniert */
	public final static int ORDER_CANCEL_JOB			= 2;

	/** Ein Auftrag wird storniert, dann wird er vordefiniert */
	public final static int ORDER_CANCEL_AND_PREDEFINE_JOB			= 3;

	/** Statt eines neuen Auftrags wird eine Kopie eines bestehenden kopiert und gesendet */
	public final static int ORDER_EXECUTE_REFERENCE_JOB = 4;
    
    /** Ein Auftrag wird geändert */
	public final static int ORDER_CHANGE_JOB            = 5;
    
    /** Eine Jobklasse zum aktivieren eines vorhandenen bzw. bestehenden Auftrags */
    public final static int ORDER_ACTIVATE_JOB          = 6;
    
    /** Eine Jobklasse zum deaktivieren eines vorhandenen bzw. bestehenden Auftrags */
    public final static int ORDER_DEACTIVATE_JOB        = 7;
    
    /** Auftragserfassung wird an ein Produkt gesendet, das inaktiv ist. Daher kann es nur vordefiniert werden. */
    public final static int ORDER_EXECUTE_INACTIVE_JOB = 8;

	/**
	 * Resolves the provider through ClassResolver on the first call and reuses the cached instance
	 * after that.
	 */
	static JobProvider getJobProvider()
	{
		if (jobProvider == null)
			jobProvider = ClassResolver.getObject(JobProvider.class);
		return jobProvider;
	}

	/**
	 * liefert einen neuen Job des gewünschten Typs
	 */
	static public Job getJob(int type)
	{
		// Returns null for any code the provider has no case for. In the shown JobProvider these
		// are NO_JOB and the codes 6 to 8.
		return getJobProvider().getJob(type);
	}

	/**
	 * liefert einen neuen Job des gewünschten Typs und weist diesem gleich ein Argument zu
	 */
	static public Job getJob(int type, Object argument)
	{
		Job job = getJob(type);
		// For a type without a job, job is null and this line throws NullPointerException.
		job.setArgument(argument);
		return job;
	}

	/**
	 * liefert JobCollection mit count gleichartiger neuerzeugter Jobs des gewünschten Typs
	 */
	static public JobCollection getJobs(int type, int count)
	{
		// The loop runs count times, so a count of 0 gives an empty collection.
		JobCollection jobs = new JobCollection(count);
		for (int i = 0; i < count; i++)
			jobs.addElement(getJob(type));
		return jobs;
	}

	/**
	 * liefert JobCollection mit gleichartigen neuerzeugten Jobs des gewünschten Typs und diesen die angegebenen Argumente zugewiesen
	 */
	static public JobCollection getJobs(int type, Collection arguments)
	{
		// Creates one job per argument, in the iteration order of the collection.
		JobCollection jobs = new JobCollection(arguments.size());
		Iterator iterator = arguments.iterator();
		while (iterator.hasNext())
			jobs.addElement(getJob(type, iterator.next()));
		return jobs;
	}
}
