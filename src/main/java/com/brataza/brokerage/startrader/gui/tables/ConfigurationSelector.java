/*
 * Swing component that lets the user choose among table configurations with a combo box and
 * previous/next buttons. setConfigurations keeps only configured items and loads them into the
 * combo box. Each selection change reaches actionPerformed, which applies the chosen configuration
 * to the table after saving the table's current state into the configuration being left. The step
 * buttons only change the combo box selection; applying is left to the combo box's own action
 * event.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.util.config.GlobalConf;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * selector for loading of configuration for a table.
 * Selector erwartet ConfigObjekte, die man mit TableConfigObject
 * anpassen kann.
 *
 */
public class ConfigurationSelector extends javax.swing.JComponent implements ActionListener {
	
	JComboBox configComboBox = new JComboBox();
	JButton nextButton = new JButton();
	JButton previousButton = new JButton();
	BaseTable table; 
	Vector configurations = null;

	public ConfigurationSelector(BaseTable table) {
		super();
		this.setOpaque(false);
		this.table = table;
		this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		configComboBox.addActionListener(this);
		nextButton.addActionListener(this);
		previousButton.addActionListener(this);
		this.add(configComboBox);
		// Both buttons are made square, with sides equal to the combo box's preferred height.
		int h = configComboBox.getPreferredSize().height;
		Dimension d = new Dimension(h,h);		
		nextButton.setIcon(GlobalConf.getImageIcon("Next"));
		Insets i = new Insets(0,0,0,0);
		nextButton.setMargin(i);
		nextButton.setPreferredSize(d);
		previousButton.setIcon(GlobalConf.getImageIcon("Prev"));
		previousButton.setMargin(i);
		previousButton.setPreferredSize(d);
		this.add(previousButton);
		this.add(nextButton);
	}
	

	public void setConfigurations(Collection configurations) {
		Vector _conf = filterConfigured(configurations);
		this.configurations = _conf;
		// A null collection leaves an empty combo box while configurations stays null.
		DefaultComboBoxModel dcbm = (_conf == null) ? new DefaultComboBoxModel() : new DefaultComboBoxModel(_conf);
		configComboBox.setModel(dcbm);
	}
	
	private Vector filterConfigured(Collection conf) {
		if (conf==null) {
			return null;
		}
		// A Vector argument is filtered in place, so the caller's Vector loses its unconfigured
		// items and is itself kept; other collections are copied.
		if (conf instanceof Vector) {
			@SuppressWarnings("unchecked")
			Vector<ConfigItem> vector = (Vector<ConfigItem>) conf;
			ListIterator<ConfigItem> it = vector.listIterator();
			while (it.hasNext()) {
				ConfigItem ci = it.next();
				if (!ci.isItemConfigured()) {
					it.remove();
				}
			}
			return vector;
		} else {
			Vector<ConfigItem> filterConf = new Vector<ConfigItem>(conf.size());
			for (Iterator<ConfigItem> it = conf.iterator();it.hasNext();) {
				ConfigItem ci = it.next();
				if (ci.isItemConfigured()) {
					filterConf.add(ci);
				}
			}
			return filterConf;
		}
	}

	public void addConfiguration(TableConfigObject config) {
		// The first configuration goes through setConfigurations and so is dropped again if it is
		// not configured.
		if (configurations == null) {
			Vector v = new Vector();
			v.add(config);
			setConfigurations(v);
		} else {
			configComboBox.addItem(config);		
		}
	}

	public Vector getConfigurations() {
		return configurations;
	}
	
	public void setSelectedIndex(int index) {
		try {
			configComboBox.setSelectedIndex(index);
		} catch (IllegalArgumentException e) {
			// ignore an index outside the list
		}
	}
	
	public void setSelectedConfiguration(TableConfigObject config) {
		configComboBox.setSelectedItem(config);
	}
	
	public int getSelectedIndex() {
		return configComboBox.getSelectedIndex();
	}
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
	public void actionPerformed(ActionEvent e) {
		// With an empty combo box every action is ignored, which also keeps stepPrevious from
		// setting index -1.
		if (configComboBox.getItemCount() == 0) return;
        Object o = e.getSource();
        if (o == configComboBox) {
            applyConfiguration((TableConfigObject) configComboBox.getSelectedItem());
        } else if (o == nextButton) {
            stepNext();
        } else if (o == previousButton) {
            stepPrevious();
        }
    }

    public void stepNext() {
        int i = configComboBox.getSelectedIndex();
        // No selection (-1) steps to 0, and the last item wraps to the first; with 3 items, index
        // 2 becomes 0.
        if (++i >= configComboBox.getItemCount()) {
            i = 0;
        }
        // Setting the index makes the combo box fire its action event, which applies the
        // configuration.
        configComboBox.setSelectedIndex(i);
    }

    public void stepPrevious() {
        int i = configComboBox.getSelectedIndex();
        // Index 0, or no selection, wraps to the last item.
        if (i <= 0) {
            i = configComboBox.getItemCount()-1;
        } else {
            i--;
        }
        configComboBox.setSelectedIndex(i);
    }
    
	private void applyConfiguration(TableConfigObject config) {
		if (table!=null) {
			// The configuration left keeps the table's state (fonts among it), as the current one
			// does when the table is saved.
			if (table.getCurrentConfigObject() != null) {
				table.getCurrentConfigObject().update(table);
			}
			table.setConfig(config);
		}
	}
}
