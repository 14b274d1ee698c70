/*
 * Table cell editor for job-order rows that runs a security code search and writes the result back
 * into the job table model. createEditorComponent supplies the DE code editor component, and
 * createCodeAndInfoCallback binds a Callback to the table's model and the edited row. When a
 * search completes, the callback looks up security info synchronously and writes field 19 into
 * column 20. It then writes the found code into column 57.
 */
package com.brataza.brokerage.startrader.gui.tables.editors.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.jobs.JobTableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.editors.TableCodeSearchEditor;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;

import javax.swing.JTable;

public class JobOrderCodeSearchEditorDE extends TableCodeSearchEditor
{

	@Override
	protected AbstractSecurityCodeEditor createEditorComponent()
	{
		return new SecurityCodeEditorComponentDE(this);
	}

	@Override
	protected CodeAndInfoCallback createCodeAndInfoCallback(JTable table, int row)
	{
		// The table's model must be a JobTableModelMapper, otherwise the cast throws
		// ClassCastException.
		return new Callback((JobTableModelMapper) table.getModel(), row);
	}

	protected class Callback implements CodeAndInfoCallback
	{

		JobTableModelMapper mapper = null;
		int row = -1;

		Callback(JobTableModelMapper mapper, int row)
		{
			super();
			this.mapper = mapper;
			this.row = row;
		}

		public void codeSearchCanceled(Exception e)
		{

		}

		public void codeSearchCompleted(FindSecurityResult result)
		{
			// A null result or mapper leaves the row untouched.
			if (result != null && mapper != null)
			{
				// Results here are expected to be DE results; any other FindSecurityResult type
				// fails the cast.
				FindSecurityResultDE resultDE = (FindSecurityResultDE) result;
				ICSSecurityCode code = resultDE.getSecurityCode();
				String codeType = resultDE.getSecurityCodeType().getSystemValue();
				if (!CSValueHelper.checkForNull(code))
				{
					// synchronous lookup with priority 2
					SecurityInfo data = OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(
							OSGiServices.get(ISecurityInfoManager.class).createSecurityData(
									code.getSystemValue(), codeType, "S"),
							2);
					// The info column is written before the code column, so both come from the
					// same lookup.
					securityInfoReceived(data);
					mapper.setValueAt(code, row, 57);
				}
			}
		}

		public void codeSearchStarted()
		{

		}

		public void securityInfoReceived(SecurityInfo securityInfo)
		{
			// security info field 19 goes to table column 20
			mapper.setValueAt(securityInfo.get(19), row, 20);
		}

	}

}
