package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
TreePane implementation for GlobalPrefsDlg
class holds root node and cares for some convenience methods as to whole tree
**/
public	class ConfigTreePane extends TreePane {

	/**
	 * Assigned only in createRoot. addConfigurator and the accept and discard methods need it set
	 * first.
	 */
	Configurator rootConfigurator;

	/**
	* creates a simple JTree and overrides convert Value to Text
	*/
	protected JTree createJTree(TreeNode rootNode){
		return new JTree(rootNode){
			/** Modified convertValueToText to show the name of Configurator nodes */
			public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
				// Nodes that are not Configurators keep the default text.
				if(value instanceof Configurator)
					return ((Configurator)value).getName();
				return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
			}
		};
	}

	/**
	* adds a configurator below the root node
	*/
	public void addConfigurator (Configurator configurator){
		rootConfigurator.add(configurator);
	}

	/**
	* reads the current component model and accepts the configuration of every configurator
	*/
	public  void acceptChanges(){
		// The current component model is read first, so edits still in the UI are part of what
		// each configurator accepts.
		readActComponentModel();
		// Preorder visits the root first and each parent before its children.
		for (Enumeration e=rootConfigurator.preorderEnumeration(); e.hasMoreElements(); )
			((Configurator)e.nextElement()).acceptConfiguration();

	} 

	/**
	* discards the configuration of every configurator
	*/
	public  void discardChanges(){
		// Unlike acceptChanges, this does not read the component model before discarding. The root
		// is included.
		for (Enumeration e=rootConfigurator.preorderEnumeration(); e.hasMoreElements(); )
			((Configurator)e.nextElement()).discardConfiguration();
	} 

	/**
	 * default Configurator root node,
	 * gives some additional info to the right side, when selected
	 */
	protected MutableTreeNode createRoot(){
		// When selected, the root shows only a description label on the right side.
		Configurator rootNode = new Configurator(){
			JLabel descriptionLabel = new JLabel(NLS.getNLS("GlobalPrefsDlg.ROOT_DESC"));
			String rootName = NLS.getNLS("GlobalPrefsDlg.ROOT_NODE");

			public String getName(){
				return rootName;
			}
			public Component getComponent(){
				return descriptionLabel;
			}
			public String getComponentName(){
				return "ApplicationConfigComponent";
			}
		};
		// Kept in the field so that later addConfigurator and accept or discard calls reach this
		// root.
		rootConfigurator = rootNode;
		return rootConfigurator;
	}
}
