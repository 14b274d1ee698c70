/*
 * Shows a split pane with a tree of version names on the left and the HTML description of the
 * selected version on the right. The constructor reads version.xml, either from a URL or from the
 * local work directory. It pairs version and description elements into an insertion-ordered map
 * and builds one tree node per key. It then selects the first leaf so the right side is filled at
 * once. valueChanged looks up the text of the selected node in that map.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.dialogs.PatchlogDialog;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.module.updater.util.UrlConnection;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PatchlogTreePane extends TreePane implements TreeSelectionListener
{
	/** Standardlogger fuer diese Klasse */
	private static Logger logger = Logger.getLogger(PatchlogTreePane.class.getName());
	
	/**
	 * Used to read the XML, to turn description nodes back into text, and as the charset of the
	 * HTML content type.
	 */
	private final static String defaultEncoding      = "ISO-8859-1";
    private final static String versionFileName      = "version.xml";
	/**
	 * Relative to the work directory that ATHomeDirHandler reports.
	 */
	private final static String versionFilePath      = "config/"+versionFileName;

    //Version -> Beschreibung aus der version.xml
	private LinkedHashMap<String, String> versionDescriptions = new LinkedHashMap<String, String>();

	/**
	 * Stays null until buildVersionTree runs, so the constructor must build the tree before
	 * wrapping it in a scroll pane.
	 */
	private JTree versionTree = null;
	private JTextPane descriptionPane = new JTextPane();
	private String selectedDescription;

	public PatchlogTreePane()
	{
		//Parse XML Beschreibung Datei und speichere Version und Beschreibung
        try
		{
	        // A failure leaves the map empty, including the NullPointerException from
	        // parseVersions when readVersionDocument returns null. The tree then holds only its
	        // root, getFirstLeaf returns the root itself, and the pane shows a blank description.
	        versionDescriptions = parseVersions(readVersionDocument());	
	    } catch (Exception e)	{logger.log(5, e);}		
		buildVersionTree();
		
	    JScrollPane treeScrollPane = new JScrollPane(versionTree);
	    Dimension minimumSize = new Dimension(100, 400);
	    treeScrollPane.setPreferredSize(minimumSize);
	    treeScrollPane.setMinimumSize(minimumSize);
	    setLeftComponent(treeScrollPane);
	
	    descriptionPane.setContentType("text/html; charset=" + defaultEncoding);
	    descriptionPane.setBackground(Color.white);
	    descriptionPane.setEditable(false);
	    descriptionPane.setFont(contentPanel.getFont().deriveFont(14.0f));
	    JScrollPane descriptionScrollPane = new JScrollPane(descriptionPane);
	    minimumSize = new Dimension(330, 400);
	    descriptionScrollPane.setPreferredSize(minimumSize);
	    descriptionScrollPane.setMinimumSize(minimumSize);					   
	    setRightComponent(descriptionScrollPane);			
	    
	    DefaultMutableTreeNode firstVersionNode = ((DefaultMutableTreeNode) versionTree.getModel().getRoot()).getFirstLeaf();
	    versionTree.setSelectionPath(new TreePath(firstVersionNode.getPath()));	    
		// valueChanged ignores its event and reads the tree's current selection, so this built
		// event only triggers the first display.
		valueChanged(new TreeSelectionEvent(firstVersionNode,null,true,null,null));
		repaint();
	}
	
	private Document readVersionDocument() throws FileNotFoundException, SAXException, IOException
	{		
		String filePath = ATHomeDirHandler.getInstance().getWorkDir() + versionFilePath;
		// Turns backslashes into forward slashes so a Windows-style work directory still yields a
		// usable path.
		filePath = filePath.replace("\\", "/");
		Document result = null;		
		try
		{
	        // The URL branch is taken only when javaws.ApplicationType is exactly JWS and
	        // javaws.VersionXmlPath is set. The file name is appended directly, so that path must
	        // end with a separator.
	        if (System.getProperty("javaws.ApplicationType") != null && "JWS".equals(System.getProperty("javaws.ApplicationType"))
	      		  && System.getProperty("javaws.VersionXmlPath") != null)
	        {
	        	result = DomHelper.readFromStream(UrlConnection.createURLConnection(System.getProperty("javaws.VersionXmlPath") + versionFileName).getInputStream(), defaultEncoding);
	        }
	        else
	        {
	        	result = DomHelper.readFromStream(new FileInputStream(filePath), defaultEncoding);
	        }
		}		
		catch(ParserConfigurationException e){logger.log(1, e);}
		
		// Null when the parser cannot be configured.
		return result;
	}
	
	private LinkedHashMap<String, String> parseVersions(Document doc)
	{
		LinkedHashMap<String, String> retVal = new LinkedHashMap<String, String>();

		NodeList versionNodes = doc.getElementsByTagName("version");
		NodeList descNodes = doc.getElementsByTagName("description");
		// Versions and descriptions are paired by position in document order. If their counts
		// differ, for example 3 versions against 2 descriptions, the map stays empty and the tree
		// shows only its root.
		if (versionNodes.getLength() == descNodes.getLength())
		{
            for (int i = 0; i < versionNodes.getLength(); i++)
            {
                // The version name is the attribute num. A repeated name keeps its first position
                // but takes the later description.
                String ver = ((org.w3c.dom.Element) versionNodes.item(i)).getAttribute("num");
                String desc = DomHelper.toString(descNodes.item(i), defaultEncoding);
                desc = clearText(desc);
    			retVal.put(ver, desc);
            }
		}
		return retVal;
	}
	
	/**
	 * Erzeugt einen BaumKnoten fuer jede Version.
	 * Als Benutzerobjekt enthaelt der Knoten die Versionsbezeichnung.
	 */
	private void buildVersionTree()
	{
		// valueChanged recognizes the root by this text, so a version whose num is also Versions
		// would show a blank description.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Versions");
		Iterator<Map.Entry<String, String>> iter = versionDescriptions.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, String> me = iter.next();
			String ver = me.getKey();
			root.add(new DefaultMutableTreeNode(ver));
		}
		versionTree = new JTree(root);		
		versionTree.expandRow(0);
		// A click count of 0 stops double clicks from collapsing the root.
		versionTree.setToggleClickCount(0);
		versionTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		versionTree.getSelectionModel().addTreeSelectionListener(this);
	}

	// --------------- interface TreeSelectionListener ---------------
	public void valueChanged(TreeSelectionEvent e)
	{
		// Null when the selection has been cleared, and then the pane keeps its current text.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) versionTree.getLastSelectedPathComponent();
		if (node == null)
		{
			return;
		}
		if(node.getUserObject().toString().equals("Versions"))
		{
			selectedDescription =  " ";
		}
		else
		{
			selectedDescription = versionDescriptions.get(node.getUserObject().toString());
		}

		descriptionPane.setText("<html>" + selectedDescription + "</html>");
		// Moves the caret to the start so a long description opens scrolled to the top.
		descriptionPane.setCaretPosition(0);
		repaint();
	}
	
	/**
	 * Drops everything up to and including the first newline (a text without one is kept whole).
	 * It then removes newlines, tabs and carriage returns and turns square brackets into angle
	 * brackets. For example "head\n[b]x[/b]\n" becomes "<b>x</b>", so descriptions can carry HTML
	 * tags inside the XML.
	 */
	public static String clearText(String text)
	{
		if (text != null)
		{
			int firstLineBreak = text.indexOf('\n');
			text = text.substring(firstLineBreak + 1);
			text = text.replaceAll("\n", "");
			text = text.replaceAll("\t", "");
			text = text.replaceAll("\r", "");
			text = text.replace('[', '<');
			text = text.replace(']', '>');
			text = text.trim();
		}
		return text;
	}
	
	/**
	 * The tree shown here comes from buildVersionTree, not from this root.
	 */
	protected MutableTreeNode createRoot() {
		return null;
	}

	/**
	 * Starts the pane on its own: it sets the home directory and start parameters, starts the OSGi
	 * services that GlobalConf and the service lookups use, and opens the dialog.
	 */
	public static void main(String[] args) 
	{
		try 
		{		
			String versionMODIFIEDpath = System.getProperty("user.dir") + "/versionMODIFIED.xml";

			// Only VersionXmlPath is set here, so readVersionDocument reads the local file unless
			// javaws.ApplicationType is also JWS.
			System.setProperty("javaws.VersionXmlPath", "https://update-int.example/update/");
			ATHomeDirHandler.getInstance().setParams("DE", null);
			// the texts, settings and services that the start gives: -c DE, settings service, global.xml
			System.setProperty("startParams", "-c,DE");
			new TinyOSGi().startAll(Arrays.asList(OSGiServiceActivator.class.getName(), GlobalConf.class.getName()));
			
			new PatchlogDialog("DEBUG").setVisible(true);
		} 
		catch(Exception e){e.printStackTrace();}
	}
}
