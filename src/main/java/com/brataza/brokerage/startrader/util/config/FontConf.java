/*
 * Keeps one font configuration per registered dialog class, merging stored settings with each
 * dialog's own defaults, and writes them back into the user configuration document. The
 * constructor fills the shared map, getConfigurable hands the containers out for reading or
 * replacing settings, and save exports every container as a Fonts element. load and save both
 * derive the element name through toConfigKey, so a dialog is read and written under the same key.
 */
package com.brataza.brokerage.startrader.util.config;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.dialogs.FindSecurityDialog;
import com.brataza.brokerage.startrader.gui.dialogs.OrderConfirmDialog;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDeleteDialog;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDetailDialog;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.jobs.JobTable;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;
import com.brataza.util.config.XmlBaseConfig;
import com.extensions.xml.DomHelper;

import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FontConf {
	static Logger logger = Logger.getLogger(FontConf.class.getName());
	public static final String configKeyPrefix = "configuration.dialogs";
	protected static FontConf instance = null;
	/**
	 * Maps a Class to its FontConfigContainer. It is static, so all FontConf instances share it,
	 * and each constructor run overwrites the entries for the same five classes.
	 */
	protected static HashMap configs = new HashMap();
	private static boolean initializing = false;
	public static FontConf getInstance() {
		if (instance == null) {
			// A call arriving while ClassResolver is still producing the instance sees null with
			// the flag set and builds a plain FontConf. The outer call then overwrites instance
			// with the resolver's result. The flag is never cleared.
			if (initializing)
				instance = new FontConf();
			else{
				initializing = true;
				instance = (FontConf)ClassResolver.getInstance(FontConf.class);	
			}
		}
		return instance;
	}
	/**
	 * Stored settings win over the dialog's defaults: only keys missing from the stored set are
	 * copied. Example: stored {A=x} and defaults {A=y, B=z} give {A=x, B=z}. With nothing stored,
	 * the dialog's own configuration object is used.
	 */
	protected class FontConfigContainer extends JComponent implements FontConfigurable{
		String[] FONT_ATTRIBUTES;
		ConfigurationKeeper config;
		public FontConfigContainer(Constructor constructor,Object[] constructorArgs,Class configClass,String[] fontAttributes){
			FONT_ATTRIBUTES = fontAttributes;
			config = load(configClass.getName());
			ConfigurationKeeper configuration = ((FontConfigurable)ClassResolver.getObject(constructor,constructorArgs)).getConfiguration(0);
			if (config == null){
				config = configuration;
			}else{
				String[] keys = configuration.getKeys();
				for (int i=0;i<keys.length;i++){
					if (!config.contains(keys[i])){
						config.putObject(keys[i],configuration.getObject(keys[i]));
					}
				}
			}
		}
		/**
		 * The id is ignored here and in assignConfiguration.
		 */
		public ConfigurationKeeper getConfiguration(int id){
			return config;
		}
		public String[] getFontAttributes(){
			return FONT_ATTRIBUTES;
		}
		public void assignConfiguration(ConfigurationKeeper config,int id){
			this.config = config;
		}
	}
	/**
	 * Each registration builds a real dialog from the listed arguments to read its defaults. One
	 * exception ends the sequence, so classes after the failing one stay unregistered and
	 * getConfigurable returns null for them.
	 */
	protected FontConf() {
		try{
			configs.put(FindSecurityDialog.class,new FontConfigContainer(ClassResolver.getConstructor(FindSecurityDialog.class,Object.class),new Object[]{null},FindSecurityDialog.class,FindSecurityDialog.FONT_ATTRIBUTES));
			configs.put(OrderDetailDialog.class,new FontConfigContainer(ClassResolver.getConstructor(OrderDetailDialog.class,Frame.class),new Object[]{null},OrderDetailDialog.class,OrderDetailDialog.FONT_ATTRIBUTES));
			configs.put(OrderConfirmDialog.class,new FontConfigContainer(ClassResolver.getConstructor(OrderConfirmDialog.class,BaseOrder.class),new Object[]{OSGiServices.get(OrderController.class).createDefaultOrder()},OrderConfirmDialog.class,OrderConfirmDialog.FONT_ATTRIBUTES));
			configs.put(OrderDeleteDialog.class,new FontConfigContainer(ClassResolver.getConstructor(OrderDeleteDialog.class,BaseOrder.class),new Object[]{OSGiServices.get(OrderController.class).createDefaultOrder()},OrderDeleteDialog.class,OrderDeleteDialog.FONT_ATTRIBUTES));
			configs.put(JobDialog.class,new FontConfigContainer(ClassResolver.getConstructor(JobDialog.class,JobTable.class),new Object[]{new JobTable(new OrderJobTableModel(), new int[] {})},JobDialog.class,JobDialog.FONT_ATTRIBUTES));
		} catch (Exception ex) {
			logger.log(1, ex);
		}
	}
	public FontConfigurable getConfigurable(Class configurableClass){
		return (FontConfigurable)configs.get(configurableClass);
	}
	public void save(){
		Document doc = OSGiServices.get(IUserConfiguration.class).getDocument();
		Object nameElem = null;
		for (Iterator iter = configs.keySet().iterator(); iter.hasNext();) {
			Class configurableClass = (Class) iter.next();
			// Clearing children and attributes first makes each save replace the previous Fonts
			// content instead of adding to it.
			Element elem = OSGiServices.get(IUserConfiguration.class).generateName(toConfigKey(configurableClass.getName()));
			XmlBaseConfig.clearContent(elem);
			XmlBaseConfig.clearAttributes(elem);
			elem.appendChild(getConfigurable(configurableClass).getConfiguration(0).exportXML(doc, "Fonts"));
		}
		
	}
	/**
	 * Falls back to IConfigurationService only when the user document has no element for the key.
	 * A user element that lacks a Fonts child yields null without trying the fallback.
	 */
	protected ConfigurationKeeper load(String name){
		Element elem = OSGiServices.get(IUserConfiguration.class).getElement(toConfigKey(name));
		if (elem == null)
			elem = OSGiServices.get(IConfigurationService.class).getElement(toConfigKey(name));
		if (elem!=null){
			ConfigurationKeeper ck = new ConfigurationKeeper();
			Element subElem = DomHelper.getElementByTagName(elem,"Fonts");
			if  (subElem != null){
				ck.importXML(subElem,"Fonts");
				return ck;
			}
		}
		return null;
	}
	/**
	 * Example: with country "de" and modification "pro", a.b.OrderDetailDialogDEPRO drops 2+3
	 * characters to a.b.OrderDetailDialog and gives configuration.dialogs.OrderDetailDialog, since
	 * the kept simple name starts with its dot. The country-only test runs first and removes two
	 * characters.
	 */
	private String toConfigKey(String class2Key){
		if (class2Key.endsWith(ClassResolver.getCountry().toUpperCase()))
			class2Key = class2Key.substring(0,class2Key.length()-2);
		else if (class2Key.endsWith((ClassResolver.getCountry()+ClassResolver.getModification()).toUpperCase()))
			class2Key = class2Key.substring(0,class2Key.length()-2-ClassResolver.getModification().length());
		return configKeyPrefix + class2Key.substring(class2Key.lastIndexOf('.'),class2Key.length());
	}
}
