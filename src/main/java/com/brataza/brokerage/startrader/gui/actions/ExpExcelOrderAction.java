/*
 * Writes the rows of a table to a text file chosen by the user. applicationActionPerformed opens
 * the shared ExpExcelDialog at the stored user path and confirms before overwriting. It then
 * writes an optional header line and either the selected rows or all rows, each as the table's
 * export string plus a newline. Finally it stores the dialog's directory as the new user path.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.ExpExcelDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.table.TableColumnModel;

/**
 * Excel Export.
 */
public class ExpExcelOrderAction extends SingleScopedAction implements Images {
	private static Logger logger = Logger.getLogger(ExpExcelOrderAction.class.getName());
	protected String defaultName;

	/**
	 * Konstruktor.
	 *
	 * @param table Table
	 * @param defaultName defaultName
	 */
	public ExpExcelOrderAction(BaseTable table, String defaultName) {
		super("ExpExcel", table);
		// Slashes in the default name are replaced, so "Orders/Open" is offered as "Orders -
		// Open"; the name must not be null.
		this.defaultName = defaultName.replaceAll("/", " - ");
	} // Konstruktor

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.ScopedAction#applicationActionPerformed(java.awt.event.ActionEvent, com.brataza.brokerage.startrader.gui.panels.IBasePanel)
	 */
	public int applicationActionPerformed(ActionEvent e, IBasePanel p) {
		if (p == null)
			return 2;

		int ret = 1;
		File file;
		String fullname = "";

		boolean flag = false;
		String user_path = "";

		// The dialog starts in the stored user path only when that directory exists.
		if (OSGiServices.get(IUserConfiguration.class).getUserPath() != null)// Check for the null pointer
			user_path = OSGiServices.get(IUserConfiguration.class).getUserPath();

		ExpExcelDialog fc = ExpExcelDialog.getInstance();
		fc.setName(defaultName);

		File old_path = new File(user_path);

		if (old_path.exists()) {
			fc.setCurrentDirectory(old_path);
		}

		// Declining the overwrite warning reopens the dialog. Once a file is accepted, flag ends
		// the loop after this single write attempt, whether it succeeds or not.
		while (!flag && (fc.showSaveDialog(p.getComponent()) == JFileChooser.APPROVE_OPTION)) {
			fullname = fc.getFullFilename();

			if ((file = new File(fullname)).exists()) {
				String msg = NLS.getNLS("order.dialog.export.overwrite", new Object[] {fullname});

				msg = StrUtil.breakupLine(msg, 50);

				if (!OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(msg, fc))
					continue;//while .....
			} // if

			flag = true;

			FileWriter fw = null;
			try {
				// The panel is expected to be the BaseTable itself; a failed cast lands in the
				// generic catch and shows the export error.
				BaseTable tab = (BaseTable)p;
				fw = new FileWriter(fullname);
				TableColumnModel cmodel = tab.getTable().getColumnModel();
				int trows = tab.getTableModel().getRowCount();
				int tcols = cmodel.getColumnCount();
				int[] rows;

				// Exports either the selected view rows or every model row from 0 to rowCount-1.
				if (fc.getOnlySelected().isSelected())
					rows = tab.getTable().getSelectedRows();
				else {
					rows = new int[trows];

					for (int i = 0; i < trows; i++)
						rows[i] = i;
				} // else

				if (!fc.getOnlyData().isSelected()) {
					// Row index -1 asks the table for its header line, which is written unless
					// only data is wanted.
					String s = tab.getExportData(-1, tcols);
					fw.write(s + "\n");
				}

				for (int i = 0; i < rows.length; i++) {
					String a = tab.getExportData(rows[i], tcols); // Exportdaten der Zeile

					fw.write(a + "\n");
				} // for

				fw.close();
			} catch (FileNotFoundException fnf) {
				logger.log(1, fnf);
				OSGiServices.get(UIService.class).getMessageHandler().showUserError(NLS.getNLS("order.dialog.cant.export") + " \n" + fnf.getLocalizedMessage(), p.getComponent());
			} catch (Exception ex) {
				logger.log(1, ex);
				OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("order.dialog.cant.export", p.getComponent());
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException ioe) {
						logger.log(1, ioe);
					}
				}
			}
		} // while

		// The current directory is remembered even when the dialog was cancelled. The method
		// returns 1 whether or not a file was written.
		OSGiServices.get(IUserConfiguration.class).setUserPath(fc.getCurrentDirectory().toString());

		return ret;
	} // applicationActionPerformed
} // ExpExcelOrderAction
