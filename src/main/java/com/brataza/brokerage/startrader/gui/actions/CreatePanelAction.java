/*
 * Action built from a panel template element. The TITLE attribute becomes the action name and is
 * inserted into the localized tooltip. Performing the action has the panel manager create and show
 * a panel from the same template, and it returns 1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

public class CreatePanelAction extends NoScopedAction
{
	Element template;

	public CreatePanelAction(Element template)
	{
		super();
		this.template = template;
		String panelTitle = template.getAttribute("TITLE");
        String tooltip =
           NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.CreatePanelAction.tooltip", new Object[]{panelTitle});
		putValue(javax.swing.Action.NAME, panelTitle);
		putValue(SHORT_DESCRIPTION, tooltip);
	}

	protected int applicationActionPerformed(ActionEvent actionEvent)
		throws Exception
	{
		// Exceptions from the manager are not caught here; they propagate through the declared
		// throws clause.
		OSGiServices.get(
			IPanelManager.class).createAndShowPanel(template);

		return 1;
	}

}
