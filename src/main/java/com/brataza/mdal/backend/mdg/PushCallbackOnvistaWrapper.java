/*
 * Relays each MDG push callback to the listener of the MDAL subscription this wrapper was built
 * for. Each push object is wrapped with the mapped request stored for the MDG subscription,
 * optionally written to a callback log, then forwarded. The log writer is one static FileWriter
 * shared by all instances, opened once at class load when the LOG_CALLBACK_DATA property equals
 * YES, ignoring case.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.Subscription;
import com.is_teledata.mdg.push.PushCallback;
import com.is_teledata.mdg.push.PushObject;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Forwards push callbacks from the MDG API to the listener of an MDAL subscription.
 */
public class PushCallbackOnvistaWrapper
    implements PushCallback
{
    static Logger logger = Logger.getLogger( PushCallbackOnvistaWrapper.class.getName() );

	private Subscription subscription = null;
	
    private static FileWriter logWriter = null;
    
    static
    {
        String writeCallbackData = System.getProperty( "LOG_CALLBACK_DATA" );
        
        if ( writeCallbackData != null && writeCallbackData.equalsIgnoreCase( "YES" ) )
        {
            // The file name is appended directly, so the logging path must already end with a
            // separator.
            String logFileName = PushSessionMgrMDG.getOnvistaSessionLoggingPath() + "mdalcallback.log";
            try
            {
                logger.log( 4, "Writing callback data to " + logFileName );

                // FileWriter without an append flag replaces any existing file; if opening fails,
                // logWriter stays null and callbacks are simply not logged.
                logWriter = new FileWriter( logFileName );
            }
            catch (IOException e)
            {
                logger.log(1, e);
            }
        }        
    }

	public PushCallbackOnvistaWrapper( Subscription subscription )
	{
		this.subscription = subscription;
	}
	
	/**
	 * implementation of MDGs callback interface; objects with an ignorable error and no ok status are not forwarded
	 */
    public void callback( PushObject pushObject, com.is_teledata.mdg.push.Subscription mdgSubscription )
    {
        MdalDataObjectOnvistaWrapper dataObjectWrapper = new MdalDataObjectOnvistaWrapper( 
                pushObject, 
                PushSessionMgrMDG.getMappedRequestFromStoredSubscription( mdgSubscription ) );
        
        if ( logWriter != null )
        {
            try
            {
                logWriter.write( "Callback " + dataObjectWrapper.toString() + "\n" );
                // Flushing after every line keeps the file current, since the writer is never
                // closed here.
                logWriter.flush();
            }
            catch ( IOException e1 )
            {
                logger.log( 1, e1 );
            }
        }

        // An ignorable error with an ok status is still forwarded; only an ignorable error without
        // an ok status is dropped.
        if ( dataObjectWrapper.isErrorIgnorable() == false || ( dataObjectWrapper.wasStatusOk() ) )
        {
            this.subscription.getListener().dataArrived( this.subscription, dataObjectWrapper );
        }
    }
}
