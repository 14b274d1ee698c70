/*
 * Keeps the user id in the application frame title in step with account switches. init registers
 * the instance with AccountSourceEventForwarder. switchAccount ignores events that have no old
 * account or in which the old and new accounts are equal. Otherwise it sets the new account
 * number's system value as the user id and pushes the new title text to the frame. getInstance
 * creates a new instance on each call.
 */
package com.brataza.brokerage.startrader.gui.de;

import com.brataza.brokerage.startrader.businessmodel.source.AccountSourceEventForwarder;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.ApplicationFrameTitle;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ISwitchAccountHelpListener;
import com.brataza.service.bm.account.source.IAccountSourceEvent;

public final class ApplicationFrameTitleDE extends ApplicationFrameTitle implements ISwitchAccountHelpListener {
        @Override
        protected void init() {
                super.init();
                AccountSourceEventForwarder.getInstance().addListener(this);
        }

        public static ApplicationFrameTitle getInstance() {
                return new ApplicationFrameTitleDE();
        }

        public void switchAccount(IAccountSourceEvent<IAccount> event) {
                if (event.getOldAccount() == null) {
                        return;
                }
                if (event.getOldAccount().equals(event.getNewAccount())) {
                        return;
                }

                changeUserId(event.getNewAccount().getNumber().getSystemValue());
                ApplicationFrame.getInstance().changeTitleText(getTitleText());
        }
}
