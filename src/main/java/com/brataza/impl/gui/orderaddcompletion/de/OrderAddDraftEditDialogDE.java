/*
 * Order-add dialog that relabels the confirm button, runs the inherited setup, then adds a group
 * to the order panel holding field 11's label and its one-time-key panel, and finally focuses
 * field 3.
 */
package com.brataza.impl.gui.orderaddcompletion.de;

import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.impl.gui.orderaddcompletion.OrderAddDraftEditDialog;
import com.brataza.util.nls.NLS;

import java.awt.Frame;

import javax.swing.JPanel;

public class OrderAddDraftEditDialogDE 
  extends OrderAddDraftEditDialog 
{
	public static int[] fillRows = {3};

	/**
   * Constructs the dialog.
   * 
   * @param panel_ Order panel shown in the dialog.
   * @param frame_ Parent frame.
   * @param title_ Title key of the dialog.
   * @param message_ A message that explains the change.
   */
  public OrderAddDraftEditDialogDE(
      OrderPanel panel_,
      Frame frame_,
      String title_,
      String message_)
  {
    super(panel_,frame_,title_,message_);
  }
  
  
  /**
   * Property initialisation.
   */
  @Override
  protected void jbInit() {
    // Set before super.jbInit runs, so the new label is already on the button during the inherited
    // setup.
    ok.setText(NLS.getNLS("order.confirm.dialog.confirm"));

    super.jbInit();
    
    OrderDisplaySet pdisplayset = this.orderPanel.getDisplaySet();
    JPanel pTan = this.orderPanel.createGroup("TanPanel");
    // Column widths are fractions of the width: 0.18, a 0.01 gap and 0.29, with 0.01 spacing.
    pTan.setLayout(new PercentageLayout(new float[][] {{0.18f, 0.01f, 0.29f}}, 0.01f, 0.01f, fillRows));
    pTan.add(pdisplayset.getLabel(11));
    // The cast requires the display set to have built a OneTimeKeyPanelDE for field 11; any other
    // component type throws ClassCastException.
    OneTimeKeyPanelDE otkp = (OneTimeKeyPanelDE) pdisplayset.getComponent(11);
    otkp.setTextValue(pdisplayset.getValue(11));
    // The add flow uses request type 1, while the cancel-only change dialog sets 4.
    otkp.getRequestMobileTanAction().setRequestType(1);
    pTan.add(otkp);
    this.orderPanel.add(pTan);
    
    // Assigned at the end of setup, so this is the component left as the initial focus.
    this.focusedComponent = orderPanel.getDisplaySet().getComponent(3);
  }
  
	public JPanel getErrorPanel() {
		return this.pError;
	}
}
