/*
 * Builds and runs a global preferences dialog on top of GlobalPrefsDlg: it adds its own
 * configurator pages to the inherited tree and confirmation panel, then loads and saves user
 * choices. The constructor runs a fixed sequence: table templates, per-panel and per-dialog
 * configurators, init to create the controls, initDialog, and setData to fill them from
 * IUserConfiguration and BusinessModelConfiguration. writeData copies the control states back into
 * the same services, and the OK handler then reinitialises IPInterface. Stock exchange lists are
 * copied in setData and put back by cancelChanges, which closeDialog runs. Several listeners and
 * the one-click trading methods show warning dialogs only while the dialog is visible, so loading
 * values in setData never triggers a prompt.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ItemsConfigurationObject;
import com.brataza.brokerage.startrader.businessmodel.OrderDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.dataexchange.IPInterface;
import com.brataza.brokerage.startrader.gui.colorselector.ColorSelector;
import com.brataza.brokerage.startrader.gui.controls.ControlAttributes;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.dialogs.OrderChangeDialog;
import com.brataza.brokerage.startrader.gui.panels.Configurator;
import com.brataza.brokerage.startrader.gui.panels.GraphicalTradingEditor;
import com.brataza.brokerage.startrader.gui.panels.MaxRecordEditor;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.StockItemsConfigurationPanel;
import com.brataza.brokerage.startrader.gui.panels.de.GraphicalTradingOrderDefaultsEditorDE;
import com.brataza.brokerage.startrader.gui.panels.de.OrderEditorDefaultsConfigPanelDE;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.de.AllStockExchangesToWKNTableDE;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class handles the Global configuration of the startrader
 *
 */
public class GlobalPrefsDlgDE extends GlobalPrefsDlg {


  /**
   * Shared logger for every instance; errors during construction and the OK handler are passed to
   * it with level argument 1 and are not rethrown.
   */
  private  static Logger logger =
      Logger.getLogger(GlobalPrefsDlgDE.class.getName());
	
 
	private static final long serialVersionUID = 1L;
	/**
	 * The short-sell and short-cover selectors are always loaded and saved, but they are shown
	 * only when the pColors rows added in init are visible.
	 */
	protected ColorSelector csShortSell = new ColorSelector();
  protected ColorSelector csShortCover = new ColorSelector();
  protected ColorSelector csIpo = new ColorSelector();
  
  /**
   * Static, so the first instance that calls setDefaultSize stores the size, and every later
   * instance in the same JVM reuses it.
   */
  protected static Dimension defaultSize = null;
  
  /**
   * Created lazily by btnExMore_actionPerformed and then kept; writeData saves the external API
   * connection settings only when this is non-null, so they are written only after the user has
   * opened the extra dialog.
   */
  protected ExternalAPIMoreDlgDE apiDlg = null;

  /**
   * Copies taken in setData from StockExchangeServiceDE, so that cancelChanges can restore both
   * lists when the dialog closes; they stay null if the service was missing.
   */
  protected List<StockExchangeEntry> defaultStockExchangesOld;
  protected List<StockExchangeEntry> userDefinedStockExchangesOld;
  
  protected JCheckBox cbOrderEntry = new JCheckBox();
  protected JCheckBox cbConfirmOrderCancel = new JCheckBox();
  protected JCheckBox cbCentralRegistrationDialog = new JCheckBox();
  protected JCheckBox cbShowGetMTanWarningDialog = new JCheckBox();
  protected JCheckBox cbSortTable = new JCheckBox();
  /**
   * Both editors are built lazily on first use, and the config panel is also disposed in dispose
   * when it exists.
   */
  private OrderEditorDefaultsConfigPanelDE orderDefaultsConfigPanel; 
  private GraphicalTradingOrderDefaultsEditorDE gtOrderDefaultsEditor;

  protected JPanel pOrderEntryLayout = new JPanel();
  
  protected JPanel pSearchModePanel = new JPanel();
  protected JCheckBox cbMnemonic = new JCheckBox();
  protected JCheckBox cbMnemonicUS = new JCheckBox();
  protected JCheckBox cbPredefinedOrderButtonVisible = new JCheckBox();
  protected JCheckBox cbInactiveOrderButtonVisible = new JCheckBox();
  protected JCheckBox cbBillingAccountVisible = new JCheckBox();
  protected JCheckBox cbPullKursPanelVisible = new JCheckBox();
  
  protected JPanel pCalculator = new JPanel();
  protected JCheckBox cbCalculateAmountPopupVisible = new JCheckBox();

  protected JPanel pExternalAPI = new JPanel();

  protected JCheckBox cbUseExternalAPI = new JCheckBox();
  protected JCheckBox cbShowDialog = new JCheckBox();
  protected JButton btnExMore = new JButton();
  /**
   * Groups the three external API variants so that exactly one is selected; writeData stores them
   * as 1, 2 and 3.
   */
  protected ButtonGroup bgOrderVariant = new ButtonGroup();
  protected JRadioButton rbExFillOrder = new JRadioButton();
  protected JRadioButton rbExAddPredifined = new JRadioButton();
  protected JRadioButton rbExDirectExecute = new JRadioButton();

  protected JPanel updatePanel = new JPanel();
  protected GridLayout updateLayout = new GridLayout();
  protected MaxRecordEditor accountEditor = new MaxRecordEditor();
  protected MaxRecordEditor orderEditor = new MaxRecordEditor();
 
