package com.brataza.brokerage.startrader.gui.tables;

import java.util.HashMap;

/**
 * Two-dimensional hashmap usefull to map two different
 * Indexes of the same objects. Instances of this class
 * are needed be several tables.
 */
public class IndexMap {

  /**
   * Returned for an index that is out of range or unknown.
   */
  public static final int ERROR_INDEX = -1;
  int[] map;
  HashMap inverseMap;

  /** Default constructor allocating a empty map.
   */
  public IndexMap() {
    allocate(0);
  }

  /** Constructs a map allocating a map with size '<i>size</i>'.
   */
  public IndexMap(int size) {
    allocate(size);
  }

  /** Allocates a map for '<i>size</i>' items.
   */
  public void allocate(int size) {
    map = new int[size];
    inverseMap = new HashMap(size);
  }

  /** Maps a given (internal) index <i>index</i> to another index.
   */
  public int mapIndex(int index) {
    try {
      // An out-of-range index, negative ones included, gives ERROR_INDEX instead of an exception.
      return (map[index]);
    }
    catch (ArrayIndexOutOfBoundsException ex) {
      return (ERROR_INDEX);
    }
  }

  /** Maps a externally given index <i>externalIndex</i> to the internal map index
   */
  public int inverseMapIndex(int externalIndex) {
    try {
      // An unknown id makes get return null. The unboxing then throws NullPointerException, which
      // is turned into ERROR_INDEX.
      return ( (Integer)inverseMap.get(new Integer(externalIndex))).intValue();
    }
    catch (NullPointerException ex) {
      return (ERROR_INDEX);
    }
  }

  /** Sets the map entry for internal index <i>index</i> to index identifier
   * <i>id</i>.
   */
  public void setIndex(int index, int id) {
    try {
      // The old id's inverse entry goes only while it still points at this index.
      if (index >= 0 && index < map.length
          && new Integer(index).equals(inverseMap.get(new Integer(map[index])))) {
        inverseMap.remove(new Integer(map[index]));
      }
      // The inverse entry is written before the array, so it is already stored when the array
      // turns out too small.
      inverseMap.put(new Integer(id), new Integer(index));
      map[index] = id;
    }
    catch (ArrayIndexOutOfBoundsException ex) {
      // Grows to exactly index + 1. For example, size 3 and setIndex(5, 9) gives size 6, with
      // slots 3 and 4 left at 0.
      resizeMap(index + 1);
      map[index] = id;
    }
  }

  /** Resizes the map to a minimum of <i>size</i> elements.
   */
  void resizeMap(int size) {
    int[] buf = new int[size];
    System.arraycopy(map, 0, buf, 0, map.length);
    map = buf;
  }

  public int size() {
    return (map.length);
  }

  /** Ident's an existing map with <i>size</i> elements.
   */
  public void toIdent() {
    toIdent(size());
  }

  /** Ident's a map with <i>size</i> elements.
   */
  public void toIdent(int size) {
    // Discards all previous entries before filling both maps with i -> i.
    allocate(size);
    for (int i = 0; i < size; i++) {
      map[i] = i;
      inverseMap.put(new Integer(i), new Integer(i));
    }
  }

  /** Ident's an existing array with its current size (Identical to
   * <i>myArray[0]=0;...;myArray[size-1]=size-1</i>).
   */
  public final static void toIdent(int[] pIndexMap) {
    int size = pIndexMap.length;
    for (int i = 0; i < size; i++) {
      pIndexMap[i] = i;
    }
  }

  /** Gets an allocated identical map with <i>size</i> elements.
   */
  public final static int[] getIdent(int size) {
    int[] myIndex = new int[size];
    for (int i = 0; i < size; i++) {
      myIndex[i] = i;
    }
    return (myIndex);
  }

  public int[] getMap() {
    // Returns a copy, so callers cannot change the internal array through it.
    return map.clone();
  }

  public void setMap(int[] map) {
    // The given array is stored without copying, and the inverse map is rebuilt from it at this
    // point.
    this.map = map;
    updateInverseMap();
  }

  /**
   * Rebuilds the inverse map from the current map.
   */
  protected void updateInverseMap() {
    inverseMap.clear();
    int l = map.length;
    for (int i = 0; i < l; i++) {
      // If a value occurs twice, its last position wins.
      inverseMap.put(new Integer(map[i]), new Integer(i));
    }
  }

}
