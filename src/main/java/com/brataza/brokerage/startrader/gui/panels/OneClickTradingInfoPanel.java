/*
 * Supplies the one-click trading indicator in two forms: a header button whose icon follows the
 * session's TAN state, and a panel that pairs that button with a text label. Both stay visible
 * only while one-click trading is active. Both refresh their text from getOneClickTradingData,
 * which a concrete subclass provides, whenever the user configuration changes. Each registers
 * itself as a listener in its constructor, so close has to be called when it is discarded.
 * getInstance creates a single shared instance lazily.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.ObserverHints;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.actions.ConfigurationAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class OneClickTradingInfoPanel {
   /**
    * Filled on the first getInstance call. The class is abstract, so whatever ClassResolver
    * returns here is an instance of a concrete subclass.
    */
   protected static OneClickTradingInfoPanel _instance = null;
   public static final String ONE_CLICK_TRADING_TEXT = NLS.getNLS("statusbar.one.click.trading.active");
   protected static ImageIcon image = GlobalConf.getImageIcon("OneClickTrading");
   protected static ImageIcon disabledImage;

   public static OneClickTradingInfoPanel getInstance() {
      if (_instance == null) {
         _instance = ClassResolver.getObject(OneClickTradingInfoPanel.class);
      }

      return _instance;
   }

   protected OneClickTradingInfoPanel() {
   }

   public JPanel createOneClickTradingInfoPanel() {
      return new OneClickTradingInfoPanel.OneClickTradingPanel();
   }

   public AbstractButton createOneClickTradingIcon() {
      return new OneClickTradingInfoPanel.OneClickTradingIcon();
   }

   /**
    * Expects a button of the OneClickTradingIcon class, as createOneClickTradingIcon returns. Any
    * other AbstractButton fails the cast with a ClassCastException.
    */
   public void closeOneClickTradingIcon(AbstractButton oneClickTradingIcon) {
      ((OneClickTradingInfoPanel.OneClickTradingIcon)oneClickTradingIcon).close();
   }

   public abstract String getOneClickTradingData();

   static {
      // Static initializers run in textual order, so image is already loaded when this line runs.
      // The grayed copy is swapped in for image depending on the session's TAN state.
      disabledImage = new ImageIcon(GrayFilter.createDisabledImage(image.getImage()));
   }

   protected class OneClickTradingIcon extends HeaderButton implements Observer, ConfigurationChangedListener {
      protected OneClickTradingIcon() {
         super();
         // The initial icon is the normal image only when no individual TAN is required. Later
         // updates in update decide by isSessionTanUsed instead.
         this.setIcon(!OSGiServices.get(Session.class).isIndividualTanRequired() ? OneClickTradingInfoPanel.image : OneClickTradingInfoPanel.disabledImage);
         OSGiServices.get(Session.class).addObserver(this);
         this.setToolTipText(OneClickTradingInfoPanel.this.getOneClickTradingData());
         this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               ConfigurationAction action = (ConfigurationAction)OSGiServices.get(IActionManager.class).getActionByName("ConfigurationAction");
               action.setConfigComponentName("ConfigComponentOneClickTrading");
               // Inside the anonymous listener, this refers to the listener itself, so the
               // listener becomes the event source handed to the configuration action.
               action.actionPerformed(new ActionEvent(this, 0, ""));
            }
         });
         this.setVisible(OneClickTradingData.isOneClickTradingActive());
         OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
      }

      public void update(Observable o, Object arg) {
         // Session notifications with any other hint, or without an ObserverHints argument, leave
         // the icon unchanged.
         if (arg instanceof ObserverHints && ((ObserverHints)arg).getHint() == ObserverHints.SESSION_TAN_STATE_CHANGED) {
            this.setIcon(OSGiServices.get(Session.class).isSessionTanUsed() ? OneClickTradingInfoPanel.image : OneClickTradingInfoPanel.disabledImage);
         }

      }

      public void configChanged(ConfigurationChangedEvent event) {
         // The tooltip is refreshed only while the feature is active, but visibility is updated on
         // every change, so the icon hides as soon as the feature is switched off.
         if (OneClickTradingData.isOneClickTradingActive()) {
            this.setToolTipText(OneClickTradingInfoPanel.this.getOneClickTradingData());
         }

         this.setVisible(OneClickTradingData.isOneClickTradingActive());
      }

      /**
       * Reached through closeOneClickTradingIcon once the icon is discarded, so configuration
       * changes and session updates stop reaching it.
       */
      public void close() {
         OSGiServices.get(IUserConfiguration.class).removeConfigurationChangedListener(this);
         OSGiServices.get(Session.class).deleteObserver(this);
      }
   }

   protected class OneClickTradingPanel extends JPanel implements ConfigurationChangedListener {
      JLabel oneClickTradingLabel = null;
      AbstractButton oneClickTradingIcon = null;

      OneClickTradingPanel() {
         this.setLayout(new BorderLayout());
         this.oneClickTradingLabel = new JLabel(OneClickTradingInfoPanel.this.getOneClickTradingData());
         // Goes through createOneClickTradingIcon, so a subclass override of that method also
         // supplies the button shown here.
         this.oneClickTradingIcon = OneClickTradingInfoPanel.this.createOneClickTradingIcon();
         this.add(this.oneClickTradingIcon, "West");
         this.add(this.oneClickTradingLabel, "Center");
         // The panel has no parent yet at this point, so the overridden setVisible only changes
         // the panel itself. The parent is updated only by later calls from configChanged.
         this.setVisible(OneClickTradingData.isOneClickTradingActive());
         OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
      }

      public void configChanged(ConfigurationChangedEvent event) {
         if (OneClickTradingData.isOneClickTradingActive()) {
            this.oneClickTradingLabel.setText(OneClickTradingInfoPanel.this.getOneClickTradingData());
         }

         this.setVisible(OneClickTradingData.isOneClickTradingActive());
      }

      public void setVisible(boolean visible) {
         super.setVisible(visible);
         // Passes the visibility on to the enclosing container, so that container appears and
         // disappears with the panel.
         if (this.getParent() != null) {
            this.getParent().setVisible(visible);
         }

      }

      /**
       * Unregisters this panel from configuration change events and closes its icon.
       */
      public void close() {
         OSGiServices.get(IUserConfiguration.class).removeConfigurationChangedListener(this);
         // The icon registered its own configuration and session listeners, so it must be closed
         // too. Otherwise it keeps receiving updates after the panel is gone.
         OneClickTradingInfoPanel.this.closeOneClickTradingIcon(this.oneClickTradingIcon);
      }
   }
}
