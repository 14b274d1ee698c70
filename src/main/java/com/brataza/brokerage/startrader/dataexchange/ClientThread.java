/*
 * Serves one accepted socket connection, reading XML request documents one after another and
 * writing one reply document for each. Each request's type attribute picks a handler class by name
 * through reflection. The handler's reply, or an error reply built by createErrorDocument, is
 * written back with a '\032' byte after it. The loop runs until close clears running or a socket
 * or stream failure stops it. It then deregisters itself from IPInterface.
 */
package com.brataza.brokerage.startrader.dataexchange;

import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClientThread extends Thread
{

  private static Logger logger = Logger.getLogger( ClientThread.class.getName() );
  private Socket socket = null;
  /**
   * Cleared by close or by a socket or stream failure in run, which ends the loop after the
   * current pass.
   */
  private boolean running = true;

  public ClientThread( Socket socket ) throws IOException
  {
    this.socket = socket;
  }

  public int getPort()
  {
    return this.socket.getPort();
  }

  public String getExternalIP()
  {
    return this.socket.getInetAddress().getHostAddress();
  }

  /**
   * Clears running before closing the socket so that run does not start another pass, and ignores
   * any failure from closing.
   */
  public void close()
  {
    running = false;
    try
    {
      socket.close();
    }
    catch ( Exception ex )
    {
    }
  }

  /**
   * Builds a reply with the request name as its type attribute, a RESULT element holding ERROR,
   * and an ERROR_MESSAGE element holding the text. If building fails, it returns null.
   */
  private Document createErrorDocument( String requestName, String message )
  {
    Document errorReport = null;
    try
    {
      errorReport = DomHelper.createDocument( ActiveTradingClient.REPLY );
      Element reply = errorReport.getDocumentElement();
      reply.setAttribute( ActiveTradingClient.REPLY_TYPE, requestName );
      Element result = errorReport.createElement( ActiveTradingClient.RESULT );
      result.appendChild( errorReport.createTextNode( ActiveTradingClient.ERROR ) );
      reply.appendChild( result );
      Element errorNode = errorReport.createElement( ActiveTradingClient.ERROR_MESSAGE );
      errorNode.appendChild( errorReport.createTextNode( message ) );
      reply.appendChild( errorNode );
    }
    catch ( Exception e )
    {
      errorReport = null;
    }
    return errorReport;
  }

  private Document handleDocument( Document activeTradingRequest )
  {
    Document reply = null;
    // Starts as the undefined name so that the outer handler still has a name to report if failure
    // comes before the attribute is read.
    String requestName = ActiveTradingClient.ERROR_UNDEFINED_REQUEST;
    try
    {
      Element requestElement = activeTradingRequest.getDocumentElement();
      // The root name is compared without regard to case, so both "request" and "REQUEST" are
      // accepted.
      if ( !ActiveTradingClient.REQUEST.equalsIgnoreCase( requestElement.getNodeName() ) )
      {
        reply = createErrorDocument( ActiveTradingClient.ERROR_UNDEFINED_REQUEST, NLS
            .getNLS( "external.api.not.request" ) );
        return reply;
      }
      requestName = requestElement.getAttribute( ActiveTradingClient.REPLY_TYPE );
      // For example, a type attribute of "Order" loads requests.OrderRequest. A missing class
      // lands in the outer catch and is reported as an unavailable service.
      Class c = Class
          .forName( "com.brataza.brokerage.startrader.dataexchange.requests."
              + requestElement.getAttribute( ActiveTradingClient.REPLY_TYPE ) + "Request" );
      // getInstance must be a static method with no parameters that returns a BaseRequest; a
      // missing method or a failed cast is also handled by the outer catch.
      BaseRequest handleRequest = ( BaseRequest ) c.getMethod( "getInstance", new Class[]
      {} ).invoke( null, new Object[]
      {} );
      try
      {
        // Failures inside the handler are reported under the real request name, unlike loading
        // failures.
        reply = handleRequest.proccessDocument( requestElement, this.getExternalIP() );
      }
      catch ( Exception e1 )
      {
        logger.log( 1, e1 );
        // create a error report
        String message = e1.getMessage();
        // A null or empty exception message is replaced by a generic localized text, so the error
        // reply never has an empty message.
        if ( message == null || message.length() == 0 )
          message = NLS.getNLS( "external.api.undefined.error" );
        reply = createErrorDocument( requestName, message );
      }
    }
    catch ( Exception e )
    {
      logger.log( 1, e );
      // creates a error that the requested service is not available
      String message = "Service: [" + requestName + "] " + NLS.getNLS( "external.api.not.aviable" );
      reply = createErrorDocument( ActiveTradingClient.ERROR_UNDEFINED_REQUEST, message );
    }
    return reply;
  }

  public void run()
  {
    try
    {
      // One output stream and one parser stream are used for the whole connection, so requests are
      // answered strictly one at a time, in order.
      OutputStream out = socket.getOutputStream();
      ParserInputStream pis = new ParserInputStream( socket.getInputStream() );
      while ( running )
      {
        try
        {
          Document reply = null;
          try
          {
            logger.log( 4, "BEFORE DomHelper.readFromStream(pis)" );
            Document activeTradingRequest = DomHelper.readFromStream( pis );
            logger.log( 4, "AFTER DomHelper.readFromStream(pis)" );
            reply = handleDocument( activeTradingRequest );
          }
          catch ( Exception e )
          {
            logger.log( 1, e );
            // clear all buffered input: otherwise we have a buffer with
            // thousands bytes always increasing
            pis.skip( pis.available() );
            // reset the parsing state for the next request (the socket's
            // stream can't be rewound: reset() would fail and close it)
            pis.finishRead();
            // creates a error that something is wrong with the
            // xml input
            reply = createErrorDocument( ActiveTradingClient.ERROR_UNDEFINED_REQUEST,
                NLS.getNLS( "external.api.xml.format.error" ) );
          }
          // Every reply is followed by a single '\032' byte and a flush so that the client can
          // tell where each document ends.
          if ( reply != null )
          {
            DomHelper.writeToStream( reply, out, false );
            out.write( '\032' );
            out.flush();
            continue;
          }
          // Reached when no reply document came back, either from the handler or because the error
          // reply itself could not be built.
          String message = "Service: [" + ActiveTradingClient.ERROR_UNDEFINED_REQUEST + "] "
              + NLS.getNLS( "external.api.error.block.wrong.format" );
          Document errorReport = createErrorDocument( ActiveTradingClient.ERROR_UNDEFINED_REQUEST,
              message );
          DomHelper.writeToStream( errorReport, out, false );
          out.write( '\032' );
          out.flush();
        }
        catch ( SocketException ex )
        {
          logger.log( 1, "Could not read from socket", ex );
          pis.closeIndirect();
          running = false;
        }
        catch ( IOException e )
        {
          logger.log( 1, "Could not read from stream", e );
          pis.closeIndirect();
          running = false;
        }
        catch ( Exception e )
        {
          logger.log( 1, e );
          pis.closeIndirect();
        }
      }
    }
    catch ( Exception e )
    {
      logger.log( 1, e );
    }
    // Deregistration runs however the loop ended. getInstance first reinitializes from
    // configuration if no instance exists.
    try
    {
      IPInterface.getInstance().onClientRemoving( this );
    }
    catch ( Exception ex )
    {
      logger.log( 1, ex );
    }
  }

}
