/*
 * Builds a singleton toolbar that opens a configured home URL when clicked and holds a label
 * animating progress icons loaded from configuration. The nested ticker receives cyclic echo
 * callbacks from an IEchoService. On each callback it hands the current frame index to the label,
 * then moves the index back and forth across the icon array. The ticker and label share the
 * toolbar's icon array and label field. The label paints its frame centered, with white margins
 * and a two-colored edge. showProgress and stopProgress pass the work to ATProgressBorder, not to
 * the ticker.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.brokerage.startrader.util.config.old.BlankIconOld;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.gui.laf.components.ATProgressBorder;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgressToolBar extends CToolBar implements IProgressDisplay {
	
	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still yield a
	 * single toolbar.
	 */
	private static ProgressToolBar	instance									= null;
	
	/**
	 * The 100 is the interval in milliseconds handed to pingCyclic when the ticker schedules
	 * itself.
	 */
	ProgressTicker updater = new ProgressTicker(100);
		
	Icon[]	progressIcons							= null;
	ProgressLabel animation = null;
	
	public static synchronized ProgressToolBar getInstance() {
		
		if (instance == null) {
			instance = new ProgressToolBar();
		}
		
		if (instance.getParent() == null && ApplicationFrame.getInstance() != null) {
		}
		
		return instance;
	}
	
	private ProgressToolBar() {
		super("Progress");
		
		setLayout(new BorderLayout());
		
		setXPos(1000);
		setAtEnd(true);
		
		ArrayList list = new ArrayList();
		
		//-- Should have better hard coded sentinel than BlankIcon... 
		for (int i = 0; true; i++) {
			ImageIcon icon = GlobalConf.getImageIcon("Progress-" + i);
			// The cast to Object lets the instanceof test compile whatever BlankIconOld's type
			// relation to ImageIcon is.
			if (icon == null || (Object) icon instanceof BlankIconOld) {
				break;
			}
			list.add(icon);
		}
		
		progressIcons = new Icon[list.size()];
		list.toArray(progressIcons);
		
		animation = new ProgressLabel();
		animation.setHorizontalAlignment(SwingConstants.CENTER);
		animation.setBackground(Color.red);
		
		// Tooltip and hand cursor are set only for non-empty text, but the click listener below is
		// added either way.
		String s = NLS.getNLS("menu.statusbar.tooltip");
		if (null != s  &&  s.length() > 0) {	
			setToolTipText(s);
			setCursor(Cursors.HAND_CURSOR);
		}
		
		this.addMouseListener(new MouseAdapter ( ) {
			public void mouseClicked(MouseEvent e)  {
				IConfigurationService configurationService =  OSGiServices.get(IConfigurationService.class);
				String url = configurationService.getString("at_home_url"); // aus Config
				// With no "at_home_url" entry the click does nothing.
				if (null != url) {
					BrowserControl.displayURL(url, null);
				}
			}
		});
		
		
		if (progressIcons.length > 0) {
			// The extra 8 pixels leave a 4-pixel margin on each side once the label centers the
			// icon, e.g. a 22-pixel icon gives a preferred width of 30.
			Dimension defSize = new Dimension(progressIcons[0].getIconWidth() + 8, progressIcons[0].getIconHeight());
			animation.setPreferredSize(defSize);
		}
		
	}
	
	public void showProgress() {
		ATProgressBorder.startProgress();
	}
	
	public void stopProgress() {
		ATProgressBorder.stopProgress();
	}
	
	public void paint(Graphics g) {
		
		// Filling with the background first keeps areas that super.paint leaves untouched from
		// showing stale pixels.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paint(g);
		
	}
	
	/**
	 * Lauert im Hintergrund und aktualisiert die Progressanzeige
	 * 
	 *  
	 */
	class ProgressTicker implements IEchoCallback {
		
		long toWait;
		
		public ProgressTicker(long wait) {
			toWait = wait;
		}
		
		private boolean progressing = false;
		private int		frame		= 0;
		private int		step		= 1;
		
		/**
		 * Set once a cyclic ping is registered, so repeated setProgress(true) calls don't register
		 * a second one.
		 */
		private boolean echoPending = false;
		
		protected boolean inProgress() {
			return progressing;
		}
		
		/** Soll der Job anhalten oder fortgesetzt werden ? */
		protected void setProgress(boolean progress) {
			// Stopping resets frame and step to 0 so the next start begins at the first icon;
			// starting after that turns step back to 1.
			progressing = progress;
			
			// Bei Null Anfangen
			if (!this.progressing) {
				step = 0;
				frame = 0;
			} else if (step == 0) {
				step = 1;
			}
			
			// Und noch den ersten Schritt ausgeben
			if (animation != null) {
				animation.setFrame(frame);
			}
			
			// Und den Job, wenn noch nicht
			if (this.progressing && !echoPending) {
				scheduleEcho();
			}
		}
		
		/** Die Gegenstelle ruft an -*/ 
		public void echo(IEchoReference reference) {
			// Neues Frame eintragen
			if (animation != null) {
				animation.setFrame(frame);
			}
			// Ping-pong trace with 4 icons: shown frames run 0,1,2,3,2,1,0,1…, since step flips to
			// -1 when frame reaches 3 and back to 1 when it reaches 0.
			frame = frame + step;
			
			// Switch Direction
			if (frame == 0 || frame == progressIcons.length - 1) {
				step = -step;
			}
			
			// Job beenden ?
			if (!progressing) {
				// The callback that sees progressing false still paints one frame before the
				// cyclic ping is cancelled.
				cancelEcho(reference);
			}
		}
		
		/** Einen Job bestellen */
		private synchronized void scheduleEcho() {
			// Without an echo service echoPending stays false, so a later setProgress(true) tries
			// to schedule again.
			if (OSGiServices.get(IEchoService.class) != null) {
				OSGiServices.get(IEchoService.class).pingCyclic(this.toWait, this);
				echoPending = true;
			}
		}
		
		private synchronized void cancelEcho(IEchoReference reference) {
			reference.cancelEcho();
			echoPending = false;
		}
	} // class ProgressTicker
	
	class ProgressLabel extends JLabel {
		int frameIndex = 0;
		
		public Icon getIcon() {
			return ProgressToolBar.this.progressIcons[frameIndex];
		}
		
		protected void setFrame(int frameIndex) {
			this.frameIndex = frameIndex;
			
			if (this.isVisible()) {
				// Paints immediately on the calling thread through getGraphics rather than queuing
				// a repaint.
				animation.paint(animation.getGraphics());
			}
		}
		
		public boolean isVisible() {
			return super.isVisible() && getParent().isVisible();
		}
		
		public void paint(Graphics g) {
			
			synchronized (this) {
				
				int width = getWidth();
				int height = getHeight();
				
				if (progressIcons != null && progressIcons.length > frameIndex) {
					
					int w2 = progressIcons[frameIndex].getIconWidth();
					int h2 = progressIcons[frameIndex].getIconHeight();
					
					//-- Hintergrund fuellen
					g.setColor(Color.white);
					
					// Example: width 30 and icon width 22 give 4-pixel white strips at x 0 and x
					// 26; the two lines below do the same vertically.
					g.fillRect(0,0, (width - w2) >> 1, height);
					g.fillRect(width - ((width - w2) >> 1), 0, (width - w2) >> 1, height);
					
					g.fillRect(0,0,width,(height - h2) >> 1);
					g.fillRect(0,height - ((height - h2) >> 1), width, (height - h2) >> 1);
					
					// Top and left edges use the disabled border color, bottom and right the
					// control color.
					g.setColor(ATLookAndFeelOldConstants.BORDER_DISABLED_COLOR);
					g.drawLine(0,0, width, 0);
					g.drawLine(0,0, 0, height);
					g.setColor(ATLookAndFeelOldConstants.CONTROL_COLOR);
					
					g.drawLine(0,height, width , height);
					g.drawLine(width,0, width , height);
					
					progressIcons[frameIndex].paintIcon(this, g, (width - w2) >> 1, (height - h2) >> 1);
				}
			}
			
		}
	} // class ProgressLabel
	
} // class ProgressToolBar
