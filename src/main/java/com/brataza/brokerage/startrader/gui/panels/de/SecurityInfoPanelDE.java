/*
 * Shows security information for a quote key and lets the user pick a security and stock exchange
 * and open buy, sell or short-sell order entry. The static block fills the inherited label and
 * field-number tables. Typing in the code or exchange editor runs updateValues, which builds a
 * verified quote key and passes it to setSecurity. setQuoteKey goes the other way: it writes an
 * external key into those editors while isChangesBlocked is set, so updateValues ignores the
 * document events this causes. When the push type is 2, setSecurity hides the price tables and
 * shows demoImageLabel for any non-empty exchange that is not OTC.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.brokerage.startrader.gui.controls.de.SecurityCodeEditorDE;
import com.brataza.brokerage.startrader.gui.core.CSValueDocumentChangeListener;
import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.OneClickTradingInfoPanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;

/**
 * Panel fuer die Darstellung der Wertpapierinformationen.
 */
public class SecurityInfoPanelDE extends SecurityInfoPanel {

    /**
     * Flag, ob Änderungen aus den Eingabefeldern blockiert sind
     */
    boolean isChangesBlocked = false;

    /**
     * Handcursor, wenn die Kursdaten ausgeblendet sind
     */
    public static Cursor handCursor = Cursors.HAND_CURSOR;

    /**
     * Standardcursor
     */
    public static Cursor defaultCursor = Cursors.DEFAULT_CURSOR;

    // Tabellen-Definitionen: Beschriftung und Feldnummer
    static {
        // Each row pairs a display label with a field number. The superclass uses these arrays for
        // the indicator tables, so the block must run before any instance is built, which static
        // initialisation guarantees.
        LEFT_TABLE = new Object[][]{
                {getName("PushInfo.Quote"), new Integer(6)},
                {getName("PushInfo.RelDiff"), new Integer(9)},
                {getName("PushInfo.AbsDiff"), new Integer(12)},
                {getName("PushInfo.Vol"), new Integer(10)},
                {getName("PushInfo.DateToday"), new Integer(14)},
                {getName("watchlist.lasttime"), new Integer(7)},
                {getName("PushInfo.Volume"), new Integer(8)},
                {getName("watchlist.today.num.trades"), new Integer(19)},
                {getName("PushInfo.TodayMoney"), new Integer(36)},
        };

        RIGHT_TABLE = new Object[][]{
                {getName("PushInfo.OpenPrice"), new Integer(18)},
                {getName("PushInfo.HighPrice"), new Integer(15)},
                {getName("PushInfo.LowPrice"), new Integer(17)},
                {getName("watchlist.prev.price"), new Integer(11)},
                {getName("watchlist.date.prev"), new Integer(13)},
                {getName("watchlist.wkn"), new Integer(22)},
                {getName("watchlist.stockid"), new Integer(23)},
                {getName("FindSecurityDialog.SHARE_CLASS"), new Integer(20)},
                {getName("CurrencyKey"), new Integer(37)},
                {getName("watchlist.mnemonic"), new Integer(52)},
                {getName("watchlist.mnemonicUS"), new Integer(53)},
                {getName("watchlist.unitNote"), new Integer(54)},
                {getName("watchlist.shortable"), new Integer(62)},
        };

        ORDERBOOK_TABLE = new Object[][]{
                {getName("_orderBook.bidvolume"), new Integer(2)},
                {getName("_orderBook.bid"), new Integer(1)},
                {getName("_orderBook.ask"), new Integer(3)},
                {getName("_orderBook.askvolume"), new Integer(4)},
        };

        // The first row is the header, with "_" as the top-left cell. Each later row holds a
        // period label and then four field numbers, one under each header column, so the week row
        // puts 24 under the high price and 27 under the low-price date.
        STATISTIC_TABLE = new Object[][]{
                {"_", getName("_PushInfo.HighPrice"), getName("_PushInfo.HighPrice.Date"),
                        getName("_PushInfo.LowPrice"), getName("_PushInfo.LowPrice.Date")},
                {getName("_PushInfo.Week"), new Integer(24),
                        new Integer(25), new Integer(26),
                        new Integer(27)},
                {getName("_PushInfo.Month"), new Integer(28),
                        new Integer(29), new Integer(30),
                        new Integer(31)},
                {getName("_PushInfo.Year"), new Integer(32),
                        new Integer(33), new Integer(34),
                        new Integer(35)},

        };
    }

