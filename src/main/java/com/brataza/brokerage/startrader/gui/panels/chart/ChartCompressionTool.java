/*
 * Chart tool object that puts a period panel and a compression panel into the chart panel's header
 * and a toggle button into the chart toolbar. Toggling the button activates or deactivates the
 * tool, which shows or hides both panels together. Period-change and compression-change status
 * events refresh the matching panel. The active state is written to and read from a "ChartObject"
 * XML element. The nested ToolbarButton is a flat toggle button: it ignores outside border, margin
 * and UI changes, draws a frame while hovered, and darkens when selected.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartToolObject;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.util.nls.NLS;
import com.extensions.data.links.BLink;
import com.extensions.gui.utils.DrawTools;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;

import org.w3c.dom.Element;

public class ChartCompressionTool extends BLink implements ChartToolObject
{
	/**
	 * Used as the stored ObjectId, as the group id, and as the text key for the button's tooltip.
	 */
	public static final String OBJECT_ID = "Tool.ChartCompressionTool";
	
	private ChartCompressionPanel compressionPanel;
	private ChartPeriodPanel periodPanel;
	/**
	 * Created at field initialisation, so the button exists before the constructor adds its
	 * action.
	 */
	private ToolbarButton toolbarButton = new ToolbarButton();
	
	IChartPanel chartPanel;
	
	/**
	 * Mirrors whether the two panels are visible; only activate and deactivate change it.
	 */
	boolean isActive = false;
	
	//---------------------------------------------------------------------------------------------
	public ChartCompressionTool(IChartPanel chartPanel)
	{
	// Both panels share the chart's ChartTool. Any exception during setup is printed and the
	// object is left partly set up.
	try
	{
		this.chartPanel = chartPanel;
        
        periodPanel = new ChartPeriodPanel(chartPanel.getChartTool());
        compressionPanel = new ChartCompressionPanel(chartPanel.getChartTool());
	        
        // Gleich neutralisieren
        deactivate();
        
        chartPanel.addHeaderComponent(periodPanel, IWidget.Position.RIGHT);
        chartPanel.addHeaderComponent(compressionPanel, IWidget.Position.RIGHT);
        
		// The action runs after the button has toggled, so a selected button means the user just
		// switched the tool on.
		toolbarButton.setAction(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (toolbarButton.isSelected())
					activate();
				else
					deactivate();
			}
		});
		
		toolbarButton.setIcon(GlobalConf.getImageIcon("Time.png"));
		toolbarButton.setToolTipText(NLS.getNLS(OBJECT_ID));
		// Registering with the ChartTool is what delivers status events to chartStatusChanged.
		chartPanel.getChartTool().addChartToolObject(this);
		chartPanel.getChartTool().getToolbar().add(toolbarButton);
	
	}catch(Exception e)	{e.printStackTrace();	}
		
	}
	
	/**
	 * Only period and compression changes are handled; other change types are ignored.
	 */
	public void chartStatusChanged(ChartStatusChangeEvent statusChange)
	{
		if (statusChange.getChangeType() == ChartStatusChangeEvent.PERIOD_CHANGED)
			periodPanel.adapt();
		else if (statusChange.getChangeType() == ChartStatusChangeEvent.COMPRESSION_CHANGED)
			compressionPanel.adapt();
	}

    public boolean isTemplateSupported(boolean isStarting) {
        return true;
    }
	
	/**
	 * Adds a ChartObject child under the parent, carrying the ObjectId and the current activity
	 * flag.
	 */
	public Element write(Element parent, int documentVersion)
	{
		Element element = DomHelper.createElement(parent, "ChartObject", true);
		DomHelper.setAttribute(element, "ObjectId", OBJECT_ID);
		DomHelper.setAttribute(element, "Activity", isActive());
		
		return null;	
	}
	
	/**
	 * The current isActive value is passed along when reading Activity. A failure during
	 * activation is printed instead of stopping the template load.
	 */
	public void read(Element element, int documentVersion)
	{
		try
		{
			if (DomHelper.getAttribute(element, "Activity", isActive()))
				activate();
			else
				deactivate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean isActive()
	{
		return isActive;
	}

	public String getGroupId()
	{
		return OBJECT_ID;		
	}
	
	/**
	 * The panels are refreshed before the flag is set. The finally block still applies visibility
	 * if adapt throws, leaving the panels as the old flag says. The return value is taken after
	 * the flag is set, so activate yields false.
	 */
	public boolean activate()
	{
		try
		{
        	periodPanel.adapt();
        	compressionPanel.adapt();

        	isActive = true;
        	
        	return !isActive();
		}
		finally
		{
        	compressionPanel.setVisible(isActive());
        	periodPanel.setVisible(isActive());
		}
	}
	
	/**
	 * Visibility follows the flag in the finally block, and the return value is taken after the
	 * flag is cleared, so deactivate yields true.
	 */
	public boolean deactivate()
	{
		try
		{
        	isActive = false;
        	return !isActive();
		}
		finally
		{
        	compressionPanel.setVisible(isActive());
        	periodPanel.setVisible(isActive());
		}
	}
	
	public void close()
	{
	}
	        
	
	public static class ToolbarButton extends JToggleButton
	{
	    /**
	     * One border and one UI instance are shared by every ToolbarButton.
	     */
	    static final Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	    static final ButtonUI basicButtonUI = new BasicButtonUI();
	    /**
	     * When set, replaces the insets Swing would compute.
	     */
	    Insets customInsets = null;
	    
	    //---------------------------------------------------------------------------------------------
	    
	    public Insets getInsets()
	    {
	        return customInsets == null ? super.getInsets() : customInsets;
	    }
	    
		public void setInsets(Insets insets)
		{
		    customInsets = insets;
		}
		
		/**
		 * Shared by all buttons. It casts the event source, so it works only on ToolbarButtons; it
		 * sets the hover flag and repaints the button.
		 */
		static MouseAdapter mouseHandler = new MouseAdapter()
	    {
	        public void mouseEntered(MouseEvent e)
	        {
	        	ToolbarButton button = (ToolbarButton)e.getSource();
	        	button.setActive(true);	  
	        	button.repaint();
	        }
	        public void mouseExited(MouseEvent e)
	        {
	        	ToolbarButton button = (ToolbarButton)e.getSource();
	        	button.setActive(false);
	        	button.repaint();
	        }
	    };
	
	   
	    //---------------------------------------------------------------------------------------------
	    
	    protected boolean isActive = false;
	    
	    /**
	     * This flag means the mouse is over the button; it is separate from the tool's isActive.
	     */
	    public boolean isActive()
	    {
	    	return isActive;
	    }
	    
	    public void setActive(boolean isActive)
	    {
	    	this.isActive = isActive;
	    }	    
		
	    public ToolbarButton()
	    {
	        init();
	    }
	    
	    public ToolbarButton(Icon i)
	    {
	        init();
	        setIcon(i);
	    }
	    
	    /**
	     * A DefaultButtonModel does not keep a selected state the way a toggle model does, so with
	     * true the button acts like a push button.
	     */
	    public ToolbarButton(boolean b)
	    {
	        this();
	        if (b)
	            setModel(new DefaultButtonModel());
	    }
	    
		/**
		 * Action buttons therefore use the non-toggling model.
		 */
		public ToolbarButton(AbstractAction action)
		{
			this(true);
			setAction(action);
		}

	    
	    /*
	     * Neither of these methods do anything
	     */
	    public void setBorder(Border b){}
	    /**
	     * Because these setters do nothing, init and the setBase methods reach the real Swing
	     * behaviour through super.
	     */
	    public void setMargin(Insets margins){}
	    public void setBorderPainted(boolean b) {}
	    public void setFocusPainted(boolean b) {}
	    public void setUI(ButtonUI ui){}
	    
	    /*
	     * The super class methods we need use here
	     */
	    public void setBaseBorder(Border b)
	    {
	        // The only way to change the border from outside, since setBorder ignores its
	        // argument.
	        super.setBorder(b);
	    }
	    public void setBaseMargin(Insets margins)
	    {
	        super.setMargin(margins);
	    }
	    
		// Fires an action event for this button
		public void fireActionEvent()
		{
			// Fires the action with the current action command, as a click would, without changing
			// the selected state.
			super.fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getActionCommand()));
		}

	    
	    /*
	     * This is to prepare the button
	     */
	    protected void init()
	    {
	        // The UI is installed through super because setUI is a no-op here. Focus is disabled
	        // so clicks do not take focus from the chart.
	        super.setUI(basicButtonUI);
	        
	        super.setBorderPainted(false);
	        super.setFocusPainted(false);
	        super.setMargin(new Insets(0, 0, 0, 0));
	        super.setFocusable(false);
	        super.setBorder(emptyBorder);
	        addMouseListener(getMouseAdapter());
            setBackground(Color.lightGray);
            setOpaque(true);
	    }
	    

	    protected MouseAdapter getMouseAdapter()
	    {
	        return mouseHandler;
	    }

	    
	    //** Property accessor overrides
	    
	    /*
	     * This assumes that text on a button doesn't matter
	     * and uses it instead for the tooltip.
	     */
	    public void setText(String text)
	    {
	        /*
	         * We're using the toolTipText as bean property
	         * for the text attribute here
	         */
	        super.setToolTipText(text);
	    }
	    
	    
	    /*
	     * Content area is filled only while enabled
	     */
	    public boolean isContentAreaFilled()
	    {
	        // While the button is disabled Swing leaves the content area unfilled, so the parent
	        // shows through.
	        return isEnabled();
	    }
        
        /**
         * Uses the parent's background, darkened while selected or pressed
         */
        public Color getBackground()
        {
            try
            {
                // When the button is neither selected nor both armed and pressed, it uses the
                // parent's background. Otherwise that background is blended with black through
                // DrawTools.mixColors. Without a parent the call throws, and the button falls back
                // to the light gray set in init.
                return !isSelected() && (!model.isArmed() || !model.isPressed()) ? getParent().getBackground() : DrawTools.mixColors(getParent().getBackground(), Color.black, 85);
            }
            catch (Exception e)
            {
                return super.getBackground();
            }
        }
	    
	    /**
	     * This is true if the button model is armed and pressed
	     */
	    protected boolean isPressed()
	    {
	        // A press counts only while the mouse is still over the button, that is, while the
	        // model is armed.
	        return model.isArmed() && model.isPressed();
	    }
	    
	
	    //---------------------------------------------------------------------------------------------
	    // Own paint method to show the hover and pressed states
	    
	    public void paint(Graphics g)
	    {
	    // The pressed state is read before painting. The frame is drawn over the painted content.
	    // For a 24 by 24 hovered button, the white rectangle starts at (1,1), or at (0,0) while
	    // pressed, with size arguments 22 by 22, and the dark frame starts at (0,0) with 23 by 23.
	    boolean pressed = isPressed();
	        
	    	super.paint(g);

	        if (isEnabled() && isActive())
	        {
	        	g.setColor(Color.white);
	
	            if (pressed)
	            	DrawTools.drawRect(g, 0, 0, getWidth() - 2, getHeight() - 2);
	            else
	            	DrawTools.drawRect(g, 1, 1, getWidth() - 2, getHeight() - 2);
	            	
            	g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
	        	DrawTools.drawRect(g, 0, 0, getWidth() - 1, getHeight() - 1);
	        }
	        else
	        {
	            // A button that is not hovered still gets the outer frame while it is pressed or
	            // selected, so a toggled-on tool stays marked.
	            if (pressed || isSelected())
	            {
	            	g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
	            	DrawTools.drawRect(g, 0, 0, getWidth() - 1, getHeight() - 1);
	            }
	        }
	    }
	}

}
