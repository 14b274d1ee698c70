package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Code search editor of the watchlist: a security found by the search replaces the security of
 * the edited row; variants decide how the new quote key is made from the old one.
 */
public abstract class WatchlistCodeSearchEditor extends TableCodeSearchEditor {

    private static Logger logger = Logger.getLogger(WatchlistCodeSearchEditor.class.getName());

    /**
     * The search buttons of the input (see AbstractSecurityCodeEditor).
     */
    private int buttonConfig;

    /**
     * The symbol types searched.
     */
    private String symbolFilter;

    /**
     * @param buttons the search buttons of the input
     * @param symbolFilter the symbol types searched
     */
    public WatchlistCodeSearchEditor(int buttons, String symbolFilter) {
        this.buttonConfig = buttons;
        this.symbolFilter = symbolFilter;
    }

    public int getButtonConfig() {
        return buttonConfig;
    }

    public String getSymbolFilter() {
        return symbolFilter;
    }

    /**
     * The quote key for the found security in the place of the old key.
     */
    protected abstract IQuoteKey createQuoteKey(IQuoteKey oldKey, FindSecurityResult result);

    /**
     * The table must show a watchlist model behind a TableModelMapper.
     */
    protected CodeAndInfoCallback createCodeAndInfoCallback(JTable table, int row) {
        return new QuoteKeyCallback((TableModelMapper) table.getModel(), row);
    }

    /**
     * Puts the found security into the edited row.
     */
    protected class QuoteKeyCallback implements CodeAndInfoCallback {

        private TableModelMapper mapper;

        private int row;

        protected QuoteKeyCallback(TableModelMapper mapper, int row) {
            this.mapper = mapper;
            this.row = row;
        }

        public void codeSearchCompleted(FindSecurityResult result) {
            if (result == null) {
                return;
            }
            TableModel original = mapper.getOriginalTableModel();
            if (!(original instanceof WatchlistTableModel)) {
                return;
            }
            WatchlistTableModel model = (WatchlistTableModel) original;
            int realRow = mapper.mapToRealModelIndex(row);
            try {
                IQuoteKey newKey = createQuoteKey(model.getKeyAt(realRow), result);
                if (newKey != null) {
                    model.setQuoteKeyAt(realRow, newKey);
                }
            } catch (Exception e) {
                logger.log(4, e);
            }
        }

        public void codeSearchCanceled(Exception e) {
        }

        public void codeSearchStarted() {
        }

        /**
         * The row gets its information through its new quote key.
         */
        public void securityInfoReceived(SecurityInfo securityInfo) {
        }
    }
}