  protected JLabel validityDateLabel = new JLabel();
  protected ButtonGroup bgDate = new ButtonGroup();
  protected JRadioButton rbTodayDate = new JRadioButton();
  protected JRadioButton rbNoDate = new JRadioButton();
  protected JLabel confirmLabel = new JLabel();
  protected JTextArea oneclickTradingInfo = new JTextArea();
  protected JTextArea oneclickTradingInfoConfirmation = new JTextArea();
  protected ButtonGroup bgConfirm = new ButtonGroup();
  protected JRadioButton rbConfirm = new JRadioButton();
  protected JRadioButton rbNotConfirm = new JRadioButton();  
  
  
  /**
   * Assigned in setData and written in writeData, so setData must run before writeData.
   */
  protected GraphicalTradingConfig gTconfig;
  
  /**
   * Cached by getOrderDefaultsConfigurator, so repeated order entry setup adds the same
   * Configurator instance and does not build a new one each time.
   */
  protected Configurator orderDefaultsConfigurator;
  protected JCheckBox cbShowDialogOrderChangeCancel = new JCheckBox();

  /**
   * Group node for stock exchange tables, created the first time such a table is passed to
   * addConfigPerBaseTable and reused for every later one.
   */
  protected Configurator allAllStockExchangesToWKNRoot = null;

    
  /**
   * initializes the dialog
   *
   */
  public GlobalPrefsDlgDE(Object o) {
    // Table templates go in a separate try block, so a failure there is logged and the rest of the
    // dialog is still built; in the second block the steps depend on each other, and an exception
    // in one skips the steps after it, such as setData.
    super(o);
    try {
      addTableTemplatesConfig();
    }
    catch (Exception e) {
      logger.log(1, e);
    }
    try {
      addConfigPerPanel();
      addConfigPerDialog();
      
      init();
      initDialog();
      setData();
    }
    catch (Exception e) {
      logger.log(1, e);
    }
  }

  public void addConfigPerPanel() {
   // Adds the graphical trading group to treePane before calling the inherited panel setup, with
   // two child pages.
   Configurator cfg = Configurator.createEmptyConfigurator("Graphical Trading" );

   addGraphicalTradingConfigurator(cfg);
   
   treePane.addConfigurator(cfg);

   super.addConfigPerPanel();
   
  }
  
  protected void addGraphicalTradingConfigurator(Configurator cfg)
  {
	  // The general page is added before the order defaults page, which sets their order under the
	  // group.
	  addGraphicalTradingGeneral(cfg);
	  addGraphicalTradingOrderDefaults(cfg);
  }
  
  protected void addGraphicalTradingGeneral(Configurator cfg)
  {
	  // The panel argument is null, so the page content comes from the overridden getComponent,
	  // which returns the shared GraphicalTradingEditor instance each time.
	  Configurator configurator = new Configurator(null, "ConfigGraphicalTradingGeneral", NLS.getNLS("GlobalPrefsDlg.gtGeneral")) {
		public String getName() {
   			return NLS.getNLS("GlobalPrefsDlg.gtGeneral");
  		  }
		public Component getComponent() {
  			return GraphicalTradingEditor.getInstance();
  		  }
   	   };
   	   cfg.add(configurator);
  }
  
  protected void addGraphicalTradingOrderDefaults(Configurator cfg)
  {
	  // The editor is created on the first getComponent call and cached in gtOrderDefaultsEditor;
	  // dispose does not release it.
	  Configurator configurator = new Configurator(null, "ConfigGraphicalTradingOrderDefaults", NLS.getNLS("GlobalPrefsDlg.gtOrderDefaults")) {
		public String getName() {
  			return NLS.getNLS("GlobalPrefsDlg.gtOrderDefaults");
  		  }
		public Component getComponent() {
  			if(gtOrderDefaultsEditor == null)
  				gtOrderDefaultsEditor = new GraphicalTradingOrderDefaultsEditorDE(); 
  			return gtOrderDefaultsEditor;
  		  }
  	   };
  	   cfg.add(configurator);

	  
  }
  
	/**
	 * On the first call ControlAttributes loads the stored "GlobalConfig"/"Dialog" attributes into
	 * this dialog, and the resulting width and height are cached in the static field; on later
	 * calls the cached size is applied directly.
	 */
	public void setDefaultSize() {
		if(defaultSize == null) {
					ControlAttributes ca = new ControlAttributes("GlobalConfig", "Dialog");
					ca.load(this);
					defaultSize = new Dimension( getWidth(), getHeight() );
		}
		else {
			setSize(defaultSize);
		}
		
	} 
	
	protected void addShowDebugLoggingWarning()
	{
		// Places the inherited debug-logging warning checkbox in the confirmations panel, after
		// whatever is already there.
		pConfirmations.add(cbShowDebugLoggingWarning, null);
	}

