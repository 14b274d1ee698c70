package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.ObserverHints;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.FieldWithButton;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * This Panel provides an editable or not editable field, which contains either
 * a OneTimeKey (TAN) or the NLS text "sessiontan.marker".
 * 
 * The OneTimeKeyPanel is the only visual part of the MobileTAN logic in the panels.
 * 
 */

public class OneTimeKeyPanel extends FieldWithButton implements Observer, ITextField {
	
	protected OnRepaint onRepaint;
	protected OrderDisplaySet displaySet;
	protected MobileTanRequestDataSource mobileTanRequestDataSource;
  private JTextComponent notEditableField;
  private JTextComponent editableField;
  /**
   * When false, neither TAN field is ever registered in the display set.
   */
  protected boolean useSessionTanIfAvailable = true;
  
  /**
   * Constructs a one time key panel. 
   */
  public OneTimeKeyPanel(MobileTanRequestDataSource mobileTanRequestDataSource, boolean useSessionTanIfAvailable) {
    this.mobileTanRequestDataSource = mobileTanRequestDataSource;
    this.useSessionTanIfAvailable = useSessionTanIfAvailable;
    
    // Only an OrderDisplaySet source gets a display set; for any other source displaySet stays
    // null and no field is registered.
    if(this.mobileTanRequestDataSource instanceof OrderDisplaySet) {
    	displaySet = (OrderDisplaySet)mobileTanRequestDataSource;
    }
    
    // Runs last, after both fields above are set. It also registers this panel as an observer of
    // the session.
    init();
  }

  @Override
  public void setBorder(Border border) {
    super.setBorder(border);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    OSGiServices.get(Session.class).addObserver(this);
  }

  @Override
  public void removeNotify() {
    OSGiServices.get(Session.class).deleteObserver(this);
    super.removeNotify();
  }

  protected void init() {
    setButtonState();
    OSGiServices.get(Session.class).addObserver(this);
  }

  @Override
  public void update(Observable observable, Object ho) {
    // Only hint 1024 re-evaluates the button state; other hints and non-hint arguments are
    // ignored.
    if (ho instanceof ObserverHints && ((ObserverHints) ho).getHint() == ObserverHints.SESSION_TAN_STATE_CHANGED) {
      setButtonState();
    }
  }

  /**
   * Empty here. An override is called from the constructor, before the overriding subclass has
   * initialized its own fields.
   */
  protected void setButtonState() {
  }

  /**
   * if the OneTimeKey (TAN) can not be edited, then this method will return a visual component, which doesn't allow
   * the input of text. Just displays the session TAN marker.
   * 
   * @return the non-editable marker component
   */
  protected JComponent getOneTimeKeyNotEditable() {
	// Created once and reused; later calls only repeat the display-set registration.
	if(notEditableField == null) {
		notEditableField = OSGiServices.get(OrderDisplaySetController.class).getJLabel();
		notEditableField.setText(NLS.getNLS("sessiontan.marker"));
		notEditableField.setMinimumSize(notEditableField.getPreferredSize());
		notEditableField.setEditable(false);
	}

	  // register otk field in the display set
	  registerInDisplaySet(notEditableField);
	  return notEditableField;
	    
  }

  /**
   * Both the editable and the non-editable field register under key 11, and the registration
   * repeats on every getter call.
   */
  private void registerInDisplaySet(JComponent oneTimeKeyField) {
    if(displaySet != null && useSessionTanIfAvailable) { 
    	displaySet.putComponent(11, oneTimeKeyField);      	
    }
	
}

/**
   * if the OneTimeKey (TAN) can be edited, then this method will return a visual component, which allows
   * the input of a text. This text will contain the OneTimeKey (TAN).
   * @return JTextField
   */
  protected JComponent getOneTimeKeyEditable() {
	// Created lazily on the first call, six columns wide, with a document built from the CS value
	// for key 11, the same key used for registration.
	if(editableField == null) {
    	editableField = new FocusSelectTextField();
    	((FocusSelectTextField)editableField).setColumns(6);
    	ICSValueFactory localCSValFactory =OSGiServices.get(ICSValueFactory.class); 
    	Document doc = DocumentFactory.createDocument(localCSValFactory.getCSValueObject(11));
    	editableField.setDocument(doc);
    	editableField.putClientProperty(DisplaySet.EDITABLE_PROPERTY, DisplaySet.EDITABLE_PROPERTY);		
	}

	// register otk field in the display set, same as for the not editable field
	registerInDisplaySet(editableField); 
	return editableField;
  }
  

  
  /**
   * Returns the document of the text component of this object, if the text component exists.<br>
   * @return the document of the text component or null, if the instance does not exist.
   */
  public Document getTextComponentDocument() {
    // Null until getOneTimeKeyEditable has run once.
    if (editableField != null) {
      return editableField.getDocument();
    }
    else {
      return null;
    }
  }
  
  /* (non-Javadoc)
   * @see com.brataza.module.glue.corefunctions.fields.ITextField#setTextValue(java.lang.String)
   */
  @Override
  public void setTextValue(String text) {
    // Ignored until the editable field exists; the non-editable marker text is never changed here.
    if (editableField != null) {
      editableField.setText(text);
    }
  }

  /* (non-Javadoc)
   * @see com.brataza.module.glue.corefunctions.fields.ITextField#getTextValue()
   */
  @Override
  public String getTextValue() {
    // Returns null, not empty text, before the editable field exists.
    if (editableField != null) {
      return editableField.getText();
    }
    else {
      return null;
    }
  }

  public void setOnRepaint(OnRepaint onRepaint) {
    this.onRepaint = onRepaint;
  }

}
