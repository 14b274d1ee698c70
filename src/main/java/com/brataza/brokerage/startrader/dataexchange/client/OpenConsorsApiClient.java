/*
 * Drives one plain or SSL connection from a Swing form, and the socket field is the only
 * connection state the handlers share. initialize() lays out the label and field rows, sets their
 * texts and wires the listeners. Send connects only when socket is null, builds the request from
 * the fields' current text through xmlElement, writes it with the end byte, and blocks reading the
 * reply until that byte or the end of the stream. Edits to host or port and events from the
 * security check box call disconnect(), so the next Send opens a new socket with the settings then
 * shown. Every log line goes both to the log area and to standard output.
 */
package com.brataza.brokerage.startrader.dataexchange.client;

import javax.net.ssl.SSLContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Swing test frame that builds an ExternalOrder or ExternalBlockOrder request from the form, sends
 * it over a plain or SSL socket ended by byte 26, and logs the reply.
 */
public class OpenConsorsApiClient extends JFrame
{
  // ~~, ~--- fields -----------------------------------------------------------

	BorderLayout borderLayout = new BorderLayout();
  /**
   * Holds every label, field, check box and button in gridBagLayout; initialize() places it in the
   * NORTH region above the log.
   */
  JPanel formPanel = new JPanel();
  JLabel wknLabel = new JLabel();
  JLabel nominalAmountLabel = new JLabel();
  JLabel orderTypeLabel = new JLabel();
  JLabel stockExchangeLabel = new JLabel();
  JLabel limitQuotationLabel = new JLabel();
  JLabel stopLimitLabel = new JLabel();
  JLabel drippingQuantityLabel = new JLabel();
  JLabel cashQuotationLabel = new JLabel();
  JLabel limitAddendLabel = new JLabel();
  JLabel validityDateLabel = new JLabel();
  JLabel validityTypeLabel = new JLabel();
  JLabel clearingAccountLabel = new JLabel();
  /**
   * The form fields are read as raw text only when a request is built; nothing trims or validates
   * them, and xmlElement drops any that are empty.
   */
  JTextField wknField = new JTextField();
  JTextField nominalAmountField = new JTextField();
  JTextField orderTypeField = new JTextField();
  JTextField stockExchangeField = new JTextField();
  JTextField limitQuotationField = new JTextField();
  JTextField stopLimitField = new JTextField();
  JTextField drippingQuantityField = new JTextField();
  JTextField cashQuotationField = new JTextField();
  JTextField limitAddendField = new JTextField();
  JTextField validityDateField = new JTextField();
  JTextField validityTypeField = new JTextField();
  JTextField clearingAccountField = new JTextField();
  JScrollPane logScroll = new JScrollPane();
  /**
   * log() appends to this area, so it collects each connect and disconnect message and every
   * request and reply.
   */
  JTextArea logArea = new JTextArea();
  JLabel hostLabel = new JLabel();
  JTextField hostField = new JTextField();
  JLabel portLabel = new JLabel();
  JTextField portField = new JTextField();
  JButton sendButton = new JButton("Send");
  JButton fillDefaultsButton = new JButton("Fill Default Data");
  /**
   * The one live connection, or null when none is open; connect() sets it, disconnect() clears it,
   * and onSend() reuses it for later sends until a setting changes or the peer ends the stream.
   */
  Socket socket = null;
	JCheckBox useSecurityCheckBox = new JCheckBox();
	JCheckBox blockOrdersCheckBox = new JCheckBox();
	GridBagLayout gridBagLayout = new GridBagLayout();
  
	  // ~--- constructor ------------------------------------------------------------
  public OpenConsorsApiClient()
  {
    // Setup errors are only printed, so a partly built frame can still be shown.
    try
    {
      initialize();

    }
    catch( Exception e )
    {
    	e.printStackTrace();
    }
  }