  /**
   * The order of the add calls on pConfirmations sets the order the checkboxes appear in: order
   * entry, cancel confirmation, registration dialog, ask-for-save, the graphical trading entries,
   * sort table, then the mTAN warning.
   */
  protected void init() throws Exception {
      cbOrderEntry.setText(NLS.getNLS("GlobalPrefsDlg.CONFIRMORDERENTRY"));
      pConfirmations.add(cbOrderEntry, null);
      
      cbConfirmOrderCancel.setText(NLS.getNLS("GlobalPrefsDlg.CONFIRMONECLICKCANCELING"));
      pConfirmations.add(cbConfirmOrderCancel, null);

      cbCentralRegistrationDialog.setText(NLS.getNLS("configdialog.realtimequotedialog.checkbox"));
      pConfirmations.add(cbCentralRegistrationDialog, null);
      
      pConfirmations.add(cbAskForSave, null);

      // Adds the graphical trading confirmation checkboxes at this point, between ask-for-save and
      // sort table.
      graphicalTrading();
      
      cbSortTable.setText(NLS.getNLS("GlobalPrefsDlg.CONFIRMSORTTABLE"));
      pConfirmations.add(cbSortTable,null);
      
      cbShowGetMTanWarningDialog.setText(NLS.getNLS("GlobalPrefsDlg.SHOW_GET_MTAN_WARNING_DIALOG"));
      pConfirmations.add(cbShowGetMTanWarningDialog,null);
      
      pCalculator.setLayout(verticalFlowLayout1);
      cbCalculateAmountPopupVisible.setText(NLS.getNLS("GlobalPrefsDlg.SHOWCALCULATEAMOUNTPOPUP"));
      pCalculator.add(cbCalculateAmountPopupVisible);
      treePane.addConfigurator(new Configurator(pCalculator, "ConfigComponentCalculator", NLS.getNLS("GlobalPrefsDlg.CALCULATOR")));      
      
      pExternalAPI.setToolTipText("");
      pExternalAPI.setLayout(gridBagLayout);
      // Row 0 of the external API page: the use checkbox spans two columns, and the variant radio
      // buttons in rows 1 to 3 and the show-dialog checkbox in row 4 are indented by 30 pixels
      // beneath it.
      pExternalAPI.add(cbUseExternalAPI, new GridBagConstraints(0, 0, 2, 1 , 0, 0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
      // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the button takes
      // the rest of the row, and the 315-pixel left inset pushes it toward the right edge.
      pExternalAPI.add(btnExMore, new GridBagConstraints(1, 0, 0, 0 , 0, 0
              ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(12, 315, 0, 12), 0, 0));
      pExternalAPI.add(cbShowDialog, new GridBagConstraints(0, 4, 0, 1 , 0, 0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      pExternalAPI.add(rbExFillOrder, new GridBagConstraints(0, 1, 0, 1 , 0, 0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      pExternalAPI.add(rbExAddPredifined, new GridBagConstraints(0, 2, 0, 1 , 0, 0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      pExternalAPI.add(rbExDirectExecute, new GridBagConstraints(0, 3, 0, 1 , 0, 0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
      cbUseExternalAPI.setText(NLS.getNLS("external.api.dialog.use"));
      // An ActionListener runs only on user clicks, not on setSelected, which is why setData calls
      // cbUseExternalAPI_actionPerformed itself to enable or disable the dependent controls.
      cbUseExternalAPI.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cbUseExternalAPI_actionPerformed();
        }
      });
      cbShowDialog.setText(NLS.getNLS("external.api.dialog.show"));
      cbShowDialog.setActionCommand("");
      btnExMore.setText(NLS.getNLS("external.api.dialog.more"));
      btnExMore.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnExMore_actionPerformed(e);
        }
      });
      rbExFillOrder.setText(NLS.getNLS("external.api.dialog.fill.order"));
      rbExAddPredifined.setText(NLS.getNLS("external.api.dialog.add.predefined"));
      rbExDirectExecute.setText(NLS.getNLS("external.api.dialog.directly.execute"));
      // The information dialog appears only when the user clicks this button; setData selecting it
      // programmatically fires no ActionEvent.
      rbExDirectExecute.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          rbExDirectExecute_actionPerformed();
        }
      });
      bgOrderVariant.add(rbExFillOrder);
      bgOrderVariant.add(rbExAddPredifined);
      bgOrderVariant.add(rbExDirectExecute);
      treePane.addConfigurator(new Configurator(pExternalAPI, "ConfigComponentExternalApi", NLS.getNLS("GlobalPrefsDlg.EXTERNAL")));

      
      // Two rows and one column, so accountEditor, added first, sits above orderEditor.
      updateLayout.setRows(2);
      updateLayout.setColumns(1);
      updatePanel.setLayout(updateLayout);
      orderEditor.setTitle(NLS.getNLS("GlobalPrefsDlg.ORDER_INFO"));
      accountEditor.setTitle(NLS.getNLS("GlobalPrefsDlg.ACCOUNTS"));
      // The same limits are read again in setData; a null value leaves the editor's current
      // maximum unchanged.
      Integer max1 = (Integer)OSGiServices.get(BusinessModelConfiguration.class).getValue("numberOfRecords.orderInfo");
      if (max1 != null) orderEditor.setMaxRecords(max1);
      Integer max2 = (Integer)OSGiServices.get(BusinessModelConfiguration.class).getValue("numberOfRecords.accountEntries");
      if (max2 != null) accountEditor.setMaxRecords(max2);
      updatePanel.add(accountEditor);
      updatePanel.add(orderEditor);
      treePane.addConfigurator(new Configurator(updatePanel, "ConfigComponentUpdate" , NLS.getNLS("GlobalPrefsDlg.UPDATES")));
      
            
      oneClickTradingPanel.setLayout(gridBagLayout);
      oneClickTradingPanel.setBorder(border6);

       treePane.addConfigurator(new Configurator(oneClickTradingPanel, "ConfigComponentOneClickTrading", NLS.getNLS("GlobalPrefsDlg.ONECLICKTRADING")));
           
      validityDateLabel.setText(NLS.getNLS("one.click.trading.validitydate"));     

      bgDate.add(rbTodayDate);
      bgDate.add(rbNoDate);
      rbTodayDate.setText(NLS.getNLS("one.click.trading.todaydate"));
      rbNoDate.setText(NLS.getNLS("one.click.trading.nodate"));
      // These selections are only starting defaults, and setData overwrites them from the stored
      // configuration.
      rbTodayDate.setSelected(true);
      
      confirmLabel.setText(NLS.getNLS("one.click.trading.confirm"));  
      bgConfirm.add(rbConfirm);
      bgConfirm.add(rbNotConfirm);
      rbConfirm.setSelected(true);
      rbConfirm.setText(NLS.getNLS("one.click.trading.confirm.yes"));
      rbNotConfirm.setText(NLS.getNLS("one.click.trading.confirm.no"));
      // An ItemListener also fires when setSelected is called in code and on deselection, so
      // warnIfNoConfirm checks both the selection and the dialog's visibility before it warns.
      rbNotConfirm.addItemListener(new ItemListener() {
    	  public void itemStateChanged(ItemEvent e) {
    		  warnIfNoConfirm();
    	  }
      });
      
      oneclickTradingInfo.setText(NLS.getNLS("one.click.activate.common.info"));
      oneclickTradingInfo.setEditable(false);
      
      oneclickTradingInfoConfirmation.setText(NLS.getNLS("one.click.activate.confirmation.info"));
      oneclickTradingInfoConfirmation.setEditable(false);
      
      
      // Layout grid of the one-click trading page: row 0 is the info text across the full width
      // (gridwidth 0 is REMAINDER), row 1 the active and inactive switch, row 2 the validity date
      // choice, row 3 the confirmation info text, row 4 the confirm choice, and row 5 the
      // tolerance fields, whose 75-pixel bottom inset leaves space under the last row.
      oneClickTradingPanel.add(oneclickTradingInfo, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 50, 10), 0, 0));
      oneClickTradingPanel.add(oneClickTradingLabel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
      oneClickTradingPanel.add(rbInActive, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 40, 0));
      oneClickTradingPanel.add(rbActive, new GridBagConstraints(3, 1, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
      oneClickTradingPanel.add(validityDateLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
      oneClickTradingPanel.add(rbTodayDate, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      oneClickTradingPanel.add(rbNoDate, new GridBagConstraints(3, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));      
      oneClickTradingPanel.add(oneclickTradingInfoConfirmation, new GridBagConstraints(0, 3, 0, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
      oneClickTradingPanel.add(confirmLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
      oneClickTradingPanel.add(rbConfirm, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      oneClickTradingPanel.add(rbNotConfirm, new GridBagConstraints(3, 4, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
      
      oneClickTradingPanel.add(toleranceLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 75, 0), 0, 0));
      oneClickTradingPanel.add(rbPercentageTolerance, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,  new Insets(10, 0, 75, 0), 0, 0));
      oneClickTradingPanel.add(percentageToleranceTextField, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 75, 15), 0, 0));
      oneClickTradingPanel.add(rbTickTolerance, new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 75, 0), 0, 0));
      oneClickTradingPanel.add(toleranceTextField, new GridBagConstraints(4, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 75, 10), 0, 0));


      // The short-cover and short-sell labels and selectors go into pColors rows 3 and 4 only when
      // this check holds; setData and writeData still read and write both selectors in either
      // case.
      if(CSValueHelper.isVisible(0, "ST")) {
    	pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.SHORTCOVERSTATUSCOLOR")), new GridBagConstraints(0, 3, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	      	 	
    	pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.SHORTSELLSTATUSCOLOR")), new GridBagConstraints(0, 4, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csShortCover, new GridBagConstraints(1, 3, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	pColors.add(csShortSell, new GridBagConstraints(1, 4, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      
      // Row 5 of pColors holds the IPO colour; the same check guards loading and saving of csIpo
      // in setData and writeData.
      if(isIpoPanelVisible())
      {
      	pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.IPOSTATUSCOLOR")), new GridBagConstraints(0, 5, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      	pColors.add(csIpo, new GridBagConstraints(1, 5, 1, 1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }
      
  }

  /**
   * Returns false for any table.
   */
  protected boolean hasDefaultStockexchange( WatchlistTable wTable ) {
		return false;
	}


	@Override
	protected void addConfigPerDialog() {
		// After the inherited dialog entries, adds an order change group under allDialogsRoot that
		// holds only a font configurator for OrderChangeDialog.
		super.addConfigPerDialog();
		Configurator cfg = Configurator.createEmptyConfigurator( NLS.getNLS("GlobalPrefsDlg.ORDER_CHANGE") );
	    allDialogsRoot.add( cfg );
		addTableFontConfigurator(cfg, FontConf.getInstance().getConfigurable(OrderChangeDialog.class));
	}

  
  
  protected Configurator getOrderDefaultsConfigurator() {
    if (orderDefaultsConfigurator == null) {
      // The order defaults page gets two configurations: a new OrderDefaultsConfiguration for
      // "OE_ORDER_DEFAULTS" added with argument 2, and the business model's order entry defaults
      // added with argument 1.
      orderDefaultsConfigurator = new Configurator(getOrderDefaultsConfigPanel(), "ConfigComponentOrderDefaults", NLS.getNLS("GlobalPrefsDlg.ORDER_DEFAULTS"));
      orderDefaultsConfigurator.addConfiguration(new OrderDefaultsConfiguration("OE_ORDER_DEFAULTS"), 2, null);
      orderDefaultsConfigurator.addConfiguration(OSGiServices.get(BusinessModelConfiguration.class).getOrderEntryDefaults(), 1, null);
    }
    return orderDefaultsConfigurator;
  }
 
  protected OrderEditorDefaultsConfigPanelDE getOrderDefaultsConfigPanel() {
    if (orderDefaultsConfigPanel == null) {
      orderDefaultsConfigPanel = new OrderEditorDefaultsConfigPanelDE();
    }
    return orderDefaultsConfigPanel;
  } 
  
  /**
   * Shared by the checkbox click and setData. When the box becomes checked while the dialog is
   * visible, the user must confirm a warning; if they refuse, the box is unchecked again and the
   * method returns early, so the dependent controls keep their previous enabled state.
   */
  void cbUseExternalAPI_actionPerformed() {
    boolean flag = cbUseExternalAPI.isSelected();
    if (flag && this.isVisible()) {
      boolean ok = OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(
    		  StrUtil.breakupLine(NLS.getNLS("external.api.dialog.warning.active"), 50),
          NLS.getNLS("external.api.dialog.warning.title"), this);
      // Repaints right after the modal warning closes so the dialog does not show leftovers of the
      // popup.
      repaint();
      if (!ok) {
        cbUseExternalAPI.setSelected(!cbUseExternalAPI.isSelected());
        return;
      }
    }  
    // The variant buttons, the More button and the show-dialog checkbox are enabled exactly when
    // external API use is selected.
    rbExAddPredifined.setEnabled(flag);
    rbExFillOrder.setEnabled(flag);
    rbExDirectExecute.setEnabled(flag);
    btnExMore.setEnabled(flag);
    cbShowDialog.setEnabled(flag);
  }

  void btnExMore_actionPerformed(ActionEvent e) {
    if (apiDlg == null) {
      apiDlg = new ExternalAPIMoreDlgDE(getFrameForComponent(this), NLS.getNLS("external.api.dialog.more"), true); 
      apiDlg.setClients(OSGiServices.get(IUserConfiguration.class).getInt("external.api.clients", 1)); 
      apiDlg.setIP(OSGiServices.get(IUserConfiguration.class).getString("external.api.ip", "127.0.0.1")); 
      apiDlg.setMask(OSGiServices.get(IUserConfiguration.class).getString("external.api.mask", "0.0.0.0")); 
      apiDlg.setSecurity(OSGiServices.get(IUserConfiguration.class).getBoolean("external.api.security", false)); 
      apiDlg.setPort(OSGiServices.get(IUserConfiguration.class).getInt("external.api.port", 4242)); 
    }
    Desk.centerScreen(apiDlg);
    apiDlg.show();
  }
  
  void rbExDirectExecute_actionPerformed() {
    if (rbExDirectExecute.isSelected()) {
      OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(
    		  StrUtil.breakupLine(NLS.getNLS("external.api.dialog.warning.directexecution"), 50), this);
    }
  }

	@Override
  protected void setData() {
    // Runs after the inherited load, so any controls the base class also sets take the values
    // assigned here.
    super.setData();

    csShortCover.setColorString(StrUtil.colorToString(OSGiServices.get(IUserConfiguration.class).getShortCoverColor()));
    csShortSell.setColorString(StrUtil.colorToString(OSGiServices.get(IUserConfiguration.class).getShortSellColor()));
    if(isIpoPanelVisible())
      csIpo.setColorString(StrUtil.colorToString(OSGiServices.get(IUserConfiguration.class).getIpoColor()));
    
   
    cbOrderEntry.setSelected(OSGiServices.get(IUserConfiguration.class).isConfirmBuySell());
    cbConfirmOrderCancel.setSelected(OSGiServices.get(IUserConfiguration.class).isConfirmOrderCancel());
    cbSortTable.setSelected(OSGiServices.get(IUserConfiguration.class).isConfirmSortTable());
    cbShowGetMTanWarningDialog.setSelected(OSGiServices.get(IUserConfiguration.class).showGetMTanWarningDialog());
   
    cbBillingAccountVisible.setSelected(OSGiServices.get(IUserConfiguration.class).isBillingAccountVisible());
    cbMnemonic.setSelected(OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.SearchMnemonic", true));
    cbMnemonicUS.setSelected(OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.SearchMnemonicUS", true));
        
    // The one-click confirmation choice defaults to confirm when the key is absent; the
    // ButtonGroup then deselects the other button.
    if( OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.oneclicktrading.confirmdialog", true))
      rbConfirm.setSelected(true);
    else
      rbNotConfirm.setSelected(true);
    
    cbPullKursPanelVisible.setSelected(OSGiServices.get(IUserConfiguration.class).isPullKursPanelVisible());      
        
    cbCalculateAmountPopupVisible.setSelected( OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.calculateAmountPopupVisible",true) );  
  
    // Inverted mapping: the checkbox is selected when "realtimequotedialog.display" is false, and
    // writeData stores the negation again, so checked means the dialog is not displayed.
    cbCentralRegistrationDialog.setSelected( !OSGiServices.get(IUserConfiguration.class).getBoolean("realtimequotedialog.display"));
    
 // External API
    cbUseExternalAPI.setSelected(OSGiServices.get(IUserConfiguration.class).getBoolean("external.api.use", false));
    // The case order does not matter: a stored 2 selects add-predefined and 3 selects direct
    // execution, while 1, a missing key or any other value falls to default and selects
    // fill-order.
    switch (OSGiServices.get(IUserConfiguration.class).getInt("external.api.variant", 1)) {
    default:
      rbExFillOrder.setSelected(true);
      break;
    case 2:
      rbExAddPredifined.setSelected(true);
      break;
    case 3:
      rbExDirectExecute.setSelected(true);
      break;
    }
    cbShowDialog.setSelected(OSGiServices.get(IUserConfiguration.class).getBoolean("external.api.dialog", true));
    // Called here because setSelected above fired no ActionEvent; the dialog is not visible yet
    // during construction, so no warning appears at this point.
    cbUseExternalAPI_actionPerformed();
    // Update
    Integer max1 = (Integer)OSGiServices.get(BusinessModelConfiguration.class).getValue("numberOfRecords.orderInfo");
    if (max1 != null) orderEditor.setMaxRecords(max1);
    Integer max2 = (Integer)OSGiServices.get(BusinessModelConfiguration.class).getValue("numberOfRecords.accountEntries");
    if (max2 != null) accountEditor.setMaxRecords(max2);
    
    // Takes the snapshot that cancelChanges restores; if the service is missing, the previous
    // snapshot fields are left as they were.
    StockExchangeServiceDE mgr = OSGiServices.get(StockExchangeServiceDE.class);
    if (mgr != null) {
      defaultStockExchangesOld = mgr.cloneDefaultStockExchangesList();
      userDefinedStockExchangesOld = mgr.cloneUserDefinedStockExchangesList();
    }
    
    if(OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.oneclicktrading.todaydate", true))
      rbTodayDate.setSelected(true);
    else
      rbNoDate.setSelected(true);

    // Brings the tolerance fields in line with the inherited one-click controls after they were
    // loaded.
    setToleranceTextFieldState(); 
    
    // Loads the shared graphical trading configuration so that writeData can write the same
    // instance back.
    gTconfig = GraphicalTradingConfig.getInstance();
    gTconfig.load();    
    cbShowDialogOrderChangeCancel.setSelected(OSGiServices.get(IUserConfiguration.class).isGTDialogOrderChangeCancel());
  }

	@Override
  protected void writeData() {
    super.writeData();
   
    // The sell and buy selectors each set two values: the order colour and the matching pressure
    // bar colour get the same colour.
    OSGiServices.get(IUserConfiguration.class).setSellColor(csSell.getColor());
    OSGiServices.get(IUserConfiguration.class).setBuyColor(csBuy.getColor());
    OSGiServices.get(IUserConfiguration.class).setSellPressureBarColor(csSell.getColor());
    OSGiServices.get(IUserConfiguration.class).setBuyPressureBarColor(csBuy.getColor());
    
    OSGiServices.get(IUserConfiguration.class).setConfirmBuySell(cbOrderEntry.isSelected());
    OSGiServices.get(IUserConfiguration.class).setConfirmOrderCancel(cbConfirmOrderCancel.isSelected());
    OSGiServices.get(IUserConfiguration.class).setShortCoverColor(csShortCover.getColor());
    OSGiServices.get(IUserConfiguration.class).setShortSellColor(csShortSell.getColor());
    
    if(isIpoPanelVisible()) 
    	OSGiServices.get(IUserConfiguration.class).setIpoColor(csIpo.getColor());
    
    OSGiServices.get(IUserConfiguration.class).setBillingAccountVisible(cbBillingAccountVisible.isSelected());
    OSGiServices.get(IUserConfiguration.class).setBoolean("realtimequotedialog.display", !cbCentralRegistrationDialog.isSelected());
    OSGiServices.get(IUserConfiguration.class).setPullKursPanelVisible(cbPullKursPanelVisible.isSelected());
   
    OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.calculateAmountPopupVisible", cbCalculateAmountPopupVisible.isSelected());
    OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.oneclicktrading.confirmdialog", rbConfirm.isSelected());
    OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.SearchMnemonic", cbMnemonic.isSelected());
    OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.SearchMnemonicUS", cbMnemonicUS.isSelected());
    OSGiServices.get(IUserConfiguration.class).setConfirmSortTable(cbSortTable.isSelected());
    OSGiServices.get(IUserConfiguration.class).setShowGetMTanWarningDialog(cbShowGetMTanWarningDialog.isSelected());
    
    // Writes the shared GraphicalTradingConfig that setData loaded, including any changes made
    // through the graphical trading pages.
    gTconfig.write();
    
    OSGiServices.get(IUserConfiguration.class).setGTDialogOrderChangeCancel(cbShowDialogOrderChangeCancel.isSelected());
    
 // external API
    OSGiServices.get(IUserConfiguration.class).setBoolean("external.api.use", cbUseExternalAPI.isSelected()); 
    // Reverse of the mapping in setData: fill-order, or no selection at all, stores 1,
    // add-predefined stores 2, and direct execution stores 3.
    int variant = 1;
    if (rbExAddPredifined.isSelected()) {
      variant = 2;
    }
    else if (rbExDirectExecute.isSelected()) {
      variant = 3;
    } 
    OSGiServices.get(IUserConfiguration.class).setInt("external.api.variant", variant); 
    OSGiServices.get(IUserConfiguration.class).setBoolean("external.api.dialog", cbShowDialog.isSelected()); 
    // Connection settings are saved only if the extra dialog was opened during this dialog's
    // lifetime; otherwise the stored values are left untouched.
    if (apiDlg != null) {
      OSGiServices.get(IUserConfiguration.class).setInt("external.api.clients", apiDlg.getClients()); 
      OSGiServices.get(IUserConfiguration.class).setString("external.api.ip", apiDlg.getIP()); 
      OSGiServices.get(IUserConfiguration.class).setString("external.api.mask", apiDlg.getMask()); 
      OSGiServices.get(IUserConfiguration.class).setBoolean("external.api.security", apiDlg.getSecurity()); 
      OSGiServices.get(IUserConfiguration.class).setInt("external.api.port", apiDlg.getPort());
    } 
    
    // Update
    OSGiServices.get(BusinessModelConfiguration.class).setAccountEntriesMaxRecord(accountEditor.getMaxRecords());
    OSGiServices.get(BusinessModelConfiguration.class).setOrderInfoMaxRecord(orderEditor.getMaxRecords());
     
    OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.oneclicktrading.todaydate", rbTodayDate.isSelected());
 }
    
  
  @Override
  protected void closeDialog(Object cmd) {
    // cancelChanges runs after the inherited close handling, whatever cmd is, so the stock
    // exchange lists are reset to the setData snapshot every time this path is taken.
    super.closeDialog(cmd);
    cancelChanges();
  }

  public void cancelChanges() {
    StockExchangeServiceDE mgr = OSGiServices.get(StockExchangeServiceDE.class);
    if (mgr != null) {
      // Puts back both copied lists and then fires a data-changed event so that views showing
      // stock exchanges refresh.
      mgr.setDefaultStockExchangesList(defaultStockExchangesOld);
      mgr.setUserDefinedStockExchangesList(userDefinedStockExchangesOld);
      mgr.fireDataChanged(); // refresh all
    }
  }

  @Override
  protected void pbOk_actionPerformed(ActionEvent e) {
    // Once the inherited OK handling has finished, IPInterface is reinitialised with this dialog;
    // an InstantiationException is logged and does not stop the close.
    super.pbOk_actionPerformed(e);
    try {
      IPInterface.reinit(this);
    } catch (InstantiationException ex) {
      logger.log(1, ex);
    }
  }
  
  @Override
  protected void addOrderEntryConfig(Configurator oeCfg, OrderEntryPanel oeP) {
    super.addOrderEntryConfig(oeCfg, oeP);
    
    // Adds the cached order defaults page and then the layout page, so both appear under the order
    // entry group after the inherited entries.
    oeCfg.add(getOrderDefaultsConfigurator());
    
    initOrderEntryLayoutPanel();
    oeCfg.add(new Configurator(pOrderEntryLayout, "ConfigComponentOrderEntryLayout", NLS.getNLS("GlobalPrefsDlg.LAYOUT")));
        
  }

  
  protected void initOrderEntryLayoutPanel(){   
    cbBillingAccountVisible.setText(NLS.getNLS("GlobalPrefsDlg.SHOWBILLINGACCOUNT"));
    cbPullKursPanelVisible.setText(NLS.getNLS("GlobalPrefsDlg.SHOWPULLKURSPANEL"));
    
    // Stacks the pull-kurs panel checkbox above the billing account checkbox; their values come
    // from setData and go to writeData.
    pOrderEntryLayout.setLayout(new VerticalFlowLayout());
    pOrderEntryLayout.add(cbPullKursPanelVisible);
    pOrderEntryLayout.add(cbBillingAccountVisible);    
  }
  
  protected void initOrderSearchMode(){
    cbMnemonic.setText(NLS.getNLS("GlobalPrefsDlg.SearchMnemonic"));
    cbMnemonicUS.setText(NLS.getNLS("GlobalPrefsDlg.SearchMnemonicUS"));
    
    pSearchModePanel.setLayout(new VerticalFlowLayout());
    pSearchModePanel.add(cbMnemonic);
    pSearchModePanel.add(cbMnemonicUS);
  }

 @Override
  protected Configurator addConfigPerBaseTable(BaseTable table, String rootName, boolean addToLookAndFeel){
   // Takes the inherited configurator for every table and changes it only for
   // AllStockExchangesToWKNTableDE tables. Any exception in that step is ignored and the
   // configurator is still returned.
   Configurator cfg = super.addConfigPerBaseTable(table, rootName, addToLookAndFeel);

   try {
     if ((Object) table instanceof AllStockExchangesToWKNTableDE) {
       // Adds a stock exchange items page whose content is the shared
       // StockItemsConfigurationPanel, bound to this table through an ItemsConfigurationObject
       // with argument 1 and "StockExchangeConfiguration".
       cfg.add(new Configurator(null, "ConfigComponentStockExchanges", NLS.getNLS("GlobalPrefsDlg.StockExchanges"), new ItemsConfigurationObject(table, 1,"StockExchangeConfiguration")) {
     		  public Component getComponent() {
       			  return StockItemsConfigurationPanel.getInstance();
       		  }
       	   });

       if ( allAllStockExchangesToWKNRoot == null ) {
    	   allAllStockExchangesToWKNRoot = Configurator.createEmptyConfigurator( NLS.getNLS("GlobalPrefsDlg.ALL_STOCKEXCHANGES_TOWKN_ROOT") );
    	   allTablesRoot.add( allAllStockExchangesToWKNRoot );
       }
       // Moves the table's configurator from the watchlist group to the stock exchange group, so
       // it is listed only once.
       allWatchlistsRoot.remove( cfg );
       allAllStockExchangesToWKNRoot.add( cfg );
     }
   }
   catch (Exception e) {
   }
   
   return cfg;
  }
  
  public static Object makeObj(final String item)  {
		  // Wraps a string in an anonymous object whose toString returns it, for places that
		  // display an object by its string form; a null item makes toString return null.
		  return new Object() { public String toString() { return item; } };
	  }
  
  
  @Override
  public void dispose() {
    // Runs the inherited disposal first, then disposes the external API dialog and the order
    // defaults panel if they were ever created.
    super.dispose();
    
    if (apiDlg != null) {
      apiDlg.dispose();
    }
    
    if (orderDefaultsConfigPanel != null) 
      orderDefaultsConfigPanel.dispose();
    
  }
  
  protected boolean oneClickTradingActivate(){
	 // Does nothing and returns false unless the active button is selected and the dialog is
	 // visible, so loading values never asks the user.
	 if (rbActive.isSelected() && this.isVisible()) {
   
	      String title = NLS.getNLS("one.click.trading.activate.warning.title");
	      Object okCancelOpts[] = { NLS.getNLS("one.click.activate.confirm.ok"), NLS.getNLS("one.click.activate.confirm.no") };
	      
	      boolean ok = OSGiServices.get(UIService.class).getMessageHandler().showWarningDialogWithDefaultSelection(getOneClickTradingWarningMessage(),
	          title, this, okCancelOpts, 1);
	    
	      // If the user declines, the inactive button is selected and the inactivate logic runs,
	      // which disables the date and confirmation options again.
	      if (!ok) {
	        rbInActive.setSelected(true);
	        oneClickTradingInactivate();
	        return false;
	      }   
	      setToleranceTextFieldState();
	      
	      // After acceptance, an extra notice is shown when the session does not use a session
	      // TAN, and activation still continues.
	      if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
	    	  String message = NLS.getNLS("one.click.trading.sessionTan.warning.text");
	    	  OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog( StrUtil.breakupLine(message, 50), this);
	      }
	      // These four buttons are enabled only while one-click trading is active;
	      // oneClickTradingInactivate disables them again.
	      rbTodayDate.setEnabled(true);
	      rbNoDate.setEnabled(true);
	      rbConfirm.setEnabled(true);
	      rbNotConfirm.setEnabled(true);
	      return true;
	    }
	    return false;
  }
  
  
  @Override
  protected String getOneClickTradingWarningMessage(){
	  // Chooses a stronger warning text when activating with the no-confirmation option already
	  // selected; otherwise the inherited message is used.
	  if(rbNotConfirm.isSelected()){
		  return NLS.getNLS("one.click.trading.activate.without.confirm.dialog.warning.text");  
	  }
	  return super.getOneClickTradingWarningMessage();
  }


  @Override
  protected boolean oneClickTradingInactivate(){
	  // The four sub-options are disabled only when the inherited inactivation returns true;
	  // otherwise their state and the false result are passed on unchanged.
	  boolean ret = super.oneClickTradingInactivate();
	  if (ret) {
		  rbTodayDate.setEnabled(false);
		  rbNoDate.setEnabled(false);
		  rbConfirm.setEnabled(false);
	      rbNotConfirm.setEnabled(false);
	      return true;
	  }
	  return false;
  }

  private void warnIfNoConfirm() {
    // Warns only when switching to no confirmation while the dialog is visible. If the user
    // refuses, rbConfirm is reselected, and the resulting deselect event of rbNotConfirm fails the
    // isSelected check, so no second prompt appears.
    if(rbNotConfirm.isSelected() && this.isVisible()){    
        Object[] okCancelOpts = { NLS.getNLS("one.click.trading.confirm.dialog.warning.ok"),
                NLS.getNLS("one.click.trading.confirm.dialog.warning.cancel")};
        String title = NLS.getNLS("one.click.trading.confirm.dialog.warning.title");
        String text = NLS.getNLS("one.click.trading.confirm.dialog.warning.text");
        boolean ok = OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(text, title, this, okCancelOpts);
        if (!ok) {
          rbConfirm.setSelected(true);
        } 
    }
  }
  
  private boolean isIpoPanelVisible()
  {
	  // Looks at every descendant element of the "panel_config.OrderType" configuration (tag "*");
	  // the result is true if any element with Name "K" has Visible "yes", and a later
	  // non-matching element cannot reset it.
	  Element config = OSGiServices.get(IConfigurationService.class).getElement("panel_config.OrderType");
	  NodeList list = config.getElementsByTagName("*");
	  boolean ret = false;
	  for(int i=0; i<list.getLength(); i++)
	  {
		  Element e = (Element)list.item(i);
		  String name = e.getAttribute("Name");
		  if(name != null && name.equals("K"))
		  {
			  if((e.getAttribute("Visible") != null) && e.getAttribute("Visible").equals("yes"))
				  ret = true;
		  }
	  }
	  return ret;
  }
  
  @Override
  protected void graphicalTrading(){
	  // Runs the inherited graphical trading setup first, so the order change/cancel confirmation
	  // checkbox is added after its entries in pConfirmations.
	  super.graphicalTrading();
	   
      cbShowDialogOrderChangeCancel.setText(NLS.getNLS("GlobalPrefsDlg.Confirmation_DialogOrderChangeCancel"));
      pConfirmations.add(cbShowDialogOrderChangeCancel, null);
	  
  }
}
