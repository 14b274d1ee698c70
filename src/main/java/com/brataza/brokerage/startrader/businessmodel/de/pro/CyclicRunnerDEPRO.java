package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.processing.ThreadPool;

/**
 * Class which runns a runnable every x seconds, but only if
 * no reschedule is already scheduled
 */
public class CyclicRunnerDEPRO {
	                   
		           
			/**
			 * The loop starts at once, but the first run happens only after waitTime seconds.
			 */
			public CyclicRunnerDEPRO(Runnable runnable, long waitTime) {
				this.runnable = runnable;
				this.waitTime = waitTime;
				start();
			}
			
			protected Runnable runnable;
			
			protected long waitTime; // in seconds
			
			protected volatile boolean isAlive = true;
			
			protected volatile boolean reschedule = false;
			
			protected void start() {
				threadPool.execute(new Runnable() { 
					public void run() {
				do {
					try {
						Thread.sleep(waitTime * 1000); // waitTime in secs
					}
					catch(InterruptedException ie) {
					}
					// A pending reschedule skips exactly one cycle, however often reschedule() was
					// called.
					if(reschedule && isAlive) {
						// dont run now
						reschedule = false;
					}
					else if(isAlive) {
						// run now
						try {
							runnable.run();
						} catch(Throwable t) {
							// Throwables are logged so that one failing run does not end the loop.
							logger.log(1, t);
						}
					}
				}
				while(isAlive);
					} });
			}
			
			/** Instruct to do not run for the next cycle */
			public void reschedule() {
				reschedule = true;
				synchronized (this) {
					this.notify();
				}
			}
			
			/**
			 * The loop ends after its current sleep; a run already in progress completes.
			 */
			public void kill() {
				isAlive = false;
				synchronized (this) {
					this.notify();
				}
			}

		        static Logger logger = Logger.getLogger(CyclicRunnerDEPRO.class.getName());                                        
		        private static ThreadPool threadPool = new ThreadPool();  
}
