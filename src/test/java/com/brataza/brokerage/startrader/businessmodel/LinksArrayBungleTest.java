package com.brataza.brokerage.startrader.businessmodel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

/**
 * The links of the information menu are read from the configuration with their sub menus, also
 * where a sub menu holds another one.
 */
public class LinksArrayBungleTest {

	@Test
	public void aSubMenuInASubMenuKeepsItsLinksAndTheEntriesAfterIt() throws Exception {
		Element links = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<information_links><linkSubMenu name='outer'><linkUrl name='a'>http://localhost/a</linkUrl>"
				+ "<linkSubMenu name='inner'><linkUrl name='b'>http://localhost/b</linkUrl></linkSubMenu></linkSubMenu>"
				+ "<linkUrl name='c'>http://localhost/c</linkUrl></information_links>").getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		// The activator starts before the registration below, which goes through
		// OSGiServices.getBundleContext().
		new TinyOSGi().startAll(Arrays.asList(OSGiServiceActivator.class.getName()));
		OSGiServices.getBundleContext().registerService(IConfigurationService.class.getName(),
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IConfigurationService.class },
						(proxy, method, args) -> method.getName().equals("getBaseElement") ? links : null), null);

		ArrayList read = LinksArrayBungle.getInstance().getLinks();

		// Two entries: the outer sub menu, then link c; the inner sub menu sits only inside outer,
		// at index 1 after link a.
		assertEquals(2, read.size());
		Object[] outer = ((LinksArrayBungle.SubMenu) read.get(0)).links;
		assertEquals("a", ((LinksArrayBungle.Link) outer[0]).name);
		LinksArrayBungle.SubMenu inner = (LinksArrayBungle.SubMenu) outer[1];
		assertEquals("http://localhost/b", ((LinksArrayBungle.Link) inner.links[0]).url);
		assertEquals("c", ((LinksArrayBungle.Link) read.get(1)).name);
	}
}
