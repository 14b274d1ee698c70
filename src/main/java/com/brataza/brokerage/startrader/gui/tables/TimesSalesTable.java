/*
 * Shows a times-and-sales table of intraday quotes for one security on one exchange, chosen
 * through editable fields, and takes part in quote key linking as both a listener and a source.
 * The constructor calls initialize, which, outside demo panels, takes the model, installs push
 * highlighting, builds the fields and buttons, registers with the links manager and restores a
 * quote key saved under the panel id. Edits to the code or exchange field reach fireChange, which
 * asks the model for quotes and retitles the panel. When the model reports initialization,
 * modelInitialized updates the warning, notifies linked listeners and fills in the share name. The
 * shared state is orderDisplaySet, where index 56 holds the security code, 8 the exchange and 19
 * the share name, and the link bookkeeping is delegated to two helper objects from the links
 * manager.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.buttons.QuoteWarningButton;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkListenerIcon;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.TimesSalesTablePopup;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.model.TimesSalesTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.TimesSalesPushHighlightConfiguration;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.PushValueHighlight;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimesSalesTable extends BaseTable implements IFirstLevelDescriptorsKeeper, IOrderActionSource, IQuoteKeyLinkListener, IQuoteKeyLinkSource {

    private static Logger logger = Logger.getLogger(TimesSalesTable.class.getName());

    /**
     * Cast from getTableModel in initialize; it stays null in demo panels, because
     * createTableModel returns null there and initialize skips setup.
     */
    protected TimesSalesTableModel tstm;
    protected PushServiceStatePanel connectionStatePanel;
    /**
     * Created in buildComponents; every getter and setter for code, exchange and name reads or
     * writes it by field index.
     */
    protected OrderDisplaySet orderDisplaySet;
    /**
     * Replaced each time getPopupMenu is called.
     */
    protected TimesSalesTablePopup tstp = null;

    protected JPanel topPanel = new JPanel();
    protected JPanel downPanel = new JPanel();
    protected JPanel pSecurityCode = new JPanel();

    protected JLabel lSecurityCode;

    protected JComponent tfSecurityCode;
    protected JComponent tfShareName;

    protected JComponent cbStockExchange;

    protected JButton stepForward;
    protected JButton forward;
    protected QuoteWarningButton warning = new QuoteWarningButton();

    /**
     * The link-listener methods below delegate to this helper; the link-source methods delegate to
     * the next one.
     */
    private IQuoteKeyLinkListener quoteKeyLinkListener = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkListener();
    private IQuoteKeyLinkSourceAndListener quoteKeyLinkSourceAndListener = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSourceAndListener();
    /**
     * Created lazily in configureHeader; until then linkedStateChanged has nothing to show or
     * hide.
     */
    QuoteKeyLinkListenerIcon quoteKeyLinkIcon;

    /**
     * Column fractions for pSecurityCode's PercentageLayout: the label, a narrow gap, then the
     * code field.
     */
    float[][] perc1 = { { 0.2f, 0.01f, 0.69f }
    };
    /**
     * Column fractions for topPanel: three equal 0.32 columns for the code panel, the share name
     * and the exchange, separated by 0.01 gaps.
     */
    float[][] perc2 = { { 0.32f, 0.01f, 0.32f, 0.01f, 0.32f }
    };
    int[] v1 = { 0, 0 };
    int[] v2 = { 2, 2 };

    /**
     * Flags passed to OrderDisplaySet.init: the exchange (8) and security code (56) are editable,
     * while the share name (19) is only visible.
     */
    public final static Hashtable<Integer, Integer> modifier = new Hashtable<Integer, Integer>();
    static {
        modifier.put( new Integer( 8 ), OrderDisplaySet.I_EDITABLE );
        modifier.put( new Integer( 56 ), OrderDisplaySet.I_EDITABLE );
        modifier.put( new Integer( 19 ), OrderDisplaySet.I_VISIBLE );
    }

    /**
     * Indexed directly by column in getColumnToolTipNlsKey, so only indices 0 to 7 have a key.
     */
    public static String[] COLUMN_TOOLTIP_KEYS = {
                                                "watchlist.bidvolume.tooltip", "watchlist.bid.tooltip",
                                                "watchlist.ask.tooltip", "watchlist.askvolume.tooltip",
                                                "watchlist.last.tooltip", "watchlist.lastvolume.tooltip",
                                                "watchlist.lasttime.tooltip", "watchlist.today.volume.tooltip"
                                              };

    /**
     * Resolved once, at class load, through NLS.
     */
    public final static String STEP_FORWARD_TOOLTIP;
    public final static String FORWARD_TOOLTIP;
    static {
        STEP_FORWARD_TOOLTIP = NLS.getNLS( "timesandsales.stepforward.tooltip" );
        FORWARD_TOOLTIP = NLS.getNLS( "timesandsales.forward.tooltip" );
    }

    /**
     * Field initializers such as the panels, the warning button and the link helpers run after
     * super returns, so initialize can already use them.
     */
    public TimesSalesTable(String panelID, String title) {
      super(panelID,title );
      initialize(panelID);
    }

   /**
    * Sets up the model, highlighting, components and quote key linking.
    */
    private void initialize( String panelID )
    {
      try {
        // Demo panels get no model, highlighting, components or linking.
        if( !isDemoPanel ) {
          tstm = (TimesSalesTableModel)getTableModel();
          BaseTableColorColumnModel columnColorModel = getTable().getColumnColorModel();
          TimesSalesPushHighlightConfiguration highlightConfiguration = new TimesSalesPushHighlightConfiguration( columnColorModel );
          // The highlight is built from the table's own column color model, so push highlights
          // follow the same colors as the columns.
          getTable().getHighlightRenderer().setHighlight( 5, new PushValueHighlight( highlightConfiguration ) );
          // getPopupMenu builds a new popup and also stores it in tstp.
          setPopupMenu( getPopupMenu() );
          buildComponents();
          scrollPane.setBorder( new ATPixelBorder( new Insets( 1, 0, 1, 0 ), 3 ) );

          // An id that is already set is kept; otherwise the panel identifier becomes the id
          // before the panel registers with the links manager.
          if( getQuoteKeyLinkableUniqueId() == null ) {
            setQuoteKeyLinkableUniqueId( getIdentifier() );
          }
          OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
          // The icon is usually still null here, because configureHeader creates it, so this call
          // may do nothing yet.
          linkedStateChanged();
          // This comes last because it writes into orderDisplaySet, which buildComponents has just
          // created.
          applyQuoteKey( panelID );
    }
      } catch( Exception e) {
        logger.log(1, e);
      }
    }

    public boolean isAccountRelated() {
        return false;
    }

    protected void buildComponents()
    {
        orderDisplaySet = new OrderDisplaySet();
        // The display set starts from a default order, with field flags taken from modifier.
        orderDisplaySet.init( modifier, OSGiServices.get(OrderController.class).createDefaultOrder() );

        lSecurityCode = orderDisplaySet.getLabel( 56 );
        tfSecurityCode  =  orderDisplaySet.getComponent( 56 );
        tfShareName = orderDisplaySet.getComponent( 19 );
        cbStockExchange = orderDisplaySet.getComponent( 8 );

        // Name changes (19) are ignored, while exchange (8) or code (56) changes reload quotes
        // through fireChange. Case 8 falls through into case 56 on purpose.
        orderDisplaySet.addChangeListener( new ChangeListener(){
            public void stateChanged( ChangeEvent e ){
                OrderDisplaySetChangedEvent ode = ( OrderDisplaySetChangedEvent )e;
                switch( ode.getChangedComponentIndex() ) {
                    case 19 : break;
                    case 8:
                    case 56 : {
                        fireChange( 0, null, ode.getChangeType() );
                        break;
                    }
                }
            }
        });

        pSecurityCode.setLayout( new PercentageLayout( perc1, v1 ) );
        pSecurityCode.add( lSecurityCode );
        pSecurityCode.add( tfSecurityCode );
        topPanel.setLayout( new PercentageLayout( perc2, v2 ) );
        topPanel.add( pSecurityCode );
        topPanel.add( tfShareName );
        topPanel.add( cbStockExchange );
        // Keeps Tab traversal cycling among the three top fields.
        topPanel.setFocusCycleRoot( true );
        // The strings match the BorderLayout NORTH and SOUTH constraint constants.
        add( topPanel, "North" );
        stepForward =
                new HeaderButton(GlobalConf.getImageIcon("StepForward"));
        stepForward.setMargin(new Insets(0, 0, 0, 0));
        forward =
                new HeaderButton(GlobalConf.getImageIcon("Forward"));
        forward.setMargin(new Insets(0, 0, 0, 0));
        downPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
        downPanel.add( stepForward );
        downPanel.add( forward );
        add( downPanel, "South" );
        // Step forward asks the model for the next hundred intraday quotes; forward, below, asks
        // for all of them.
        stepForward.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent e ) {
                tstm.getNextHundredIntradayQuotes();
            }
        } );
        stepForward.setToolTipText( STEP_FORWARD_TOOLTIP );
        forward.addActionListener( new java.awt.event.ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent e ) {
                tstm.getAllIntradayQuotes();
            }
        } );
        forward.setToolTipText( FORWARD_TOOLTIP );

    }

    /**
     * Loads the key stored under panelID and writes its exchange, then its code, into the fields.
     * If panelID is not this panel's identifier, for example when the panel was created from
     * another panel's stored settings, the configuration under that other id is cleared after it
     * has been read. Failures are printed to standard error and otherwise ignored.
     */
    private void applyQuoteKey(String panelID) {
        try {
          if (tstm != null && panelID != null) {
            IQuoteKey quotekey = tstm.loadQuoteKey(panelID);
            if (quotekey != null) {
                setStockExchangeID( quotekey.getStockExchange() );
                setSecurityCode( quotekey.getSecurityCodeObject().getSecurityCode() );
            }

            if (!getIdentifier().equals(panelID)) {
              clearConfiguration(panelID);
            }
          }
        } catch(Exception ex) {
          ex.printStackTrace();
        }
    }

    public void configureHeader(Tile header) {
        super.configureHeader(header);


        if (!isDemoPanel) {
          // The warning button goes in at position 0, ahead of the state panel's own contents.
          connectionStatePanel = new PushServiceStatePanel((IFEPushState) OSGiServices.get(IQuotePushStateModel.class));
          connectionStatePanel.add(warning, 0);
          addToRightHeader(connectionStatePanel);

          // The icon is created once and reused if the header is configured again.
          if (quoteKeyLinkIcon==null) {
            quoteKeyLinkIcon = new QuoteKeyLinkListenerIcon(this, this);
          }
          addToRightHeader(quoteKeyLinkIcon);
          linkedStateChanged();
        } else {
          // Demo panels show only a static online icon instead of the live push state.
          JPanel connectionPanel = new JPanel();
          connectionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
          addToRightHeader(new JLabel(GlobalConf.getImageIcon("Online")));
        }
    }

    public BaseMenu getPopupMenu()
    {
        // ClassResolver builds the popup with this panel passed as its BaseTable constructor
        // argument.
        tstp = ClassResolver.getObject( TimesSalesTablePopup.class, new Object[] { this }, new Class[] { BaseTable.class } );
        return tstp;
    }

    public String getColumnToolTipNlsKey( int i )
    {
        return COLUMN_TOOLTIP_KEYS[ i ];
    }

    public String getColumnNameNlsKey(int col) {
        return TimesSalesTableModel.COLUMN_KEYS[ col ];
    }

    /**
     * Returns null for demo panels, which is why tstm stays null there.
     */
    public TableModel createTableModel() {
        return !isDemoPanel
                ? (TableModel) ClassResolver
                        .getObject(TimesSalesTableModel.class)
                : null;
    }

    protected void setSortFilterTableModel() {
       //Do nothing.
    }

    /**
     * Template panels do not save their link configuration.
     */
    protected void writeAdditionalXMLAttributes(Element panel, Document doc) {
      if (!isTemplatePanel()) {
        OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, panel);
      }
    }

    /**
     * Read failures are ignored, and the current link setup is kept.
     */
    protected void loadAdditionalXML(Element panelNode) {
      try {
        OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, panelNode);
      } catch(Exception ignore) {}
    }


    public StartraderTable createTable( TableModel tableModel, TableColumnModel columnModel )
    {
        return new StartraderTable( tableModel, columnModel ) {
            public void tableChanged( TableModelEvent e )
            {
                // The model's InitializedEvent goes to modelInitialized instead of the normal
                // change handling; every other event reaches the table as usual.
                if( e instanceof TimesSalesTableModel.InitializedEvent )
                    modelInitialized( ( TimesSalesTableModel.InitializedEvent )e );
                else super.tableChanged( e );
            }
        };
    }

    protected void modelInitialized( TimesSalesTableModel.InitializedEvent ie )
    {
        // Type -3 falls through into -2 on purpose: after updating the warning and notifying
        // linked listeners, it also fills in the name. All other types are ignored.
        switch( ie.getType() ) {
            case  -3:
              IQuoteKey quotekey = tstm.getQuoteKey();
              // The warning is visible only when setDetails reports details for the key.
              warning.setVisible(warning.setDetails(quotekey));
              fireLinkableListeners();
            case -2: {
                String securityName = tstm.getSecurityName();
                // An empty or null name leaves the name field as it is.
                if( securityName != null && securityName.length() > 0 )
                    setSecurityCodeName(OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException( 19, tstm.getSecurityName(),false ) );
                break;
            }
        }
    }

    public TimesSalesTableModel getTimesSalesTableModel() {
        return tstm;
    }

    public boolean hasGlobalMenu() {
      return false;
    }

    public void removeAllEntries()
    {
        // Failures are swallowed; in a demo panel, for example, tstm is null and close still calls
        // this.
        try {
            tstm.removeAllEntries();
        } catch( Exception ex ) {;}
    }

    public String getSecurityCode()
    {
        // The accessors below all go through orderDisplaySet: 56 holds the code, 8 the exchange
        // and 19 the name.
        return orderDisplaySet.read( 56 );
    }

    public void setStockExchangeID( ICSValue value )
    {
        orderDisplaySet.write(8, value);
    }

    public String getStockExchangeID()
    {
        return orderDisplaySet.read(8);
    }

    public void setSecurityCode( ICSValue si )
    {
        orderDisplaySet.write( 56, si );
    }

    public void setSecurityCodeName( CSValue value )
    {
        orderDisplaySet.write( 19, value );
    }

    public String getSecurityCodeName()
    {
        return orderDisplaySet.read( 19 );
    }

    public void setSecurityCodeType( CSValue securityCodeType )
    {
        // not used
    }

    public int getDurationType() {
        return 1;
    }

    /**
     * Clears the configuration stored under this panel's own identifier.
     */
    public void clearConfiguration() {
      clearConfiguration(getIdentifier());
    }

    protected void clearConfiguration(String panelID) {
      super.clearConfiguration(panelID);

      // Gets the push.quotekeys.ROWSET element whose ID is panelID and detaches it from its
      // parent, dropping the stored quote key.
      Element quotekeysNode = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute( "push.quotekeys.ROWSET", "ID", panelID );
      Element mainNode = ( Element )quotekeysNode.getParentNode();
      mainNode.removeChild(quotekeysNode);
    }

    /**
     * The quote key is saved under the identifier, which is the same key applyQuoteKey later loads
     * by panel id.
     */
    public void save() {
      if (!isDemoPanel) {
        super.save();
        tstm.saveQuoteKey(getIdentifier());
      }
    }

    public void close() {
        super.close();
        // Runs after the base close and drops the model's rows.
        removeAllEntries();
    }

    public void fireChange( int index, String messageID, int messageType )
    {
        try {
          // The finally block makes internal-state listeners fire even if the quote request or
          // retitling throws; the exception still propagates.
          tstm.getIntradayQuotes( getSecurityCode(), getStockExchangeID() );
          setTitle();
        } finally {
          fireInternalStateChanged();
        }
    }

    public void setTitle() {
      // Custom titles are left untouched. The model's key is preferred over the field values: with
      // code X, exchange Y and localized name T, the base becomes "X/Y - T", and the panel manager
      // turns that into a valid panel name. The title is set only when it differs from the current
      // one.
      if (isDefaultTitle()) {
        String title = NLS.getNLS( "com.brataza.brokerage.startrader.gui.tables.TimesSalesTable" );

        IQuoteKey quotekey = tstm.getQuoteKey();
        String securityCode = null;
        if (quotekey!=null) securityCode = quotekey.getSecurityCode()+"/"+quotekey.getStockExchangeId();
        else securityCode = getSecurityCode() + "/" + getStockExchangeID();
        securityCode+=" - "+title;

        title = OSGiServices.get(IPanelManager.class).getValidNameFromBase(securityCode, this);

        if (!getTitle().equals(title)) {
          setTitle(title, null);
        }
      }
    }

    public List linkedSources() {
      // Listener-side link methods delegate to quoteKeyLinkListener.
      return quoteKeyLinkListener.linkedSources();
    }

    public String getQuoteKeyLinkableUniqueId() {
      return quoteKeyLinkListener.getQuoteKeyLinkableUniqueId();
    }

    public void setQuoteKeyLinkableUniqueId(String id) {
      quoteKeyLinkListener.setQuoteKeyLinkableUniqueId(id);
    }

    public void addQuoteKeyLinkSourceId(String id) {
      quoteKeyLinkListener.addQuoteKeyLinkSourceId(id);
    }

    public void removeQuoteKeyLinkSourceId(String id) {
      quoteKeyLinkListener.removeQuoteKeyLinkSourceId(id);
    }

    public void linkedStateChanged() {
    	if (quoteKeyLinkIcon != null) {
        // The icon shows only while at least one source is linked.
        quoteKeyLinkIcon.setVisible(linkedSources().size() > 0);
      }
    }

    public String getExportData(int exportMode, int exportColumnMode) {
        try {
            // Mode -1 exports only a header: the member names of 56 and 8, the current code and
            // exchange, a blank line, then the first exportColumnMode column headers. Since ret
            // already holds the header lines, the length test always passes and each name gets a
            // trailing ";". With exportColumnMode 2, the output ends with the first two header
            // names, each followed by ";". Any failure yields an empty string.
            if (exportMode == -1) {
                TableColumnModel columnModel = getTable().getColumnModel();
                String ret = "";

                ret = OrderIndexMap.getMemberName( 56 ) + ";" +
                             OrderIndexMap.getMemberName( 8 ) + "\n" +
                             getSecurityCode() + ";" + getStockExchangeID() + "\n\n";

                for (int i = 0; i < exportColumnMode; i++) {
                    ret += stripHtmlCode(NLS.getNLS(columnModel.getColumn(i).getHeaderValue().toString()));
                    if (ret.length() > 0) {
                        ret += ";";
                    }

                }
                return ret;
            } else {
                return super.getExportData(exportMode,exportColumnMode);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null if the lookup throws, for example when tstm is null in a demo panel.
     */
    public IQuoteKey getPreferedQuoteKey() {
      try {
        return tstm.getQuoteKey();
        } catch (Exception e) {
        return null;
      }
    }

    public void quoteKeyChanged(IQuoteKey quoteKey) {
      // A key equal to the current one is ignored, so re-sending the same key does not rewrite the
      // fields.
      if (getPreferedQuoteKey()!=null)
        if (getPreferedQuoteKey().equals(quoteKey)) { return; }

      try {
        // Clones are written so the fields do not share the sender's value objects. A null key
        // throws inside the try and is only logged.
        setStockExchangeID( quoteKey.getStockExchange().cloneObject() );
        setSecurityCode( quoteKey.getSecurityCodeObject().getSecurityCode().cloneObject() );
      } catch ( Exception e ) {
        logger.log( 1, e );
      }
    }

    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
    {

        try {
            // A one-element collection with a descriptor for the current key; null if creating it
            // fails.
            Vector<IFirstLevelDescriptor> ids = new Vector<IFirstLevelDescriptor>( 1 );
            ids.add(
            		(OSGiServices.get(IFirstLevelManager.class)).createFirstLevelDescriptor( getPreferedQuoteKey(), false ) );
            return ids;
        } catch ( Exception e ) {
            return null;
        }
    }

    public OrderAttributes getOrderAttributes() throws OrderException {
        try {
            // Exchange and code come from the current key and the name from the model. Any
            // failure, including a missing key, returns null instead of throwing.
            IQuoteKey preferedQuoteKey = getPreferedQuoteKey();

            OrderAttributes oa = new OrderAttributesImpl();

            oa.setValue( 8, preferedQuoteKey.getStockExchangeId() );
            oa.setValue( 56, preferedQuoteKey.getSecurityCode() );
            oa.copyFrom( 19, OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException( 19, tstm.getSecurityName(),false ) );

            return oa;
        } catch ( Exception e ) {
            return null;
        }
    }

    public IBasePanel copy() {
      // Listeners are detached while the copy's fields are written and reattached afterwards, so
      // no change events those writes raise reach them. Code and exchange come from the copied
      // model's key, and are null when it has none; the name comes from this panel's field.
      TimesSalesTable copy = (TimesSalesTable) super.copy();
      
      TimesSalesTableModel copyTSTM = copy.getTimesSalesTableModel();
      ChangeListener[] listeners = copy.orderDisplaySet.getChangeListeners();
      if( listeners != null ) {
        for (int i=0;i<listeners.length;i++) {
          ChangeListener listener = listeners[i];
          copy.orderDisplaySet.removeChangeListener(listener);
        }
      }
      
      copyTSTM.copyFrom(tstm);
      
      ICSSecurityCode sc = null;
      ICSStockExchangeId sei = null;
      if (copyTSTM.getQuoteKey()!=null) {
        sc = copyTSTM.getQuoteKey().getSecurityCodeObject().getSecurityCode();
        sei = copyTSTM.getQuoteKey().getStockExchange();
      }
      CSValue scn = orderDisplaySet.getCSValue(19);
      
      copy.setSecurityCode(sc);
      copy.setSecurityCodeName(scn);
      copy.setStockExchangeID(sei);
      
      if( listeners != null ) {
        for (int i=0;i<listeners.length;i++) {
          ChangeListener listener = listeners[i];
          copy.orderDisplaySet.addChangeListener(listener);
        }
      }
      
      return copy;
    }

    protected TableDescriptor provideTableDescriptor() {
      return TimesSalesTableDescriptor.getInstance();
    }
    
    public String getOrderSourceCode() {
        return "23";
    }
    
    public void addQuoteKeyListenerId(String id) {
      // Source-side link methods delegate to quoteKeyLinkSourceAndListener.
      quoteKeyLinkSourceAndListener.addQuoteKeyListenerId(id);
    }

    public void removeQuoteKeyListenerId(String id) {
      quoteKeyLinkSourceAndListener.removeQuoteKeyListenerId(id);
    }

    public List getQuoteKeyListenersIds() {
      return quoteKeyLinkSourceAndListener.getQuoteKeyListenersIds();
    }

    public String getLinkSourceName() {
      // The panel's title serves as its name in link lists.
      return this.getTitle();
    }

    public String getLinkSourceType() {
      return NLS.getNLS("LinkType.TimesSalesTable");
    }

    protected void fireLinkableListeners() {
      // Sends the model's current key.
      fireLinkableListeners(getPreferedQuoteKey());
    }

    public void fireLinkableListeners(IQuoteKey quoteKey) {
      if (isFiringOfLinkableListenersPossible(quoteKey)) {
        quoteKeyLinkSourceAndListener.fireLinkableListeners(quoteKey);
      }
    }

    /**
     * Firing needs a non-null key, at least one registered listener id, and a key that passes
     * verify without a QuoteKeyException.
     */
    protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quoteKey) {
      if (quoteKey == null) return false;
      if (getQuoteKeyListenersIds().size()==0) return false;
      try {
        quoteKey.verify();
      } catch (QuoteKeyException e) {
        return false;
      }

      return true;
    }

    
}
