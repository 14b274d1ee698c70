package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.util.processing.FifoQueue;
import com.brataza.util.processing.SingleProcessor;

/**
 * A single threaded FifoProcessor that processes incoming runnables for 
 * starting and stopping actions.
 *
 */
class ActionFifoProcessor extends SingleProcessor 
{
	/**
	 * The Constructor
	 */
	public ActionFifoProcessor()
	{
		// The single processor works through the FIFO queue one unit at a time in submission
		// order. Every unit must be a Runnable.
		super("ActionFiFo", new FifoQueue());
	}
	/**
	 * Processess the incoming work unit.
	 * @param workUnit The work unit to process
	 */
	protected void process(Object workUnit)
	{
		((Runnable)workUnit).run();
	}
	
}
