/*
 * Opens a Swing window whose button sends the typed text to a TCP port on localhost. Each send
 * opens a new connection, wraps the text in an XML declaration and a request element of type
 * ExternalOrder, and then writes byte 26, which ParserInputStream reads as its end marker.
 */
package com.brataza.brokerage.startrader.dataexchange.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TestCaseClient
{

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		final JTextArea requestArea = new JTextArea();
		final JTextField portField = new JTextField("4242");
		final JButton button = new JButton("send");
		button.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A non-numeric port throws NumberFormatException here, outside the try in
				// sendRequest, so it escapes to the event thread and nothing is sent.
				int port = Integer.parseInt(portField.getText());
				sendRequest(requestArea.getText(), port);
			}
		});
		frame.getContentPane().add(new JScrollPane(requestArea));
		JPanel southPanel = new JPanel();
		southPanel.add(new JLabel("Port:"));
		southPanel.add(portField);
		southPanel.add(button);
		frame.getContentPane().add(southPanel, BorderLayout.SOUTH);
		frame.setBounds(300, 300, 400, 400);
		frame.setVisible(true);
	}

	private static void sendRequest(String request, int port)
	{
		try
		{
			Socket s = new Socket("localhost", port);

			PrintWriter out =
				new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream())), true);

			out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

			out.print("<request type=\"ExternalOrder\">");

			out.print(request);

			out.println("</request>");
			// Written after println, so the end marker follows the closing tag and its line break.
			out.write(26);

			out.flush();

			out.close();
			s.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