    /**
     * The demo image label is created only for a panel that is not a demo panel and whose push
     * session has type 2. It is added hidden, and setPanelsVisibility(false) is what shows it. In
     * every other case demoImageLabel stays as the superclass left it.
     */
    public SecurityInfoPanelDE(String panelName, String title) {
        super(panelName, title);

        if (!isDemoPanel) {
            PushSessionConfiguration psConf = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
            if (psConf.getPushType() == 2) {
                demoImageLabel = new JLabel(GlobalConf.getImageIcon(getDemoImagePath()));
                addDemoImageListener(demoImageLabel);
                addComponent(demoImageLabel, NULL_INSETS, 1.0);
                demoImageLabel.setVisible(false);
            }
        }
    }

    public boolean isAccountRelated() {
        return false;
    }

    /**
     * overrides method from SecurityInfoPanel
     * @return the panel for entering the security code
     */
    protected SecurityPanel createSecurityPanel() {
        // The superclass builds its security panel through this factory method, so securityPanel
        // is always a SecurityPanelDE here, and the casts in setQuoteKey depend on that.
        return new SecurityPanelDE();
    }

    /**
     * overrrides method from SecurityInfoPanel
     * @param quoteKey
     * @param amount
     */
    @Override
    public void setQuoteKey(IQuoteKey quoteKey, ICSOrderAmount amount) {
        super.setQuoteKey(quoteKey, amount);
        if (quoteKey != null) {
            // Filling the editors below fires document changes that reach updateValues. The flag
            // makes updateValues skip them, so an external key is not rebuilt from half-updated
            // text and sent back into setSecurity.
            isChangesBlocked = true;
            ICSValue code = quoteKey.getSecurityCodeObject().getSecurityCode();
            if (code != null) {
                // A present but null-valued code clears the editor. A code object that is itself
                // null leaves the editor text unchanged. The exchange below follows the same
                // rules.
                if (code.isNull()) {
                    ((SecurityPanelDE) securityPanel).securityCodeEditor.setTextValue("");
                } else {
                    ((SecurityPanelDE) securityPanel).securityCodeEditor.setTextValue(code.getSystemValue());
                }
            }
            ICSValue exchange = quoteKey.getStockExchange();
            if (exchange != null) {
                if (exchange.isNull()) {
                    ((SecurityPanelDE) securityPanel).stockExchangePanel.setTextValue("");
                } else {
                    ((SecurityPanelDE) securityPanel).stockExchangePanel.setTextValue(exchange.getSystemValue());
                }
            }
            isChangesBlocked = false;
        }
    }

    /**
     * Changes Security Info
     * @param key
     * @param orderAmount
     */
    @Override
    public void setSecurity(IQuoteKey key, ICSOrderAmount orderAmount) {
        // Demo panels ignore security changes completely. A key equal to the current one returns
        // at once, so there is no second info request and no visibility toggle.
        if (!isDemoPanel) {
            if (isSameQuoteKey(key))
                return;

            PushSessionConfiguration psConf = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
            if (psConf.getPushType() == 2) {

                BusinessModelDE bm = (BusinessModelDE) BusinessModel.getInstance();

                // An exchange id stays "" when the key is null or has a null exchange. An empty id
                // and an OTC id both leave the panels visible. For example, a null key shows the
                // tables with the default cursor, while a non-OTC exchange hides them and sets the
                // hand cursor.
                String stockExchangeId = "";
                if (key != null && !key.getStockExchange().isNull()) {
                    stockExchangeId = key.getStockExchangeId();
                }

                if (!OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(stockExchangeId)
                        && !"".equals(stockExchangeId)) {
                    setPanelsVisibility(false);
                    setCursor(handCursor);
                } else {
                    setPanelsVisibility(true);
                    setCursor(defaultCursor);
                }
            }
            super.setSecurity(key, orderAmount);
        }

    }

    /**
     * When a demo image label exists, emptyComponent follows the tables and the demo label takes
     * the opposite state, so exactly one of them shows.
     */
    protected void setPanelsVisibility(boolean visible) {
        octPanel.setVisible(visible);
        indicatorsLeftTable.setVisible(visible);
        indicatorsRightTable.setVisible(visible);
        indicatorsOrderbookTable.setVisible(visible);
        infoDataLatestTrades.setVisible(visible);
        indicatorsStatisticTable.setVisible(visible);
        if (demoImageLabel != null) {
            emptyComponent.setVisible(visible);
            demoImageLabel.setVisible(!visible);
        }
    }
    
    /**
     * Reaktion auf Konfigurations-Aenderung
     *
     * @param event das Ereginis
     */
    public void configChanged(ConfigurationChangedEvent event) {
        // Only the order buttons are refreshed on a configuration change. This picks up settings
        // such as the short-sell colour that checkButtons reads.
        securityPanel.checkButtons();
    }

    /**
     * overriden method from super class
     * @param data
     */
    protected void requestSecurityInfo(ISecurityData data) {
        // The panel passes itself as the callback for the security info request, with the constant
        // 3 as the last argument.
        OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(data, this, 3);

    }

