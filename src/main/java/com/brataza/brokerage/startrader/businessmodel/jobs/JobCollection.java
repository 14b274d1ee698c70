/*
 * A raw Vector of Job objects that applies each operation to every element in iteration order.
 * Elements are cast to Job when used, so a non-Job element causes a ClassCastException at that
 * point.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.event.ChangeListener;

public class JobCollection extends Vector {

	public JobCollection() {
	}


	/**
	 * @param initialCapacity int
	 */
	public JobCollection(int initialCapacity) {
		super(initialCapacity);
	}


	public void cancel() {
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			((Job)jobs.next()).cancel();
		}		
	}


	/**
	 * Checks every job even after a match is found. The result is true if at least one job is in
	 * JOB_PROCESSING, and false for an empty collection.
	 */
	public boolean isRunning() {
		boolean running = false;
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			running = running || (job.getState() == Job.JOB_PROCESSING);
		}
		return running;
	}


	public void addChangeListener(ChangeListener listener) {
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			job.addChangeListener(listener);
		}
	}

	public void removeChangeListener(ChangeListener listener) {
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			job.removeChangeListener(listener);
		}
	}
	
	/**
	 * The list keeps threads in job order and includes null for each job that returned no thread.
	 * An AbstractJob that is already processing throws JobProcessingException, which ends the loop
	 * after earlier jobs have already started.
	 */
	public Collection executeAsync() {
		Collection threads = new LinkedList();
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			threads.add(job.executeAsync());
		}
		return threads;
	}
	
	/**
	 * Runs the jobs one after another on the caller's thread. Each returned state is ignored.
	 */
	public void execute() {
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			job.execute();
		}
	}


	/**
	 * Only AbstractJob instances are reset, and other Job implementations keep their state.
	 */
	public void reset() {
		for (Iterator jobs = super.iterator(); jobs.hasNext();) {
			Job job = (Job)jobs.next();
			if(job instanceof AbstractJob)
				((AbstractJob)job).reset();
		}
	}


	/**
	 * @param idx
	 */
	public Job getJobAt(int idx) {
		// elementAt throws for an index outside the collection, and the cast fails if that element
		// is not a Job.
		return (Job)elementAt(idx);
	}
}
