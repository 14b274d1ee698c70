/*
 * Shows a speech-bubble style tooltip in a Swing Popup beside a reference rectangle inside a
 * component, with a tail pointing toward that rectangle when per-window shaping is available. The
 * outer class only forwards calls; all state lives in the inner component, which holds the single
 * content child, the current Popup and the outline shape. showTipWindow places the bubble on
 * screen, finds where the line between the bubble centre and the reference centre crosses each
 * box, builds a window polygon plus an outline polygon, then opens the popup and listens to the
 * owning window and component. Deactivation, iconifying, closing, focus loss or the mouse leaving
 * the component all end in hideTipWindow, which notifies the listener. setContent must come before
 * measuring or showing, since both read child 0.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class BobbleToolTip
{
	static Method setWindowOpacity;
	static Method setWindowShape;
	static boolean isExtendedGui;
	/**
	 * Looks up com.sun.awt.AWTUtilities reflectively once per class load; if the class or either
	 * method is missing, the exception is swallowed and the fields stay null or false.
	 * isExtendedGui is true only when the shape method was found and os.name does not contain
	 * "Mac".
	 */
	static
	{
		boolean isExtGui=false;
		Method wOpacity=null;
		Method wShape=null;
		try
		{
			Class<?> c=Class.forName("com.sun.awt.AWTUtilities");
			wOpacity=c.getMethod("setWindowOpacity",java.awt.Window.class,float.class);
			wShape=c.getMethod("setWindowShape",java.awt.Window.class,Shape.class);
			isExtGui=wShape!=null&&System.getProperty("os.name").indexOf("Mac")<0;
		}
		catch(Exception ex)
		{}
		setWindowOpacity=wOpacity;
		setWindowShape=wShape;
		isExtendedGui=isExtGui;
	}
	/**
	 * One component per tooltip, created eagerly and reused for every show.
	 */
	private BoobleToolTipComponent toolTipComponent=new BoobleToolTipComponent();
	private ToolTipListener listener;
	/**
	 * Called from hideTipWindow each time a visible tip is hidden, whatever triggered the hide.
	 */
	public static interface ToolTipListener
	{
		public void hidden(BobbleToolTip tip);
	}
	public void setListener(ToolTipListener listener)
	{
		this.listener=listener;
	}
	public Popup showTipWindow(Component insideComponent,Point contentPoint,Rectangle referenceBox)
	{
		return toolTipComponent.showTipWindow(insideComponent,contentPoint,referenceBox);
	}
	public void hideTipWindow()
	{
		toolTipComponent.hideTipWindow();
	}
	public void setOpacity(float opacity)
	{
		toolTipComponent.setOpacity(opacity);
	}
	/**
	 * Sets the bubble fill; paint also derives the outline colour from it.
	 */
	public void Background(Color color)
	{
		toolTipComponent.setBackground(color);
	}
	/**
	 * Needs content set first, otherwise getComponent(0) throws.
	 */
	public Dimension getContentSize()
	{
		return toolTipComponent.getContentSize();
	}
	public void setContent(Component content)
	{
		toolTipComponent.setContent(content);
	}
	public boolean isVisible()
	{
		// True from showTipWindow until hideTipWindow clears the popup reference.
		return toolTipComponent.tipWindow!=null;
	}
	private class BoobleToolTipComponent extends JComponent implements WindowListener,FocusListener,MouseListener
	{
		private transient Popup tipWindow;
		private Component insideComponent;
		/**
		 * Returned by getPreferredSize so the popup is sized from it; each show resets it to the
		 * padded content size and then adds the tail's extent.
		 */
		private Dimension prefferedSize;
		/**
		 * Outline drawn by paint; its far coordinates are one less than the window shape's so the
		 * stroke lands inside the component, whose last pixel is width-1.
		 */
		private Shape shape;
		/**
		 * Padding around the content: 10 above and below, 20 left and right.
		 */
		private Insets insets=new Insets(10,20,10,20);
		public BoobleToolTipComponent()
		{
			setOpaque(true);
			setBackground(Color.yellow);
			// No layout manager; showTipWindow sets the child's bounds itself.
			setLayout(null);
		}
		public Dimension getPreferredSize()
		{
			return prefferedSize;
		}
		public void setContent(Component content)
		{
			// removeAll keeps the content at index 0, which the measuring code relies on.
			removeAll();
			add(content);
		}
		public Dimension getContentSize()
		{
			Dimension componentPrefferedSize=getComponent(0).getPreferredSize();
			// Example: content preferring 100x30 gives 140x50.
			return new Dimension(componentPrefferedSize.width+insets.left+insets.right,componentPrefferedSize.height+insets.top+insets.bottom);
		}
		public Popup showTipWindow(Component insideComponent,Point contentPoint,Rectangle referenceBox)
		{
			// convertPointToScreen needs an on-screen component, so nothing is shown and null is
			// returned otherwise.
			if(insideComponent==null||!insideComponent.isShowing())
				return null;
			// Hides any earlier popup and unregisters its listeners before new ones are added.
			hideTipWindow();
			this.insideComponent=insideComponent;
			// mininalDistance is the gap kept between bubble and reference box; minimalStep is
			// half the width of the tail's base.
			int mininalDistance=15;
			int minimalStep=10;
			// Copied before conversion because referenceBox itself stays in component coordinates
			// while this point is converted to screen coordinates.
			Point referencePoint=referenceBox.getLocation();
			Point centralPoint=new Point((int)referenceBox.getCenterX(),(int)referenceBox.getCenterY());
			SwingUtilities.convertPointToScreen(centralPoint,insideComponent);
			// The screen is chosen by the reference centre, falling back to the component's own
			// configuration.
			GraphicsConfiguration gc=DrawTools.getGraphicsConfiguration(centralPoint);
			if(gc==null)gc=insideComponent.getGraphicsConfiguration();
			Rectangle sBounds=gc.getBounds();
			Insets screenInsets=Toolkit.getDefaultToolkit().getScreenInsets(gc);
			// Shrinks the screen bounds by its insets, such as a taskbar, so the bubble avoids
			// them.
			sBounds.x+=screenInsets.left;
			sBounds.y+=screenInsets.top;
			sBounds.width-=(screenInsets.left+screenInsets.right);
			sBounds.height-=(screenInsets.top+screenInsets.bottom);
			Dimension contentPrefferedSize=getContentSize();
			Dimension componentPrefferedSize=getComponent(0).getPreferredSize();
			Rectangle contentBox=new Rectangle(contentPoint.x,contentPoint.y,contentPrefferedSize.width,contentPrefferedSize.height);
			// Overlap is tested in component coordinates; on overlap the bubble goes to the lower
			// left. Example: reference (200,100,50,20) and content 140x50 give a bubble at
			// (45,135).
			if(contentBox.intersects(referenceBox))
			{
				contentBox.x=referenceBox.x-contentBox.width-mininalDistance;
				contentBox.y=referenceBox.y+referenceBox.height+mininalDistance;
				contentPoint.setLocation(contentBox.x,contentBox.y);
			}
			// The caller's Point object is moved to screen coordinates in place.
			SwingUtilities.convertPointToScreen(contentPoint,insideComponent);
			SwingUtilities.convertPointToScreen(referencePoint,insideComponent);
			// Horizontal fit: off the left edge snaps to the screen's left; past the right edge
			// puts the bubble left of the reference with the 15 pixel gap.
			if(contentPoint.x<sBounds.x)
				contentPoint.x=sBounds.x;
			else if(contentPoint.x-sBounds.x+contentPrefferedSize.width>sBounds.width)
				contentPoint.x=referencePoint.x-contentPrefferedSize.width-mininalDistance;
			// Vertical fit: above the top moves the bubble below the reference; past the bottom
			// moves it above.
			if(contentPoint.y<sBounds.y)
				contentPoint.y=referencePoint.y+referenceBox.height+mininalDistance;
			else if(contentPoint.y-sBounds.y+contentPrefferedSize.height>sBounds.height)
				contentPoint.y=referencePoint.y-mininalDistance-contentPrefferedSize.height;
			// Both boxes are now in screen coordinates: elementBox is the reference, areaBox the
			// placed bubble.
			Rectangle elementBox=new Rectangle(referencePoint.x,referencePoint.y,referenceBox.width,referenceBox.height);
			Rectangle areaBox=new Rectangle(contentPoint.x,contentPoint.y,contentBox.width,contentBox.height);
			// onTheElement is where the centre-to-centre segment crosses the reference box's edge
			// and becomes the tail tip; onTheArea is where it leaves the bubble and anchors the
			// tail base.
			Point onTheElement=findIntersectionPoint(elementBox,new Point((int)areaBox.getCenterX(),(int)areaBox.getCenterY()),new Point((int)elementBox.getCenterX(),(int)elementBox.getCenterY()));
			Point onTheArea=findIntersectionPoint(areaBox,new Point((int)areaBox.getCenterX(),(int)areaBox.getCenterY()),new Point((int)elementBox.getCenterX(),(int)elementBox.getCenterY()));
			Shape windowShape=null;
			Point location=areaBox.getLocation();
			// Content sits inside the padding; branches that grow the window left or up shift it
			// by the same amount.
			Rectangle componentBounds=new Rectangle(insets.left,insets.top,componentPrefferedSize.width,componentPrefferedSize.height);
			prefferedSize=getContentSize();
			//window shape
			if(isExtendedGui)
			{
				// Start as the tail tip in screen coordinates; each branch rebases what it uses to
				// bubble-local coordinates.
				int xMiddle=onTheElement.x;
				int yMiddle=onTheElement.y;
				// Tip lies horizontally within the bubble, so the tail leaves the top or bottom
				// edge. The 20 pixel base is centred on onTheArea.x and slid back inside; example:
				// bubble x 100 width 140 with onTheArea.x 105 gives xStart 95, clamped to 100 to
				// 120, local 0 to 20. The third check covers bubbles narrower than 20.
				if(areaBox.getMinX()<onTheElement.getX()&&onTheElement.getX()<areaBox.getMaxX())//intersection point by a horizontal edge
				{
					int yDelta=Math.abs(onTheElement.y-areaBox.y);
					int xStart=onTheArea.x-minimalStep;
					int xEnd=onTheArea.x+minimalStep;
					if(xStart<areaBox.x)
					{
						xStart=areaBox.x;
						xEnd=xStart+(minimalStep<<1);
					}
					if(xEnd>areaBox.x+areaBox.width)
					{
						xEnd=areaBox.x+areaBox.width;
						xStart=xEnd-(minimalStep<<1);
					}
					if(xStart<areaBox.x)
					{
						xStart=areaBox.x;
					}
					xMiddle-=areaBox.x;
					xStart-=areaBox.x;
					xEnd-=areaBox.x;
					int xLast=areaBox.width;
					int yLast=areaBox.height;
					prefferedSize.height+=yDelta;

					// Tip above: the outline starts yDelta down, the tail rises to (xMiddle,0),
					// corners are cut by 2 pixels, and the window moves up while the content moves
					// down by yDelta.
					if(onTheElement.y<areaBox.y)
					{
						yLast=yDelta+areaBox.height;
						int[] x=new int[] { 0,2,xStart,xMiddle,xEnd,xLast-1,xLast,xLast,xLast-1,2,0,0 };
						int[] y=new int[] { yDelta+1,yDelta,yDelta,0,yDelta,yDelta,yDelta+1,yLast-1,yLast,yLast,yLast-1,yDelta+1 };
						windowShape=new Polygon(x,y,x.length);
						// Same outline rebuilt with far coordinates reduced by one for the drawn
						// stroke.
						yLast--;
						xLast--;
						xMiddle--;
						xEnd--;
						x=new int[] { 0,2,xStart,xMiddle,xEnd,xLast-1,xLast,xLast,xLast-1,2,0,0 };
						y=new int[] { yDelta+1,yDelta,yDelta,0,yDelta,yDelta,yDelta+1,yLast-1,yLast,yLast,yLast-1,yDelta+1 };
						shape=new Polygon(x,y,x.length);
						location.y-=yDelta;
						componentBounds.y+=yDelta;
					}
					else
					{
						// Tip below: the tail drops from the bottom edge at yMiddle down to yLast.
						yLast=yDelta;
						yMiddle=areaBox.height;
						int[] x=new int[] { 0,2,xLast-1,xLast,xLast,xLast-1,xEnd,xMiddle,xStart,2,0,0 };
						int[] y=new int[] { 1,0,0,1,yMiddle-1,yMiddle,yMiddle,yLast,yMiddle,yMiddle,yMiddle-1,1 };
						windowShape=new Polygon(x,y,x.length);
						yLast--;
						xLast--;
						xMiddle--;
						xEnd--;
						yMiddle--;
						x=new int[] { 0,2,xLast-1,xLast,xLast,xLast-1,xEnd,xMiddle,xStart,2,0,0 };
						y=new int[] { 1,0,0,1,yMiddle-1,yMiddle,yMiddle,yLast,yMiddle,yMiddle,yMiddle-1,1 };
						shape=new Polygon(x,y,x.length);
					}
				}
				else if(areaBox.getMinY()<onTheElement.getY()&&onTheElement.getY()<areaBox.getMaxY())//intersection point by a vertical edge
				{
					int yStart=onTheArea.y-minimalStep;
					int yEnd=onTheArea.y+minimalStep;
					if(yStart<areaBox.y)
					{
						yStart=areaBox.y;
						yEnd=yStart+(minimalStep<<1);
					}
					if(yEnd>areaBox.y+areaBox.height)
					{
						yEnd=areaBox.y+areaBox.height;
						yStart=yEnd-(minimalStep<<1);
					}
					if(yStart<areaBox.y)
					{
						yStart=areaBox.y;
					}
					// When yStart-yMiddle is under 3, including any tip below yStart, the tip's y
					// becomes yStart and yEnd moves by that difference; otherwise the same is
					// tried against yEnd. Example: yStart 200, yEnd 220, tip 198 gives yEnd 218
					// and tip 200.
					if(yStart-yMiddle<3)
					{
						yEnd-=(yStart-yMiddle);
						yMiddle=yStart;
					}
					else if(yEnd-yMiddle<3)
					{
						yStart+=(yEnd-yMiddle);
						yMiddle=yEnd;
					}
					yMiddle-=areaBox.y;
					yStart-=areaBox.y;
					yEnd-=areaBox.y;
					int xLast=areaBox.width;
					int yLast=areaBox.height;
					// Tip right of the bubble: the window widens by the gap and the tail spans x
					// from the bubble width to width+xDelta.
					if(onTheElement.x>areaBox.x+areaBox.width)
					{
						int xDelta=Math.abs(onTheElement.x-areaBox.x-areaBox.width);
						prefferedSize.width+=xDelta;
						xLast=xDelta+areaBox.width;
						xMiddle=areaBox.width;
						int[] x=new int[] { 0,2,xMiddle-1,xMiddle,xMiddle,xLast,xMiddle,xMiddle,xMiddle-1,2,0,0 };
						int[] y=new int[] { 1,0,0,1,yStart,yMiddle,yEnd,yLast-1,yLast,yLast,yLast-1,1 };
						windowShape=new Polygon(x,y,x.length);
						yLast--;
						xLast--;
						xMiddle--;
						yEnd--;
						x=new int[] { 0,2,xMiddle-1,xMiddle,xMiddle,xLast,xMiddle,xMiddle,xMiddle-1,2,0,0 };
						y=new int[] { 1,0,0,1,yStart,yMiddle,yEnd,yLast-1,yLast,yLast,yLast-1,1 };
						shape=new Polygon(x,y,x.length);
					}
					else
					{
						// Tip left of the bubble: everything shifts right by xDelta and the window
						// moves left by the same amount.
						int xDelta=Math.abs(onTheElement.x-areaBox.x);
						prefferedSize.width+=xDelta;
						xLast=xDelta+areaBox.width;
						xMiddle=xDelta;
						int[] x=new int[] { xMiddle,xMiddle+2,xLast-1,xLast,xLast,xLast-1,xMiddle+2,xMiddle,xMiddle,0,xMiddle,xMiddle };
						int[] y=new int[] { 1,0,0,1,yLast-1,yLast,yLast,yLast-1,yEnd,yMiddle,yStart,1 };
						windowShape=new Polygon(x,y,x.length);
						yLast--;
						xLast--;
						yEnd--;
						x=new int[] { xMiddle,xMiddle+2,xLast-1,xLast,xLast,xLast-1,xMiddle+2,xMiddle,xMiddle,0,xMiddle,xMiddle };
						y=new int[] { 1,0,0,1,yLast-1,yLast,yLast,yLast-1,yEnd,yMiddle,yStart,1 };
						shape=new Polygon(x,y,x.length);
						location.x-=xDelta;
						componentBounds.x+=xDelta;
					}
				}
				else if(areaBox.getMaxY()<onTheElement.getY())//down
				{
					int yDelta=onTheElement.y-(areaBox.y+areaBox.height);
					yMiddle=areaBox.height;
					int yLast=onTheElement.y-areaBox.y;
					int yCut=areaBox.height-Math.min(areaBox.height/4,15);
					// Tip to the right gives a bottom-right tail; otherwise a bottom-left tail
					// with the content shifted right.
					if(areaBox.getMaxX()<onTheElement.getX())
					{
						xMiddle=areaBox.width;
						int xDelta=onTheElement.x-(areaBox.x+areaBox.width);
						int xLast=onTheElement.x-areaBox.x;
						int xCut=xMiddle-Math.min(yMiddle/4,15);
						int[] x=new int[] { 0,1,xMiddle-1,xMiddle,xMiddle,xLast,xCut,1,0,0 };
						int[] y=new int[] { 1,0,0,1,yCut,yLast,yMiddle,yMiddle,yMiddle-1,1 };
						windowShape=new Polygon(x,y,x.length);
						xLast--;
						yLast--;
						yMiddle--;
						xMiddle--;
						x=new int[] { 0,1,xMiddle-1,xMiddle,xMiddle,xLast,xCut,1,0,0 };
						y=new int[] { 1,0,0,1,yCut,yLast,yMiddle,yMiddle,yMiddle-1,1 };
						shape=new Polygon(x,y,x.length);
						prefferedSize.width+=xDelta;
						prefferedSize.height+=yDelta;
					}
					else
					{
						int xDelta=areaBox.x-onTheElement.x;
						int xLast=xDelta+areaBox.width;
						int xCut=xDelta+Math.min(areaBox.width/4,15);
						xMiddle=xDelta;
						int[] x=new int[] { xMiddle,xMiddle+1,xLast-1,xLast,xLast,xLast-1,xCut,0,xMiddle,xMiddle };
						int[] y=new int[] { 1,0,0,1,yMiddle-1,yMiddle,yMiddle,yLast,yCut,1 };
						windowShape=new Polygon(x,y,x.length);
						xLast--;
						yLast--;
						yMiddle--;
						x=new int[] { xMiddle,xMiddle+1,xLast-1,xLast,xLast,xLast-1,xCut,0,xMiddle,xMiddle };
						y=new int[] { 1,0,0,1,yMiddle-1,yMiddle,yMiddle,yLast,yCut,1 };
						shape=new Polygon(x,y,x.length);
						prefferedSize.width+=xDelta;
						prefferedSize.height+=yDelta;
						componentBounds.x+=xDelta;
						location.x-=xDelta;
					}
				}
				else //up
				{
					int yDelta=areaBox.y-onTheElement.y;
					yMiddle=yDelta;
					int yLast=yDelta+areaBox.height;
					int yCut=yDelta+Math.min(areaBox.height/4,15);
					if(areaBox.getMaxX()<onTheElement.getX())
					{
						xMiddle=areaBox.width; 
						int xDelta=onTheElement.x-(areaBox.x+areaBox.width);
						int xLast=onTheElement.x-areaBox.x;
						int xCut=xMiddle-Math.min(yMiddle/4,15);
						int[] x=new int[] { 0,1,xCut,xLast,xMiddle,xMiddle,xMiddle-1,1,0,0 };
						int[] y=new int[] { yMiddle+1,yMiddle,yMiddle,0,yCut,yLast-1,yLast,yLast,yLast-1,yMiddle+1 };
						windowShape=new Polygon(x,y,x.length);
						xLast--;
						yLast--;
						yMiddle--;
						xMiddle--;
						x=new int[] { 0,1,xCut,xLast,xMiddle,xMiddle,xMiddle-1,1,0,0 };
						y=new int[] { yMiddle+1,yMiddle,yMiddle,0,yCut,yLast-1,yLast,yLast,yLast-1,yMiddle+1 };
						shape=new Polygon(x,y,x.length);
						prefferedSize.width+=xDelta;
						prefferedSize.height+=yDelta;
						componentBounds.y+=yDelta;
						location.y-=yDelta;
					}
					else
					{
						int xDelta=areaBox.x-onTheElement.x;
						int xLast=xDelta+areaBox.width;
						int xCut=xDelta+Math.min(areaBox.width/4,15);
						xMiddle=xDelta;
						int[] x=new int[] { xMiddle,xMiddle+1,xLast-1,xLast,xLast,xLast-1,xCut,0,xMiddle,xMiddle };
						int[] y=new int[] { yLast-1,yLast,yLast,yLast-1,yMiddle+1,yMiddle,yMiddle,0,yCut,yLast-1 };
						windowShape=new Polygon(x,y,x.length);
						xLast--;
						yLast--;
						yMiddle--;
						x=new int[] { xMiddle,xMiddle+1,xLast-1,xLast,xLast,xLast-1,xCut,0,xMiddle,xMiddle };
						y=new int[] { yLast-1,yLast,yLast,yLast-1,yMiddle+1,yMiddle,yMiddle,0,yCut,yLast-1 };
						shape=new Polygon(x,y,x.length);
						prefferedSize.width+=xDelta;
						prefferedSize.height+=yDelta;
						componentBounds.x+=xDelta;
						location.x-=xDelta;
						componentBounds.y+=yDelta;
						location.y-=yDelta;
					}
				}
			}
			// Places the content at its padded, tail-shifted position inside the null layout.
			getComponent(0).setBounds(componentBounds.x,componentBounds.y,componentBounds.width,componentBounds.height);
			PopupFactory popupFactory=PopupFactory.getSharedInstance();
			try
			{
				// Calls PopupFactory's private setPopupType with 2 by reflection; a failure is
				// printed and showing continues.
				Method m=PopupFactory.class.getDeclaredMethod("setPopupType",int.class);
				m.setAccessible(true);
				m.invoke(popupFactory,2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// location was moved up or left by any tail extent, and the popup takes its size from
			// getPreferredSize.
			tipWindow=popupFactory.getPopup(insideComponent,this,location.x,location.y);
			// These listeners make window or component events hide the tip; hideTipWindow removes
			// them again.
			Window cWindow=SwingUtilities.getWindowAncestor(insideComponent);
			if(cWindow!=null)
			{
				cWindow.addWindowListener(this);
				cWindow.addFocusListener(this);
			}
			insideComponent.addMouseListener(this);
			try
			{
				// Shapes the popup's own window; windowShape stays null when isExtendedGui is
				// false. Any failure is printed only.
				Window window=SwingUtilities.getWindowAncestor(this);
				setWindowShape.invoke(null,window,windowShape);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			tipWindow.show();
			return tipWindow;
		}
		/**
		 * Tests top, bottom, left, then right edge and returns the first crossing, or null when
		 * none is found.
		 */
		private Point findIntersectionPoint(Rectangle rect,Point one,Point two)
		{
			Point result=getIntersectionPoint(rect.x,rect.y,rect.x+rect.width,rect.y,one.x,one.y,two.x,two.y);
			if(result==null)
			{
				result=getIntersectionPoint(rect.x,rect.y+rect.height,rect.x+rect.width,rect.y+rect.height,one.x,one.y,two.x,two.y);
				if(result==null)
				{
					result=getIntersectionPoint(rect.x,rect.y,rect.x,rect.y+rect.height,one.x,one.y,two.x,two.y);
					if(result==null)
					{
						result=getIntersectionPoint(rect.x+rect.width,rect.y,rect.x+rect.width,rect.y+rect.height,one.x,one.y,two.x,two.y);
					}
				}
			}
			return result;
		}
		/**
		 * Intersects two segments. A quick test first rejects pairs whose y-ranges do not overlap.
		 * Example: (0,0)-(10,0) with (5,-5)-(5,5) gives determinant -100, ub 0.5, ua 0.5, and
		 * returns (5,0).
		 */
		public Point getIntersectionPoint(double oneX1,double oneY1,double oneX2,double oneY2,double twoX1,double twoY1,double twoX2,double twoY2)
		{
			if(oneY1>oneY2)
			{
				if(twoY1>twoY2)
				{
					if(twoY2>oneY1||twoY1<oneY2)
						return null;
				}
				else
				{
					if(twoY1>oneY1||twoY2<oneY2)
						return null;
				}
			}
			else
			{
				if(twoY1>twoY2)
				{
					if(twoY2>oneY2||twoY1<oneY1)
						return null;
				}
				else
				{
					if(twoY1>oneY2||twoY2<oneY1)
						return null;
				}
			}
			double ydLine1=oneY2-oneY1;
			double ydLine2=twoY2-twoY1;
			double xdLine1=oneX2-oneX1;
			double xdLine2=twoX2-twoX1;
			// Zero means the segments are parallel; only collinear vertical segments are handled
			// below.
			double determinant=xdLine2*ydLine1-ydLine2*xdLine1;
			if(determinant!=0)
			{
				double xd=oneX1-twoX1;
				double yd=twoY1-oneY1;
				double determinantBack=1.0/determinant;
				double ub=(xdLine1*yd+ydLine1*xd)*determinantBack;
				// ub is the position along the second segment and ua along the first; both must
				// lie in 0..1 for the crossing to be on both.
				if(0<=ub&&ub<=1)
				{
					double ua=(xdLine2*yd+ydLine2*xd)*determinantBack;
					if(0<=ua&&ua<=1)
					{
						double x=oneX1+ua*xdLine1;
						double y=oneY1+ua*ydLine1;
						// Coordinates are truncated to int.
						return new Point((int)x,(int)y);
					}
				}
			}
			else if(oneX1==oneX2&&twoX1==twoX2&&oneX1==twoX1)
			{
				if(twoY2<oneY2&&oneY2<twoY1)
					return new Point((int)oneX1,(int)oneY2);
				else if(twoY2>oneY2&&oneY2>twoY1)
					return new Point((int)oneX1,(int)oneY2);
				else if(oneY2<twoY2&&twoY2<oneY1)
					return new Point((int)oneX1,(int)twoY2);
				else if(oneY2>twoY2&&twoY2>oneY1)
					return new Point((int)oneX1,(int)twoY2);
				else if(oneY2>twoY2&&oneY1<twoY1)
					return new Point((int)oneX1,(int)twoY1);
				else if(oneY2<twoY2&&oneY1>twoY1)
					return new Point((int)oneX1,(int)oneY1);
			}
			return null;
		}
		@Override
		public void paint(Graphics g)
		{
			// Fills the whole area; where shaping is applied, the window shape clips the fill to
			// the bubble.
			g.setColor(getBackground());
			Graphics2D g2=(Graphics2D)g;
			g2.fill(getBounds());
			if(isExtendedGui&&shape!=null)
			{
				// Outline colour is the background mixed with black at 50, drawn antialiased with
				// the earlier hint restored afterwards.
				g2.setColor(DrawTools.mixColors(getBackground(),Color.black,50));
				//Paint antiAliasedWindowShape
				Object antialias=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				g2.draw(shape);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,antialias);
			}
			// Painted last so the content child draws over the fill.
			super.paint(g);
		}
		/**
		 * True when the tip has a window of its own that differs from the component's window.
		 */
		protected boolean isExternalWindow()
		{
			return SwingUtilities.getWindowAncestor(this)!=null&&SwingUtilities.getWindowAncestor(insideComponent)!=SwingUtilities.getWindowAncestor(this);
		}
		public void hideTipWindow()
		{
			if(tipWindow!=null)
			{
				// Resets shape and full opacity on the tip's window before hiding; failures are
				// ignored.
				if(isExtendedGui||isExternalWindow())
				{
					Window window=SwingUtilities.getWindowAncestor(this);
					try
					{
						setWindowShape.invoke(null,window,null);
					}
					catch(Exception ex)
					{}
					try
					{
						setWindowOpacity.invoke(null,window,1f);
					}
					catch(Exception ex)
					{}
				}
				tipWindow.hide();
				// Cleared before the listener runs, so isVisible reports false inside the
				// callback.
				tipWindow=null;
				if(BobbleToolTip.this.listener!=null)
					BobbleToolTip.this.listener.hidden(BobbleToolTip.this);
			}
			// Runs even when nothing is shown, using the component from the last show.
			if(insideComponent!=null)
			{
				Window cWindow=SwingUtilities.getWindowAncestor(insideComponent);
				if(cWindow!=null)
				{
					cWindow.removeWindowListener(this);
					cWindow.removeFocusListener(this);
				}
				insideComponent.removeMouseListener(this);
			}
		}
		/**
		 * Only acts while the tip is visible in a window of its own; otherwise the call does
		 * nothing.
		 */
		public void setOpacity(float opacity)
		{
			if(tipWindow!=null)
			{
				if(isExternalWindow())
				{
					try
					{
						Window window=SwingUtilities.getWindowAncestor(this);
						setWindowOpacity.invoke(null,window,opacity);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		public void windowOpened(WindowEvent e)
		{}
		@Override
		public void windowClosing(WindowEvent e)
		{}
		/**
		 * Closing, iconifying or deactivating the owning window hides the tip.
		 */
		@Override
		public void windowClosed(WindowEvent e)
		{
			hideTipWindow();
		}
		@Override
		public void windowIconified(WindowEvent e)
		{
			hideTipWindow();
		}
		@Override
		public void windowDeiconified(WindowEvent e)
		{}
		@Override
		public void windowActivated(WindowEvent e)
		{}
		@Override
		public void windowDeactivated(WindowEvent e)
		{
			hideTipWindow();
		}
		@Override
		public void focusGained(FocusEvent e)
		{}
		@Override
		public void focusLost(FocusEvent e)
		{
			hideTipWindow();
		}
		@Override
		public void mouseClicked(MouseEvent e)
		{}
		@Override
		public void mousePressed(MouseEvent e)
		{}
		@Override
		public void mouseReleased(MouseEvent e)
		{}
		@Override
		public void mouseEntered(MouseEvent e)
		{}
		@Override
		public void mouseExited(MouseEvent e)
		{
			hideTipWindow();
		}
	}
}
