package com.brataza.brokerage.startrader.gui.controls.de;

import static org.junit.Assert.assertSame;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.de.AccountDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTitleDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * The account box of the CFD account selection, in the program started as with -c DE (without its
 * windows): the account picked is the one the dialog hands on, also where the number of an account
 * listed before it starts the picked one's.
 */
public class SelectAccountComboBoxDETest {

	@Test
	public void thePickedAccountIsHandedOnWhereAnEarlierNumberStartsItsNumber() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		List<IBaseAccount> accounts = Arrays.asList(account("1000001", "Verrechnungskonto"), account("10000012", "CFD-Konto"));
		SelectAccountComboBoxDE box = onEventThread(() -> {
			SelectAccountComboBoxDE accountBox = new SelectAccountComboBoxDE(accounts);
			accountBox.setSelectedIndex(1); // "10000012 - CFD-Konto"
			return accountBox;
		});
		assertSame(accounts.get(1), box.geSelectedAccount());
	}

	private static IBaseAccount account(String number, String title) throws Exception {
		AccountDE account = new AccountDE();
		account.setNumber(number);
		account.setAccountTitle(OSGiServices.get(ICSValueFactory.class).get(ICSAccountTitleDE.class, title));
		return account;
	}
}
