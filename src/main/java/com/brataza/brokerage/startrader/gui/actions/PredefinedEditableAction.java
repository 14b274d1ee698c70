/*
 * Menu toggle for the user configuration flag that allows editing predefined orders, with its
 * check mark mirroring that flag. Each run inverts the stored flag; when editing is switched off
 * it also ends any cell edit open in the active panel's table.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import java.awt.event.ActionEvent;

/**
 * Action to change the editable flag for predefined orders.
 *
 */
public class PredefinedEditableAction extends NoScopedAction {
	
	/**
	 * constructor
	 */
	 public PredefinedEditableAction() {
            // The initial check mark comes from the stored setting, not from a default.
            setSelected(OSGiServices.get(IUserConfiguration.class).isPredefinedEditable());
	 }
	
	
	
	@Override
	public int applicationActionPerformed(final ActionEvent e) {

		// Inverting the stored value means repeated clicks alternate, e.g. true becomes false,
		// then true again.
		boolean checked = !OSGiServices.get(IUserConfiguration.class).isPredefinedEditable();
                OSGiServices.get(IUserConfiguration.class).setPredefinedEditable(checked);
                setSelected(checked);
                try {
                // Errors are swallowed: if the active panel is not a BaseTable or no cell is being
                // edited, the flag change still stands and the result is 1.
                if (!checked) {
                   ((BaseTable) OSGiServices.
                        get(IPanelManager.class).getActivePanel()).getTable()
                        .getCellEditor().stopCellEditing();
                }
                } catch (Exception e1) {}
                return 1;
	}
        
        
        /**
         * Makes this action a toggle item.
         * @return True.
         */
        @Override
        public boolean canToggle() {
               return true;
        }
}
