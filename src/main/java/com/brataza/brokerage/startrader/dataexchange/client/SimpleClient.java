/*
 * Sends the same ExternalOrder request ten times over one socket to a local server on port 4242,
 * ending each with byte 26 so the reader treats it as one object; it prints only run and close
 * markers.
 */
package com.brataza.brokerage.startrader.dataexchange.client;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class SimpleClient
{

	public static void main(String[] args)
	{
		// Waits 2 s (20 x 100 ms) after connecting, then sends ten requests 5 s apart on the
		// same socket, each ended with byte 26.
		try (Socket s = new Socket("localhost", 4242))
		{
			for(int i=0; i<20;++i)
			{
				Thread.currentThread().sleep(100);
			}
			System.out.println("=[run]");
			 
			for(int i=0; i<10;++i)
			{
				// Each pass wraps the same socket stream in a new PrintWriter; none of them is
				// closed, because closing one would close the socket.
				PrintWriter out =
					new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);

				out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				
				out.print("<request type=\"ExternalOrder\">");
				
				out.print("<ORDER_TYPE>B</ORDER_TYPE><SECURITY_WKN>725900</SECURITY_WKN>");
	      out.println("<SECURITY_NOMINAL_AMOUNT>31.2</SECURITY_NOMINAL_AMOUNT>");
	      out.println("<LIMIT_ADDEND>S</LIMIT_ADDEND>");
	      
				out.println("</request>");
				out.write(26);
				
	      // Auto-flush works only on println, so the end byte written after the last println needs
	      // this explicit flush.
	      out.flush();
				
				for(int j=0; j<50;++j)
				{
					Thread.currentThread().sleep(100);
				}
				System.out.println("=[close]");
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
