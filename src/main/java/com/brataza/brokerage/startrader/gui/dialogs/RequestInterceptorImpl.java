/*
 * Request interceptor that lets a user inspect and hand-edit XML requests and replies in a text
 * dialog. Each hook returns null when its editable flag is off or the mode does not match;
 * otherwise it returns the document parsed from the text the user confirmed, or null after cancel.
 * The mode decides which reply hook edits: replyRequest, which opens with no text, or
 * replyRequestWithResponse, which starts from the servlet response. When parsing fails, a message
 * box is shown and the dialog reopens with the user's text, until the user confirms valid XML or
 * cancels.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.backend.requests.RequestInterceptor;
import com.extensions.xml.DomHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RequestInterceptorImpl implements RequestInterceptor {

  private static Logger logger = Logger.getLogger(RequestInterceptorImpl.class.getName());

  /**
   * Default mode; the reply hooks compare the stored mode against these two strings with equals.
   */
  public static String MODE_REQUEST = "without servlet response"; //$NON-NLS-1$
  
  public static String MODE_REQUEST_WITH_RESPONSE = "with servlet respone"; //$NON-NLS-1$
  
  private String mode = MODE_REQUEST;

  private boolean requestEditable = false;
  
  private boolean responseEditable = false;
  
  
  /**
   * A null or empty argument keeps MODE_REQUEST. Any other string is stored as given, and one that
   * matches neither constant leaves both reply hooks returning null.
   */
  public RequestInterceptorImpl(String mode) {
    if (mode != null && ! "".equals(mode)) { //$NON-NLS-1$
      this.mode = mode;
    }
  }



  /**
   * With editing on, the dialog opens with the request serialized as text; the result is null when
   * editing is off or the user cancels.
   */
  public Document manipulateRequest(String requestName, Document request) {
    if (isRequestEditable()) {
      return showEditDialog(requestName, request, writeXml2String(request), "REQ"); //$NON-NLS-1$
    }
    return null;
  }

  /**
   * In MODE_REQUEST the dialog opens with an empty text area, since no response is passed in.
   */
  public Document replyRequest(String requestName, Document request) {
    if (isResponseEditable() && MODE_REQUEST.equals(mode)) {
      return showEditDialog(requestName, request, null, "REP"); //$NON-NLS-1$
    }
    return null;
  }


  /**
   * In the with-response mode the text area starts with the serialized response; the request is
   * passed on only so a retry can use it.
   */
  public Document replyRequestWithResponse(String requestName, Document request, Document response) {
    if (isResponseEditable() && MODE_REQUEST_WITH_RESPONSE.equals(mode)) {
      return showEditDialog(requestName, request, writeXml2String(response), "REP"); //$NON-NLS-1$
    }
    return null;
  }


  public String getMode() {
    return mode;
  }


  /**
   * Unlike the constructor this stores any value, including null, and a null mode matches neither
   * reply hook.
   */
  public void setMode(String mode) {
    this.mode = mode;
  }
  
  
  
  /**
   * Relies on show() returning only after a button was pressed; until then state is still 0 and
   * the method returns null. Each failed parse recurses with a new dialog holding the user's text,
   * so the call nests one level deeper per failed attempt.
   */
  private Document showEditDialog(String requestName, Document request, String editContent, String editmode) {
    String header = requestName + ": manually edit the " + editmode + "?"; //$NON-NLS-1$ //$NON-NLS-2$
    SimulationResponseDialog srDialog = new SimulationResponseDialog( "Request-Simulation - " + editmode + ": " + requestName); //$NON-NLS-1$ //$NON-NLS-2$
    srDialog.setHeaderText(header);
    if (editContent != null) {
      srDialog.setRepsonseText(editContent);
    }
    srDialog.show();

    // Closing the window without either button leaves state at 0, which is handled the same as
    // cancel.
    if (srDialog.getState() == SimulationResponseDialog.OPTION_OK) {
      
      // Saved before parsing so the retry dialog reopens with exactly what the user typed.
      String text = srDialog.getResponseText();
      try {
        Document document = parseDocument(srDialog.getResponseText());
        return document;
      } catch (IOException e) {
        logger.log(1, e);
        JOptionPane.showMessageDialog(srDialog, 
                                      e.getMessage(), 
                                      "I/O execption", //$NON-NLS-1$
                                      JOptionPane.ERROR_MESSAGE);
        return showEditDialog(requestName, request, text, editmode);
      } catch (ParserConfigurationException e) {
        logger.log(1, e);
        JOptionPane.showMessageDialog(srDialog, 
                                      e.getMessage(), 
                                      "I/O execption", //$NON-NLS-1$
                                      JOptionPane.ERROR_MESSAGE);
        return showEditDialog(requestName, request, text, editmode);
      } catch (SAXException e) {
        logger.log(1, e);
        JOptionPane.showMessageDialog(srDialog, 
                                      e.getMessage(), 
                                      "Parser execption", //$NON-NLS-1$
                                      JOptionPane.ERROR_MESSAGE);
        return showEditDialog(requestName, request, text, editmode);
      }
    } 
    return null;
  }
  
  
  
  private Document parseDocument(String xml) throws IOException, SAXException, ParserConfigurationException{
    Document document = DomHelper.readFromString(xml);
    return document;
  }

  
  /**
   * Decodes with the platform default charset; on failure it returns the exception message, which
   * the dialog then shows as editable text.
   */
  public String writeXml2String(Document doc) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      DomHelper.writeToStream(doc, bos, true);
      return bos.toString();
    } catch (Exception e) {
      logger.log(1, e);
      return e.getMessage();
    }
  }


  public boolean isRequestEditable() {
    return requestEditable;
  }


  public void setRequestEditable(boolean requestEditable) {
    this.requestEditable = requestEditable;
  }


  public boolean isResponseEditable() {
    return responseEditable;
  }


  public void setResponseEditable(boolean responseEditable) {
    this.responseEditable = responseEditable;
  }





  /**
   * Inner class, so an instance can only be created through an enclosing interceptor; state
   * records which button closed it.
   */
  public class SimulationResponseDialog extends CDialog {
    
    private static final long serialVersionUID = 1L;
    
    public static final int OPTION_OK = 1;
    public static final int OPTION_CANCEL = 2;
    
    private JLabel headerLabel = null;
    private JTextArea responseArea = null;
  
    /**
     * 0 means neither button has been pressed yet.
     */
    private int state = 0;
    
    
    public SimulationResponseDialog(String title) {
      setTitle(title);
      initLayout();
    }
    
    
    private void initLayout() {
      getContentPane().setLayout(new BorderLayout());
      
      getContentPane().add(getHeaderLabel(), BorderLayout.NORTH);
      getContentPane().add(getResponsePane(), BorderLayout.CENTER);
      
      getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
      
      // Uses a fixed 600 by 600 size instead of packing to the content.
      setSize(600, 600);
    }
    
    
    private Component getHeaderLabel() {
      if (headerLabel == null) {
        headerLabel = new JLabel();
      }
      return headerLabel;
    }
    
    
    /**
     * The label already exists by this point because initLayout creates it, so the text is always
     * applied after construction.
     */
    public void setHeaderText(String text) {
      if (headerLabel != null) {
        headerLabel.setText(text);
      }
    }
    
    
    /**
     * Wraps the text area in a new scroll pane on each call; initLayout calls it once.
     */
    private Component getResponsePane() {
      if (responseArea == null) {
        responseArea = new JTextArea();
      } 
      JScrollPane scrollPane = new JScrollPane(responseArea);
      return scrollPane;
    }
  
    
    /**
     * Each button records its choice in state before disposing the dialog, and showEditDialog
     * reads that state after show() returns.
     */
    private Component createButtonPanel() {
      JPanel buttonPanel = new JPanel();
      JButton yesButton = new JButton("yes");  //$NON-NLS-1$ 
      yesButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          state =  OPTION_OK;
          SimulationResponseDialog.this.dispose();
        }
      });
      JButton cancelButton = new JButton("no");   //$NON-NLS-1$
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          state =  OPTION_CANCEL;
          SimulationResponseDialog.this.dispose();
        }
      });
      buttonPanel.add(yesButton);
      buttonPanel.add(cancelButton);
      return buttonPanel;
    }
  
    
    public int getState() {
      return state;
    }
    
    
    public String getResponseText() {
      if (responseArea != null) {
        return responseArea.getText();
      }
      return null;
    }
   
    
    public void setRepsonseText(String text) {
      if (responseArea != null) {
        responseArea.setText(text);
      }
    }
  }
  
}
