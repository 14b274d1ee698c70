/*
 * Splits the window into a navigation tree on the left and a card panel on the right that shows
 * the component of the selected tree node. When a node that implements ComponentProvider is
 * selected, the previously active provider first reads its component model. The new provider then
 * sets its model, its component is added as a card if not added before, and that card is shown
 * under a title built from the ancestor names. A private lock serializes selection handling with
 * the public read and set methods, which act on the active provider.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.extensions.gui.components.GroupPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  Optionsfenster mit linker und rechter komponente
 */

public abstract class TreePane extends JSplitPane implements TreeSelectionListener {
	
	/**
	 * A tree node that can appear on the right: getComponent supplies the card, getComponentName
	 * is its CardLayout key, and getName is used for the header title.
	 */
	public interface ComponentProvider extends TreeNode {
		public Component getComponent();
		public void setComponentModel();
		public void readComponentModel();		
		public String getComponentName();
		public String getName();
		public void setName(String name);
	}
	
	JTree tree = null;
	GroupPanel contentPanel = new GroupPanel();
	CardLayout cardLayout = new CardLayout(3, 3);
	/**
	 * Maps each component already added to contentPanel to its card name, so each component
	 * becomes a card only once.
	 */
	Map componentNames = new HashMap();
	JPanel rightPanel = new JPanel();
	
	/**
	 * Provider whose card is currently shown; it stays null until the first selection of a
	 * provider that has a component.
	 */
	private ComponentProvider activeProvider = null;
	private Object lock = new Object();

	
	/**
	 * createRoot and createJTree run during this constructor, before subclass field initializers,
	 * so overrides must not depend on subclass fields.
	 */
	public TreePane() {
		tree = createJTree(createRoot());
		  
		// fuer Scrollbalken in Treeansicht  		  
		JScrollPane scroll = new JScrollPane(tree);

		scroll.setPreferredSize(new Dimension(300, 1000));		
		scroll.setMinimumSize(new Dimension(280, 100));
		
		this.setLeftComponent(scroll);
		
		contentPanel.setPreferredSize(new Dimension(700, 500));
		contentPanel.setLayout(cardLayout);
		contentPanel.setName(" ");
		contentPanel.setMoreButtonActive(false);
		contentPanel.setHeaderVisible(true);
		contentPanel.setFont(contentPanel.getFont().deriveFont(14f));
		contentPanel.setBackground(Color.white);
		
		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(contentPanel, BorderLayout.CENTER);
		
		this.setRightComponent(rightPanel);

		// With single selection, the new lead path is the whole selection, so valueChanged only
		// needs to look at that path.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.getSelectionModel().addTreeSelectionListener(this);
	}
	
	protected JTree createJTree(TreeNode root) {
		return new JTree(root);
	}
	
	protected abstract MutableTreeNode createRoot();
	
	public TreeModel getTreeModel() {
		return tree.getModel();
	}
	
	
	
	// implementation of TreeSelectionListener
	public void valueChanged(TreeSelectionEvent e) {
		// The previous provider's readComponentModel runs before the new provider's
		// setComponentModel. readActComponentModel takes the same lock again, which works because
		// Java monitors are reentrant.
		synchronized (lock) {

			TreePath path = e.getNewLeadSelectionPath();
			if (path != null && path.getPathCount() > 0) {
				Object searched = path.getPathComponent(path.getPathCount() - 1);

				if (searched instanceof ComponentProvider) {
					ComponentProvider provider = (ComponentProvider) searched;
					
					// Providers without a component are ignored, and the current card and
					// activeProvider stay unchanged.
					if (provider.getComponent() != null) {
						readActComponentModel();
						provider.setComponentModel();
						synchronized (componentNames) {
							if (!componentNames.containsKey(provider.getComponent())) {
								contentPanel.add(provider.getComponentName(), provider.getComponent());
								componentNames.put(provider.getComponent(), provider.getComponentName());
							}
						}
						activeProvider = provider;
						// The card name must match the key used when the component was added.
						cardLayout.show(contentPanel, provider.getComponentName());

						String name = provider.getName();
						
						// Walks up through ancestors while they are providers, so a node "Fonts"
						// under provider "Display" under a plain root gets the title "Display -
						// Fonts".
						while(provider.getParent() != null && provider.getParent() instanceof ComponentProvider) {
							provider = (ComponentProvider) provider.getParent();
							name = provider.getName() + " - " + name;
						}
						
						contentPanel.setName(name);
					}
				}
			}
		}

		// Runs after the lock is released, and also for selections that did not change the card.
		contentPanel.validate();
		contentPanel.repaint();
	}
	
	
	/**
	 * Lets the shown provider read its component model, for example before the dialog's values are
	 * collected.
	 */
	public void readActComponentModel() {
		synchronized (lock) {
			if (activeProvider != null) {
				activeProvider.readComponentModel();
			}
		}
	}
	
	public void setActComponentModel() {
		synchronized (lock) {
			if (activeProvider != null) {
				activeProvider.setComponentModel();	
			}
		}
	}
	
	
	/**
	 * Expands only the root path, which makes the root's direct children visible.
	 */
	public void openBranchesRightOfRoot() {
		tree.expandPath(new TreePath(tree.getModel().getRoot()));
		
	}

	/**
	 * Changing the selection path fires valueChanged, so this also switches the right side to the
	 * node's card.
	 */
	public void viewAndSelect(DefaultMutableTreeNode node) {
		    TreePath path = new TreePath(node.getPath());
		    tree.getSelectionModel().setSelectionPath(path);
		    tree.scrollPathToVisible(path);
	}
	
}
