/*
 * Runs a single listener thread that lets other processes send order requests to the application
 * over TCP, either plain or SSL. reinit reads the user configuration and starts, reconfigures or
 * stops the singleton. The settings live in static fields shared with the accept loop. The accept
 * loop waits for a server socket and enforces the connection limit. It also checks each remote
 * address against the configured IP and mask, then starts a ClientThread for every connection it
 * accepts. Clients remove themselves through onClientRemoving, and the clients list is guarded by
 * synchronizing on the list itself.
 */
package com.brataza.brokerage.startrader.dataexchange;

import com.brataza.brokerage.startrader.gui.dialogs.DataExchangePasswordDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * The singleton IPInterface represents the interface which enables the other
 * processes to get in contact with the application
 */
public class IPInterface extends Thread
{
	private static Logger logger = Logger.getLogger( IPInterface.class.getName() );

	private static IPInterface instance = null;

	private static ServerSocket serverSocket = null;

	/**
	 * Every access to this list synchronizes on the list itself.
	 */
	private static ArrayList clients = new ArrayList(); // ArrayList: <ClientThread>

	public static final int IP_TO_ORDERPANEL = 1;

	public static final int IP_TO_PREDEFINED = 2;

	public static final int IP_TO_DIRECTEXECUTE = 3;

	public static final String VAL_ROOT         = "external.api.";
	public static final String VAL_IP           = "ip";
	public static final String VAL_MASK         = "mask";
	public static final String VAL_PORT         = "port";
	public static final String VAL_CLIENTS      = "clients";
	public static final String VAL_VARIANT      = "variant";
	public static final String VAL_SECURITY     = "security";
	public static final String VAL_DIALOG       = "dialog";
	public static final String VAL_USE          = "use";
  	/**
  	 * Cached after the password dialog returns one and cleared after a failed key load, so the
  	 * dialog is shown again on the next attempt.
  	 */
  	private String keyPassword = null;

	private static boolean running = false;
	private static boolean secure = true;
	private static boolean useApi = false;

	private static String ipAddress = "127.0.0.1";
	private static String ipMask = "0.0.0.0";

	private static int maxConnections = 1;
	private static int port = 4242;

	private static Component parent = null;

	/**
	 * Reinitializes/Initializes/Terminates the IP-interface
	 * 
	 * @param optionParent
	 * @return success
	 */
	public static synchronized boolean reinit(Component optionParent) throws InstantiationException
	{
		// The thread is started before any settings are applied. Its loop idles until
		// openServerSocket has created a socket. setSecurity and setPort reopen the socket only
		// when their value changes.
		try
		{
			parent = optionParent;
			IUserConfiguration conf = OSGiServices.get( IUserConfiguration.class );
			useApi = conf.getBoolean(VAL_ROOT+VAL_USE,false);
			if (useApi)
			{
				if (instance == null)
				{
					instance = new IPInterface();
					running = true;
					instance.start();
				}

				synchronized (instance)
				{
					// setSecurity runs before setPort. On the first call port is still 0, so a
					// change of security only closes the socket, and setPort to, say, 4242 then
					// opens it with the new security.
					instance.setSecurity( conf.getBoolean(VAL_ROOT+VAL_SECURITY,true) );
					instance.setIP( conf.getString(VAL_ROOT+VAL_IP,"127.0.0.1") );
					instance.setMask( conf.getString(VAL_ROOT+VAL_MASK,"0.0.0.0") );
					instance.setMaxConnections( conf.getInt(VAL_ROOT+VAL_CLIENTS,1) );
					instance.setPort( conf.getInt(VAL_ROOT+VAL_PORT,4242) );
				}
			}
			else
			{
				// With the API turned off, a running instance is closed and the singleton is
				// dropped.
				if (running && instance != null)
					instance.close();
				instance = null;
			}
		}
		catch (Exception e)
		{
			// A failure is fatal only when the API is enabled; otherwise reinit reports it by
			// returning false.
			logger.log(1, e);
			if ( useApi )
				throw new InstantiationException( NLS
						.getNLS( "external.api.ip.notaviable" ) );
			else
				return false;
		}
		return true;
	}

