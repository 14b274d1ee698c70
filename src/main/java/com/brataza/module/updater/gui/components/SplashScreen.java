package com.brataza.module.updater.gui.components;

import com.brataza.module.updater.gui.Updater;
import com.brataza.module.updater.data.core.JarExtractor;
import com.brataza.module.updater.data.nls.UpdaterNLS;
import com.brataza.module.updater.util.Resource;
import com.brataza.module.updater.util.UpdaterUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import sun.swing.SwingUtilities2;

/**
 * Singleton splash window showing an image, a status text and TOTAL_STEPS progress blocks. It
 * closes itself once progress reaches TOTAL_STEPS.
 */
public class SplashScreen extends JWindow{

	// The following parameters can be used to adjust the
	// position and dimensions of the progress indicator.
	public static int BLOCK_WIDTH = 16;
	public static int BLOCK_HEIGTH = 4;
	public static int BLOCK_GAP = 10;
	public static int BLOCK_Y = 190;

	public static int TEXT_Y = 180;

	public static boolean initialized = false;
	private static SplashScreen instance;
	private static Color blockColor; 
	private boolean worked = true;
	static
	{
		// Creation is serialized on the default toolkit, which is the same lock removeNotify
		// holds.
		synchronized(Toolkit.getDefaultToolkit())
		{
			instance = new SplashScreen();
		}
		blockColor = new Color(0, 130, 170); // dark cyan
	}

	public static SplashScreen getInstance()
	{
		if (instance == null)
		{
			instance = new SplashScreen();
		}
		return instance;
	}

	/**
	 * Sets whether the animation thread may repaint the progress label.
	 * 
	 * @param newWorked the new completed state
	 */
	public void setWorked(boolean newWorked) 
	{
		synchronized(getTreeLock()) 
		{
			worked = newWorked;
		}
	}

	public void dispose()
	{
		// Makes the animation thread take its exit branch within one 400 ms tick.
		progress = TOTAL_STEPS;
		super.dispose();
	}

