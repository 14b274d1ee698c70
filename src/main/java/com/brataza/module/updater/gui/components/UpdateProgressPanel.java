package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.data.core.ProgressInterface;
import com.brataza.module.updater.data.nls.UpdaterNLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * UpdateProgressPanel shows an info text, a block progress bar and
 * the elapsed and remaining time.
 * 
 * 
 */
public class UpdateProgressPanel extends JPanel implements ProgressInterface
{
	
	/**
	 * Shared by all panels, so only one blink thread runs at a time. clear() nulls it, which ends
	 * the running loop after its current sleep. The next positive progress starts a new thread.
	 */
	static volatile Thread progressThread = null;
	
	Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createLineBorder(Color.white, 5));
	BorderLayout layout = new BorderLayout();
	ATraderProgressBar progressBar = new ATraderProgressBar();
	JLabel infoLabel = new JLabel();
	JLabel timeLabel = new JLabel();
	
	
	public UpdateProgressPanel()
	{
		try 
		{
			buildUi();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stop the progress Thread
	 */
	public static void clear()
	{
		progressThread = null;
	}
	
	/**
	 * Set the percentage of the progress
	 * @param percent
	 * @see com.brataza.module.updater.data.core.ProgressInterface#setProgress(double)
	 */
	public void setProgress(double percent)
	{
		progressBar.setProgress(percent);
	}
	
	
	/**
	 * Set the info text on the Panel
	 * @param infoText
	 * @see com.brataza.module.updater.data.core.ProgressInterface#setInfoText(java.lang.String)
	 */
	public void setInfoText(String infoText)
	{
		if( infoText != null && infoText.trim().length() > 0)
		{
			infoLabel.setText(infoText);
		}
	}
	
	private void buildUi() throws Exception
	{
		progressBar.setBorder(BorderFactory.createEtchedBorder());
		progressBar.setText(" ");
		progressBar.setProgress(-1);
		
		this.setBorder(panelBorder);
		this.setBackground(Color.white);
		this.setOpaque(true);
		this.setPreferredSize(new Dimension(68,24));
		this.setToolTipText("");
		this.setLayout(layout);
		layout.setHgap(5);
		layout.setVgap(5);
		infoLabel.setPreferredSize( new Dimension(111, 15));
		infoLabel.setVerticalAlignment(SwingConstants.TOP);
		timeLabel.setPreferredSize( new Dimension(0, 0));
		timeLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		
		this.add(progressBar, BorderLayout.SOUTH);
		this.add(infoLabel, BorderLayout.NORTH);
		this.add(timeLabel, BorderLayout.CENTER);
	}
	
	
	public class ATraderProgressBar extends javax.swing.JLabel
	{
		
		Color barColor = Color.gray;
		
		// The number of pixels left over at the right of the progress area
		int leftover = 0;
		// Indicates if the blocks must be set dark or lite
		boolean lit = true;
		// The progress in percent
		double progress = 0;
		// The number of blocks to be set dark
		int blockCount; 
		// Time of the last progress change
		long lastChangeTime = 0;
		// Start time for measuring
		long startTime = 0;
		
		int refreshCountdown = 25;

		private void resetStartTime()
		{
			startTime = System.currentTimeMillis();
		}
		
		/**
		 * Sets the progress of the progress bar
		 * @param value The new fraction of progress
		 */
		public void setProgress(double value) 
		{
			// Zero restarts the elapsed-time clock, even when progress is already 0. Values of 0
			// or below never change the stored progress.
			if(value == 0)
			{
				resetStartTime();
			}
			
			if(progress == value)
				return;			
			
			lastChangeTime = System.currentTimeMillis();
			// A change shows the newest block dark. Blinking resumes only after one second without
			// a change.
			lit = false;
			if(value > 0)
			{
				if(progressThread == null)
				{
					progressThread = new Thread()
					{
						
						//Number of milliseconds till we assume that we have no activity any more.
						private final static int waitingTime = 1000;
						
						public void run()
						{
							try 
							{
								while(progressThread == this)
								{
									// Blinks only after more than a second without a change. Every
									// 25 idle ticks of 400 ms, about 10 s, the time label
									// refreshes.
									if((System.currentTimeMillis() - lastChangeTime) > waitingTime)
									{
										lit = !lit;
										repaint();
										// update refreshCountdown
										refreshCountdown--;
										if(refreshCountdown <= 0)
										{
											refreshCountdown = 25;
											updateTimeLabel();
										}
									}
									sleep(400);
								}
							} catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					};
					
					progress = value;
					progressThread.start();
				}
				else
				{
					progress = value;
					refreshCountdown = 25;
					repaint();
					// Update time label
					updateTimeLabel();
				}
			}
		}
		
		private void updateTimeLabel()
		{
			long complete = System.currentTimeMillis() - startTime;
			// Times appear only after 5 seconds and with positive progress.
			if(complete > 5000 && progress > 0)
			{
				String time = UpdaterNLS.getNLS("update.time.elapse") + " " + convertTime(complete/1000);
				
				// Projected total seconds are complete/(10*progress). For example, 30000 ms at 25
				// % gives 120 s; minus 30 s elapsed, that leaves 90 s. The result never drops
				// below 1.
				long fuckTheRobots = (long)(complete / (10 * progress));
				fuckTheRobots -= complete/1000;
				if(fuckTheRobots < 1) 
					fuckTheRobots = 1;
				
				time = time + " " + UpdaterNLS.getNLS("update.time.stay") + " " + convertTime(fuckTheRobots);
				timeLabel.setText(time);
			}
			else
				timeLabel.setText(" ");
		}
		
		protected String convertTime(long secondsParam)
		{
			long seconds = secondsParam;
			long hour = seconds / 3600;
			seconds = seconds - hour * 3600;
			// Formats seconds as HH:MM:SS with hours uncapped, so 3725 gives 01:02:05.
			String time = (hour < 10 ? "0" + hour : hour + "") + ":";
				
			long minutes = seconds / 60;
			seconds = seconds - minutes * 60;
			time += "" + (minutes < 10 ? "0" + minutes : minutes + "") + ":";
			
			time += (seconds < 10 ? "0" + seconds : seconds + "");
			
			return time;
		}
		
		protected void paintBorder(Graphics g)
		{
			Border border = this.getBorder();
			// Stops the border after the last whole block, leaving the leftover pixels undrawn.
			if(border != null)
				border.paintBorder(this,g,0,0,this.getWidth() - leftover, this.getHeight());
		}
		
		
		/**
		 * Calculate the number of filled progress blocks
		 * @param step Progress in percent
		 * @return
		 */
		private int computeBlockCount(double step)
		{
			int innerWidth = this.getWidth();
			int blockStep = this.getHeight() - 7 + 3;// block width plus the 3 pixel gap

			// For a 200x24 bar: blocks are 17 pixels on a 20-pixel step, 194/20 = 9.7 blocks, and
			// leftover is 200-7-180 = 13. At 50 % that gives 4 blocks.
			double blockCount = (double) (innerWidth - 6) / blockStep;
			leftover = innerWidth - 7 - (int)blockCount * blockStep;
			// Get number of blocks to display
			blockCount = (int)(blockCount * step / 100.0);
			//If we have a progress greater than 0, at least one block should be shown
			if((step > 0) && (blockCount == 0))
				blockCount++;
			return (int)blockCount;
		}
		
		/**
		 * Paints the progress bar
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			//Compute quantity of block in which progress must be displayed
			int blockWidth = this.getHeight() - 7;// the gap is 3 pixels
			//Compute blockCount of progressbar
			this.blockCount = computeBlockCount(progress);
			// Blocks are drawn only for progress greater than -1 and below 101.
			if((progress > -1) && (progress < 101))
			{
				//Draw blocks of the progressBar till the value of this.blockCount
				g.setColor(barColor);
				for(int i = 0; i < blockCount - 1; i++)
				{
					g.fillRect(3 + i * (blockWidth + 3), 3, blockWidth, blockWidth);
				}
				if(lit)
					g.setColor(Color.WHITE);
				// The last block blinks, drawn white while lit. With blockCount 0 it lands at x =
				// -blockWidth, outside the label.
				g.fillRect(3 + (blockCount - 1) * (blockWidth + 3), 3, blockWidth, blockWidth);
			}
		}
	}
}