    public String getOrderActionCode() {
        return orderAction;
    }

    /**
     * Set by the order button actions just before setEntryPanelOrder, so the order entry can read
     * which action code started it.
     */
    public void setOrderActionCode(String orderAction) {
        this.orderAction = orderAction;
    }


    /**
     * Bearbeitungs-Feld
     */

    protected class SecurityPanelDE extends SecurityInfoPanel.BaseSecurityPanel implements CSValueDocumentChangeListener{
        //securityCodeEditor erhaelt den security code
        SecurityCodeEditorDE securityCodeEditor = new SecurityCodeEditorDE();
        StockValuePanelDE stockExchangePanel = new StockValuePanelDE();

        JLabel nameLabel = new JLabel(" ");

        GridBagLayout gridBagLayout = new GridBagLayout();

        //Button fuer Leerverkauf
        protected JButton btnShortSell = new JButton();

        /**
         * Konstruktor des Bearbeitungs-Panels
         */
        public SecurityPanelDE() {
            super();

            try {
                initComponents();
            } catch (Exception e) {
            }
        }

        /**
         * enables or disables neccessary buttons
         *
         * @param enabled true or false
         */
        @Override
        protected void checkButtons(boolean enabled) {
            // The tree lock is taken before the panel monitor. updateValues uses the same order,
            // which keeps the two paths from deadlocking each other.
            synchronized (getTreeLock()) {
                synchronized (this) {

                    // Short selling needs the caller's enable flag and also a first-level entry
                    // that holds a quote key. The same combined flag goes to the superclass, so
                    // buy and sell are gated by that quote-key check too.
                    boolean isShortEnabled = enabled & (SecurityInfoPanelDE.this.firstLevel != null
                            && SecurityInfoPanelDE.this.firstLevel.getQuoteKey() != null);
                    // Leerverkaufs-Knopf aktualisieren
                    btnShortSell.setEnabled(isShortEnabled);
                    // An enabled button takes the configured short-sell colour. A disabled one
                    // takes the container's background, read through btnBuy's parent because both
                    // buttons share this panel.
                    Color bgc = isShortEnabled
                            ? OSGiServices.get(IUserConfiguration.class).getShortSellColor()
                            : btnBuy.getParent().getBackground();
                    btnShortSell.setBackground(bgc);
                    // The icon variant is chosen from the background, so the symbol stays readable
                    // on both light and dark colours.
                    btnShortSell.setIcon(BasePanel.isWhiteForegroudFromBackground(bgc) ? GlobalConf.getImageIcon("OrderShortSell") : GlobalConf.getImageIcon("OrderShortSellBlack"));
                    btnShortSell.setToolTipText(NLS.getNLS("order.shortsellbutton.tooltip"));

                    super.checkButtons(isShortEnabled);
                }
            }
        }

        /**
         * Methode zum Setzen des angezeigten Namens
         *
         * @param name der Name
         */
        public void setName(String name) {
            nameLabel.setText(name);
        }

        /**
         * Aktualisiert die Order-Buttons
         */
        @Override
        public void checkButtons() {
            // The tree lock is reentrant, so taking it again inside checkButtons(boolean) does not
            // block.
            synchronized (getTreeLock()) {
                checkButtons(true);
            }
        }


        /**
         * Aktiviert oder deaktiviert Eingabefeld und Buttons
         *
         * @param enableSecurityCode der Boolean - enableSecurityCode
         */
        public void setEnabled(boolean enableSecurityCode) {
            // Disabling the panel also disables the buy, sell and short-sell buttons through
            // checkButtons(false).
            securityCodeEditor.setEnabled(enableSecurityCode);
            synchronized (getTreeLock()) {
                checkButtons(enableSecurityCode);
            }
        }