	private SplashScreen()
	{
		
		try
		{			
			buildUi();			
			
			try	{
				String jarFileResource = UpdaterUtils.getImageJar(Updater.parameters);
				Updater.getDefaultUpdaterLogger().info("SplashScreen -> jarFileResource: " +jarFileResource);
				String foundResource = Updater.findResource(new Resource("current/lib", jarFileResource), false);
				Updater.getDefaultUpdaterLogger().info("SplashScreen -> FoundResource -> " + foundResource);
				JarExtractor jarExtractor = new JarExtractor(foundResource);
				String path = UpdaterUtils.getImagesPath(Updater.parameters, "SmallLogo.png");
				setLogoIcon(new ImageIcon(jarExtractor.getData(path)).getImage());
			}catch (Exception e)
			{					
				// fall back to the image bundled on the classpath
				try {
					setLogoIcon(new ImageIcon(StepDialog.class.getClassLoader().
							getResource("com/brataza/module/updater/gui/images/SmallLogo.png")).getImage());					
				} catch (Exception e2) {
					Updater.getDefaultUpdaterLogger().errorWithoutOptionPane(e2.getMessage(), e2);
					e2.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void removeNotify()
	{
		// serialized on the toolkit like the instance creation
		synchronized(Toolkit.getDefaultToolkit())
		{
			super.removeNotify();
		}

	}

	BorderLayout layout = new BorderLayout();

	private void buildUi() throws Exception
	{
		this.getContentPane().setLayout(layout);
		splashLabel.setBackground(Color.white);
		splashLabel.setForeground(Color.black);
		splashLabel.setHorizontalAlignment(SwingConstants.CENTER);
		splashLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		splashLabel.setIconTextGap(0);
		this.getContentPane().add(splashLabel, BorderLayout.NORTH);
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.animationThread.start(); 
	}

	public void setLogoIcon(Image newLogoIcon)
	{
		// The icon goes to the owner frame of this window, and StepDialog copies it from there as
		// its own icon.
		if( newLogoIcon != null ){
			((Frame)this.getParent()).setIconImage(newLogoIcon);
		}
	}

	public Image getLogoIcon()
	{
		return ((Frame)this.getParent()).getIconImage();
	}

	/**
	 * @param newSplashImage
	 */
	public void setSplashImage(ImageIcon newSplashImage)
	{
		if(newSplashImage!=null)
		{

			Image img = newSplashImage.getImage();
			BufferedImage buffi = new BufferedImage(img.getWidth(null),img.getHeight(null),BufferedImage.TYPE_INT_BGR);
			Graphics g = buffi.createGraphics();
			g.drawImage(img,0,0,null,null);
			g.dispose();
			// The block color is sampled from pixel (82,18), so the image must be at least 83 by
			// 19 pixels or getRGB throws.
			int imgColor = buffi.getRGB(82,18);// read the block color from a specific pixel of the image
			blockColor = new Color(imgColor);
			splashLabel.setIcon(newSplashImage);
			splashLabel.setForeground(blockColor);
			this.pack();
			this.setSize(splashLabel.getSize());			
		}
		this.repaint();
	}

	public ImageIcon getSplashImage()
	{
		return (ImageIcon) splashLabel.getIcon();
	}

	/**
	 * Sets the correct coloring for country specific setups.
	 * Overwrites initialization in image reading.
	 * @param countryCode
	 * @param bankCode
	 */
	public void setCountryCodeModifications(String countryCode,String bankCode)
	{
		if(countryCode == null)
			return;
		
		// A null bankCode counts as not "bc". This overrides the color sampled in setSplashImage,
		// so call it after that method.
		if( "fr".equals(countryCode.toLowerCase()) && (!"bc".equalsIgnoreCase(bankCode) ))
		{
			splashLabel.setForeground(Color.white);
			blockColor = new Color(0,116,84); // green background
		}
		
		StepDialog.centerOnScreen(this);
	}

	public void paint(Graphics g){
		synchronized(getTreeLock()){
			super.paint(g);
		}
	}

	/**
	 * Make the splash screen visible if there is an
	 * image associated with it
	 */
	public void show()
	{
		synchronized(getTreeLock())
		{
			// Without a splash image the window is never shown.
			if(getSplashImage() != null)
			{
				// center the window
				StepDialog.centerOnScreen(this);
				super.show();
				update(this.getGraphics());
			}
		}
	}

	public static final int TOTAL_STEPS = 8;
	private int progress = 0; // -1 => no step; TOTAL_STEPS => done
	private int blinkPhase = 1;

	/**
	* Display the specific progress level on the screen
	* 
	* @param key the key of the step to display
	*/
	public void setProgress(String key)
	{
		String newText = stepTable.getLabel(key);
		setWorked(true); //Otherwise no update will be done to the screen
		synchronized(getTreeLock())
		{
			progress=stepTable.getProgress(key);
			if(newText!=null)
			{
				if(progress==TOTAL_STEPS)
				{
					// On the last step the phase is forced to 1, so all TOTAL_STEPS blocks are
					// dark and none blink before the window closes.
					blinkPhase=1;
				}
				splashLabel.setText(newText);
				// Paints synchronously on the calling thread rather than queuing a repaint.
				splashLabel.paintImmediately(splashLabel.getBounds());
			}
		}
	}
	
	Thread animationThread = new Thread()
	{
		public void run()
		{
			setPriority(Thread.MAX_PRIORITY);

			// keep animating even if a single repaint fails
			while(true)
			{
				try
				{
					while(true)
					{
						sleep(400);
						{
							if(progress == TOTAL_STEPS)
							{
								// Closing here and clearing instance makes the next getInstance()
								// build a fresh window with its own animation thread.
								instance.setVisible(false);
								instance.dispose();
								instance = null;
								return;
							}
							else if (progress < 0 )
								continue;
							// Alternates between 1 and 2.
							blinkPhase = 3 - blinkPhase;
							
							synchronized(getTreeLock())
							{
								if(worked)
								{
									splashLabel.paintImmediately(splashLabel.getBounds());
								}
							}
						}
					}
				}
				catch (Exception noProblem) {}
			}
		}
	};

	/**
	 * Maps step keys to zero-based block positions. Hashtable rejects null keys, so
	 * getProgress(null) throws NullPointerException.
	 */
	public class StepTable extends Hashtable<String,Integer>
	{
		public void addStep(String stepName,int loadTimeStamp)
		{
			super.put(stepName, loadTimeStamp);
		}
		
		public void removeStep(String stepName)
		{
			super.remove(stepName);
		}
		
		public int getProgress(String key)
		{
			// returns the progress for the splash screen
			// if key is not found, -1 is returned
			Integer intValue = get(key);
			if(intValue == null)
			{
				return -1;
			}
			else
				return intValue +1;
		}
		
		public String getLabel(String key)
		{
			return UpdaterNLS.getNLS(key);
		}
	}
	
	public StepTable stepTable = new StepTable();
	
	JLabel splashLabel = new JLabel() {
		public void paint(Graphics gr)
		{
			if(this.getIcon() == null)
				return;
			
			super.paint(gr);

			String text=super.getText();
			FontMetrics fontMetrics = SwingUtilities2.getFontMetrics(this,gr);
			int width = this.getWidth();
			gr.drawString(text,(width-fontMetrics.stringWidth(text)) >> 1, TEXT_Y);
			int posX = BLOCK_WIDTH + BLOCK_GAP;
			// get the place to draw the small bars
			int horizRevers = (width-(posX * TOTAL_STEPS - BLOCK_GAP)) >> 1;
			// display dark blocks for steps already processed
			gr.setColor(blockColor);
			// Blocks 0 to progress-blinkPhase are dark. With progress 3, phase 1 darkens blocks
			// 0-2 and phase 2 only blocks 0-1, so the newest finished block blinks.
			for(int i = progress - blinkPhase; i > -1;i--)
				gr.fillRect(horizRevers + i * posX,BLOCK_Y,BLOCK_WIDTH,BLOCK_HEIGTH);
			// Display white blocks for steps not yet processed
			gr.setColor(Color.WHITE);
			for(int i = progress - blinkPhase+1; i < TOTAL_STEPS; i++)
				gr.fillRect(horizRevers + i * posX,BLOCK_Y,BLOCK_WIDTH,BLOCK_HEIGTH);
		}
		
		public String getText()
		{
			// The label's own text painting draws nothing. paint() draws the text from
			// super.getText() at TEXT_Y instead.
			return "";//else all key.name are displayed in the splashscreen
		}
		
	};

	/**
	 * @param newSplashLabel
	 */
	public void setLSplashImage(JLabel newSplashLabel)
	{
		this.getContentPane().remove(this.splashLabel);
		this.splashLabel = newSplashLabel;
		this.getContentPane().add(splashLabel, BorderLayout.NORTH);
	}
	
	public int getStep()
	{
		return this.progress;
	}
}
