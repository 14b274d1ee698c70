/*
 * Extends the German predefined-order table with three header buttons (best, join and activating
 * an order template) and sends edited limits back to the template service. The constructor runs
 * init after the superclass. init wires each button to its action, gives it a tooltip, icon and
 * text from NLS keys, and adds it to a right-aligned panel; configureHeader then places that panel
 * in the right header. Whenever the table's internal state changes, each action re-evaluates
 * whether it is enabled. updateOrder writes a new limit into an order, converts the order to a
 * draft and submits it to the predefined-orders service.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.PredefinedOrderExecuteActionDEPRO;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.de.PredefinedOrdersTableDE;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Tabelle fuer Ordervorlagen von StarTrader.de-PRO.
 */
public class PredefinedOrdersTableDEPRO extends PredefinedOrdersTableDE implements BestJoinMarketInterface {

  /**
   * Header buttons and their panel are created during field initialization, so they already exist
   * when the constructor calls init.
   */
  HeaderButton activateButton = new HeaderButton();
  HeaderButton bestButton = new HeaderButton();
  HeaderButton joinButton = new HeaderButton();

  JPanel buttonPanel = new JPanel();

  /**
   * All three actions are created in init, and fireInternalStateChanged dereferences each of them,
   * so it relies on init having run first.
   */
  private OrderAction activateAction;
  private OrderAction bestAction;
  private OrderAction joinAction;

  /**
   * Konstruktor.
   * 
   * @param name Name der Darstellung.
   */
  public PredefinedOrdersTableDEPRO(String name) {
    super(name);
    init();
  }

  /**
   * Hier wird die Tabelle initialisiert.
   */
  protected void init() {

    // A right-aligned flow with zero gaps keeps best, join and activate flush against the header's
    // right edge, in the order they are added below; the panel is non-opaque so the header
    // background shows through.
    this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    this.buttonPanel.setOpaque(false);

    // jetzt den Button fuer MarketBestOrder
    bestAction = new BestOrderActionDEPRO(this);
    // The table serves both as the action's constructor argument and as its order resource.
    bestAction.setOrderResource(this);
    bestButton.setAction(bestAction);
    bestButton.setToolTipText(NLS.getNLS(BestOrderActionDEPRO.class.getName()));
    bestButton.setIcon(GlobalConf.getImageIcon(NLS.getNLS("icon.BestOrderAction")));
    bestButton.setText(NLS.getNLS("bestButton"));
    // This call sets only the initial enabled state; later changes arrive through
    // fireInternalStateChanged.
    bestAction.setEnabled();

    // jetzt den Button fuer Join
    joinAction = new JoinOrderActionDEPRO(this);
    joinAction.setOrderResource(this);
    joinButton.setAction(joinAction);
    joinButton.setToolTipText(NLS.getNLS(JoinOrderActionDEPRO.class.getName()));
    joinButton.setIcon(GlobalConf.getImageIcon(NLS.getNLS("icon.JoinOrderAction")));
    joinButton.setText(NLS.getNLS("joinButton"));
    ((ApplicationAction)joinButton.getAction()).setEnabled();

    // und der Button fuer ActivateOrder
    activateAction = new ActivateOrderAction();
    activateButton.setAction(activateAction);
    activateButton.setHorizontalAlignment(SwingConstants.RIGHT);
    activateButton.setToolTipText(NLS.getNLS(PredefinedOrderExecuteActionDEPRO.class.getName()));
    activateButton.setIcon(GlobalConf.getImageIcon(NLS
        .getNLS("icon.PredefinedOrderExecuteAction")));
    activateButton.setText(NLS.getNLS("predefinedOrderExecuteButton"));
    activateAction.setEnabled();

    this.buttonPanel.add(bestButton);
    this.buttonPanel.add(joinButton);
    this.buttonPanel.add(activateButton);

  }

  @Override
  public void configureHeader(Tile headerTile) {
    // The superclass header is built first, and the button panel is then appended to the right
    // header.
    super.configureHeader(headerTile);
    this.addToRightHeader(this.buttonPanel);
  }

  /**
   * Aktiviert bzw. deaktiviert Buttons abhaengig der Selektion in der Tabelle.
   */
  @Override
  public void fireInternalStateChanged() {
    // The superclass is notified first; then each action recomputes whether its button is enabled
    // for the current selection.
    super.fireInternalStateChanged();
    bestAction.setEnabled();
    joinAction.setEnabled();
    activateAction.setEnabled();
  }

  @Override
  public boolean sendOrderChangeRequest() {
    return false;
  }

  /**
   * Setzt den neuen Wert in der Order und uebergibt die geaenderte Ordervorlage an den
   * Ordervorlagen-Service.
   */
  public void updateOrder(BaseOrder a_order, ICSValue a_limit) {
    // Attribute 384 of the order receives the new limit before conversion, so the draft built
    // below already carries it.
    a_order.set(384, a_limit);

    // The client-core converter service turns the order into the draft type that the
    // predefined-orders service accepts.
    final IPredefinedOrderDraft draft = OSGiServices
        .get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(a_order);
    try {
      OSGiServices.get(IPredefinedOrdersService.class)
          .changePredefinedOrder(draft);
    }
    catch (OrderException e) {
      // A failed change is printed and shown to the user. The repaint below still runs, so the
      // table keeps showing its current model values.
      e.printStackTrace();
      OSGiServices.get(UIService.class).getMessageHandler().showUserError(e, null);
    }

    getTable().repaint();
  }

  public int getDurationType() {
    return 1;
  }

  /**
   * Aktion zum Ausfuehren einer Ordervorlage aus dieser Tabelle.
   */
  private class ActivateOrderAction extends PredefinedOrderExecuteActionDEPRO {

    /**
     * Registers the enclosing table both as the order resource and as an action scope of the
     * execute action.
     */
    public ActivateOrderAction() {
      this.setOrderResource(PredefinedOrdersTableDEPRO.this);
      this.addActionScope(PredefinedOrdersTableDEPRO.this);
    }

    /**
     * Reports the enclosing table as the panel this action works on.
     */
    public IBasePanel getProcessedPanel() {
      return PredefinedOrdersTableDEPRO.this;
    }
  }

}
