package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;

/**
 * LayoutManager, der gleich grosse Komponenten zeilenweise nebeneinander anordnet
  */
public class FilledLayout implements LayoutManager {
	
	//der in Pixel angegebene horizontale Abstand zwischen den einzelnen Komponenten
	int hgap=2;
	//der in Pixel angegebene vertikale Abstand zwischen den einzelnen Komponenten
	int vgap=2;
	//die Mindestanzahl an Komponenten, die nebeneinander angeordnet werden
	int minimalComponentsAtLine=2;
	//Indikator, ob die Breite der Komponenten gedehnt werden soll
	boolean fillMode=false;
	//breite der vorherigen Ansicht
	int lastWidth=0;
	

	public void addLayoutComponent(String name, Component comp) {
		
	}

	public void removeLayoutComponent(Component comp) { 
	}

	public Dimension preferredLayoutSize(Container parent) {

		// Preferred and minimum size are identical. Both report the current width and the height
		// needed at that width.
		return this.computeSize(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {

		return this.computeSize(parent);
	}
	
	/**
	 * Gibt die exakte Groesse eines Containers zurueck. Diese ist von vielen Parametern abhaenig.
	 * 
	 * @param parent Der Container von dem die Groesse zurueckgegeben werden soll
	 * @return Die Groesse dieses Containers
	 */
	private Dimension computeSize(Container parent){
		int[] layoutInfo={0,0,0,0};
		
		//berechnen des exakten Layouts
		this.computeLayout(parent, layoutInfo);
		
		//wir berechnen die hoehe des Panels mit den eingetragenen Insets, der Anzahl an Zeilen, 
		//der Hoehe einer einzelnen Komponente und dem vertikalen Abstand
		Insets insets = parent.getInsets();
		// Rows times height, plus one vgap between rows. For example, 3 rows of 24 px with vgap 2
		// give 72 + 4 = 76 px plus insets.
		int height=insets.top+insets.bottom+(layoutInfo[3]*layoutInfo[2])+(this.vgap*(layoutInfo[3]-1));
		
		//wir speichern die derzeitige Breite
		this.lastWidth=parent.getWidth();
			
		//zurueck geben der Groesse des Panels
		return new Dimension(parent.getWidth(),height);
	}
	
	/**
	 * Berechnet das exakte Layout des uebergebenen Containers und speichert die daraus resultierenden Dimensionen im int Array
	 * 
	 * @param parent Der Container mit den Komponenten, dessen Layout berechnet werden soll
	 * @param layoutInfo Das Array, indem die Layoutinformationen gespeichert werden
	 * 
	 * Das Array layoutInfo repraesentiert die wichtigsten Daten zum anordnen der einzelnen Komponenten in:
	 *  - [0] ... Anzahl der Komponenten pro Zeile
 	 *  - [1] ... Breite einer einzelnen Komponente
 	 *  - [2] ... Hoehe einer einzelnen Komponente
 	 *  - [3] ... Anzahl der Zeilen
 	 * 
 	 * Auf Basis dieser Daten wird das Layout selbst berechnet
	 */
	private void computeLayout(Container parent, int[] layoutInfo){
				
		//holen der Anzahl der einzelnen Komponenten, die angeordnet werden sollen
		int number = parent.getComponentCount();
		//festlegen der containerbreite
		int containerwidth =parent.getWidth();
		//allokieren des Speichers mit 0 initialisiert
		int[] layouts=new int[layoutInfo.length];
		// The per-line count starts at the visible count and drops while the row is too wide, but
		// not below minimalComponentsAtLine. When several rows are needed, it keeps dropping while
		// the row count stays the same, which balances the rows. For example, 6 items at 5 per
		// line give 2 rows, and so do 4 and 3, so 3 per line is used.
		int i;
		int visible=0;
	

		layouts[2] = 0;
		layouts[1] = 0;

		//Insets ermitteln
		Insets insets = parent.getInsets();
				
		// When rows are needed, the component width is stretched to fill the line. With seven 100
		// px buttons, hgap 2 and a 350 px inner width, 3 fit (304 px) and 3 rows are needed. 2 per
		// line would make 4 rows, so 3 stay, each (350 - 4) / 3 = 115 px wide. A single line keeps
		// the widest minimum width unless fillMode is set.
		int finalComponentWidth=0;
		
		//ermitteln der maximalen Breite und der maximalen Hoehe
		for (i = 0 ; i < number; i++) {
			Component component = parent.getComponent(i);
					
			if (component.isVisible()) {			
				//ermitteln der sichtbaren Komponenten
				visible++;
				//ermitteln der Groesse
				Dimension d = component.getMinimumSize();
			
				//uebernahme der maximalen Breite
				if (d.width > layouts[1])
					layouts[1] = d.width;
			
				//uebernahme der maximalen Hoehe
				if(d.height>layouts[2])
					layouts[2]=d.height;

				
			}
		}
		//ermitteln der verfuegbaren Breite
		finalComponentWidth=containerwidth - insets.right - insets.left;

		//speichern der maximalen Komponentenanzahl
		layouts[0]=visible;
		
		//reduzieren der Anzahl der Komponenten pro Zeile, solange die benoetigte Breite die verfuegbare uebersteigt
		while(layouts[0]>this.minimalComponentsAtLine && finalComponentWidth<(layouts[1]*layouts[0]) + (this.hgap * (layouts[0] - 1)) ){
			//speichern einer um eins weniger angeordnet Komponente
			layouts[0]--;
		}
		
		
		//wenn nicht alle Komponenten in eine Zeile passen, so ermitteln wir die Groesse der einzelnen Komponenten
		if(layouts[0]!=visible){
			//berechnen der Anzahl an Komponentenreihen Mindestgroesse
			layouts[3]=visible/layouts[0];
			
			//addieren der Zeile, die noch benoetigt wird
			if(visible%layouts[0]>0)
				layouts[3]++;
			
			//weiteres Reduzieren der Komponenten pro Zeile, solange die Anzahl der Zeilen gleich bleibt
			while(layouts[0]-1>=this.minimalComponentsAtLine && visible/(layouts[0]-1) + (visible%(layouts[0]-1)==0? 0:1)==layouts[3])
				layouts[0]--;
			
			
			//Korrektur der Anzahl, wenn diese kleiner als die vorgegebene ist
			if(layouts[0]<this.minimalComponentsAtLine)
				layouts[0]=this.minimalComponentsAtLine;
			
			
			//Berechnen der Breite der Komponenten
			layouts[1] = (finalComponentWidth - ((layouts[0] - 1) * this.hgap)) / layouts[0];

		}
		else{
			//alle Komponenten in einer Zeile
			layouts[3]=1;
			
			//falls dies gefordert wird, so dehnen wir die Breite in diesem Fall
			if(this.fillMode && layouts[0]>0)
				layouts[1] = (finalComponentWidth - ((layouts[0] - 1) * this.hgap)) / layouts[0];
		}
		
		
		//uebernahme des Layouts
		for(i=0;i<layouts.length;i++)
			layoutInfo[i]=layouts[i];
		

	}
	
	
	 /** Fordert zum Layouten der Komponenten im Container aus.
	  * Dies wird wann immer etwas Veraendert wird automatisch aufgerufen
   	  *
	  * Layout fuer einen Container:
	  * Arrangieren der Komponenten mit der Location und der Size innerhalb des uebergebenen Containers
      */
	public void layoutContainer(Container parent) {


			//von der Anzahl an enthaltenen Komponenten, der
			//Groesse des Screens, sowie dem Inside-Abstand
			int number = parent.getComponentCount();
			// computeSize records the width its height was based on. If the width has changed
			// since then, it is recorded here too (the validation need not ask computeSize again)
			// and the parent is queued and validated again, once, through RepaintManager. That
			// step requires parent to be a JComponent.
			int[] layoutInfo={0,0,0,0};
			Insets insets = parent.getInsets();
	
			//die letzte sichtbare Komponente; sie wird in die letzte Spalte gesetzt
			Component component=null;
			
			// Scans backwards for the last visible component, which is placed in the final column.
			for(int i=number-1;i>-1;i--){
				component=parent.getComponent(i);
				if(component.isVisible())
					break;
			}
			
			
	
			//berechnet das Layout und speichert die Ergebnisse im Parameter
			this.computeLayout(parent, layoutInfo);
			
			
			//hat sich die Breite seit der letzten Groessenberechnung geaendert, wird der Container neu validiert
			if(this.lastWidth!=parent.getWidth()){
				this.lastWidth=parent.getWidth();
				//als ungueltig markieren
				RepaintManager.currentManager(parent).addInvalidComponent((JComponent)parent);
				//revalidate
				RepaintManager.currentManager(parent).validateInvalidComponents();
			}
			
			// Places components row by row. The last visible component jumps to the last column,
			// so a short last row leaves a gap before it. For example, 7 items at 3 per line put
			// item 7 in column 3 of row 3.
			int currentRow=0,currentRowElement=0;
			for (int i = 0 ; i < number; i++) {
				Component c = parent.getComponent(i);
				
				if (c.isVisible()) {
					//anfuegen der letzten Komponente
					if(component==c)
						currentRowElement=layoutInfo[0]-1;
					
					
					//positionieren der Komponente
					c.setBounds(insets.left + (currentRowElement * (layoutInfo[1] + this.hgap)), insets.top + (currentRow * (layoutInfo[2] + this.vgap)),
										layoutInfo[1], layoutInfo[2]);
	

					currentRowElement++;
					
					//rueckstellen der aktuellen Spalte / addieren der Zeile, wenn die Anzahl erreicht worden ist
					if(currentRowElement>=layoutInfo[0]){
						currentRowElement=0;
						currentRow++;
					}

				}
			}

	}
	
	/**
	 * @return Returns the hgap.
	 */
	public int getHgap() {
		return hgap;
	}
	/**
	 * @param hgap The hgap to set.
	 */
	public void setHgap(int hgap) {
		this.hgap = hgap;
	}
	/**
	 * @return Returns the minimalComponentsAtLine.
	 */
	public int getMinimalComponentsAtLine() {
		return minimalComponentsAtLine;
	}
	/**
	 * @param minimalComponentsAtLine The minimalComponentsAtLine to set.
	 */
	public void setMinimalComponentsAtLine(int minimalComponentsAtLine) {
		this.minimalComponentsAtLine = minimalComponentsAtLine;
	}
	/**
	 * @return Returns the vgap.
	 */
	public int getVgap() {
		return vgap;
	}
	/**
	 * @param vgap The vgap to set.
	 */
	public void setVgap(int vgap) {
		this.vgap = vgap;
	}
	/**
	 * @return Returns the fillMode.
	 */
	public boolean isFillMode() {
		return fillMode;
	}
	/**
	 * @param fillMode The fillMode to set.
	 */
	public void setFillMode(boolean fillMode) {
		this.fillMode = fillMode;
	}
        
        
        
        private static JButton createButton(String title) {
            JButton button = new JButton(title);
            // computeLayout reads minimum sizes, so the demo sets the minimum size rather than the
            // preferred one.
            button.setMinimumSize(new java.awt.Dimension(100, 24));
            return button;
        }

        public static void main(String[] args) {
            javax.swing.JFrame frame = new javax.swing.JFrame();
            frame.getContentPane().setLayout(new FilledLayout());

            frame.getContentPane().add(createButton("Button1"));
            frame.getContentPane().add(createButton("Button2"));
            frame.getContentPane().add(createButton("Button3"));
            frame.getContentPane().add(createButton("Button4"));
            frame.getContentPane().add(createButton("Button5"));
            frame.getContentPane().add(createButton("Button6"));
            frame.getContentPane().add(createButton("Button7"));

            frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true); 
        }	
}
