/*
 * A tile that hosts other tiles as internal frames on a JDesktopPane inside a JScrollPane. addTile
 * wraps each tile in an InternalTileFrame, places it relative to the current scroll position and
 * registers the shared DesktopExtentUpdater on it, so every move or resize of a frame recomputes
 * the desktop's size. That recomputation runs only while autoAdjust is on. It grows the scrollable
 * area to cover both the visible view and every frame, then shifts everything so the top-left
 * corner lies at 0,0. The snap and grid settings are only stored here and read back through
 * getters.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DesktopTile extends Tile
{
    /**
     * Attached to every frame on the desktop; moves and resizes both lead to the same extent
     * recomputation.
     */
    private class DesktopExtentUpdater extends ComponentAdapter
    {

        public void componentMoved(ComponentEvent e){
            adjustDesktopIfEnabled();
        }

        public void componentResized(ComponentEvent e){
            adjustDesktopIfEnabled();
        }

        /**
         * Same computation as adjustDesktopIfEnabled, but it ignores autoAdjust and hides the
         * whole tile instead of just the scroll pane while it works.
         */
        public void adjustDesktop(){
            Rectangle r = scrollPane.getViewport().getViewRect();
            int maxX = r.width + r.x;
            int maxY = r.height + r.y;
            int minX = r.x;
            int minY = r.y;
            JInternalFrame f = null;
            JInternalFrame allFrames[] = desktopPane.getAllFrames();
            for(int i = 0; i < allFrames.length; i++){
                f = allFrames[i];
                if(f.getX() < minX)
                    minX = f.getX();
                if(f.getX() + f.getWidth() > maxX)
                    maxX = f.getX() + f.getWidth();
                if(f.getY() < minY)
                    minY = f.getY();
                if(f.getY() + f.getHeight() > maxY)
                    maxY = f.getY() + f.getHeight();
            }

            setVisible(false);
            if(minX != 0 || minY != 0){
                for(int i = 0; i < allFrames.length; i++){
                    f = allFrames[i];
                    f.setLocation(f.getX() - minX, f.getY() - minY);
                }

                JViewport viewport = scrollPane.getViewport();
                viewport.setViewSize(new Dimension(maxX - minX, maxY - minY));
                viewport.setViewPosition(new Point(r.x - minX, r.y - minY));
                scrollPane.setViewport(viewport);
            }
            Dimension newExtent = new Dimension(maxX - minX, maxY - minY);
            desktopPane.setPreferredSize(newExtent);
            desktopPane.revalidate();
            setVisible(true);
        }

        void adjustDesktopIfEnabled(){
            if(!autoAdjust)
                return;
            // The bounding box starts as the visible view rectangle and is widened by each frame's
            // bounds, so the visible area stays inside the new extent even when there are no
            // frames.
            Rectangle r = scrollPane.getViewport().getViewRect();
            int maxX = r.width + r.x;
            int maxY = r.height + r.y;
            int minX = r.x;
            int minY = r.y;
            JInternalFrame f = null;
            JInternalFrame allFrames[] = desktopPane.getAllFrames();
            for(int i = 0; i < allFrames.length; i++){
                f = allFrames[i];
                if(f.getX() < minX)
                    minX = f.getX();
                if(f.getX() + f.getWidth() > maxX)
                    maxX = f.getX() + f.getWidth();
                if(f.getY() < minY)
                    minY = f.getY();
                if(f.getY() + f.getHeight() > maxY)
                    maxY = f.getY() + f.getHeight();
            }

            // The scroll pane is hidden while frames are moved and the view is resized, so the
            // in-between states are not drawn.
            scrollPane.setVisible(false);
            // The scroll pane cannot scroll to negative coordinates, so the shift is needed.
            // Example: a view at 0,0 sized 400x300 and one 100x100 frame at -50,20 give minX -50
            // and maxX 400. Every frame then moves right by 50, the view becomes 450x300 and its
            // position becomes 50,0, so what was on screen stays in place.
            if(minX != 0 || minY != 0){
                for(int i = 0; i < allFrames.length; i++){
                    f = allFrames[i];
                    f.setLocation(f.getX() - minX, f.getY() - minY);
                }

                setViewRect(new Point(r.x - minX, r.y - minY), new Dimension(maxX - minX, maxY - minY));
            }
            // The scroll pane reads the preferred size on revalidate, so this sets the scrollable
            // extent even when no shift was needed.
            desktopPane.setPreferredSize(new Dimension(maxX - minX, maxY - minY));
            desktopPane.revalidate();
            scrollPane.setVisible(true);
        }
        boolean pending;
        private DesktopExtentUpdater()
        {
            pending = false;
        }

    }


    protected DesktopTile()
    {
        autoAdjust = true;
        snapToFrames = false;
        snapToGrid = false;
        snapToBorder = false;
        gridSize = new Dimension(10, 10);
        snapDistance = 5;
        desktopPane = new JDesktopPane();
        // The desktop manager from TileFactory handles frame moves and resizes on this pane.
        desktopPane.setDesktopManager(TileFactory.getInstance().getTileDesktopManager());
        scrollPane = new JScrollPane(desktopPane);
        extentUpdater = new DesktopExtentUpdater();
        add(scrollPane, "Main");
        desktopPane.setDragMode(1);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /**
     * Every desktop tile returns the same controller instance, so changing its drop border affects
     * all of them.
     */
    public com.brataza.library.gui.tiles.TileDnDControler getDnDControler(){
        return DesktopTileDnDControler.getInstance();
    }

    /**
     * origin is relative to the visible part of the desktop and is offset by the current scroll
     * position. The listener is attached before the frame joins the desktop, and the extent is
     * recomputed before the frame is shown.
     */
    public void addTile(BaseTile t, Point origin){
        Point p = getViewportOrigin();
        InternalTileFrame f = TileFactory.getInstance().getInternalTileFrame(t);
        f.setDesktopTile(this);
        p.translate(origin.x, origin.y);
        f.setLocation(p);
        f.addComponentListener(extentUpdater);
        desktopPane.add(f);
        extentUpdater.adjustDesktopIfEnabled();
        f.setVisible(true);
    }

    public void removeTile(BaseTile t){
        // Finds the InternalTileFrame that wraps t; if t is not inside one, removeFrame receives
        // null and does nothing.
        removeFrame((InternalTileFrame)SwingUtilities.getAncestorOfClass(com.brataza.library.gui.tiles.InternalTileFrame.class, t));
    }

    void removeFrame(InternalTileFrame f){
        if(f != null){
            // The listener comes off first so the frame's disposal does not feed the updater; the
            // one explicit call afterwards shrinks the extent without the frame.
            f.removeComponentListener(extentUpdater);
            if(f != null)
                f.dispose();
            extentUpdater.adjustDesktopIfEnabled();
        }
    }

    /**
     * Centre of the visible area in desktop coordinates: a view at 100,50 sized 400x300 gives
     * 300,200.
     */
    protected Point getViewportCenter(){
        Rectangle r = scrollPane.getViewport().getViewRect();
        int x = r.x + r.width / 2;
        int y = r.y + r.height / 2;
        return new Point(x, y);
    }

    protected Point getViewportOrigin(){
        return scrollPane.getViewport().getViewPosition();
    }

    /**
     * Converts t's top-left corner into scroll pane coordinates. The point is kept only while this
     * tile is showing and the overlap with the scroll pane bounds is at least 5 pixels each way;
     * otherwise the result is null and callers choose a position themselves.
     */
    private Point findVisibleLocation(Component t){
        Point p = null;
        if(isShowing()){
            Rectangle r = t.getBounds();
            p = SwingUtilities.convertPoint(t, new Point(0, 0), scrollPane);
            r.setLocation(p.x, p.y);
            Rectangle and = r.intersection(scrollPane.getBounds());
            if(and.width < 5 || and.height < 5)
                p = null;
        }
        return p;
    }

    /**
     * The fallback centres the tile. With a view at 100,50 sized 400x300 and a 200x100 tile, the
     * centre 300,200 minus the origin and half the tile gives 100,100. addTile adds the origin
     * back, so the frame lands at 200,150.
     */
    public void showInViewport(BaseTile t){
        Point p = findVisibleLocation(t);
        if(p == null){
            p = getViewportCenter();
            Point o = getViewportOrigin();
            p.translate(-o.x - (t.getWidth() / 2), -o.y - (t.getHeight() / 2));
        }
        addTile(t, p);
    }

    /**
     * Tiles that are not already visible are cascaded from the top-left of the view in steps of 10
     * pixels.
     */
    public void showInViewport(Collection c){
        if(c == null || c.size() == 0)
            return;
        Point start = new Point(0, 0);
        start.translate(10, 10);
        Iterator i = c.iterator();
        while(i.hasNext()) 
        {
            BaseTile comp = (BaseTile)i.next();
            Point visPoint = findVisibleLocation(comp);
            if(visPoint == null)
            {
                // visPoint and start are the same Point object, so the translate below also moves
                // visPoint before addTile reads it: the first cascaded tile lands at 20,20 and the
                // next at 30,30.
                visPoint = start;
                start.translate(10, 10);
            }
            addTile(comp, visPoint);
        }
    }

    public Rectangle getViewRect(){
        return scrollPane.getViewport().getViewRect();
    }

    public Point getViewLocation(){
        return scrollPane.getViewport().getViewPosition();
    }

    /**
     * Sets both the scrollable size and the scroll position; the extent updater calls it after
     * shifting frames.
     */
    public void setViewRect(Point p, Dimension size){
        JViewport vp = scrollPane.getViewport();
        vp.setViewSize(size);
        vp.setViewPosition(p);
        scrollPane.setViewport(vp);
    }

    public void setViewLocation(Point p){
        JViewport vp = scrollPane.getViewport();
        vp.setViewPosition(p);
        scrollPane.setViewport(vp);
    }

    /**
     * Turning auto-adjust back on recomputes at once, so frame moves made while it was off are
     * taken into account.
     */
    public void setAutoAdjustDesktop(boolean flag)
    {
        autoAdjust = flag;
        if(autoAdjust)
            extentUpdater.adjustDesktopIfEnabled();
    }

    public JInternalFrame[] getInternalFrames()
    {
        return desktopPane.getAllFrames();
    }

    /**
     * Both collectors delegate to the content tile of every InternalTileFrame on the desktop and
     * skip other internal frames.
     */
    public void collect(Class cls, Collection myComps, boolean wantSubtiles)
    {
        JInternalFrame allFrames[] = getInternalFrames();
        for(int i = 0; i < allFrames.length; i++)
            if(allFrames[i] instanceof InternalTileFrame)
                ((InternalTileFrame)allFrames[i]).getContentTile().collect(cls, myComps, wantSubtiles);

    }

    public void collectTiles(Collection myComps)
    {
        JInternalFrame allFrames[] = getInternalFrames();
        for(int i = 0; i < allFrames.length; i++)
            if(allFrames[i] instanceof InternalTileFrame)
                ((InternalTileFrame)allFrames[i]).getContentTile().collectTiles(myComps);

    }

    /**
     * The selected frame takes precedence, and its result is returned even when it is null;
     * otherwise the first InternalTileFrame in the desktop's frame order answers.
     */
    public Tile getFirstTileChild()
    {
        JInternalFrame selFrame = desktopPane.getSelectedFrame();
        if(selFrame instanceof InternalTileFrame)
            return ((InternalTileFrame)selFrame).getContentTile().getFirstTileChild();
        JInternalFrame allFrames[] = desktopPane.getAllFrames();
        for(int i = 0; i < allFrames.length; i++)
            if(allFrames[i] instanceof InternalTileFrame)
                return ((InternalTileFrame)allFrames[i]).getContentTile().getFirstTileChild();

        return null;
    }

    public boolean snapToGrid()
    {
        return snapToGrid;
    }

    public boolean snapToBorder()
    {
        return snapToBorder;
    }

    public boolean snapToFrames()
    {
        return snapToFrames;
    }

    public Dimension getGridSize()
    {
        return gridSize;
    }

    public int getSnapDistance()
    {
        return snapDistance;
    }

    public void setSnapToGrid(boolean snap){
        snapToGrid = snap;
    }

    public void setSnapToBorder(boolean snap){
        snapToBorder = snap;
    }

    public void setSnapToFrames(boolean snap){
        snapToFrames = snap;
    }

    public void setSnapDistance(int distance){
        snapDistance = distance;
    }

    public void setGridSize(Dimension d){
        gridSize = d;
    }

    /**
     * The scroll pane's size placed at 0,0, which gives bounds in the scroll pane's own
     * coordinates rather than its parent's.
     */
    public Rectangle getSnapBorder(){
        Rectangle r = scrollPane.getBounds();
        r.setLocation(0, 0);
        return r;
    }

    public JComponent getViewport(){
        return scrollPane.getViewport();
    }

    public static final int MAX_GRID_SIZE = 40;
    public static final int MIN_GRID_SIZE = 2;
    public static final int CASCADE_OFFSET = 10;
    public static final int MINIMUM_DOCKIN_INTERSECTION = 5;
    public static final int DEFAULT_GRID_SIZE = 10;
    public static final int DEFAULT_SNAP_DISTANCE = 5;
    boolean autoAdjust;
    boolean snapToFrames;
    boolean snapToGrid;
    boolean snapToBorder;
    Dimension gridSize;
    int snapDistance;
    /**
     * Created once in the constructor and read by the inner updater for every recomputation.
     */
    JDesktopPane desktopPane;
    JScrollPane scrollPane;
    DesktopExtentUpdater extentUpdater;
}
