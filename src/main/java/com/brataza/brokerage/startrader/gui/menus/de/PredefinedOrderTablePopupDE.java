package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.menus.PredefinedOrderTablePopup;
import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;

/**
 * A <code>PredefinedOrderTablePopup</code> class of <code>JPopupMenu</code> is used to provide 
 * context sensitive functions for an <code>PredefinedOrderTable</code>"s fields.
 */
public class PredefinedOrderTablePopupDE extends PredefinedOrderTablePopup {
    
    /**
     * Constructs a new context sensitive <code>JPopupMenu</code>
     * 
     * @param source The <code>PredefinedOrderTable</code> where the <code>PredefinedOrderTablePopup</code> belongs to.
     */
    public PredefinedOrderTablePopupDE(PredefinedOrdersTable source) {
        super(source);
    }

	/**
	 * @see BaseTablePopup#fillPopupMenu()
	 */
	protected void fillPopupMenu() {
		   // Here the double click action is set by name rather than added. The predefined order
		   // entries are added before the base class fills its own entries.
		   setDoubleClickAction(1, "OrderTemplateAction");
        add(1, "PreparePredefinedOrderChangeAction");
        add(1, "PredefinedOrderDeleteAction");
        add(1, "PredefinedOrderExecuteAction");
        add(1, "PredefinedEditableAction");
		super.fillPopupMenu();
	}

}
