/*
 * Places components in rows. Each component's x and width are fractions of the container's inner
 * width, and each row is as tall as its tallest visible member plus the largest top and bottom
 * gaps among its members. Every component keeps two constraint copies: the ones given when it was
 * added, and a working copy whose top and bottom invalidateLayout scales down when the rows
 * overflow the height. layoutContainer reads the working copy, while preferredLayoutSize reads the
 * given ones. Every pass turns gridy values into row indices through rowIndex, which depends on
 * visiting the children in the same order each time.
 */
package com.brataza.brokerage.startrader.gui.layout;

import com.brataza.brokerage.startrader.gui.core.Resources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class PercentageLayout2 implements LayoutManager2 {
	private float gap = 0;

	/**
	 * Cloned into both tables for any component that has no constraints when it is first looked
	 * up.
	 */
	protected PercentageConstraints defaultConstraints;

	/**
	 * Working constraints per component; invalidateLayout overwrites their top and bottom, and
	 * layoutContainer reads them.
	 */
	protected Hashtable comptable = new Hashtable();

	/**
	 * Constraints as given; this class only reads them after storing, so the gap scaling can be
	 * recomputed from them each time.
	 */
	protected Hashtable origcomptable = new Hashtable();

	public PercentageLayout2() {
		this(0.0f, 0.0f);
	}

	/**
	 * Only v is kept, as the row start fraction gap; h is not stored.
	 */
	public PercentageLayout2(float h, float v) {
		defaultConstraints = new PercentageConstraints();
		gap = v;
	}

	/**
	 * Each table gets its own clone() result, and invalidateLayout rewrites only the working
	 * entry.
	 */
	public void setConstraints(Component comp,
			PercentageConstraints constraints) {
		comptable.put(comp, constraints.clone());
		origcomptable.put(comp, constraints.clone());
	}

	private void removeConstraints(Component comp) {
		comptable.remove(comp);
		origcomptable.remove(comp);
	}

	/**
	 * An unknown component is first registered with clones of the defaults in both tables, so
	 * later lookups in either table find it.
	 */
	protected PercentageConstraints lookupConstraints(Component comp) {
		PercentageConstraints constraints = (PercentageConstraints) comptable
				.get(comp);
		if (constraints == null) {
			setConstraints(comp, defaultConstraints);
			constraints = (PercentageConstraints) comptable.get(comp);
		}
		return constraints;
	}

	/**
	 * Same lazy registration as lookupConstraints, but returns the unscaled copy.
	 */
	protected PercentageConstraints lookupOrigConstraints(Component comp) {
		PercentageConstraints constraints = (PercentageConstraints) origcomptable
				.get(comp);
		if (constraints == null) {
			setConstraints(comp, defaultConstraints);
			constraints = (PercentageConstraints) origcomptable.get(comp);
		}
		return constraints;
	}

	/**
	 * Components added without a constraints object get the defaults lazily on first lookup.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		removeConstraints(comp);
	}

	/**
	 * Null constraints store nothing, leaving the defaults to be applied on lookup; any other type
	 * is rejected.
	 */
	public void addLayoutComponent(Component comp, Object c) {
		if (c instanceof PercentageConstraints)
			setConstraints(comp, (PercentageConstraints) c);
		else if (c != null)
			throw new IllegalArgumentException(
					"cannot add to layout: constraints must be a PercentageConstraints");
	}

	/**
	 * Works in three passes: gather per-row heights and gaps, turn them into cumulative lower
	 * edges, then place each visible child.
	 */
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Component components[] = parent.getComponents();
		HashMap rhperc = new HashMap();
		// Sorted so the cumulative pass walks the rows from top to bottom.
		SortedMap yperc = Collections.synchronizedSortedMap(new TreeMap());
		HashMap rvperc = new HashMap();
		HashMap rbperc = new HashMap();
		HashMap rows = new HashMap();
		int parentwidth = parent.getWidth() - insets.left - insets.right;
		if (components.length > 0)
			yperc.put(new Integer(0), new Integer(insets.top));
		Integer htmp;
		int nrows = 0;
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp.isVisible()) {
				PercentageConstraints constraints = lookupConstraints(comp);
				int row = rowIndex(constraints, rows);
				htmp = ((Integer) yperc.get(new Integer(row)));
				int y = (htmp != null ? htmp.intValue() : 0);
				int add = comp.getPreferredSize().height;
				if (add > y)
					y = add;
				yperc.put(new Integer(row), new Integer(y));
				// Every row restarts at the gap fraction; the placing pass advances it after each
				// component.
				rhperc.put(new Integer(row), new Float(gap));
				htmp = ((Integer) rvperc.get(new Integer(row)));
				int vertGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.top > vertGap)
					vertGap = constraints.top;
				rvperc.put(new Integer(row), new Integer(vertGap));
				htmp = ((Integer) rbperc.get(new Integer(row)));
				int botGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.bottom > botGap)
					botGap = constraints.bottom;
				rbperc.put(new Integer(row), new Integer(botGap));
			}
		}
		// Replaces each row's height with the running total of heights and gaps so far, which is
		// the y of that row's lower edge. Example: row 0 of height 20 with top gap 5 ends at 25;
		// row 1 of height 16, top 0 and bottom 5 ends at 46.
		int prevtb = 0;
		for (Iterator it = yperc.keySet().iterator(); it.hasNext();) {
			Integer row = (Integer) it.next();
			prevtb += ((Integer) yperc.get(row)).intValue()
					+ ((Integer) rvperc.get(row)).intValue()
					+ ((Integer) rbperc.get(row)).intValue();
			yperc.put(row, new Integer(prevtb));
		}
		nrows = 0;
		// Cleared so that rowIndex hands out the same indices as in the first pass.
		rows.clear();
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp.isVisible()) {
				PercentageConstraints constraints = lookupConstraints(comp);
				int row = rowIndex(constraints, rows);
				int posy = ((Integer) yperc.get(new Integer(row))).intValue();
				int posbot = ((Integer) rbperc.get(new Integer(row))).intValue();
				float posx = ((Float) rhperc.get(new Integer(row)))
						.floatValue() + constraints.left;
				// The width is the rounded right edge minus the rounded left edge, so neighbours
				// meet without rounding gaps. Example: inner width 200, posx 0.05 and gridwidth
				// 0.45 give x 10, right edge 100 and width 90.
				int x = Math.round(parentwidth * posx);
				int pheight = comp.getPreferredSize().height;
				int pwidth = Math.round(parentwidth
						* (posx + constraints.gridwidth))
						- x;
				// The child rests on the row's lower edge less the bottom gap: a row ending at 46
				// with height 16 and bottom gap 5 gives y 25.
				comp.setBounds(x + insets.left, posy - pheight - posbot,
						pwidth, pheight);
				// The next component in this row starts after this one's width and right margin.
				posx += constraints.gridwidth + constraints.right;
				rhperc.put(new Integer(row), new Float(posx));
			}
		}
	}

	/**
	 * Measures the rows with the original gaps, so repeated calls never compound the scaling, and
	 * then rewrites the working top and bottom of each visible child.
	 */
	public void invalidateLayout(Container parent) {
		Insets insets = parent.getInsets();
		Component components[] = parent.getComponents();
		HashMap rhperc = new HashMap();
		HashMap rvperc = new HashMap();
		HashMap rbperc = new HashMap();
		HashMap rows = new HashMap();
		if (components.length > 0)
			rhperc.put(new Integer(0), new Integer(insets.top));
		Integer htmp;
		int nrows = 0;
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp.isVisible()) {
				PercentageConstraints constraints = lookupOrigConstraints(comp);
				int row = rowIndex(constraints, rows);
				htmp = ((Integer) rhperc.get(new Integer(row)));
				int y = (htmp != null ? htmp.intValue() : 0);
				int add = comp.getPreferredSize().height;
				if (add > y)
					y = add;
				rhperc.put(new Integer(row), new Integer(y));
				htmp = ((Integer) rvperc.get(new Integer(row)));
				int vertGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.top > vertGap)
					vertGap = constraints.top;
				rvperc.put(new Integer(row), new Integer(vertGap));
				htmp = ((Integer) rbperc.get(new Integer(row)));
				int botGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.bottom > botGap)
					botGap = constraints.bottom;
				rbperc.put(new Integer(row), new Integer(botGap));
			}
		}
		// h is the full height of all rows; vysum is the top inset plus every row's gaps, the only
		// part the factor may shrink.
		int h = 0;
		float vysum = insets.top;
		for (Iterator it = rhperc.keySet().iterator(); it.hasNext();) {
			Integer row = (Integer) it.next();
			int hh = ((Integer) rhperc.get(row)).intValue();
			int v = ((Integer) rvperc.get(row)).intValue();
			int b = ((Integer) rbperc.get(row)).intValue();
			h += hh + v + b;
			vysum += v + b;
		}
		int parentheight = parent.getHeight() - insets.top - insets.bottom;
		// A parent with no height yet is left alone. When the rows fit, the gaps return to the
		// originals. Otherwise the factor takes the overflow out of the gaps plus the top inset and
		// is clamped at 0. Example: total 300, inner height 280 and vysum 50 give 0.6, so a top gap
		// of 5 becomes 3.
		if (parentheight > 0) {
			float factor = 1;
			if (h > parentheight)
				factor = ((vysum - (h - parentheight)) / vysum);
			if (factor < 0)
				factor = 0;
			for (int i = 0; i < components.length; i++) {
				Component comp = components[i];
				if (comp.isVisible()) {
					PercentageConstraints constraints = lookupConstraints(comp);
					PercentageConstraints origconstraints = lookupOrigConstraints(comp);
					constraints.top = (int) (origconstraints.top * factor);
					constraints.bottom = (int) (origconstraints.bottom * factor);
				}
			}
		}
	}

	/**
	 * Each child needs its preferred width divided by its fraction, so 90 px at gridwidth 0.45
	 * asks for 200. The height adds each row's tallest preferred size and its original gaps.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Component components[] = parent.getComponents();
		int width = 0, height = 0;
		int ypos = 0;
		HashMap rhperc = new HashMap();
		HashMap rvperc = new HashMap();
		HashMap rbperc = new HashMap();
		HashMap rows = new HashMap();
		Integer htmp;
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp.isVisible()) {
				Dimension pref = comp.getPreferredSize();
				PercentageConstraints constraints = lookupOrigConstraints(comp);
				int row = rowIndex(constraints, rows);
				int prefit = Math.round(pref.width / constraints.gridwidth);
				if (width < prefit)
					width = prefit;
				htmp = ((Integer) rhperc.get(new Integer(row)));
				int h = htmp == null ? 0 : htmp.intValue();
				if (h < pref.height)
					h = pref.height;
				rhperc.put(new Integer(row), new Integer(h));
				htmp = ((Integer) rvperc.get(new Integer(row)));
				int vertGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.top > vertGap)
					vertGap = constraints.top;
				rvperc.put(new Integer(row), new Integer(vertGap));
				htmp = ((Integer) rbperc.get(new Integer(row)));
				int botGap = htmp != null ? htmp.intValue() : 0;
				if (constraints.bottom > botGap)
					botGap = constraints.bottom;
				rbperc.put(new Integer(row), new Integer(botGap));
			}
		}
		for (Iterator it = rhperc.keySet().iterator(); it.hasNext();) {
			Integer row = (Integer) it.next();
			int h = ((Integer) rhperc.get(row)).intValue();
			int v = ((Integer) rvperc.get(row)).intValue();
			int b = ((Integer) rbperc.get(row)).intValue();
			height += h + v + b;
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height
				+ insets.bottom + insets.top);
	}

	/**
	 * Like preferredLayoutSize, but it uses minimum sizes and the working constraints, and adds no
	 * row gaps to the height.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		Component components[] = parent.getComponents();
		int width = 0, height = 0;
		HashMap rhperc = new HashMap();
		HashMap rows = new HashMap();
		Integer htmp;
		int nrows = 0;
		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp.isVisible()) {
				Dimension minimum = comp.getMinimumSize();
				PercentageConstraints constraints = lookupConstraints(comp);
				int row = rowIndex(constraints, rows);
				int prefit = Math.round(minimum.width / constraints.gridwidth);
				if (width < prefit)
					width = prefit;
				htmp = ((Integer) rhperc.get(new Integer(row)));
				int h = htmp == null ? 0 : htmp.intValue();
				if (h < minimum.height)
					h = minimum.height;
				rhperc.put(new Integer(row), new Integer(h));
			}
		}
		for (Iterator it = rhperc.values().iterator(); it.hasNext();)
			height += ((Integer) it.next()).intValue();
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height
				+ insets.bottom + insets.top);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * Maps a gridy to a row index and remembers known gridy values in rows. Each gridy of -1 takes
	 * a new row, and the count of these is kept under key -1, which pushes later unseen gridy
	 * values down. Example: gridy 0, 1, -1, -1 in that order give rows 0, 1, 2 and 3. The result
	 * depends on call order, so each pass needs a fresh or cleared map.
	 */
	private int rowIndex(PercentageConstraints constraints, HashMap rows) {
		int add = 0;
		Integer htmp = ((Integer) rows.get(new Integer(constraints.gridy)));
		Integer htmp2 = ((Integer) rows.get(new Integer(-1)));
		add = (htmp2 != null ? htmp2.intValue() : 0);
		int row = add;
		if (constraints.gridy == -1) {
			rows.put(new Integer(constraints.gridy), new Integer(add + 1));
			row += rows.size() - 1;
		} else if (htmp == null) {
			row += constraints.gridy;
			rows.put(new Integer(constraints.gridy), new Integer(row));
		} else
			row = htmp.intValue();
		return row;
	}

	/**
	 * Demo: a bordered panel of text fields, labels, a combo box and two buttons, placed in a
	 * frame laid out by TopdownLayout.
	 */
	public static void main(String[] args) {
		Border texbord = Resources.getPixelBorder();
		texbord = BorderFactory.createCompoundBorder(texbord, null);
		final JPanel panel = new JPanel();
		panel.setLayout(new PercentageLayout2(0.05f, 0.05f));
		panel.setBorder(texbord);
		JComboBox combo = new JComboBox();
		combo.addItem("this is not a lovesog");
		combo.invalidate();
		JButton invisible = new JButton("invisible");
		invisible.setPreferredSize(new Dimension(100, 20));
		invisible.setMinimumSize(new Dimension(100, 20));
		invisible.setMaximumSize(new Dimension(100, 20));
		// Hiding the button and laying out at once re-places the remaining rows without it.
		invisible.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((Component) e.getSource()).setVisible(false);
				panel.doLayout();
				panel.validate();
			}
		});
		panel.add(new JTextField(), new PercentageConstraints(0, 0, 0.9f, 0f,
				0f, 5, 5));
		panel.add(new JLabel("test"), new PercentageConstraints(0, 1, 0.45f, 0,
				5));
		panel.add(new JLabel("test2"),
				new PercentageConstraints(1, 1, 0.45f, 0, 5));
		panel.add(new JTextField(), new PercentageConstraints(0, 2, 0.25f, 0f,
				0f, 0, 5));
		panel.add(combo, new PercentageConstraints(1, 2, 0.6f, 0.05f, 0f, 0, 5));
		combo.setVisible(true);
		panel.add(invisible, new PercentageConstraints(0, 3, 0.9f, 0f, 0f, 0, 5));
		panel.add(new JTextField(), new PercentageConstraints(0, 4, 0.45f, 0f,
				0f, 0, 5));
		panel.add(new JTextField(), new PercentageConstraints(1, 4, 0.45f, 0f,
				0f, 0, 5));
		JButton relayout = new JButton("relayout");
		// Shows the hidden button again; invalidate reaches invalidateLayout, so the gaps are
		// rescaled before validate lays the panel out.
		relayout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				invisible.setVisible(true);
				panel.invalidate();
				panel.validate();
			}
		});
		panel.add(relayout, new PercentageConstraints(0, 5, 0.9f, 0f, 0f, 0, 5));
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new TopdownLayout(5, 5));
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
