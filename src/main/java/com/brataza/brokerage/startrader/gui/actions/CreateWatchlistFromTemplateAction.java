/*
 * Opens a watchlist panel from a user template stored under
 * configuration.templates.user.watchlists whose TITLE equals this action's name. While scanning,
 * each template sets panelName, tableClass (resolved from the element name) and index (from its
 * first ROWSET). When a title matches, the inherited add-watchlist flow runs and the new panel
 * then reads the template. getPanelName and createPanel build the title and the instance from
 * those scanned fields.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CreateWatchlistFromTemplateAction extends AddWatchlistTableAction
{

	// the logger
	private static Logger logger =
        Logger.getLogger(CreateWatchlistFromTemplateAction.class.getName());

	public final static String tableClassPrefix =
			"com.brataza.brokerage.startrader.gui.tables.";

   /**
    * Holds the INDEX of the first ROWSET of the last template scanned; it is not reset when a
    * template has no ROWSET, so it can keep an earlier template's value.
    */
   String index = null;

   Class tableClass = null;


	public CreateWatchlistFromTemplateAction(String name)
	{
		super();
		loadNameWithoutNls(name);
	}


	public int applicationActionPerformed(ActionEvent actionEvent)
	{
		try
		{
            IUserConfiguration config =
               OSGiServices.get(
               IUserConfiguration.class);

			Element root = config.getElement("configuration.templates.user.watchlists");

			if (root != null)  //sonst könnte undefined schief gehen
            {
			   NodeList children = root.getChildNodes();

				// Scanning runs from the last child to the first and stops at the first match, so
				// among templates with the same title the last one in document order wins.
				for (int i = children.getLength() - 1; i > -1; i--)
				{
					if (children.item(i) instanceof Element)
					{
						Element template = (Element) children.item(i);
				          // These fields are overwritten for every element visited, matching or
				          // not; only the matching element's values are used once it is found.
				          panelName = template.getAttribute("TITLE");

                   tableClass = findTableClass(template.getNodeName());

                   NodeList rowset = template.getElementsByTagName("ROWSET");

                   // nur ein Rowset ist willkommen
                   if( rowset.getLength() > 0 )
                   {
                     index = ((Element) rowset.item(0)).getAttribute("INDEX");
                   }


						if (panelName != null &&
							panelName.equals(getValue(javax.swing.Action.NAME)))
						{
            	   // The cast below needs userPanel to be a WatchlistTable after the inherited
            	   // call; any exception is logged and the method still returns 1.
            	   super.applicationActionPerformed(actionEvent);
                  ((WatchlistTable) userPanel).readAsTemplate(template);
                  return 1;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}

      // Reached when no template matched or an exception occurred; the result is still 1.
      return 1;
	}


	public boolean showDialog()
	{
      return false;
	}


	/**
	 * A non-empty panelName is used as is. Otherwise the localized WatchlistTable text is used,
	 * or, when tableClass is set, the text keyed by the prefix plus the stripped simple class
	 * name. The panel manager then turns this base into a valid name.
	 */
	protected String getPanelName()
	{
	   String nls;

      if( panelName != null && panelName.length() != 0 )
      {
         nls = panelName;
      }
      else
      {
   	   nls =
   			  NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.WatchlistTable")
   			  ;

         if( tableClass != null )
         {
		       // Land wird abgeschnitten
            String templateName = stripCountrySuffix(tableClass.getName());
            // Keeps only the part after the last dot; for example
            // "com.brataza.brokerage.startrader.gui.tables.WatchlistTable" gives "WatchlistTable".
            String noPackageName = templateName.substring(templateName.lastIndexOf('.')+1, templateName.length());

   			nls =
   			  NLS.getNLS(tableClassPrefix + noPackageName)
   			  ;
         }
      }

		String validTitle =
		   OSGiServices.get(IPanelManager.class).
		   getValidNameFromBase(nls,null);

  		return validTitle;
	}


	protected BasePanel createPanel()
	{

		// The table class must have a constructor taking three Strings; it receives null, index
		// and panelName in that order.
		Constructor c =
			ClassResolver.getConstructor(tableClass,
				String.class, String.class, String.class);
		BasePanel baseTableContainer =
			(BasePanel) ClassResolver.getObject(
				c, new Object[]{null, index, panelName} );
		return  baseTableContainer;

	}




	/**
	 * Falls back to WatchlistTable.class when resolving fails or yields null.
	 */
	private  Class findTableClass(String nodeName)
	{
		Class classFromName = null;

		try
		{
			String tableClassName = tableClassPrefix + stripCountrySuffix(nodeName);
			classFromName = ClassResolver.getClass(tableClassName);
		}

		catch (Exception ex)
		{
			logger.log(1, ex);
		}

		return classFromName == null ? WatchlistTable.class: classFromName;
	}

	/**
	 * If getCountry() gave "de" and getModification() gave "pro", "FooDE" becomes "Foo", and
	 * "FooDEPRO" becomes "Foo" (length minus 2 minus 3). The country branch always cuts exactly
	 * two characters. Any exception returns "WatchlistTable".
	 */
	private  String stripCountrySuffix(String nodeName)
	{
	   try
       {
   		if (nodeName.endsWith(ClassResolver.getCountry().toUpperCase()))
   		  nodeName = nodeName.substring(0, nodeName.length() - 2);
   		else if (nodeName.endsWith((ClassResolver.getCountry() +
   			ClassResolver.getModification()).toUpperCase()))
   		 {
                nodeName = nodeName.substring(0,
   				nodeName.length() - 2 - ClassResolver.getModification().length());
   		 }

         return nodeName;
      } catch (Exception ex)
      {
         return "WatchlistTable";
      }
   }



}
