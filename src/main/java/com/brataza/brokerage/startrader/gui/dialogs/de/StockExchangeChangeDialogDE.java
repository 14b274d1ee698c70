/*
 * A modal dialog that edits one stock exchange entry in place: its id, name and numeric id. The
 * constructor runs jbInit to build the layout and then loadValues to copy the entry into the
 * fields. fixedId decides whether id and name are shown read-only or can be edited. OK runs
 * validateFields and then checkDuplicates, and writes the trimmed texts into the passed entry only
 * when both return an empty string. It then closes with MR_OK. Cancel closes with MR_CANCEL and
 * leaves the entry untouched.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeInfoDE;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class StockExchangeChangeDialogDE extends CDialog {
	
		private static Logger logger = Logger.getLogger(StockExchangeChangeDialogDE.class.getName());
    
		  JPanel mainPanel = new JPanel();
      BorderLayout borderLayout1 = new BorderLayout();
      /**
       * When true, id and name are shown in TextDisplay components instead of the editable fields,
       * and focus starts on the numeric id field.
       */
      private boolean fixedId;
      /**
       * The entry being edited, written to only after both checks pass. checkDuplicates also uses
       * its reference to skip it in the lists.
       */
      private StockExchangeInfoDE stockExchangeInfo;
      /**
       * Supplies the default and user-defined lists that checkDuplicates searches.
       */
      private StockExchangesConfigDlgDE configDialog;
      
      JTextComponent tfStockExchangeIdNotEditable= new TextDisplay();
      JTextField tfStockExchangeIdEditable = new FocusSelectTextField();
      JTextComponent tfStockExchangeNameNotEditable = new TextDisplay();
      JTextField tfStockExchangeNameEditable = new FocusSelectTextField();
      JTextField tfNumId = new FocusSelectTextField();
      /**
       * Aliases that jbInit points at either the editable or the read-only components. They are
       * null before jbInit runs, so loadValues, setDefaultFocus, show and the entered... methods
       * all depend on it having run.
       */
      JTextComponent  tfStockExchangeId, tfStockExchangeName;
      
      /**
       * Kept as fields because whichever id and name component jbInit picks is added with them, in
       * column 2, rows 0 and 1. The name row gets an internal x padding of 100 pixels.
       */
      GridBagConstraints 
        stockExchangeIdConstraints = 
          new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
             ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0)
