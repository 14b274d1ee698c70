/*
 * Repairs keymap entries in a user configuration whose recorded version is lower than 6.0.0. The
 * constructor checks the properties and collects every keymap element up front, throwing on
 * missing input. fixKeymap then renames strings, rewrites entries by the oldStrings table and
 * removes double entries, all on that same node list and in that order.
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.IXmlBaseConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class Defect_51956_FixKeymapsUserXml {
	private static final Logger logger = Logger.getLogger(Defect_51956_FixKeymapsUserXml.class);
	private static final String keymapTag = "keymap";
	private static final String supportedVersion = "6.0.0";

	private IDefect_51956_Properties properties;
	private IXmlBaseConfiguration configuration;
	private UserConf conf;
	
	private NodeList keymapNodes;

	public Defect_51956_FixKeymapsUserXml(IDefect_51956_Properties properties, IXmlBaseConfiguration configuration, UserConf conf) throws Exception {
		this.configuration = configuration;
		this.conf = conf;
		this.properties = properties;
		validateProperties();
		loadKeymapNodes();
	}

	/**
	 * Throws only when properties are null, or both old arrays are null, or both new arrays are
	 * null. Differing lengths are just logged, and the length checks read all four arrays.
	 */
	private void validateProperties()throws Exception{
		if(properties==null)
			throw new Exception("properties is null");
		if(properties.oldStrings()==null && properties.oldStringsForRenaming()==null)
			throw new Exception("oldStirngs and oldStringsForRenaming are null");
		if(properties.newStrings()==null && properties.newStringsForRenaming()==null)
			throw new Exception("newStirngs and newStringsForRenaming are null");
		if(properties.oldStrings().length != properties.newStrings().length)
			logger.log(1, "newStrings and newStrings does not have the same size");
		if(properties.oldStringsForRenaming().length != properties.newStringsForRenaming().length)
			logger.log(1, "newStringsForRenaming and newStringsForRenaming does not have the same size");
	}

	private void loadKeymapNodes()throws Exception{
		if(configuration == null)
			throw new Exception("conf is null");
		Document doc = configuration.getDocument();
		if(doc==null)
			throw new Exception("conf.getDocument() is null");
		// getElementsByTagName returns a live list, so the later steps see each other's edits to
		// keymap elements.
		keymapNodes = doc.getElementsByTagName(keymapTag);
	}

	/**
	 * Nothing changes unless isUserVersionLowerThan reports true for 6.0.0; otherwise only a level
	 * 3 message is logged.
	 */
	public void fixKeymap(){
		if(conf.isUserVersionLowerThan(supportedVersion)){
			RenameOldToNewStrings renameOldToNewStrings = new RenameOldToNewStrings(configuration, keymapNodes, properties);
			renameOldToNewStrings.renameOldToNewStrings();
			ChangeOldToNewStrings changeOldToNewStrings = new ChangeOldToNewStrings(keymapNodes, properties);
			changeOldToNewStrings.changeOldToNewStrings();
			RemoveDoubleEntries removeDoubleEntries = new RemoveDoubleEntries(keymapNodes, properties);
			removeDoubleEntries.removeDoubleEntries();
		}
		else{
			logger.log(3, "Version <"+supportedVersion+"> is not supported for fixing keymap in user.xml file");
		}
	}

}
