/*
 * Edits the listening settings of an external API: IP or host, address mask, port, maximum clients
 * and a secure-protocol flag. Committed values live in private fields, while the text fields and
 * checkbox hold the user's edits. Each setter updates both, and restoreFields copies the fields
 * back into the widgets. OK validates every entry and asks for confirmation when the mask or IP
 * changes to a riskier value. It then either commits through the setters or restores, and hides
 * the dialog; Cancel and window close restore and hide.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ExternalAPIMoreDlgDE extends CDialog {
    
    private static Logger logger = Logger.getLogger(ExternalAPIMoreDlgDE.class.getName());
    
    JPanel panel1 = new JPanel();
    JLabel lbMask = new JLabel();
    JLabel lbPort = new JLabel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JCheckBox cbUseSecureProtocol = new JCheckBox();
    JLabel lbMaxClients = new JLabel();
    
    protected OKButton btnOk = new OKButton();
    CancelButton btnClose = new CancelButton();

    JTextField edMask=new JTextField();
    JTextField edPort=new JTextField();
    JTextField edClients=new JTextField();
    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * The loopback address, used as the default IP; it is also the only changed IP that skips the
     * non-local warning.
     */
    private static final String DEFAULT_IP = "127.0.0.1";
    /**
     * These are the committed values with their defaults; the getters return them, not the current
     * text of the fields.
     */
    private int clients = 1;
    private String ip = DEFAULT_IP;
    private String mask = "0.0.0.0";
    private int port = 4242;
    private boolean secure = false;
    JTextField edIP=new JTextField();
    JLabel lbIP = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * An exception during jbInit or pack is logged, not rethrown.
     */
    public ExternalAPIMoreDlgDE(Frame frame, String title, boolean modal) {
        super(frame, title);
        try {
            jbInit();
            pack();
        }
        catch (Exception e) {
            logger.log(1,e);
        }
    }

    /**
     * Each setter writes the committed value and its matching widget together, keeping the two in
     * step.
     */
    public void setIP(String _ip) {
      ip=_ip;
      edIP.setText(_ip);
    }

    public void setMask(String _mask) {
      mask=_mask;
      edMask.setText(_mask);
    }

    public String getIP() {
      return ip;
    }

    public String getMask() {
      return mask;
    }

    public void setPort(int i) {
      port=i;
      edPort.setText(String.valueOf(i));
    }
    
    public int getPort() {
      return port;
    }

    public void setClients(int i) {
      clients=i;
      edClients.setText(String.valueOf(i));
    }

    public int getClients() {
      return clients;
    }

    public void setSecurity(boolean b) {
      secure=b;
      cbUseSecureProtocol.setSelected(secure);
    }

    public boolean getSecurity() {
      return secure;
    }

    /**
     * Discards edits by copying all five committed values back into their widgets; used by Cancel,
     * window close and a declined warning.
     */
    private void restoreFields() {
        edIP.setText(ip);
    	edMask.setText(mask);
        edPort.setText(String.valueOf(port));
        edClients.setText(String.valueOf(clients));
        cbUseSecureProtocol.setSelected(secure);
    }

    void jbInit() throws Exception {
      panel1.setLayout(borderLayout1);
      lbMask.setText("Mask");
      lbPort.setText("Port");
      jPanel1.setLayout(gridBagLayout1);
      jPanel2.setPreferredSize(new Dimension(10, 37));
      jPanel2.setLayout(flowLayout1);
      cbUseSecureProtocol.setText(NLS.getNLS("external.api.dialog.security"));
      lbMaxClients.setText(NLS.getNLS("external.api.dialog.max.clients"));
      btnClose.setHorizontalAlignment(SwingConstants.LEFT);
      btnClose.setHorizontalTextPosition(SwingConstants.LEFT);
      btnClose.setSelected(true);
      btnClose.setText(NLS.getNLS("GLOBAL.CANCEL"));
      btnClose.addActionListener(new ActionListener() {
      		public void actionPerformed(ActionEvent event) 
      	        {
        			closeDialog(event);
      	        }
      	    });
       setResizable(false);
       btnOk.setToolTipText("");
       btnOk.setText(NLS.getNLS("GLOBAL.OK"));
       btnOk.setHorizontalAlignment(SwingConstants.LEFT);
       btnOk.setHorizontalTextPosition(SwingConstants.LEFT);
       btnOk.addActionListener(new java.awt.event.ActionListener() {
      		public void actionPerformed(ActionEvent event) 
      	        {
        			btnOk_actionPerformed(event);
      	        }
      	    });
      flowLayout1.setAlignment(FlowLayout.LEFT);
      lbIP.setText("IP / Host");
      getContentPane().add(panel1, BorderLayout.CENTER);
      panel1.add(jPanel2,  BorderLayout.SOUTH);

      jPanel2.add(btnOk, null);
      jPanel2.add(btnClose, null);
      panel1.add(jPanel1,  BorderLayout.CENTER);
      // Grid column 0 holds the labels and column 1 the fields, by row: IP 0, mask 1, port 2,
      // clients 3; the checkbox spans both columns in row 4.
      jPanel1.add(edMask,     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 6, 0, 15), 126, 0));
      jPanel1.add(edClients, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 6, 0, 80), 61, 0));
      jPanel1.add(edPort, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 6, 0, 80), 61, 0));

      jPanel1.add(edIP, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 6, 0, 15), 126, 0));
      jPanel1.add(cbUseSecureProtocol,    new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 15, 21, 126), 0, -8));
      jPanel1.add(lbMaxClients,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
      jPanel1.add(lbPort,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 15, 0, 0), 123, 4));
      jPanel1.add(lbMask, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 116, 0));
      jPanel1.add(lbIP, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 15, 0, 0), 134, 0));
      
      registerGlobalStandards(btnOk,btnClose);

    }

	/***************************************************************************************************/
	/***************************************************************************************************/
	protected void closeDialog(Object e) {
		// Unlike OK, closing never commits; edits are thrown away before the dialog hides.
		restoreFields();
		setVisible(false);
	}
	/***************************************************************************************************/
	/***************************************************************************************************/
    private void showValueError(String where,String values) {
        // Shows one system error that names the field by its label text and lists the accepted
        // values.
        OSGiServices.get(UIService.class).getMessageHandler().showSystemError(NLS.getNLS("external.api.dialog.wrong.value")+" "+
                                                        where+"\n "+NLS.getNLS("external.api.dialog.accepted.values")+": "+values,this);
                                                        
    }
	/***************************************************************************************************/
	/***************************************************************************************************/
    /**
     * Splits strings to substrings if they exceed the maximum length
     * @param aStrCandidate
     * @param aMaxLength The maxmimum length of a substring (If possible the string will be split word by word)
     * @return The string with newline characters if necessary
     */
     public static String breakString(String aStrCandidate, int aMaxLength) {
 		// Example with aMaxLength 8 and "hello world foo": charAt(8) is 'r', and scanning back
 		// stops at the space at 5, so "hello " plus a newline is emitted. "world foo" breaks the
 		// same way and "foo" is appended, giving "hello \nworld \nfoo". Null or empty input
 		// returns an empty string.
 		String ret = "";
 		String value = aStrCandidate;

 		if (value != null) {
 			while (value.length() > 0) {
 				if (value.length() > aMaxLength) {
 					// Scanning starts at index aMaxLength, and the whitespace it finds stays at
 					// the end of the emitted piece.
 					int iLastFoundEndPos = aMaxLength;
 					// Loops to find a whitespace character from
 					// maxLength backto the first position of the
 					// string
 					while (iLastFoundEndPos > 0
 							&& (!Character.isWhitespace(value.charAt(iLastFoundEndPos)))) {
 						--iLastFoundEndPos;
 					}

 					// If there is no whitespace character in the
 					// string we break it at maxLength
 					if (iLastFoundEndPos == 0) {
 						// A whitespace hit at index 0 is treated the same as no hit; the piece is
 						// then exactly aMaxLength characters, e.g. "abcdefghij" with 4 gives
 						// "abcd", then "efgh", then "ij".
 						iLastFoundEndPos = aMaxLength - 1;
 					}

 					// Adds substring(0,iLastFoundEndPos) to the
 					// return string
 					ret += value.substring(0, iLastFoundEndPos + 1) + "\n";

 					// reduces the value to seach for the
 					// next portion of the string
 					value = value.substring(iLastFoundEndPos + 1);
 				} else {
 					// as long as the length is at most maxLength we add
 					// the string and return
 					ret += value;
 					return ret;
 				}
 			}
 		}
 		return ret;
 	}
	/***************************************************************************************************/
	/***************************************************************************************************/
    void btnOk_actionPerformed(ActionEvent e) {
        // These locals shadow the clients and port fields; they are committed only after every
        // check and prompt passes.
        int clients;

        try {
            // Non-numeric text and out-of-range values end in the same catch; each failed check
            // shows its error and returns, leaving the dialog open with the edits.
            clients=Integer.parseInt(edClients.getText());
            if (!(clients>=1 && clients<=5)) throw new Exception();
        }
        catch (Exception ex) {
            showValueError(lbMaxClients.getText()," 1...5");
            return;
        }

        int port;
        try {
            port=Integer.parseInt(edPort.getText());
            if (!(port>=1 && port<=10000)) throw new Exception();
        }
        catch (Exception ex) {
            showValueError(lbPort.getText()," 1...10000");
            return;
        }

        try {
            // IP check: four dot-separated parts must each be "*" or a number from 0 to 255, e.g.
            // 10.0.*.1 passes. A single part such as localhost, or an empty field, passes
            // unchecked; two, three or more than four parts fail.
            StringTokenizer st=new StringTokenizer(edIP.getText(),".");      
            if (st.countTokens()==4)
            {
                    int val;

                    for (int i=0;i<4;i++)
                    {
                        String el=st.nextToken();
                        if (!el.equalsIgnoreCase("*"))
                        {
                                val=Integer.parseInt(el);
                                if ((val<0) || (val>255)) throw new Exception();
                        }
                    }
            }
            else if (st.countTokens()>1)
                throw new Exception();
        }
        catch (Exception eip) {
            showValueError(lbIP.getText()," ip format / hostname\n IP: "+DEFAULT_IP+"\nMask: 0.0.0.0\nAccept: localhost");
            return;
        }
                             
        try {
         //subnet check
      	 StringTokenizer st=new StringTokenizer(edMask.getText(),".");      
      	 
      	 if (st.countTokens()!=4)
      	    throw new Exception();
      	 
         boolean found1=false;
         int nr;
         for (int i=0;i<4;i++) {
            nr=Integer.parseInt(st.nextToken());
            if (!(nr==0 || nr==1 || nr==3 || nr==7 || nr==15 || nr==31 || nr==63 || nr==127 || nr==255))
            	throw new Exception();
            if (found1 && nr!=255)
      	        throw new Exception();
            // Records whether a non-zero part has been seen; the next iteration's check reads it
            // before it is updated.
            found1=(nr!=0);
         } 
        }
        catch (Exception emask) {
            showValueError(lbMask.getText()," mask format\n IP: 203.0.113.0\nMask: 0.0.0.255\nAccept: 203.0.113.*");
            return;
        }
        		                         

            // OK is the first option and the default button in every warning prompt.
            Object[] options = {NLS.getNLS("GLOBAL.OK"), NLS.getNLS("GLOBAL.CANCEL")};
        // ret starts as OK_OPTION, so an unchanged mask and IP commit without any prompt.
        int ret=JOptionPane.OK_OPTION;
    	if (!edMask.getText().equalsIgnoreCase(getMask())) {
	        if (edMask.getText().equalsIgnoreCase("255.255.255.255"))
	            ret=CsJOptionPane.showOptionDialog(this,breakString(NLS.getNLS("external.api.dialog.warning.255"),50),
	                    "",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
	    			null,    //don't use a custom Icon
	    			options,    //the titles of buttons
	    			options[0]); //default button title
	        else if (!edMask.getText().equalsIgnoreCase("0.0.0.0"))
                ret=CsJOptionPane.showOptionDialog(this,breakString(NLS.getNLS("external.api.dialog.warning.otherthan0"),50),
                        "",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
                        null,    //don't use a custom Icon
                        options,    //the titles of buttons
                        options[0]); //default button title
    		
    	}
    	// The IP prompt runs only if the mask step was not declined, and only when the new IP
    	// differs from the committed one and is not the loopback default.
    	if (ret==JOptionPane.OK_OPTION && !edIP.getText().equalsIgnoreCase(getIP())) {
            if (!edIP.getText().equalsIgnoreCase(DEFAULT_IP))
    	        ret=CsJOptionPane.showOptionDialog(this,breakString(NLS.getNLS("external.api.dialog.warning.nonlocalip"),50),"",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
                                               null,    //don't use a custom Icon
                                               options,    //the titles of buttons
                                               options[0]); //default button title
    	}
                                    
    	// Committing goes through the setters so fields and widgets match; a declined prompt
    	// restores everything instead, and the dialog hides either way.
    	if (ret==JOptionPane.OK_OPTION) {
	        setClients(clients);
	        setPort(port);
	        setIP(edIP.getText());
	        setMask(edMask.getText());
         	setSecurity(cbUseSecureProtocol.isSelected());
    	}
        else restoreFields();

        setVisible(false);
    }
	/***************************************************************************************************/
	/***************************************************************************************************/
}
