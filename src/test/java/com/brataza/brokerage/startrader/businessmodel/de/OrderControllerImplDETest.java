package com.brataza.brokerage.startrader.businessmodel.de;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IEncrypterService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * Order templates read back from the user configuration, in the program started as with -c DE
 * (without its windows): a template saved with the limit type and limit of an earlier version
 * gets the order model and limit that they stand for.
 */
public class OrderControllerImplDETest {

	@Test
	public void aTemplateWithTheOldLimitTypeAndLimitGetsItsOrderModelAndLimit() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		ICSValueFactory values = OSGiServices.get(ICSValueFactory.class);
		IEncrypterService encrypter = OSGiServices.get(IEncrypterService.class);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element template = doc.createElement("ORDER");
		// buy A0TST1 with the limit type N (normal) and the limit 80.00
		String[][] fields = { { "0", "B" }, { "56", "A0TST1" }, { "5", "N" }, { "4", "80.00" } };
		for (String[] field : fields) {
			Element node = doc.createElement(values.getAdaptedFieldNameByIndex(Integer.parseInt(field[0])));
			node.appendChild(doc.createTextNode(encrypter.encrypt(field[1])));
			template.appendChild(node);
		}
		BaseOrder order = OSGiServices.get(OrderController.class).readFromXml(template);
		assertEquals("L", order.getValue(383));
		assertEquals("80.00", order.getValue(384));
		assertEquals("N", order.getValue(391));
	}
}
