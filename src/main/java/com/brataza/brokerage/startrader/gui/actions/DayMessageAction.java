/*
 * Shows the message-of-the-day dialog. It first calls the business model's getHtmlMessage with
 * null, then passes the content type and content held by the MessagesInfo singleton to the shared
 * dialog. It shows the dialog and returns 1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.requests.MessagesInfo;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.DayMessageDialog;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;

/**
 * Anzeigen der Nachricht des Tages
 * 
 */
public class DayMessageAction extends NoScopedAction implements Images {




	public DayMessageAction() {
		super("TipOfTheDay");
	}

	/**
	 * @param actionEvent
	 *            ActionEvent
	 * @return int
	 */

	public int applicationActionPerformed(ActionEvent actionEvent)
			throws ClassifiedException {

		MessagesInfo messagesInfo = MessagesInfo.getInstance();
		if (true) {
			BusinessModel bm = BusinessModel.getInstance();
			// The return value is not used; the dialog text comes from messagesInfo, which is read
			// only after this call.
			bm.getHtmlMessage(null);

			DayMessageDialog dayMessageDlg = DayMessageDialog.
				getInstance(ApplicationFrame.getInstance(), true);
                                String m = messagesInfo.getMessageOfTheDayContent();
			dayMessageDlg.setInformation(messagesInfo.getMessageOfTheDayContentType(), m);

			dayMessageDlg.show();

		}
		return 1;
	}

}
