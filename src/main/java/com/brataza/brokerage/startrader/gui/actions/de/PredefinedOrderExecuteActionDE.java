/*
 * Adapts predefined-order execution to this variant. It supplies a fixed column list, a job table,
 * a table model and the execute button label. Before each order is sent, its validity date type is
 * resolved, and each selected order is wrapped in an OrderExecuteParameters that carries the
 * triggering source. The job table's display set uses a predefined-orders validity plugin, and for
 * one column the cell editor is preselected from the job's order. The action is offered only when
 * the session uses a TAN.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.businessmodel.jobs.de.OrderValidityResolverDE;
import com.brataza.brokerage.startrader.gui.actions.PredefinedOrderExecuteAction;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.jobs.JobTable;
import com.brataza.brokerage.startrader.gui.jobs.JobTableModel;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.brokerage.startrader.gui.jobs.de.JobTableDE;
import com.brataza.brokerage.startrader.gui.jobs.de.OrderJobTableModelDE;
import com.brataza.brokerage.startrader.gui.panels.IValidityTypeOdsPlugin;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.de.PredefinedOrdersValidityTypeOdsPluginDE;
import com.brataza.brokerage.startrader.gui.tables.editors.CSVEnumerationEditor;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.TableCellEditor;

public class PredefinedOrderExecuteActionDE extends PredefinedOrderExecuteAction {
	/**
	 * One resolver instance serves every prepareOrder call made on this action.
	 */
	OrderValidityResolverDE resolver = new OrderValidityResolverDE();
	/**
	 * Returned unchanged by getColumns, so the job table shows these column ids in this order.
	 */
	public final static int[] columns = {
		0, 56, 19, 8, 3,
		384, 387, 385, 392, 6, 7,
		77
	};
	
	public int[] getColumns() {
		return columns;
	}
	
	protected String getDialogTitleKey() {
		return "order.dialog.predefined.execute";
	}


	/**
	 * Creates the job table used to execute predefined orders
	 */
    public JobTable createJobTable(JobTableModel model, int[] selectedColumns, JobCollection jobs) {
        // Overrides two hooks of the base table: the display set it builds and how a cell editor
        // is adjusted before editing.
        return new JobTableDE(model, selectedColumns, jobs) {
            @Override
            protected OrderDisplaySet createOrderDisplaySet() {
                return new OrderDisplaySet() {
                    protected IValidityTypeOdsPlugin createValidityTypePlugin() {
                        return new PredefinedOrdersValidityTypeOdsPluginDE(this);
                    }
                };
            }
            
            public void modifyEditor(TableCellEditor editor, int row, int column) {
            	Job job = getJobAt(row);
            	// Jobs with any other argument type, or with a null argument (instanceof is false
            	// for null), keep their editor untouched.
            	if (!(job.getArgument() instanceof OrderExecuteParameters)) {
            		return;
            	}
            	// The view column is mapped to the model index and shifted down by one, so model
            	// index 393 is the one matched here as column id 392.
            	if ((super.convertColumnIndexToModel(column) - 1) == 392) {
            		if (editor instanceof CSVEnumerationEditor) {
            			// Preselects the combo entry whose "SM" reference matches the order's
            			// field 0 value; nothing happens if the editor is another type or the
            			// order is null.
            			BaseOrder order = ((OrderExecuteParameters)job.getArgument()).getOrder();
            			if (order != null) {
            				((CSVEnumerationEditor)editor).getComboBox().setReferenceByValue("SM", order.getValue(0));
            			}
            		}
            	}
            }
        };
    }
	
	public OrderJobTableModel createOrderJobTableModel() {
		return new OrderJobTableModelDE();
	}

	
	/**
	 * Modifies the order in place and never vetoes it: the result is true whenever the resolver
	 * returns without throwing.
	 */
	protected boolean prepareOrder(BaseOrder order) throws ClassifiedException {
		resolver.resolveValidityDateType(order);
		return true;
	}
	
	@Override
	public boolean canPerform() {
		// Without session TAN use the action is disabled outright, and the base class checks are
		// consulted only otherwise.
		if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
			return false;
		}
		return super.canPerform();
	}

	public int getFactoryKey() {
		return 4;
	}

	/**
	 * Builds one parameter object per order, in iteration order, all sharing the same source; an
	 * empty order collection gives an empty list, and an element that is not an Order fails the
	 * cast.
	 */
	protected Collection getArguments(Object source) throws OrderException {
		Collection orders = getOrders();
		Collection args = new ArrayList(orders.size());
		for (Iterator it = orders.iterator(); it.hasNext();) {
			OrderExecuteParameters params = new OrderExecuteParameters();
			params.setOrder((Order)it.next());
			params.setSource(source);
			args.add(params);
		}
		return args;
	}

	/**
	 * Replaces the default execute button caption with the localized predefined-order text.
	 */
	protected void setExecutebuttonText(JobDialog jobsDialog) {
		jobsDialog.setExecuteButtonText(NLS.getNLS("JobDialog.PredefinedOrder.Execute")); 
	}
}
