/*
 * Provides an abstract news table panel that shows a NewsTableModel's entries, searches them by
 * text and exchanges quote keys with linked tables. Construction wires the model, popup, click
 * listeners and search widgets, applies the optional initial filter and registers the table with
 * the quote-key links manager, which close() undoes. News arrives through loadingStart then
 * loadingDone, while the search field, the reset button and incoming quoteKeyChanged calls drive a
 * search model placed between the filter and sort mappers. The selected row, or failing that the
 * search text, yields the preferred quote key that feeds linked listeners, order attributes and
 * first-level descriptors.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkListenerIcon;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.NewsTablePopup;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.NewsFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.NewsSearchModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.NewsTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileLayout;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.bm.marketdata.news.INewsListener;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.FieldWithButtons;
import com.extensions.gui.utils.DrawTools2;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Basisklasse fuer Nachrichten, News Panels.
 *
 * Es enthaelt eine Tabelle mit Nachrichten-Informationen.
 */
public abstract class NewsBaseTable extends BaseTable
    implements INewsListener, IFirstLevelDescriptorsKeeper, IOrderActionSource,
               IQuoteKeyLinkListener, IQuoteKeyLinkSource, SearchListener, Searchable {


    static Logger logger = Logger.getLogger(NewsBaseTable.class.getName());
    /**
     * Underlying news model, taken from the table model mapper in init; it stays null for demo
     * panels, so the methods that use it assume a non-demo panel.
     */
    protected NewsTableModel ntm;
    /**
     * Popup menu cache, filled on the first call to getPopupMenu and reused after that.
     */
    protected NewsTablePopup ntp = null;

    /**
     * Search widgets are created in buildComponents, so they are null until init has run and stay
     * null for demo panels.
     */
    JTextField tfSearchNews;
    JButton searchButton;
    JButton searchResetButton;
    FieldWithButtons searchField;
    JLabel lSearchNews;

    QuoteKeyLinkListenerIcon quoteKeyLinkIcon;

    /**
     * Created lazily in configureHeader; linkedStateChanged checks it for null because the header
     * may not be configured yet.
     */
    private  QuoteKeyLinkSourceIcon quoteKeyLinkSourceIcon;

    /**
     * Request key des letzten Nachrichten-Requests
     */
    protected String oldRequestKey = null;

    /**
     * Request key des aktuellen Nachrichten-Requests
     */
    protected String currentRequestKey = null;

    /**
     * Request date des aktuellen Nachrichten-Requests
     */
    protected Date currentrequestDate = null;
    /**
     * Request date des letzten Nachrichten-Requests
     */
    protected Date oldrequestDate = null;

    /**
     * Callback-Objekt, zum setzen der QuoteKeys der verlinkten Tables
     */
    private IQuoteKeyLinkSource quoteKeyLinkSource;

    /**
     * Callback-Objekt, zum empfangen der QuoteKeys der verlinkten Tables
     */
    private IQuoteKeyLinkListener quoteKeyLinkListener = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkListener();

    /**
     * Initial Search-Modell: Spalten, die durchsucht werden
     */

    public static final boolean[] SEARCH = {true, false, true, false, true};

    /**
     * Lowest of the three news levels, which run from 0 to 2.
     */
    public static final int NOTIMPORTANTNEWS = 0;

    /**
     * wichtige Nachrichten
     */
    public static final int IMPORTANTNEWS = 1;

    /**
     * Hinweise und Tipps
     */
    public static final int ADVICENEWS = 2;

    /**
     * Doppelklick-Listener: oeffnet je nach Spalte die Order-Vorlage oder die Nachricht
     */
    protected CellClickListener doubleClickAction = new CellClickListener() {
        // The view column is converted to the model index, so a user who reorders the columns
        // still gets the same action per data column.
        public synchronized void cellClicked(int clickCount, int row, int column, JTable table) {
            if (clickCount != 2) return;
            switch (table.convertColumnIndexToModel(column)) {
                // Model column 0 opens the order template action with this table as the event
                // source; if the action manager does not know the action, the click is ignored.
                case 0: {
                    IApplicationAction action = OSGiServices.get(IActionManager.class).getActionByName("OrderTemplateAction");
                    if (action != null) {
                        action.actionPerformed(new ActionEvent(NewsBaseTable.this, 0, "Double Click"));
                    }
                    break;
                }
                // Model column 2 opens the message display action; every other column ignores
                // double clicks.
                case 2: {
                    IApplicationAction action = OSGiServices.get(IActionManager.class).getActionByName("ShowMessageAction");
                    if (action != null) {
                        action.actionPerformed(new ActionEvent(NewsBaseTable.this, 0, ""));
                    }
                    break;
                }
                default:
                    return;
            }
        }
    };

    /**
     * Basis-Klasse, fuer die Nachrichten-Panels
     * Es enthaelt eine Tabelle mit Nachrichten-Informationen.
     *
     * @param name Namen der Tabelle
     * @param id derived from properties
     * @param filter filter to set this table
     */
    public NewsBaseTable(String name, String id, String filter) {
        // The quoteKeyLinkListener field initializer has already run at this point, because field
        // initializers execute after super() and before the rest of the constructor body, so init
        // can use the unique id methods.
        super(name, id);
        init(filter);
        // The link source is created only after init returns.
        quoteKeyLinkSource = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
    }

    /**
     * Basis-Klasse, fuer die Nachrichten-Panels
     * Es enthaelt eine Tabelle mit Nachrichten-Informationen.
     *
     * @param name Namen der Tabelle
     * @param id derived from properties
     */
    public NewsBaseTable(String name, String id) {
        // A null filter makes setFilter a no-op, so the table starts without a search.
        this(name, id, null);
    }


    /**
     * Basis-Klasse, fuer die Nachrichten-Panels
     * Es enthaelt eine Tabelle mit Nachrichten-Informationen.
     *
     * @param name Namen der Tabelle
     */
    public NewsBaseTable(String name) {
        this(name, null, null);
    }

    /**
     * Demo panels skip all of this: no model reference, listeners, search widgets or link
     * registration.
     */
    protected void init(String filter) {
        if (!isDemoPanel) {
            ntm = (NewsTableModel) ((TableModelMapper) getTableModel()).getOriginalTableModel();

            // getPopupMenu builds the popup on its first call and caches it in ntp.
            setPopupMenu(getPopupMenu());

            getTable().addMouseListener(doubleClickAction);
            getTable().addMouseListener(createSingleClickAction());

            // The search widgets must exist before setFilter, which writes into tfSearchNews and
            // then reads it back in searchNews.
            buildComponents();

            setFilter(filter);
			// A table without a stored link id falls back to its own identifier, so it can be
			// registered and found by the links manager.
			if (this.getQuoteKeyLinkableUniqueId() == null) 
				this.setQuoteKeyLinkableUniqueId(this.getIdentifier());
			OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);

			// Brings the header icons in line with the links just registered; icons not created
			// yet are skipped.
			linkedStateChanged();
		}

    }

    /**
     * Erzeugt den Singleclick-Listener
     * Bei einem Singleclick auf das JTable wird der ausgewaehlte Quotekey publiziert.
     *
     * @return CellClickListener, Der Singleclick-Listener
     */
    protected CellClickListener createSingleClickAction() {

        return new CellClickListener() {
            public synchronized void cellClicked(int clickCount, int row, int column, JTable table) {
                // Only single clicks publish; the double click of the same gesture is left to
                // doubleClickAction.
                if (clickCount != 1) return;
                // Publishes the quote key of the newly selected row, subject to the checks in
                // isFiringOfLinkableListenersPossible.
                fireLinkableListeners();
            }
        };
    }

	/**
	 * The listener-side link methods below all delegate to the quoteKeyLinkListener created by the
	 * links manager.
	 */
	public List linkedSources() {
		return quoteKeyLinkListener.linkedSources();
	}

    public String getQuoteKeyLinkableUniqueId() {
        return quoteKeyLinkListener.getQuoteKeyLinkableUniqueId();
    }

    public void setQuoteKeyLinkableUniqueId(String uniqueId) {
        quoteKeyLinkListener.setQuoteKeyLinkableUniqueId(uniqueId);
    }

    public void addQuoteKeyLinkSourceId(String sourceId) {
        quoteKeyLinkListener.addQuoteKeyLinkSourceId(sourceId);
    }

    public void removeQuoteKeyLinkSourceId(String sourceId) {
        quoteKeyLinkListener.removeQuoteKeyLinkSourceId(sourceId);
    }

    public boolean isAccountRelated() {
        return false;
    }

    /**
     * Aktualisiert die Sichtbarkeit der Link-Icons in der Kopfzeile.
     */
    public void linkedStateChanged() {
        if (quoteKeyLinkIcon != null) {
            // The listener icon is shown only while at least one source is linked to this table,
            // and the source icon only while at least one listener is registered.
            quoteKeyLinkIcon.setVisible(linkedSources().size() > 0);
        }
        if (quoteKeyLinkSourceIcon != null) {
            quoteKeyLinkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
        }
    }

    /**
     * Filtern
     * Setzt den Suchtext und filtert die Tabelle danach
     *
     * @param newFilter Suchtext, bei null passiert nichts
     */
    public void setFilter(String newFilter) {
        // Null leaves the search field and the search model untouched.
        if (newFilter != null) {
            final String text = newFilter;

            try {
                // The text is set on the AWT event thread and the call waits, so searchNews below
                // reads the new text; a failure is printed and the search still runs with whatever
                // text the field holds.
                DrawTools2.invokeInAWTAndWait(new Runnable() {
                        public void run() {
                            tfSearchNews.setText(text);
                        }
                    }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // false suppresses the not-found dialog, since this search is started by code rather
            // than by the user.
            searchNews(false);
        }
    }


    /**
     * verlassen des News-Panels
     * Hier muss alles abgemeldet werden, was angemeldet wurde
     */
    public void close() {
        // Unregisters from the links manager, matching the registration in init.
        super.close();
        OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
    }

    /**
     * Speichert die Konfigurationen der Quotekey-Linkable ab
     *
     * @param element The xml element.
     * @param document The xml Document.
     */
    protected void writeAdditionalXMLAttributes(Element element, Document document) {
        // Template panels do not save their link configuration.
        if (!isTemplatePanel()) {
            OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, document, element);
        }
    }

    /**
     * Laed die Konfigurationen der verlinkten Tables, die als
     * Quotekey-Linkable gespeichert wurden
     *
     * @param element The xml element.
     */
    protected void loadAdditionalXML(Element element) {
        // Any failure while reading the link configuration is swallowed, so loading the panel
        // continues without it.
        try {
            OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, element);
        } catch (Exception e) {
        }
    }

    /**
     * Komponenten im Panel initialisieren
     *
     */
    protected void buildComponents() {
        // Search entities
        tfSearchNews = new FocusSelectTextField();
        tfSearchNews.setColumns(15);

        lSearchNews = new JLabel(NLS.getNLS("news.tablename.searchnews"));
        searchButton = new JButton(GlobalConf.getImageIcon("Find"));
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setToolTipText(NLS.getNLS("news.tablename.searchnews.tooltip"));

        searchButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // A user search shows a dialog when nothing is found and then publishes the
                    // preferred quote key, which with no row selected is derived from the search
                    // text.
                    searchNews(true);
                    fireLinkableListeners();
                }
            });

        searchButton.setDefaultCapable(true);

        searchResetButton = new JButton(GlobalConf.getImageIcon("Delete"));
        searchResetButton.setMargin(new Insets(0, 0, 0, 0));
        searchResetButton.setToolTipText(NLS.getNLS("news.tablename.searchreset.tooltip"));
        // Disabled until the first search; searchNews enables it and searchNewsReset disables it
        // again.
        searchResetButton.setEnabled(false);

        searchResetButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    searchNewsReset();
                }
            });

        // Enter anywhere inside the search field's focus hierarchy clicks the search button,
        // taking the same path as a mouse click.
        tfSearchNews.registerKeyboardAction(new ButtonFireAction(searchButton), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        searchField = new FieldWithButtons(tfSearchNews, new AbstractButton[] {searchButton, searchResetButton});
    }

    /**
     * Ermittelt das Popup-Menu fuer die News-Tabelle
     *
     * @return NewTablePopup, Das News-Tabbelen-Popup
     */
    public BaseMenu getPopupMenu() {
        if (ntp == null) {
            // The popup is built through ClassResolver with this table passed as the BaseTable
            // constructor argument.
            ntp = ClassResolver.getObject(NewsTablePopup.class, new Object[] { this }, new Class[] {BaseTable.class});
        }

        return ntp;
    }

    /**
     * Setzt den Panel-Titel in der Kopfzeile
     * und haengt die Komponenten dem Panel an
     *
     * @param header The tile to modify.
     */
    public void configureHeader(Tile header) {
        super.configureHeader(header);

        // Demo panels get no search label, search field or listener icon, but still receive the
        // source icon below.
        if (!isDemoPanel) {
            ((TileLayout) header.getLayout()).setHAlign(2);
            ((TileLayout) header.getLayout()).setFirstLineAlign(2);

            header.add(lSearchNews);
            header.add(searchField, new Integer(2));

			// The icon is created once and reused when the header is configured again.
			if (quoteKeyLinkIcon == null) {
				quoteKeyLinkIcon = new QuoteKeyLinkListenerIcon(this, this);
			}
			addToRightHeader(quoteKeyLinkIcon);
			linkedStateChanged();
		}


		if (quoteKeyLinkSourceIcon == null) {
			quoteKeyLinkSourceIcon = new QuoteKeyLinkSourceIcon(this);
		}
		addToRightHeader(quoteKeyLinkSourceIcon);

		linkedStateChanged();
	}


    /**
     * @see com.brataza.brokerage.startrader.gui.tables.BaseTable#getColumnToolTipNlsKey(int)
     */
    public String getColumnToolTipNlsKey(int column) {
        // Indexed by model column; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return COLUMN_TOOLTIP_KEYS[column];
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.BaseTable#getColumnNameNlsKey(int)
     */
    public String getColumnNameNlsKey(int column) {
        return NewsTableModel.COLUMN_KEYS[column];
    }

    /**
     * Erzeugt das Datenmodell fuer die Tabelle.
     */
    public TableModel createTableModel() {
        return (TableModel) ClassResolver.getObject(NewsTableModel.class);
    }

    /**
     * Five keys, one per model column, in the same order as the SEARCH flags, so SEARCH marks
     * columns 0, 2 and 4 as searched.
     */
    static final String[] COLUMN_TOOLTIP_KEYS = {
        "news.securityCode.toltip",
        "news.relevancedate.tooltip",
        "news.titel.tooltip",
        "news.url.tooltip",
        "news.subtitle.tooltip"};


    /**
     * Setzt das Suchmodel fuer das Datenmodell
     */
    protected void setSortFilterTableModel() {
        // Builds the chain filter, then search, then sort; the search model wraps a news model
        // instance obtained from ClassResolver together with the SEARCH column flags.
        setFilterModel(new FilterModelMapper());
        SearchModelMapper smn = new NewsSearchModelMapper((TableModel) ClassResolver.getObject(NewsTableModel.class), SEARCH);
        getFilterTableModel().setDelegateModel(smn);

        // Registering this table as a search listener makes every change of the searched text
        // re-run the filter through searchedTextChanged.
        smn.addSearchListener(this);
        this.getFilterTableModel().setFilterConstantProvider(new NewsFilterConstantProvider());

        setSortModel(new SortModelMapper());
    }

    public SearchModelMapper getSearchModel() {
        // Relies on the delegate set in setSortFilterTableModel being a SearchModelMapper; the
        // cast fails if a subclass installs another delegate.
        return (SearchModelMapper) getFilterTableModel().getDelegateModel();
    }

    public void removeSearchData() {
        getSearchModel().removeSearchData();
    }

    /**
     * Suche
     *
     * @param parameter Such-Parameter
     * @return boolean, true gefunden; false nichts gefunden
     */
    public boolean searchData(String parameter) {
        return getSearchModel().searchData(parameter);
    }

    public void searchedTextChanged() {
        getFilterTableModel().filter();
    }

    public boolean hasGlobalMenu() {
        return false;
    }


    /**
     * Alle Eintraege loeschen
     */
    public void removeAllEntries() {
        ntm.removeAllEntries();
    }

    void searchNews(boolean searchDialog) {
        // The not-found dialog appears only for user-started searches; the reset button is enabled
        // even when nothing was found, so the user can always clear the search.
        if (!searchData(tfSearchNews.getText())) {
            if (searchDialog) OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("news.tablename.searchnews.notfind"), NLS.getNLS("news.tablename.searchnews.notfind.title"), this);
        }
        searchResetButton.setEnabled(true);

    }

    public void loadNews(Collection<INewsEntry> news) {
        ntm.loadNews(news);
    }

    public int getDurationType() {
        return 1;
    }

    // Bei geaendertem Request-Key werden die vorhandenen Eintraege entfernt
    public void loadingStart() {
        try {
            setCursor(Cursors.UPDATE_CURSOR);

           if (ntm.getFirstEntry() != null) {
               if (oldRequestKey != null) {
                   if (!currentRequestKey.equals(oldRequestKey)) {
                      removeAllEntries();
                   }
               }
           }

        } catch (Exception e) {
            // Any failure, such as a missing current key, is logged and loading continues with the
            // cursor still set to the update cursor.
            logger.log(1, e);
        }
    }

    /**
     * Laedt die News und setzt den Cursor zurueck
     *
     * @param news die geladenen News
     */
    public void loadingDone(Collection<INewsEntry> news) {
        try {
            loadNews(news);
            // The cursor is reset only after the news has been loaded; if loading throws, the
            // exception is logged and the update cursor remains.
            setCursor(Cursor.getDefaultCursor());
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * NewsTableModel zurueckgeben
     *
     * @return NewsTableModel, Datenmodell mit News
     */
    public NewsTableModel getNewsTableModel() {
        return ntm;
    }

    protected String getDemoLink() {
        return OSGiServices.get(IConfigurationService.class).getString("news_information.demo_url");
    }

    /**
     * Path für das Demopicture muss angepasst werden auf den NEWSDEMO
     */
    protected String getDemoImagePath() {
        // A null or empty configured path falls back to "NewsDemo".
        return (demoImagePath != null && !demoImagePath.equals("")) ? demoImagePath : "NewsDemo";
    }

    /**
     * Ermittelt den QuoteKey, der bei dieser Tabelle als bevorzugter ('prefered') QuoteKey angesehen wird
     * Dieser QuoteKey wird an verlinkte Tabellen verteilt, falls die Selektion einer Zeile sich aendert
     */
    public IQuoteKey getPreferedQuoteKey() {
        try {
            IQuoteKey qk = null;

            // The selected row is read and mapped under the model's table lock, so rows cannot
            // change between selection lookup and quote key lookup.
            synchronized (ntm.getTableLock()) {
                int row = getTable().getSelectedRow();
                // With no selection the key is derived from the search text instead.
                if (row < 0) {
                    return getQuoteKeyForNoRowSelected();
                }
                // Converts the view row, which may be filtered or sorted, into the underlying
                // model index before reading the quote key.
                row = ((TableModelMapper) getTableModel()).mapToRealModelIndex(row);
                qk = ntm.getQuoteKey(row);
            }
            return qk;
        } catch (Exception e) {
            // Any failure yields null, which callers treat as no key available.
            return null;
        }
    }

    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
        try {
            Vector<IFirstLevelDescriptor> flds = null;
            IQuoteKey qk = null;
            synchronized (ntm.getTableLock()) {
                int[] rows = getTable().getSelectedRows();
                if (rows == null || rows.length == 0) {
                    // No selection returns null rather than an empty collection.
                    return null;
                }
                flds = new Vector<IFirstLevelDescriptor>(rows.length);
                for (int i = 0; i < rows.length; i++) {
                    int row = ((TableModelMapper) getTableModel()).mapToRealModelIndex(rows[i]);
                    qk = ntm.getQuoteKey(row);
                    // Rows without a quote key are skipped, so three selected rows with one
                    // missing key yield two descriptors.
                    if (qk != null) {
                        flds.add(
                            OSGiServices.get(IFirstLevelManager.class)
                                .createFirstLevelDescriptor(qk, false));
                    }
                }
            }
            return flds;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Liefert den Quellenschluessel der Order
     *
     * @return String, Quellenschluessel der Order
     */
    abstract public String getOrderSourceCode();

    /**
     * Erzeugt die Order Attribute fuer News order
     *
     * @return OrderAttributes
     *
     * @see IOrderActionSource#getOrderAttributes()
     */
    public OrderAttributes getOrderAttributes() throws OrderException {
        try {
            // The preferred key follows the selected row or, without a selection, the search text.
            IQuoteKey quoteKey = getPreferedQuoteKey();
            OrderAttributes orderData = new OrderAttributesImpl();
            if (quoteKey != null) {
                // Security code and exchange id are entered before modifyAttributes, so subclasses
                // see and may override them.
                orderData.setValue(56, quoteKey.getSecurityCode());
                orderData.setValue(8, quoteKey.getStockExchangeId());
            }
            orderData = modifyAttributes(orderData);
            if (quoteKey != null) {
                // After the subclass hook, the attribute numbered 19 is copied from the security
                // info looked up by the key's security code and code type.
                orderData
                    .copyFrom(
                    19,
                    OSGiServices.get(ISecurityInfoManager.class)
                        .getSecurityInfo(
                            OSGiServices.get(ISecurityInfoManager.class)
                                .createSecurityData(
                                quoteKey.getSecurityCode(),
                                quoteKey.getSecurityCodeType(),
                                null),
                            2)
                        .get(19));

            }
            return orderData;
        } catch (Exception e) {
            // Any failure in building the attributes returns null instead of throwing
            // OrderException.
            return null;
        }
    }

    /**
     * Erlaubt eine Modifikation von Ordereigenschaften in abgeleiteten Klassen
     *
     * @param oa die zu modifizierenden Order-Attribute
     * @return OrderAttributes
     */
    protected OrderAttributes modifyAttributes(OrderAttributes oa) {
        // Default hook returns the attributes unchanged.
        return oa;
    }

    public void quoteKeyChanged(IQuoteKey quoteKey) {
        // A key equal to the current preferred key is ignored, so the table does not refilter or
        // republish the key it may have just sent itself.
        if (getPreferedQuoteKey() != null && getPreferedQuoteKey().equals(quoteKey)) {
            return;
        }
        // Filters by the incoming security code, then republishes the resulting preferred key to
        // this table's own listeners.
        setFilter(quoteKey.getSecurityCode());
        fireLinkableListeners();
    }

    void searchNewsReset() {
        // Clears the search data, which in turn triggers refiltering through searchedTextChanged.
        getSearchModel().removeSearchData();
        searchResetButton.setEnabled(false);

    }

    public String convertDateToString(Date date) {
        // A new formatter is built on each call, giving a four-digit year, two-digit month and
        // two-digit day separated by hyphens.
        DateFormat debugDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (date != null) {
            return debugDateFormat.format(date);
        } else {
            // Null dates are shown as an empty string.
            return new String("");
        }

    }

    /**
     * The source-side link methods below delegate to the quoteKeyLinkSource created in the
     * constructor.
     */
    public void addQuoteKeyListenerId(String uniqueId) {
        quoteKeyLinkSource.addQuoteKeyListenerId(uniqueId);
    }

    public void removeQuoteKeyListenerId(String uniqueId) {
        quoteKeyLinkSource.removeQuoteKeyListenerId(uniqueId);
    }

    public List getQuoteKeyListenersIds() {
        return quoteKeyLinkSource.getQuoteKeyListenersIds();
    }

    public String getLinkSourceName() {
        return getTitle();
    }

    public String getLinkSourceType() {
        return NLS.getNLS("LinkType.News");
    }

    protected void fireLinkableListeners() {
        // Publishes the key of the current selection, or of the search text when no row is
        // selected.
        fireLinkableListeners(getPreferedQuoteKey());
    }

    public void fireLinkableListeners(IQuoteKey quoteKey) {
        if (isFiringOfLinkableListenersPossible(quoteKey)) {
            quoteKeyLinkSource.fireLinkableListeners(quoteKey);
        }
    }

    protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quoteKey) {
        // Publishing is skipped for a null key, when no listener is registered, or when verify()
        // rejects the key with a QuoteKeyException.
        if (quoteKey == null) {
            return false;
        }
        if (getQuoteKeyListenersIds().size() == 0) {
            return false;
        }
        try {
            quoteKey.verify();
        } catch (QuoteKeyException q) {
            return false;
        }
        return true;
    }


    /**
     * Ermittelt den QuoteKey, wenn nichts selektiert ist.
     */
    protected IQuoteKey getQuoteKeyForNoRowSelected() {
        // An empty search field gives no key; otherwise the model guesses an exchange id for the
        // text, and no key is built when it finds none.
        String text = tfSearchNews.getText();
        if (text != null && text.length() > 0) {
            final String exchangeId = ntm.getBestGuessStockExchangeId(text);
            if (exchangeId != null) {
                return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(text, null, exchangeId);
            }
        }
        return null;
    }

}