        /**
         * initialize GUI components
         *
         * @throws Exception
         */
        private void initComponents() throws Exception {

            // Each order button becomes a square whose side equals the code editor's preferred
            // height, so the buttons line up with the input row.
            Dimension d = securityCodeEditor.getPreferredSize();
            d.width = d.height;
            btnBuy.setPreferredSize(d);
            btnBuy.setIcon(GlobalConf.getImageIcon("OrderBuy"));
            btnBuy.setToolTipText(NLS.getNLS("order.buybutton.tooltip"));
            btnBuy.setMargin(INSETS_2);

            btnSell.setPreferredSize(d);
            btnSell.setIcon(GlobalConf.getImageIcon("OrderSell"));
            btnSell.setToolTipText(NLS.getNLS("order.sellbutton.tooltip"));
            btnSell.setMargin(INSETS_2);

            btnShortSell.setPreferredSize(d);
            btnShortSell.setIcon(GlobalConf.getImageIcon("OrderShortSell"));
            btnShortSell.setToolTipText(NLS.getNLS("order.shortsellbutton.tooltip"));
            btnShortSell.setMargin(INSETS_2);

            // The exchange field keeps that height but has a fixed preferred width of 55.
            d = new Dimension(55, d.height);
            stockExchangePanel.setPreferredSize(d);

            nameLabel.setFont(boldFont);

            //setting up layout for base panel
            this.setLayout(gridBagLayout);

            // Demo panels get no button actions and no document listeners, so editing there never
            // changes the security.
            if (!SecurityInfoPanelDE.this.isDemoPanel) {

                // button_buy listener implementieren
                btnBuy.setAction(new NoScopedAction() {
                    protected int applicationActionPerformed(ActionEvent e) throws Exception {
                        // Buy stores code "A0". Sell and short sell both store "A1" and are told
                        // apart only by the order type passed to setEntryPanelOrder.
                        setOrderActionCode("A0");
                        setEntryPanelOrder(OrderController.BUY_ORDER);
                        return 1;
                    }
                });

                // button_sell listener implementieren
                btnSell.setAction(new NoScopedAction() {
                    protected int applicationActionPerformed(ActionEvent e) throws Exception {
                        setOrderActionCode("A1");
                        setEntryPanelOrder(OrderController.SELL_ORDER);
                        return 1;
                    }
                });

                // button_shortsell listener implementieren
                btnShortSell.setAction(new NoScopedAction() {
                    protected int applicationActionPerformed(ActionEvent e) throws Exception {
                        setOrderActionCode("A1");
                        setEntryPanelOrder(OrderControllerDE.SHORT_SELL_ORDER);
                        return 1;
                    }
                });

                // Both editors report to this panel, so a change in either one rebuilds the quote
                // key from the current text of both.
                CSValueDocument codeDoc = ((CSValueDocument) securityCodeEditor.getTextField().getDocument());
                codeDoc.addCSValueDocumentChangeListener(this);

                CSValueDocument exchangeDoc = ((CSValueDocument) stockExchangePanel.getEdit().getDocument());
                exchangeDoc.addCSValueDocumentChangeListener(this);
            }

            // The short-sell button gets a grid cell only when this check passes. Otherwise column
            // 4 stays empty, while the name row below still spans five columns.
            boolean isShortsellvisible = CSValueHelper.isVisible(0, "ST");

            // Row 0 holds the code editor and exchange field. Extra width is split 1.0 to 0.4
            // between them, and the buttons keep their preferred size.
            this.add(securityCodeEditor,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 0), 0, 0));
            this.add(stockExchangePanel,    new GridBagConstraints(1, 0, 1, 1, 0.4, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 0), 0, 0));
            this.add(btnBuy,                new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
            this.add(btnSell,               new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));

            if (isShortsellvisible) {
                this.add(btnShortSell,      new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 1), 0, 0));
            }
            this.add(nameLabel,             new GridBagConstraints(0, 1, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));
        }

        public void documentChanged(DocumentEvent e) {
            updateValues();
        }

        protected void updateValues() {
            synchronized (getTreeLock()) {
                synchronized (this) {
                    // Changes made by setQuoteKey are skipped here, because the flag is set around
                    // those writes.
                    if (!SecurityInfoPanelDE.this.isChangesBlocked) {
                        IQuoteKey quoteKey = null;
                        try {
                            // The key is built from the code text and exchange text with no second
                            // argument. verify() throws on an unusable key, and this sends the
                            // panel to the null-security path in the catch block.
                            quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(
                                    securityCodeEditor.getTextValue(),
                                    null,
                                    stockExchangePanel.getTextValue());
                            quoteKey.verify();
                            SecurityInfoPanelDE.this.setSecurity(quoteKey);
                        } catch (Exception ex) {
                            // Any failure, whether from the factory or from verify, clears the
                            // shown security instead of keeping the previous one.
                            SecurityInfoPanelDE.this.setSecurity(null);
                        }
                        SecurityInfoPanelDE.this.setTitle(quoteKey);

                    }
                }
            }
        }
    }

    /**
     * Fuegt das One-Click-Trading-Symbol in die Kopfzeile ein
     */
    protected void addOTCbutton(Tile indiToolBar) {

        // The shared one-click-trading instance is cast to its DE subtype to create an icon with
        // text. The same icon is registered in the right header and inserted into the toolbar.
        oneClickTradingIcon =
                ((OneClickTradingInfoPanelDE) OneClickTradingInfoPanel.getInstance()).createOneClickTradingIconWithText();
        addToRightHeader(oneClickTradingIcon);
        indiToolBar.add(oneClickTradingIcon, 3);
    }

}
