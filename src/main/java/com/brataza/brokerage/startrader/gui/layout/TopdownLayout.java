/*
 * Stacks the visible children from top to bottom, each as wide as the container less hmargin on
 * both sides, with vgap above, between and below them. When the preferred heights do not fit,
 * layoutVertically drops the gaps and scales the heights toward the container height, never below
 * each child's minimum. When only the gaps do not fit, it shrinks them evenly. preferredLayoutSize
 * also sets a JComponent parent's minimum size as a side effect.
 */
package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

public class TopdownLayout implements LayoutManager2 {
	private int vgap=0;
	private int hmargin=0;
	static float ratios[][]={{0.8f},{0.35f,0.1f,0.35f}};
	public static int defaultGaps[]={5,10};

	public TopdownLayout() {}

	public TopdownLayout(int vgap, int hmargin) {
		this.vgap=vgap;
		this.hmargin=hmargin;
	}

	public void addLayoutComponent(String s,Component c) {}

	public void removeLayoutComponent(Component c) {}

	public void addLayoutComponent(Component c,Object o) {}

	public void layoutContainer(Container parent)
	{
        // The second run reads the preferred heights again after the first has resized and laid
        // out the children; bounds that are already right are left alone.
        layoutVertically(parent);
        layoutVertically(parent);
	}

	private void layoutVertically(Container parent) {
		ArrayList<Component> components = visibleComponents(parent);
		int count = components.size();
		int maxW = parent.getWidth();
		int maxH = parent.getHeight();
		int freeH = 0;
		int x = hmargin;
		int w = -2*hmargin + maxW;
		int y_gap = vgap;

		freeH = (count+1) * y_gap;
		int totalH = 0;
		int[] h = new int[count];
		for (int i=0;i<count;i++) {
			h[i]=components.get(i).getPreferredSize().height;
			totalH += h[i];
		}
		// Repeats while still too tall and some height changed without hitting its minimum.
		// Example: height 100, preferred 80 and 40, minimums 10 and 30: zoom 0.83 gives 66 and 33,
		// total 99, so it stops.
		if (maxH <= totalH) {
			y_gap=0;
			int ampel;
			do {
				ampel = 0;
				float zoom = (float)maxH / (float)totalH;
				totalH=0;
				for (int i=0;i<count;i++) {
					Component comp = components.get(i);
					int hprime = (int)(zoom*h[i]);
					int hmin = comp.getMinimumSize().height;
					if (hmin > hprime)
						h[i] = hmin;
					else {
						if (hprime != h[i]) ampel=1;
						h[i] = hprime;
					}
					totalH += h[i];
				}
			} while (maxH < totalH && ampel != 0);
		}
		else {
			// Example: height 100, preferred total 90, two children and vgap 5 need 105, so each
			// gap becomes 10/3 = 3.
			if (maxH < totalH + freeH) y_gap=(maxH-totalH)/(count+1);
		}
		int y = y_gap;
		for (int i=0;i<count;i++) {
			Component comp = components.get(i);
			Rectangle bounds = comp.getBounds();
			// Children whose bounds are unchanged are not touched, and a child is laid out again
			// only when its size changed.
			if (w != bounds.width || h[i] != bounds.height ||
				x != bounds.x || y != bounds.y)
			{
				comp.setBounds(x,y,w,h[i]);
				if (w != bounds.width || h[i] != bounds.height)
					comp.doLayout();
			}
			y += (y_gap + h[i]);
		}
	}

	public void invalidateLayout(Container c) {}

	/**
	 * The height is vgap plus each visible child's preferred height and another vgap. The minimum
	 * size given to a JComponent parent takes the minimum height of the last visible child, since
	 * h is overwritten each time.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int y = vgap;
        int h=0;
		int width=0;
		int n = parent.getComponentCount();
		for (int i =0 ; i < n ; i++) {
			if(parent.getComponent(i).isVisible()){
				Dimension d = parent.getComponent(i).getPreferredSize();
				if(d.width>width)
					width=d.width;
				y += vgap + d.height;
				h=parent.getComponent(i).getMinimumSize().height;
			}
		}
        if(parent instanceof JComponent)
            ((JComponent)parent).setMinimumSize(new Dimension(width+hmargin+hmargin,h));
		return new Dimension(width+hmargin+hmargin,y);
	}

	/**
	 * Plain sum of the minimum heights and the widest minimum width, with no gaps or margins.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int y = 0;
		int width=0;
		int n = parent.getComponentCount();
		for (int i =0 ; i < n ; i++) {
			if(parent.getComponent(i).isVisible()){
				Dimension d = parent.getComponent(i).getMinimumSize();
				if(d.width>width)
					width=d.width;
				y += d.height;
			}
		}
		return new Dimension(width,y);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	private ArrayList visibleComponents(Container parent) {
		ArrayList ret = new ArrayList(parent.getComponentCount());
		for (int i=0; i<parent.getComponentCount(); i++)
			if (parent.getComponent(i).isVisible()) ret.add(parent.getComponent(i));
		return ret;
	}
}