	/**
	 * This singleton is hidden for avoiding a public instantiation 
	 */
	private IPInterface()
	{
		// Zeroing port makes the first setPort from reinit always see a change and open the
		// socket. Zeroing maxConnections makes the loop accept nobody until setMaxConnections
		// runs.
		running = true;
		port = 0;
		maxConnections = 0;
	}

	/**
	 * This method is called by ClientThread, when it is shutting down
	 * 
	 * @param client
	 */
	public void onClientRemoving( ClientThread client )
	{
		// Removes the first entry that is the same object, then closes the client outside the lock
		// and ignores any failure from closing.
		synchronized( IPInterface.clients )
		{
			Iterator iteration = IPInterface.clients.iterator();
			while( iteration.hasNext() )
			{
				if( ( ( ClientThread ) iteration.next() ) == client )
				{
					iteration.remove();
					break;
				}
			}
		}
		try
		{
			client.close();
		}
		catch( Exception ex )
		{
		}
	}

	private void openServerSocket( int port ) throws IOException
	{
		try
		{
			// Closing resets port to 0, so it is assigned again right after. A port of zero or
			// less leaves no socket, and the accept loop keeps idling.
			closeServerSocket();
			IPInterface.port = port;
			if ( port > 0 )
			{
				if ( secure )
				{
					// The loop allows three tries. After three IOExceptions the post-decrement
					// leaves attempts at -1, so the failure branch below runs. Any break leaves
					// attempts at 0 or more.
					int attempts = 3;
					while ( attempts-- > 0 )
					{
						String passwordPlus = "";
						try
						{
							if ( keyPassword == null )
							{
								DataExchangePasswordDialog passwordDialog = new DataExchangePasswordDialog();
								passwordDialog.show();
								passwordDialog.dispose();
								keyPassword = passwordDialog.keyPassword;
								// A cancelled dialog leaves no password and ends the attempts
								// without a socket; attempts is still 0 or more, so the repeat
								// message is not shown.
								if ( passwordDialog.keyPassword == null )
								{
									OSGiServices.get( UIService.class ).getMessageHandler().showInternalError
									  ( NLS.getNLS( "external.api.error.api.not.initialized" ), passwordDialog );
									break;
								}
							}
							// The same password is used to open the key store and to read its key.
							char[] keyPassword2 = keyPassword.toCharArray();
							KeyManagerFactory kmf = KeyManagerFactory.getInstance( "SunX509" );
							KeyStore kps = KeyStore.getInstance( "JKS" );
							// The key file is found as a system class loader resource. If it is
							// absent, toString on null throws the NullPointerException handled
							// below.
							String path = ClassLoader.getSystemResource( "config/externalapi.key" ).toString();
							if ( path.indexOf( "file:/" ) == 0 )
							{
								// "file:/C:/a" gives "C:/a"; "file:/home/a" keeps its root: "/home/a"
								path = path.substring( path.indexOf( ':', 6 ) > 0 ? 6 : 5 );
							}
							FileInputStream keyStream = new FileInputStream( path );
							try
							{
								kps.load( keyStream, keyPassword2 );
							}
							finally
							{
								keyStream.close();
							}
							kmf.init( kps, keyPassword2 );
							SSLContext sslContext = SSLContext.getInstance( "SSL" );
							sslContext.init( kmf.getKeyManagers(), null, new SecureRandom() );
							SSLServerSocketFactory ssf = sslContext.getServerSocketFactory();
							serverSocket = ssf.createServerSocket( port );
							( ( SSLServerSocket )serverSocket )
									.setEnabledCipherSuites( ( ( SSLServerSocket )
													serverSocket )
													.getEnabledCipherSuites() );
							( ( SSLServerSocket )serverSocket ).setNeedClientAuth( false );
							break;
						}
						catch ( NullPointerException e )
						{
							OSGiServices.get( UIService.class ).getMessageHandler().showInternalError
								( NLS.getNLS( "external.api.error.key.not.found" ) + "config/externalapi.key\n" + NLS.getNLS( "external.api.error.api.not.initialized" ), parent );
							running = false;
							instance = null;
							break;
						}
						catch ( IOException e )
						{
							logger.log( 1, e );
							OSGiServices.get( UIService.class ).getMessageHandler().showInternalError
							( NLS.getNLS( "external.api.error.wrong.passord" ), parent );
							keyPassword = null;
						}
						catch ( Exception e )
						{
							logger.log( 1, e );
							keyPassword = null;
							running = false;
							instance = null;
							break;
						}
					}
					
					// all attempts failed
					if ( attempts < 0 )
					{
						OSGiServices.get( UIService.class ).getMessageHandler().showInternalError
						( NLS.getNLS( "external.api.error.repeat" ) + NLS.getNLS( "external.api.error.api.not.initialized" ), parent );
						keyPassword = null;
						running = false;
						instance = null;
					}
					
					// The secure branch always returns here, so the plain socket below is created
					// only when security is off.
					return;
				}
				serverSocket = new ServerSocket( port );
			}
		}
		catch ( Exception e )
		{
			logger.log( 1, e );
			OSGiServices.get( UIService.class ).getMessageHandler().showSystemError
			 ( NLS.getNLS( "external.api.error.listen" ), parent );
		}
	}

