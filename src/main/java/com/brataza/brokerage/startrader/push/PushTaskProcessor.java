/*
 * Runs queued push tasks in FIFO order. process runs each object that implements IPushTask and
 * ignores any other.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.service.bm.marketdata.push.IPushTask;
import com.brataza.service.bm.marketdata.push.IPushTaskProcessor;
import com.brataza.util.processing.FifoQueue;
import com.brataza.util.processing.QueueProcessor;

public class PushTaskProcessor extends QueueProcessor implements IPushTaskProcessor {
    
    PushTaskProcessor(){
        super(new FifoQueue());
    }    

    public void process(Object object) {
        if (object instanceof IPushTask) {        
           ((IPushTask)object).process();  
        }
    }

}