  //Component initialization
  private void initialize() throws Exception
  {
    this.setLayout(borderLayout);
    formPanel.setLayout(gridBagLayout);

    setFieldsFocusable(true);
    layoutComponents();
    setLabelTexts();
    setDefaultTexts();
    // Listeners are registered after setDefaultTexts(), so filling in the default host and port
    // does not call disconnect(); socket is still null at that point anyway.
    registerListeners();
   	// Starting with -DsetDefaultData=true prefills the form; any other value, or none, leaves it
   	// empty.
   	String setDefaultData = System.getProperty("setDefaultData");
    if(setDefaultData != null && "true".equalsIgnoreCase(setDefaultData))
    {
    	fillDefaultData();
    }
    this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				onWindowClosing(e);
			}
		});
    
    // BorderLayout gives CENTER all the remaining space, so resizing the window grows only the log
    // and the form keeps its height.
    add(formPanel, BorderLayout.NORTH);
    add(logScroll, BorderLayout.CENTER);

    // The scroll pane takes the frame's preferred size as reported at this moment, and that value
    // feeds into the size pack() computes in main.
    logScroll.setPreferredSize(new Dimension(this.getPreferredSize().width, this.getPreferredSize().height));
    logScroll.getViewport().add(logArea, null);

  }

	/**
	 * Fills only the WKN, nominal amount, order type, exchange, validity date and clearing
	 * account; the other fields keep their text, and any that stay empty are left out of the
	 * request.
	 */
	private void fillDefaultData()
	{
		wknField.setText("623100");
		nominalAmountField.setText("1");
		orderTypeField.setText("B");
		stockExchangeField.setText("ETR");
		// Validity defaults to today in the JVM's local time zone, in the yyyy-MM-dd format the
		// label asks for.
		Date date = new Date(System.currentTimeMillis());

		// The pattern pads month and day to two digits, so the text always has the ten-character
		// year-month-day form the label asks for.
		String result = new SimpleDateFormat("yyyy-MM-dd").format(date);
		validityDateField.setText(result);
		clearingAccountField.setText("930626358");
	}

  /**
   * Every handler passes its event on to an on... method or to disconnect(); apart from Send and
   * Fill Default Data, each of them only drops the connection.
   */
  private void registerListeners()
	{
		// Any bound property change of the host or port field, and any edit of their text, drops
		// the connection; the next Send reconnects with the values then shown.
		DocumentListener settingEditListener = new DocumentListener()
		{
			// Inserts, removals and attribute changes all disconnect, so typing a single character
			// in host or port closes the socket.
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				disconnect();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				disconnect();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				disconnect();
			}
		};
		hostField.getDocument().addDocumentListener(settingEditListener);
		portField.getDocument().addDocumentListener(settingEditListener);
		hostField.addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				onConnectionSettingChanged(evt);
			}
		});
		portField.addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				onConnectionSettingChanged(evt);
			}
		});
		// Check box ChangeEvents also fire on press and rollover, not just on selection, so the
		// connection may be dropped without a toggle; Send reconnects.
		useSecurityCheckBox.addChangeListener(new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				onSecurityToggled(e);
			}
		});
		
		// onSend runs on the Swing event thread and blocks it until the reply ends, so the form
		// does not respond while a reply is awaited.
		sendButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onSend(e);
			}
		});
		fillDefaultsButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onFillDefaultsClicked(e);
			}
		});
	}

	private void setDefaultTexts()
	{
		// Port 4242 matches the port the other test clients use.
		hostField.setText("127.0.0.1");
		portField.setText("4242");
		useSecurityCheckBox.setText("Use security protocol");
		blockOrdersCheckBox.setText("Block orders");
	}

  
	/**
	 * The asterisk marks fields as required only in the label; buildOrder() still leaves out any
	 * empty field, required or not.
	 */
	private void setLabelTexts()
  {
    wknLabel.setText("WKN *");
    wknLabel.setToolTipText("Enter a valid WKN or ISIN");
    nominalAmountLabel.setText("Security Nominal Amount *");
    orderTypeLabel.setText("Order type *");
    orderTypeLabel.setToolTipText("Enter B=Buy or S=Sell");
    stockExchangeLabel.setText("Stock exchange ID *");
    stockExchangeLabel.setToolTipText("Enter valid Stock Exchange ID");
    limitQuotationLabel.setText("Limit quotation");
    stopLimitLabel.setText("Stop Limit");
    drippingQuantityLabel.setText("Dripping Quantity");
    cashQuotationLabel.setText("Cash quotation");
    limitAddendLabel.setText("Limit Addend");
    validityDateLabel.setText("Validity Date *");
    validityDateLabel.setToolTipText("Enter a Date in Format: YYYY-MM-DD");
    validityTypeLabel.setText("Validity Type");
    validityTypeLabel.setToolTipText("Enter GTC=longest possible, GTD=manually, GTU=valid until ultimo or GFD=valid for day");
    clearingAccountLabel.setText("Clearing account number");
    hostLabel.setText("Host");
		hostLabel.setToolTipText("Hostname or IP configured in the Global Configuration of the Active Trader");
    portLabel.setText("Port");
  }

  /**
   * Called once, with true, from initialize(); it applies the flag to every text field that
   * layoutComponents() places and to both check boxes, but not to the buttons.
   */
  private void setFieldsFocusable(boolean focusable)
  {
  	wknField.setFocusable(focusable);
    nominalAmountField.setFocusable(focusable);
    orderTypeField.setFocusable(focusable);
    stockExchangeField.setFocusable(focusable);
    limitQuotationField.setFocusable(focusable);
    cashQuotationField.setFocusable(focusable);
    limitAddendField.setFocusable(focusable);
    validityTypeField.setFocusable(focusable);
    validityDateField.setFocusable(focusable);
    orderTypeField.setFocusable(focusable);
    clearingAccountField.setFocusable(focusable);
    hostField.setFocusable(focusable);
    portField.setFocusable(focusable);
    useSecurityCheckBox.setFocusable(focusable);
    blockOrdersCheckBox.setFocusable(focusable);
  }

  /**
   * Column 0 holds the labels with weight 0 and column 1 holds the fields with weightx 1.0 and
   * HORIZONTAL fill, so any extra width goes to the fields; each ipadx value adds that many pixels
   * to the component's minimum width.
   */
  private void layoutComponents()
  {
    // yIndex advances only on the field, so each label and its field share one row.
    int yIndex = 0;
  	formPanel.add(wknLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 135, 0));
    formPanel.add(wknField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(nominalAmountLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 25, 0));
    formPanel.add(nominalAmountField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(orderTypeLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 107, 0));
    formPanel.add(orderTypeField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(stockExchangeLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 67, 0));
    formPanel.add(stockExchangeField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(limitQuotationLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 87, 0));
    formPanel.add(limitQuotationField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(cashQuotationLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 87, 0));
    formPanel.add(cashQuotationField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(limitAddendLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 96, 0));
    formPanel.add(limitAddendField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(validityTypeLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 101, 0));
    formPanel.add(validityTypeField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(validityDateLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 101, 0));
    formPanel.add(validityDateField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(clearingAccountLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 29, 0));
    formPanel.add(clearingAccountField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 239, 0));

    formPanel.add(hostLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 142, 0));
    formPanel.add(hostField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 189, 0));

    formPanel.add(portLabel, new GridBagConstraints(0, yIndex, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 146, 0));
    formPanel.add(portField, new GridBagConstraints(1, yIndex++, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 9, 0, 16), 211, 0));

		// Twelve label rows take y 0 to 11, so the security box lands on row 12, block orders on
		// 13 and Fill Default Data on 14; this yIndex++ moves on after the box is placed.
		formPanel.add(useSecurityCheckBox, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 0, 23), 4, 0));

		formPanel.add(blockOrdersCheckBox, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 1, 73), 0, 0));

		// ipadx 180 widens both buttons, and ipady -6 takes six pixels off the minimum height
		// GridBagLayout gives them.
		formPanel.add(fillDefaultsButton, new GridBagConstraints(0, yIndex++, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 9, 0, 16), 180, -6));
		// yIndex-1 puts Send in column 1 of the row that Fill Default Data occupies.
		formPanel.add(sendButton, new GridBagConstraints(1, yIndex-1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 9, 0, 16), 180, -6));
  }

	  /**
	   * @param arg main args.
	   */
	  public static void main(String arg[])
	  {
	    // pack() sizes the frame from its components' preferred sizes, including the one
	    // initialize() set on the log pane.
	    OpenConsorsApiClient client = new OpenConsorsApiClient();
	    client.pack();
	    client.setVisible(true);
	  }

	  // ~~, ~--- supportive methods ---------------------------------------------

	  private void disconnect()
	  {
	    // Does nothing when socket is null, so it can be called again and again; if close()
	    // throws, socket keeps its old reference and nothing is logged.
	    if(socket != null)
	    {
	      try
	      {
	        socket.close();
	        socket = null;
	        log("disconnect");
	      }
	      catch( IOException e )
	      {
	      }
	    }
	  }

	  private void log(String string)
	  {
	    // In the area each message ends with a newline; on standard output two blank lines come
	    // before it.
	    logArea.append(string+"\n");
	    // Moving the caret to the end keeps the newest log line in view.
	    logArea.setCaretPosition(logArea.getText().length());
	    System.out.println("\n\n"+string);
	  }

	  private void connect()
	  {
	  	// Any earlier socket is closed first, so at most one connection is held.
	  	disconnect();
	  	try
			{
				// The check box is read only at connect time; its change listener disconnects, so
				// the new setting is used at the next Send.
				if(useSecurityCheckBox.isSelected())
				{
					// Set, when none is configured and the file exists, before the SSL context is
					// created; the context gets no key or trust managers of its own.
					if(System.getProperty("javax.net.ssl.trustStore") == null
							&& new File("C:\\Users\\sampleuser\\activetrader\\EN\\update\\current\\config\\trader.keystore").exists())
					{
						System.setProperty("javax.net.ssl.trustStore", "C:\\Users\\sampleuser\\activetrader\\EN\\update\\current\\config\\trader.keystore");
					}
					// With null managers, init() uses the default ones, and the default trust
					// manager reads the javax.net.ssl.trustStore property set just above.
					SSLContext ctx = SSLContext.getInstance("SSL");
					ctx.init(null,null, new SecureRandom());
				  
					SSLSocketFactory factory = ctx.getSocketFactory();
					// A non-numeric port throws NumberFormatException, which the second catch
					// reports as "wrong port".
					socket = factory.createSocket(hostField.getText(),Integer.parseInt(portField.getText()));
					((SSLSocket)socket).setNeedClientAuth(false);
				}
				else
				{
					socket = new Socket(hostField.getText(), Integer.parseInt(portField.getText()));
				}
				log("connected to host ["+hostField.getText()+" : "+portField.getText()+"]");
			}
			catch (IOException e)
			{
				// Unknown hosts and refused connections arrive here as IOException; after a
				// failure socket stays null.
				log("can't connect to host ["+hostField.getText()+" : "+portField.getText()+"]");
				e.printStackTrace();
				disconnect();
			}
			catch (Exception e)
			{
				// A non-IOException lands here; for example, port 70000 parses as a number, but
				// the socket rejects it with IllegalArgumentException, so the log says wrong port.
				e.printStackTrace();
				log("wrong port");
				disconnect();
			}
	  }

	  private String xmlElement(String key, String value)
	  {
	  	// A null or empty value yields "", so the element is left out of the request entirely.
	  	String result = "";
	  	if(value != null && value.length() > 0)
	  	{
	  		// For example, key ORDER_TYPE and value B give three spaces, then
	  		// <ORDER_TYPE>B</ORDER_TYPE> and a newline; the value goes in exactly as typed.
	  		result = "   <"+key+">"+value +"</" + key + ">\n";
	  	}
	  	return result;
	  }

		/**
		 * Adds one element for each order field in a fixed order; empty fields add nothing, so an
		 * all-empty form gives an empty string.
		 */
		private String buildOrder()
		{
			String order = "";
			order += xmlElement("SECURITY_WKN", wknField.getText());
			order += xmlElement("SECURITY_NOMINAL_AMOUNT", nominalAmountField.getText());
			order += xmlElement("ORDER_TYPE", orderTypeField.getText());
			order += xmlElement("STOCKEXCHANGE_ID", stockExchangeField.getText());
			order += xmlElement("LIMIT_QUOTATION",  limitQuotationField.getText());
			order += xmlElement("CASH_QUOTATION", cashQuotationField.getText());
			order += xmlElement("LIMIT_ADDEND", limitAddendField.getText());
			order += xmlElement("VALIDITY_DATE", validityDateField.getText());
			order += xmlElement("VALIDITY_TYPE", validityTypeField.getText());
			order += xmlElement("CLEARING_ACCOUNT_NUMBER", clearingAccountField.getText());
			return order;
		}

		/**
		 * Same fields as buildOrder(), but ORDER_TYPE is always "K", whatever the form says.
		 */
		private String buildBlockOrder()
		{
			String order = "";
			order += xmlElement("SECURITY_WKN", wknField.getText());
			order += xmlElement("SECURITY_NOMINAL_AMOUNT", nominalAmountField.getText());
			order += xmlElement("ORDER_TYPE", "K");
			order += xmlElement("STOCKEXCHANGE_ID", stockExchangeField.getText());
			order += xmlElement("LIMIT_QUOTATION",  limitQuotationField.getText());
			order += xmlElement("CASH_QUOTATION", cashQuotationField.getText());
			order += xmlElement("LIMIT_ADDEND", limitAddendField.getText());
			order += xmlElement("VALIDITY_DATE", validityDateField.getText());
			order += xmlElement("VALIDITY_TYPE", validityTypeField.getText());
			order += xmlElement("CLEARING_ACCOUNT_NUMBER", clearingAccountField.getText());
			return order;
		}
		
	  // ~~, ~--- action methods ---------------------------------------------

	void onFillDefaultsClicked(ActionEvent e)
	{
		fillDefaultData();
	}

	void onSend(ActionEvent e)
	{
		// If connect() fails, socket stays null and the write below throws; that ends in "can't
		// send request".
		if(socket == null)
		{
			connect();
		}

    String data = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    try
		{
			if(blockOrdersCheckBox.isSelected())
			{
				// A block request always holds four ORDER elements; the third is the "K" order.
				data += "<request type=\"ExternalBlockOrder\">\n";
				data += "  <ORDER>\n"+buildOrder()+"  </ORDER>\n";
				data += "  <ORDER>\n"+buildOrder()+"  </ORDER>\n";
				data += "  <ORDER>\n"+buildBlockOrder()+"  </ORDER>\n";
				data += "  <ORDER>\n"+buildOrder()+"  </ORDER>\n";
			}
			else
			{
				// For example, with only WKN and order type filled, the request holds just those
				// two elements between the request tags.
				data += "<request type=\"ExternalOrder\">\n";
				// A single order puts its fields directly under request, with no ORDER wrapper.
				data += buildOrder();
			}
			
	    // Both branches share this closing tag, and each of them opens exactly one request
	    // element.
	    data += "</request>";
	    
	    log("--- request ------------------------------");
	    log(data);
	    // UTF-8 matches the encoding named in the declaration; text that is not ASCII becomes
	    // several bytes each.
	    socket.getOutputStream().write( data.getBytes("UTF-8") );
	    // Byte 26 is the end marker that ParserInputStream turns into EOF for one request.
	    socket.getOutputStream().write(26);
	    // The flush makes sure the whole request and the end byte are sent before this side blocks
	    // waiting for the reply.
	    socket.getOutputStream().flush();
	    String reply = "";
	    int read;
	    try
			{
		    // Reads until byte 26 or stream end. Each byte becomes one char, so multi-byte
		    // characters are not decoded. The socket stays open for the next Send unless the
		    // stream ended.
		    while((read = socket.getInputStream().read()) != 26 && read != -1)
		    {
		    	// A byte cast to char keeps its value as the code point, so 0xE4 shows as 'ä', and
		    	// a UTF-8 character of two bytes shows as two symbols.
		    	char ch = (char) read;
		    	reply += ch;
		    }
		    log("--- reply ------------------------------");
		    log(reply);
		    if(read == -1)
		    {
		    	disconnect();
		    }
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
				// Any read error drops the socket, so the next Send reconnects instead of reading
				// what is left of the old reply.
				log("error during recive reply");
				disconnect();
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			// Closing here means a request that was only partly written is never followed by more
			// data on the same socket; the next Send opens a new one.
			log("can't send request");
			disconnect();
		}
	}

	void onWindowClosing(WindowEvent e)
	{
		// Exiting the JVM also ends any open connection.
		System.exit(0);
	}

	void onConnectionSettingChanged(PropertyChangeEvent e)
	{
		disconnect();
	}

	void onSecurityToggled(ChangeEvent e)
	{
		disconnect();
	}
}
