/*
 * Stacks visible children top to bottom at full inner width and preferred height, verticalGap
 * apart; calculateStep's total also serves as preferred and minimum size. For an AdaptedContainer,
 * layoutContainer first moves the adaptation step down while the content still fits the inner
 * height, or up until it fits, recomputing calculateStep after each change.
 */
package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class AdaptedLayout implements LayoutManager {
	// aktueller Abstand zwischen den Komponenten
	int verticalGap = 3;
	
	public void addLayoutComponent(String name,
			Component component) {
	}

	public void removeLayoutComponent(Component component) {
	}
	
	protected Dimension calculateStep(Container parent){
		Dimension dim = new Dimension(0, 0);
		int componentCount = parent.getComponentCount();
		int visible = 0;

		// ermitteln der maximalen Breite
		// und der Gesamthoehe der sichtbaren Komponenten
		for (int i = 0 ; i < componentCount ; i++) {
			Component component = parent.getComponent(i);
			if (component.isVisible()) {
				visible++;
				Dimension d = component.getPreferredSize();
				dim.width = Math.max(dim.width, d.width);
				dim.height = dim.height + d.height;
			}
		}

		// Reservieren des Inside-Abstands
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		// Gaps lie only between visible children: three visible with gap 3 add 6; none visible
		// adds 0.
		dim.height += insets.top + insets.bottom + verticalGap * Math.max(visible - 1, 0);
		
		return dim;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim;
		synchronized (parent.getTreeLock()) {
			dim = calculateStep(parent);
		}
		return dim;
		
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {

			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				Dimension size = parent.getSize();

				// Adaptieren der Komponenten auf die Containergrösse
				if (parent instanceof AdaptedContainer) {
					AdaptedContainer adaptedContainer = (AdaptedContainer) parent;
					int step = adaptedContainer.getAdaptationStep();
					// last is the latest step that fitted, -1 for none yet; direction -1 first
					// tries lower steps.
					int last = -1;
					int direction = -1;

					while (true) {
						Dimension dim = calculateStep(parent);
						int containerHeight = size.height - insets.top
								- insets.bottom;

						if (dim.height <= containerHeight) {
							last = step;

							if (direction == 1) {
								break;
							}

						} else {
							// Overflow after a fitting step restores that step; overflow with none
							// yet turns the search upward.
							if (last != -1) {
								adaptedContainer.setAdaptationStep(last);
								break;
							}

							direction = 1;
						}

						step += direction;

						// A false return ends the search, fitting or not. Example: inner height
						// 100, step 2 needs 90, step 1 needs 120, so step 1 is tried and step 2
						// restored.
						if (adaptedContainer.setAdaptationStep(step) == false) {
							break;
						}
					}
				}

				// Komponenten von oben nach unten anordnen
				int componentCount = parent.getComponentCount();
				int y = insets.top;

				for (int i = 0 ; i < componentCount ; i++) {
					Component component = parent.getComponent(i);

					if (component.isVisible()) {
						Dimension d = component.getPreferredSize();
						// Height stays the preferred one, matching calculateStep; only the width
						// is stretched.
						component.setSize(size.width - insets.left - insets.right, d.height);
						component.setLocation(insets.left, y);
						y += verticalGap + d.height;
					}
				}
			}
	}
}