	/**
	 * Setting the port to its current value does nothing. Any other value closes the current
	 * socket and opens a new one.
	 */
	public void setPort( int new_port ) throws IOException
	{
		if ( new_port != port )
		{
			port = new_port;
			openServerSocket( port );
		}
	}

	public void setSecurity( boolean val ) throws IOException
	{
		if ( val != secure )
		{
			secure = val;
			openServerSocket( port );
		}
	}

	public int getPort()
	{
		return port;
	}

	/**
	 * These setters only store the values. The accept loop reads them for each new connection, and
	 * existing clients are not affected.
	 */
	public void setMaxConnections( int maxCon )
	{
		IPInterface.maxConnections = maxCon;
	}

	public void setMask( String mask )
	{
		IPInterface.ipMask = mask;
	}

	public void setIP( String IP )
	{
		IPInterface.ipAddress = IP;
	}

	public String getMask()
	{
		return IPInterface.ipMask;
	}

	public String getIP()
	{
		return IPInterface.ipAddress;
	}

	public int getMaxConnections()
	{
		return IPInterface.maxConnections;
	}

	public Component getParent()
	{
		return parent;
	}

	/**
	 * @return the singleton instance
	 */
	public static IPInterface getInstance() throws InstantiationException
	{
		// If the API is disabled, reinit leaves instance null, so this can return null.
		if( IPInterface.instance == null )
		{
			reinit(null);
		}
		return IPInterface.instance;
	}

	/**
	 * Finalizes the IPInterface
	 */
	public void close()
	{
		// Closing the server socket makes a thread blocked in accept throw, which lets the loop
		// see running cleared. Clients are closed under the list lock but are removed later, when
		// each one calls onClientRemoving.
		synchronized ( instance )
		{
			running = false;
			closeServerSocket();
			synchronized ( clients )
			{
				Iterator iterator = clients.iterator();
				while( iterator.hasNext() )
				{
					( ( ClientThread ) iterator.next() ).close();
				}
			}
			instance = null;
		}
	}

