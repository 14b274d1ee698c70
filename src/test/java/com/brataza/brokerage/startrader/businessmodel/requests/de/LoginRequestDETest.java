package com.brataza.brokerage.startrader.businessmodel.requests.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.IRequestFactoryOldDE;
import com.brataza.brokerage.startrader.businessmodel.de.PinRescueInformationDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinLockedException;
import com.brataza.brokerage.startrader.businessmodel.requests.LoginRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

/**
 * The program, started as with -c DE (without its windows), logs in through its own login
 * request against the stand-in application server: a wrong PIN gives the login template's user
 * error, the right one connects the session and stores the push settings that name the
 * market-data server; three wrong ones lock the PIN, which the PIN rescue unlocks, with a TAN of
 * the list or with the mobile TAN that its button asks for.
 */
public class LoginRequestDETest {

	@BeforeClass
	public static void needsADisplay() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless()); // the program's start needs one
	}

	@Test
	public void wrongPinIsAUserErrorAndTheRightPinConnects() throws Exception {
		StandInProgram.subscribe("push:PUSH-PAKET"); // market-data push, paid for by the test
		StandInProgram.startServers();
		try {
			LoginRequest wrong = (LoginRequest) ClassResolver.getObject(ClassResolver.getConstructor(LoginRequest.class, AccountLoginInformation.class),
					StandInProgram.loginInformation("1000001", "54321"));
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
			session.setLoginInformation(StandInProgram.loginInformation("1000001", "12345"));
			assertTrue(session.login(false));
			assertEquals("2000001", session.getDepotNo());
			PushSessionConfiguration push = OSGiServices.get(IApplicationSettingsService.class)
					.get(PushSessionConfiguration.class);
			assertTrue(push.isAuthorizedForPush());
			Hashtable<?, ?> components = push.getHashtable();
			assertEquals("localhost", components.get("CHOST_LIST"));
			assertEquals(String.valueOf(StandInProgram.marketDataPort()), components.get("CPORT_LIST"));
			assertTrue(((String) components.get("AUTH_ID_VALUE")).length() > 0);
		} finally {
			StandInProgram.stopServers();
		}
	}

	@Test
	public void anEmployeeIdIsSentWithTheEmployeeRealmAndADemoIdWithTheMemberRealm() throws Exception {
		StandInProgram.start();
		assertEquals("EMPLOYEE", realmSent("CS12345"));
		assertEquals("MEMB", realmSent("demo12"));
	}

	/** The REALM of the login request that the login panel's user id fills. */
	private static String realmSent(String user) throws Exception {
		LoginRequest request = (LoginRequest) ClassResolver.getObject(ClassResolver.getConstructor(LoginRequest.class, AccountLoginInformation.class),
				StandInProgram.loginInformation(user, "12345"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("REQUEST"));
		request.fillRequest(doc, doc.getDocumentElement());
		return DomHelper.getElementValueFromDocument(doc, "REALM");
	}

	@Test
	public void aPinLockedByThreeWrongPinsIsUnlockedByPinRescue() throws Exception {
		StandInProgram.startServers();
		try {
			// the PIN rescue dialog's request: the PIN and a TAN, without a session
			PinRescueInformationDE rescue = lockPin();
			rescue.setTan(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class, "123456"));
			rescuePinAndLogIn(rescue);
		} finally {
			StandInProgram.stopServers();
		}
	}

	@Test
	public void thePinRescueAsksForAMobileTanWithoutASessionAndTakesIt() throws Exception {
		StandInProgram.startServers();
		PrintStream console = System.out;
		try {
			PinRescueInformationDE rescue = lockPin();
			// the rescue dialog's mobile TAN button; the stand-in's phone is its console
			MobileTanRequestParameter mobileTan = new MobileTanRequestParameter(IRequestFactoryOldDE.PIN_RESCUE_REQUEST);
			mobileTan.setRequestData(rescue);
			ByteArrayOutputStream phone = new ByteArrayOutputStream();
			System.setOut(new PrintStream(phone, true));
			BusinessModel.getInstance().requestMobileTan(mobileTan, null);
			System.setOut(console);
			Matcher sent = Pattern.compile("mobile TAN (\\d+) for MWPinRescue").matcher(phone.toString());
			assertTrue(phone.toString(), sent.find());
			rescue.setTan(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class, sent.group(1)));
			rescuePinAndLogIn(rescue);
		} finally {
			System.setOut(console);
			StandInProgram.stopServers();
		}
	}

	/** Three wrong PINs lock customer 1000001's; the rescue's data as its dialog gives them, without a TAN. */
	private static PinRescueInformationDE lockPin() throws Exception {
		for (int i = 1; i <= 3; i++) {
			try {
				login("1000001", "54321");
				fail("login with a wrong PIN passed");
			} catch (LoginException e) {
				assertEquals(i == 3, e instanceof PinLockedException);
			}
		}
		PinRescueInformationDE rescue = new PinRescueInformationDE();
		AccountLoginInformation login = StandInProgram.loginInformation("1000001", "12345");
		rescue.setAccountNumber(login.getUserId());
		rescue.setPassword(login.getPassword());
		return rescue;
	}

	private static void rescuePinAndLogIn(PinRescueInformationDE rescue) throws Exception {
		((BusinessModelDE) BusinessModel.getInstance()).rescuePin(rescue);
		((ICustomerServiceInit) OSGiServices.get(ICustomerServiceDE.class)).setLoginUser("1000001");
		OSGiServices.get(Session.class).setLoginInformation(StandInProgram.loginInformation("1000001", "12345"));
		assertTrue(OSGiServices.get(Session.class).login(false));
	}

	private static void login(String user, String pin) throws Exception {
		((LoginRequest) ClassResolver.getObject(ClassResolver.getConstructor(LoginRequest.class, AccountLoginInformation.class),
				StandInProgram.loginInformation(user, pin))).execute();
	}
}
