/*
 * Drives periodic news updates. start registers this object once with the IEchoService for cyclic
 * pings at the given interval. Each echo then asks the NewsDAO singleton to update its news.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class NewsUpdater implements IEchoCallback
{

    boolean doRun = false;
    long toWait = 0L;

    /**
     * Constructor of the class NewsUpdater. Sets the update interval length.
     * 
     * @param timeToUpdate The time to wait between two requests
     */
    NewsUpdater(long timeToUpdate)
    {

        this.toWait = timeToUpdate;

    }

    public void start()
    {

        // Without an echo service nothing is registered and doRun stays false, so a later start
        // call can try again.
        if ( doRun || OSGiServices.get(IEchoService.class) == null ) 
        {
            return;
        }

        doRun = true;
        OSGiServices.get(IEchoService.class).pingCyclic(this.toWait, this);

    }

    public boolean started()
    {
        return doRun;
    }

    public void echo(IEchoReference echoReference)
    {
        NewsDAO.getInstance().updateNews();

        // updateNews still runs on the ping that finds doRun false; only after it is the cyclic
        // echo cancelled.
        if ( !doRun ) {
            echoReference.cancelEcho();
        }
    }

}