	private void acceptLoop()
	{
		while( running )
		{
			// Between socket changes, or when no socket could be opened, the loop polls every 100
			// ms.
			if( IPInterface.serverSocket == null )
			{
				// there is no socket that can be waited on
				try
				{
					sleep( 100l );
				}
				catch( Exception ex0 )
				{
				}
				continue;
			}
			Socket clientSocket = null;
			// accept connections
			try
			{
				// reject connection if max number is reached
				synchronized( clients )
				{
					// While the limit is reached, the loop sleeps 500 ms without calling accept.
					// The count is checked again after accept, because clients may have been added
					// while accept was blocked.
					if ( clients.size() >= IPInterface.maxConnections )
					{
						sleep( 500l );
						continue;
					}
				}
				
				clientSocket = IPInterface.serverSocket.accept();
				
				synchronized( clients )
				{
					// reject connection if max number is reached
					if ( IPInterface.clients.size() >= IPInterface.maxConnections )
					{
						clientSocket.close();
						continue;
					}
					
					// A host name with other than four dot-separated parts is resolved once and
					// stored in dotted form. If resolution fails, the loopback address is stored
					// instead.
					StringTokenizer st = new StringTokenizer( ipAddress, "." );
					// -- check own ip and transform to '.'-format if needed
					if ( st.countTokens() != 4 )
					// if ipAddress is given as hostname
					{
						// resolve ipAddress
						try
						{
							IPInterface.ipAddress = InetAddress.getByName( ipAddress ).getHostAddress();
						}
						catch ( Exception ex1 )
						{
							IPInterface.ipAddress = "127.0.0.1";
						}
						// parse ipAddress again
						st = new StringTokenizer( IPInterface.ipAddress, "." );
					}
					String remoteIP = clientSocket.getInetAddress().getHostAddress();
					logger.log( 4, "Remote-IP: " + remoteIP );
					StringTokenizer strok = new StringTokenizer( ipMask, "." );
					StringTokenizer stIP = new StringTokenizer( remoteIP, "." );
					try
					{
						for ( int ii = 0; ii < 4; ii++ )
						{
							int ip1 = Integer.parseInt( st.nextToken() );
							int mask = Integer.parseInt( strok.nextToken() );
							int ip2 = Integer.parseInt( stIP.nextToken() );
							if ( ( mask < 0 )
									|| ( mask > 255 )
									|| ( ip1 < 0 )
									|| ( ip1 > 255 ) )
							{
								throw new Exception();
							}
							int antimask = 255 - mask;
							if ( ( ip1 & antimask ) != ( ip2 & antimask ) )
							{
								throw new Exception();
							}
						}
					}
					catch ( Exception ipEx )
					{
						// reject the connection here
						clientSocket.close();
						continue;
					}
				}
			}
			catch( IOException ex )
			{
				// accepting failed, wait for the next connection
				continue;
			}
			catch ( Exception ex )
			{
				logger.log( 1, ex );
				continue;
			}
			
			try
			{
				try
				{
					// The client is added to the list before it is started, so onClientRemoving
					// can always find it.
					ClientThread client = new ClientThread( clientSocket );
					synchronized( IPInterface.clients )
					{
						IPInterface.clients.add( client );
					}
					// start the client
					client.start();
				}
				catch( IOException ex3 )
				{
					logger.log( 1, ex3 );
				}
			}
			catch ( Exception ex )
			{
				logger.log( 1, ex );
			}
		}
	}

	/**
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		// Clears the singleton once the loop has ended, so that a later getInstance or reinit
		// creates a new one.
		acceptLoop();
		IPInterface.instance = null;
	}

	/**
	 * The field is cleared before the close so that the accept loop sees null and idles instead of
	 * calling accept on a closed socket.
	 */
	private void closeServerSocket()
	{
		if( IPInterface.serverSocket != null )
		{
			try
			{
				ServerSocket tmp = IPInterface.serverSocket;
				IPInterface.serverSocket = null;
				tmp.close();
				port = 0;
			}
			catch( IOException ex )
			{
				logger.log( 1, ex );
			}
		}
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize()
	{
		this.close();
	}
}
