/*
 * Exposes news subscriptions as the OSGi INewsService. Each call, keyed by a day or by an ISIN, is
 * passed unchanged to the NewsDAO singleton. That singleton is looked up on first use and then
 * kept in a static field.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.marketdata.news.INewsListener;
import com.brataza.service.bm.marketdata.news.INewsService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Date;

import org.osgi.framework.BundleContext;

public class NewsService extends AbstractOSGiService implements INewsService
{

    
    /**
     * Static, so every NewsService instance shares one cached DAO reference once any of them has
     * asked for it.
     */
    private static NewsDAO newsDao = null;
    
    
    /**
     * ICSValueFactory is declared as required because NewsServerCommunicationService reads all of
     * its configuration values through that factory.
     */
    protected void initService(BundleContext context)
    {
        this.setRequiredServices(new Class[] {ICSValueFactory.class});
        this.setProvidedServices(new Class[] {INewsService.class});
    }
    
    
    
    private NewsDAO getNewsDao()
    {
        if ( newsDao == null )
        {
            newsDao = NewsDAO.getInstance();
        }
        return newsDao;
    }
    
    /**
     * subscribe news for day
     */
    public void subscribeNews(Date day, INewsListener newsListener)
    {
        // The day and the listener are forwarded as given, with false as the third argument.
        getNewsDao().getNewsForDay(day, newsListener, false);
    }
    
    /**
     * unsubscribe news for day
     */
    public void unsubscribeNews(Date day, INewsListener newsListener)
    {
        getNewsDao().removeNewsListener(day, newsListener);
    }
    
    /**
     * subscribe news for isin
     */
    public void subscribeNews(String isin, INewsListener newsListener)
    {
        getNewsDao().getNewsForISIN(isin, newsListener);
    }
    
    /**
     * unsubscribe news for isin
     */
    public void unsubscribeNews(String isin, INewsListener newsListener)
    {
        getNewsDao().removeNewsListener(isin, newsListener);
        
    }
    
    /**
     * refresh news for day
     */
    public void refreshNewsForDay( Date day, INewsListener newsListener )
    {
        getNewsDao().refreshNewsForDay(day, newsListener);
    }

}
