package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginNotAllowedException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.util.nls.NLS;

/**
 * The PRO variant's login with the stand-in data that grant its role (de.prod.eat) to no account,
 * as the shipped data: the account dialog offers the clearing account without the role, and its OK
 * hands on no account, so the login is refused.
 */
public class ProLoginRoleTest {

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void theLoginWithoutTheRoleIsRefused() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startProVariant();
		StandInProgram.startServers();
		// as the login action does
		((ICustomerServiceInit) OSGiServices.get(ICustomerServiceDE.class)).setLoginUser("1000001");
		Session session = OSGiServices.get(Session.class);
		session.setLoginInformation(StandInProgram.loginInformation("1000001", "12345"));
		FutureTask<Boolean> login = new FutureTask<Boolean>(() -> session.login(false));
		new Thread(login).start();

		StandInProgram.waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SelectAccountDialogDEPRO && w.isShowing()));
		StandInProgram.onEventThread(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SelectAccountDialogDEPRO && w.isShowing()) {
					((SelectAccountDialogDEPRO) w).pbOk.doClick();
				}
			}
			return null;
		});
		try {
			login.get(30, TimeUnit.SECONDS);
			fail("the login without the PRO role went on");
		} catch (ExecutionException e) {
			assertEquals(LoginNotAllowedException.class, e.getCause().getClass());
			assertEquals(NLS.getNLS("Customer.notallowed.login.eat"), e.getCause().getMessage());
		}
	}
}
