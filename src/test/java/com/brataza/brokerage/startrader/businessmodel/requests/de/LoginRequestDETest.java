package com.brataza.brokerage.startrader.businessmodel.requests.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformationImpl;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ProgramConfigurationImpl;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.requests.LoginRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestServiceManager;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.settings.UserConfigLocation;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

import appserver.AppServer;
import mdgserver.MdgServer;

/**
 * The program, started as with -c DE (without its windows), logs in through its own login
 * request against the stand-in application server: a wrong PIN gives the login template's user
 * error, the right one connects the session and stores the push settings that name the
 * market-data server.
 */
public class LoginRequestDETest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void wrongPinIsAUserErrorAndTheRightPinConnects() throws Exception {
		File instruments = folder.newFile("instruments.txt");
		Files.write(instruments.toPath(), Arrays.asList("[ISIN=XX0000000001]", "PRICE=84.12"), StandardCharsets.UTF_8);
		MdgServer marketData = new MdgServer(instruments, 0);
		marketData.start();
		File data = folder.newFile("appserver-data.txt");
		Files.write(data.toPath(), Arrays.asList("[server]", "PUSH_HOST=localhost", "PUSH_PORT=" + marketData.getPort(),
				"[customer]", "USER_ID=1000001", "PIN=12345", "ABO_PRODUCTS=push:PUSH-PAKET",
				"[account]", "USER_ID=1000001", "ACCOUNTNO=1000001", "ACCOUNT_TYPE_ID=ACC", "CONTRACT_GROUP=1", "ACCOUNT_CURRENCY=EUR",
				"[account]", "USER_ID=1000001", "ACCOUNTNO=2000001", "ACCOUNT_TYPE_ID=IAC", "CONTRACT_GROUP=1", "ACCOUNT_CURRENCY=EUR"),
				StandardCharsets.UTF_8);
		AppServer server = new AppServer(data, 0);
		server.start();
		// "junit" keeps the client core activator from opening the program's windows
		System.setProperty("junit", "true");
		try {
			TinyOSGi.main(new String[] { "-s", "http://localhost:" + server.getPort(), "-c", "DE" });
			// what Application.start does before it shows the login dialog, with a user
			// configuration of this version
			File userXml = folder.newFile("user.xml");
			Files.write(userXml.toPath(), Arrays.asList("<config><user_common><program><version>1.0</version>"
					+ "<company>DE</company></program></user_common></config>"), StandardCharsets.UTF_8);
			OSGiServices.get(IApplicationSettingsService.class).setValue(UserConfigLocation.class, userXml.getPath());
			WaitService.waitForServices(IUserConfiguration.class);
			ProgramConfigurationImpl.init(System.getProperty("startParams").split(","), "../bin/");
			BusinessModel.getInstance();
			WaitService.waitForServices(Session.class, RequestServiceManager.class, ICSValueFactory.class);

			LoginRequest wrong = (LoginRequest) ClassResolver.getObject(ClassResolver.getConstructor(LoginRequest.class, AccountLoginInformation.class),
					loginInformation("1000001", "54321"));
			assertTrue(wrong instanceof LoginRequestDE);
			try {
				wrong.execute();
				fail("login with a wrong PIN passed");
			} catch (LoginException e) {
				assertEquals(ClassifiedException.USER_ERROR, e.getClassification());
				assertEquals("Benutzerkennung oder PIN ist falsch.", e.getMessage());
			}

			// as the login action does before it sends the login
			((ICustomerServiceInit) OSGiServices.get(ICustomerServiceDE.class)).setLoginUser("1000001");
			Session session = OSGiServices.get(Session.class);
			session.setLoginInformation(loginInformation("1000001", "12345"));
			assertTrue(session.login(false));
			assertEquals("2000001", session.getDepotNo());
			PushSessionConfiguration push = (PushSessionConfiguration) OSGiServices.get(IApplicationSettingsService.class)
					.get(PushSessionConfiguration.class);
			assertTrue(push.isAuthorizedForPush());
			Hashtable<?, ?> components = push.getHashtable();
			assertEquals("localhost", components.get("CHOST_LIST"));
			assertEquals(String.valueOf(marketData.getPort()), components.get("CPORT_LIST"));
			assertTrue(((String) components.get("AUTH_ID_VALUE")).length() > 0);
		} finally {
			System.clearProperty("junit");
			server.stop();
			marketData.stop();
		}
	}

	private static AccountLoginInformation loginInformation(String user, String pin) throws Exception {
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		AccountLoginInformation info = ClassResolver.getObject(AccountLoginInformationImpl.class);
		info.setUserId(factory.getCSValueObject(74, user, true));
		info.setPassword(factory.getCSValueObject(22, pin, true));
		return info;
	}
}