;      GridBagConstraints
        stockExchangeNameConstraints = 
          new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 100, 0) 
            ;
      JPanel okCancelPanel = new JPanel();
      JButton pbOk = new OKButton();
      JButton pbCancel = new CancelButton();
      JPanel editablePanel = new JPanel();
      JLabel lStockExchangeId = new JLabel();
      JLabel lStockExchangeName = new JLabel();
      JLabel lNumId = new JLabel();
      GridBagLayout gridBagLayout1 = new GridBagLayout();
      Border border1;

  /**
   * jbInit must precede loadValues, which writes into the aliases it sets. Any exception is only
   * logged, so the dialog may be shown partly built.
   */
  public StockExchangeChangeDialogDE(StockExchangesConfigDlgDE configDlg, StockExchangeInfoDE stockExchangeInfo, boolean fixedId) {
    super(configDlg, true);
    configDialog = configDlg;
    this.fixedId = fixedId;
    this.stockExchangeInfo = stockExchangeInfo;
    try {
      jbInit();
      loadValues();
      setTitle(NLS.getNLS("dialog.stockexchanges.config.title")); 
      pack();
    }
    catch(Exception ex) {
      logger.log(1, ex);
    }
  }
  
   /**
    * Makes the same focus choice as show() and always returns true.
    */
   boolean setDefaultFocus(){
  	if(fixedId){
			tfNumId.requestFocus();
		}else{
			tfStockExchangeId.requestFocus();
		}
    return Boolean.TRUE.booleanValue();
   }
   
   
  void jbInit() throws Exception {
    border1 = Resources.getPixelBorder();
    mainPanel.setLayout(borderLayout1);
    lStockExchangeId.setText(NLS.getNLS("stockexchange.id"));
    lStockExchangeName.setText(NLS.getNLS("stockexchange.name"));
    lNumId.setText(NLS.getNLS("stockexchange.numid"));
    
    // Only tfNumId and the two editable fields get documents built by DocumentFactory from the
    // factory's CSValue objects. The read-only TextDisplay components keep their own documents.
    Document wkn = DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
      .getCSValueObject(29));
    tfNumId.setDocument(wkn);
    Document tfIdDoc = DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
    .getCSValueObject(8));
    tfStockExchangeIdEditable.setDocument(tfIdDoc);
    Document tfNameDoc = DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class)
      .getCSValueObject(18));
    tfStockExchangeNameEditable.setDocument(tfNameDoc);
    
    // Listeners
    pbOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pbOk_actionPerformed(e);
      }
    });
    pbCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeDialog(e);
      }
    });
    getContentPane().add(mainPanel);
    mainPanel.add(okCancelPanel,BorderLayout. SOUTH);
    okCancelPanel.add(pbOk, null);
    okCancelPanel.add(pbCancel, null);
    editablePanel.setLayout(gridBagLayout1);
    editablePanel.setBorder(border1);
    mainPanel.add(editablePanel, BorderLayout.CENTER);
    // Labels go in column 0 and fields in column 2, with column 1 left empty. The explicit indexes
    // 0 to 5 add the components in a fixed order.
    editablePanel.add
      (lStockExchangeId, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0)
          ,0);
    editablePanel.add
      (lStockExchangeName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0)
          ,1);
    editablePanel.add
      (lNumId, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 0), 0, 0)
          ,2);
    editablePanel.add
      (tfNumId, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0)
        	,3);
    // locked id or first definition
    if(fixedId){
      tfStockExchangeId=tfStockExchangeIdNotEditable;
      tfStockExchangeName=tfStockExchangeNameNotEditable;
    }else{
      tfStockExchangeId=tfStockExchangeIdEditable;
      tfStockExchangeName=tfStockExchangeNameEditable;
    }
    // Added last, at indexes 4 and 5, after the three labels and tfNumId.
    editablePanel.add(tfStockExchangeId, stockExchangeIdConstraints,4);
    editablePanel.add(tfStockExchangeName, stockExchangeNameConstraints, 5);
    registerGlobalStandards(pbOk, pbCancel);
  }

  private void loadValues() {
    // A null value leaves its field at its initial text. The id and name texts go into whichever
    // components jbInit chose.
    if(!stockExchangeInfo.getStockExchangeId().isNull()) tfStockExchangeId.setText(stockExchangeInfo.getStockExchangeId().getLocalizedValue());
    if(!stockExchangeInfo.getStockExchangeName().isNull()) tfStockExchangeName.setText(stockExchangeInfo.getStockExchangeName().getLocalizedValue());
    if(!stockExchangeInfo.getStockExchangeNumId().isNull()) tfNumId.setText(stockExchangeInfo.getStockExchangeNumId().getLocalizedValue());
  }

  void pbOk_actionPerformed(ActionEvent e) {
      // Each check reports all of its messages in one error box and keeps the dialog open.
      // Duplicates are only checked once the fields themselves are valid.
      String error = validateFields();
      if (error.length() > 0){
        OSGiServices.get(UIService.class).getMessageHandler().showError(error, ClassifiedException.SYSTEM_ERROR, this);
        return; // wrong input
      }
      error=checkDuplicates();
      if (error.length() > 0){
        OSGiServices.get(UIService.class).getMessageHandler().showError(error, ClassifiedException.SYSTEM_ERROR, this);
        return; // wrong input
      }
      // validation ok, but setting the values may still fail
      try{
      // Written in the order id, name, numeric id. If a later setter throws, the earlier values
      // are already stored in stockExchangeInfo while the dialog stays open.
      stockExchangeInfo.getStockExchangeId().setLocalizedValue(enteredStockExchangeId());
      stockExchangeInfo.getStockExchangeName().setLocalizedValue(enteredName());
      stockExchangeInfo.getStockExchangeNumId().setLocalizedValue(enteredNumId());
      }catch(CSValueException exc){
        OSGiServices.get(UIService.class).getMessageHandler().showError(exc, this);
        return;
      }
      setModalResult(MR_OK);
      hide();
    }

		@Override
    protected void closeDialog(Object sender){
      setModalResult(MR_CANCEL);
      hide();
    }
	
  	@Override
    public void show() {
		if(fixedId){
			tfNumId.requestFocus();
		}else{
			tfStockExchangeId.requestFocus();
		}
		super.show();
  	}
  	
  	/**
  	 * Trimmed here, so surrounding spaces count neither in validation nor in the duplicate
  	 * comparison.
  	 */
  	private String enteredStockExchangeId(){
		  return tfStockExchangeId.getText().trim();
  	}
		
  	private String enteredNumId(){
		  return tfNumId.getText().trim();
  	}

  	private String enteredName(){
		  return tfStockExchangeName.getText().trim();
  	}
		
  	/**
  	 * Works on a clone, so a setLocalizedValue or verify that fails leaves the edited entry
  	 * unchanged. The name is not checked. The numeric id is verified only when non-empty. With
  	 * both failing, the result is the id message, a newline, then the numeric id message.
  	 */
  	private String validateFields(){
      String error="";
      StockExchangeInfoDE validateStockExchangeInfo = (StockExchangeInfoDE)stockExchangeInfo.clone();
      try{
        validateStockExchangeInfo.getStockExchangeId().setLocalizedValue(enteredStockExchangeId());
        validateStockExchangeInfo.getStockExchangeId().verify();
      }catch (CSValueException exc){
        error+=exc.getMessage();
      }
      try{
        validateStockExchangeInfo.getStockExchangeNumId().setLocalizedValue(enteredNumId());
        if (enteredNumId().length()>0) validateStockExchangeInfo.getStockExchangeNumId().verify();
      }catch (CSValueException exc){
        if (error.length()>0) error+= "\n";
        error+=exc.getMessage();
      }
      return error;
  	}
		
  	/**
  	 * Compares the entered id and numeric id with every other entry of both lists, using exact
  	 * string equality on the localized values. One message line is added per match. For example,
  	 * an id that matches one default and one user-defined entry yields two lines.
  	 */
  	private String checkDuplicates(){
      String error="";
      List currentDefaultStockExchangesList = configDialog.getCurrentDefaultStockExchangesList();
      List currentUserDefinedStockExchangesList = configDialog.getCurrentUserDefinedStockExchangesList();
      String tmpId = enteredStockExchangeId();
      String tmpNumId = enteredNumId();
      // Each single-element array is the argument passed to the NLS lookups of its message, the
      // entered id or the entered numeric id.
      Object[] tmpMessageArgs = {new String(tmpId)};
      Object[] tmpMessageArgsNum = {new String(tmpNumId)};
      StockExchangeInfoDE tmpStockExchangeInfo = null;
      Iterator tmpIte = currentDefaultStockExchangesList.iterator();
      while (tmpIte.hasNext()){
        tmpStockExchangeInfo = (StockExchangeInfoDE)tmpIte.next();
        // check own handed over value
        if (tmpStockExchangeInfo == stockExchangeInfo) continue;
        if (tmpStockExchangeInfo.getStockExchangeId().getLocalizedValue().equals(tmpId)){
          if (error.length()>0) error+= "\n";
          error +=  NLS.getNLS("dialog.stockexchange.change.error.stockexchangeid.exists.defaulttable",tmpMessageArgs);
        }
        // An empty numeric id skips only the numeric comparison for this entry. The id comparison
        // above has already run.
        if (tmpNumId.length()==0) continue;
        if (tmpStockExchangeInfo.getStockExchangeNumId().getLocalizedValue().equals(tmpNumId)){
          if (error.length()>0) error+= "\n";
          error +=  NLS.getNLS("dialog.stockexchange.change.error.stockexchangenumid.exists.defaulttable",tmpMessageArgsNum);
        }
      }
      // Same loop over the user-defined list, using the definedtable message keys instead of
      // defaulttable.
      tmpIte = currentUserDefinedStockExchangesList.iterator();
      while (tmpIte.hasNext()){
        tmpStockExchangeInfo = (StockExchangeInfoDE)tmpIte.next();
        // check own handed over value
        if (tmpStockExchangeInfo == stockExchangeInfo) continue;
        if (tmpStockExchangeInfo.getStockExchangeId().getLocalizedValue().equals(tmpId)){
          if (error.length()>0) error+= "\n";
          error +=  NLS.getNLS("dialog.stockexchange.change.error.stockexchangeid.exists.definedtable",tmpMessageArgs);
        }
        if (tmpNumId.length()==0) continue;
        if (tmpStockExchangeInfo.getStockExchangeNumId().getLocalizedValue().equals(tmpNumId)){
          if (error.length()>0) error+= "\n";
          error +=  NLS.getNLS("dialog.stockexchange.change.error.stockexchangenumid.exists.definedtable",tmpMessageArgsNum);
        }
      }
      return error;
  	}
}
