/*
 * Order change/cancel dialog that fills its button row with order-cancel, modify and cancel
 * buttons and places the order panel in the centre with a title bar above it. When a message is
 * given, a warning group is inserted at the top of the order panel. Once the superclass
 * constructor returns, the caller's dialog type hides buttons and loads the matching title. For
 * cancel-only it also moves the focus and key bindings to the cancel buttons and changes the
 * one-time-key request type.
 */
package com.brataza.impl.gui.orderaddcompletion.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.OrderChangeDialog;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Dialog to display the local modifications of an order.
 */
public class OrderChangeDraftEditDialogDE 
  extends OrderChangeDialog 
{
  //Components
  protected JPanel pNorth;
  /**
   * Stays null unless jbInit ran with a non-null message.
   */
  protected JPanel pError;
  protected JLabel lError;
  
  //Layout
  protected GridBagLayout layoutError;
  protected BorderLayout layoutNorth;
  /**
   * Holds 0 until the constructor assigns the caller's value after super() returns.
   */
  protected int orderDialogType = 0; 
  public static int[] fillRows = {3};
  /**
   * Constructs the dialog using a given frame as parent.
   * 
   * @param defaultRequest_ Modifiable parameters.
   * @param message_ Message to be displayed.
   */
  protected OrderChangeDraftEditDialogDE(Frame frame_,
      BaseOrder defaultRequest_,
      String message_, int orderDialogType_) 
  {
    super(frame_,defaultRequest_,message_); 
    this.orderDialogType = orderDialogType_;
    // Runs after the superclass constructor, so orderCancel, ok, cancel and orderPanel must
    // already exist by then.
    applyDialogType();
  }
  
  
  // 0: change or cancel, 1: change only, 2: cancel only
  private void applyDialogType() {
  	// A value other than 0, 1 or 2 matches no case, which leaves every button visible and loads no
  	// title here.
  	switch(this.orderDialogType) {
	  	case 0:
	  		loadTitle("GraphicalTrading.OrderChangeCancelDialog");
	  		break;
	  	case 1:
	  		this.orderCancel.setVisible(false);
	  		loadTitle("GraphicalTrading.OrderChangeDialog");
	  		break;
	  	case 2:
	  		this.ok.setVisible(false);
	  		loadTitle("GraphicalTrading.OrderCancelDialog");
	  		this.focusedComponent = this.cancel;
	  		// Registers orderCancel and cancel as the standard pair, in place of the ok/cancel
	  		// pair set up in jbInit, because ok is hidden in this mode.
	  		this.registerGlobalStandards(this.orderCancel, this.cancel);
	  		// This cast throws ClassCastException unless field 11's component is a
	  		// OneTimeKeyPanelDE.
	  		OneTimeKeyPanelDE otkp = (OneTimeKeyPanelDE) orderPanel.getDisplaySet().getComponent(11);
	  		otkp.getRequestMobileTanAction().setRequestType(4);
	  		break;	
  	}
  }
  
  /**
   * Property initialisation.
   */
  protected void jbInit() 
  {
    // The buttons are added in this sequence: order-cancel, modify, cancel.
    addButtons();
    
    this.mainPanel.setLayout(new BorderLayout());
    this.mainPanel.add(orderPanel,BorderLayout.CENTER);
    
    getContentPane().add(buttonsPanel,BorderLayout.SOUTH);
    getContentPane().add(mainPanel,BorderLayout.CENTER);
    getContentPane().add(getTitleBar(),BorderLayout.NORTH);
    
    // With a null message, no error group is created and pError remains null.
    if (message!=null)
    {       
       	this.pError=orderPanel.createGroup("Error");
        this.pError.setLayout(new BorderLayout(10,10));
        this.pError.add(new JLabel(UIManager.getIcon("OptionPane.warningIcon")),BorderLayout.WEST);
        // The html tags make JLabel render any HTML markup contained in the message.
        this.pError.add(new JLabel("<html>"+message+"</html>"),
           BorderLayout.CENTER);
        // Index 0 makes the warning group the first child of the order panel.
        this.orderPanel.add(pError,0);
        this.pError.setBackground(new Color(255,200,200));
    }

    // Field 384 receives initial focus unless applyDialogType later picks the cancel button.
    this.focusedComponent = this.orderPanel.getDisplaySet().getComponent(384);
    this.registerGlobalStandards(ok, cancel);
    
  }
  
  protected void addButtons() {
	  this.orderCancel.setText(NLS.getNLS("GLOBAL.ORDERCANCEL"));
	  this.orderCancel.setToolTipText(NLS.getNLS("GLOBAL.ORDERCANCEL"));
	  this.ok.setText(NLS.getNLS("GLOBAL.MODIFYORDER"));
	  this.ok.setToolTipText(NLS.getNLS("GLOBAL.MODIFYORDER"));
	  
	  this.buttonsPanel.add(orderCancel,null);
	  this.buttonsPanel.add(ok,null);
	  this.buttonsPanel.add(cancel,null);
  }
  
  
}
