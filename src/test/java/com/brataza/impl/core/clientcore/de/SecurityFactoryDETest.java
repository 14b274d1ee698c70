package com.brataza.impl.core.clientcore.de;

import static org.junit.Assert.assertNull;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.de.SecurityInfoImplDE;

/**
 * The program's security factory, started as with -c DE (without its windows), converting the
 * old security infos of the security info manager.
 */
public class SecurityFactoryDETest {

	@Test
	public void anOldSecurityInfoThatCannotBeConvertedGivesNoSecurity() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless()); // the program's start needs one
		StandInProgram.start();
		// a symbol only: neither a WKN nor a code of the provider types to take as the default
		SecurityInfoImplDE info = new SecurityInfoImplDE(false);
		info.setSecurityCode("MMB", "SYMBOL");
		assertNull(new SecurityFactoryDE().convertSecurityOldToNew(info));
	}
}
