package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;

/**
 * Sorts the row indexes with a top-down MergeSort. The indexes are merged
 * through a swap space that is allocated for each sort and released
 * afterwards.
 */
public class MergeSorter extends TableSorter {

    public MergeSorter(TableModelMapper model) {
        super(model);
    }

    public MergeSorter(TableModelMapper model, SortConfiguration sortConfiguration) {
        super(model, sortConfiguration);
    }

    /**
     * Recursively sorts the indexes with the MergeSort Algorithm. So the
     * result is saved inside the indexes.
     */
    protected void sortEntries() {
        // The swap space has the same length as the indexes, so merge() can write each merged
        // range at the same positions it reads from. It is released after every sort.
        int length = toSort.length;
        swapSpace = new int[length];
        // An empty array must not reach mergeSort: start never equals end for the range 0..-1, so
        // the recursion would not stop.
        if (swapSpace.length > 0) {
            mergeSort(0, length - 1);
        }
        swapSpace = null;
    }

    /**
     * MergeSort recursively splits the range at its middle until each part
     * holds a single element, then merges the sorted parts back together.
     *
     * @param start the left bound of the current (partial) array, inclusive.
     * @param end   the right bound of the current (partial) array, inclusive.
     * @see #merge(int, int, int)
     */
    protected void mergeSort(int start, int end) {
        if (start == end) {
            return;
        }
        // Example: start 0, end 5 gives mid 2, so the halves are 0..2 and 3..5. The left half gets
        // the extra element on odd lengths.
        int mid = (start + end) / 2;
        mergeSort(start, mid); //sort left half
        mergeSort(mid + 1, end); //sort right half
        merge(start, mid, end); //merge the two sorted halves
        return;
    }

    /**
     * Merges two already sorted parts of the indexes array. The first part
     * runs from start to mid, the second from mid+1 to end. The result is
     * written back into the indexes between start and end.
     *
     * @param start the left bound of the first sorted part.
     * @param mid   the split point, (start+end)/2.
     * @param end   the right bound of the second sorted part, inclusive.
     * @see #mergeSort(int, int)
     */
    protected void merge(int start, int mid, int end) {
        int si = start;
        int li = start, ri = mid + 1;
        while (li <= mid && ri <= end) {
            // compare() is true only when the right element sorts strictly before the left one. On
            // equal keys the left element is taken first, so rows with equal values keep their
            // previous order.
            if (compare(ri, li)) {
                swapSpace[si++] = toSort[ri++];
            } else {
                swapSpace[si++] = toSort[li++];
            }
        }
        // copy the remainder of the part that is not yet exhausted
        if (li <= mid) {
            while (li <= mid) {
                swapSpace[si++] = toSort[li++];
            }
        } else {
            while (ri <= end) {
                swapSpace[si++] = toSort[ri++];
            }
        }
        // Only the merged range start..end is copied back. Positions outside it stay as they are
        // for the enclosing merge.
        System.arraycopy(swapSpace, start, toSort, start, end - start + 1);
        return;
    }
}
