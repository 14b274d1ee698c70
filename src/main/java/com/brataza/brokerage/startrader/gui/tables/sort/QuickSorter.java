package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;

/**
 * Sorts the row indexes with QuickSort, using the middle element of each
 * range as pivot.
 * <br><br>
 * Small ranges (a distance of 20 or less between the bounds) are sorted with
 * insertSort() instead.
 */
public class QuickSorter extends TableSorter {

    public QuickSorter(TableModelMapper model) {
        super(model);
    }

    public QuickSorter(TableModelMapper model, SortConfiguration sortConfiguration) {
        super(model, sortConfiguration);
    }

    protected void sortEntries() {
        // An empty array gives quickSort(0, -1), which goes to insertSort, whose loop does not
        // run.
        quickSort(0, toSort.length - 1);
    }

    public void quickSort(int leftbound, int rightbound) {
        // Only ranges of more than 21 elements are partitioned. For example, bounds 0..20 (21
        // elements) go straight to insertSort.
        if (rightbound - leftbound > 20) {
            int l = leftbound, r = rightbound;
            // The pivot is a position in the indexes, not a copied value. Swaps that move the
            // entry at that position move the pivot position along with it.
            int pivot = (rightbound + leftbound) >> 1;

            while (true) {
                while (compare(l, pivot)) {
                    l++;
                }
                while (compare(pivot, r)) {
                    r--;
                }
                if (l <= r) {
                    if (l < r) { // swap unless both point to the same element
                        int temp = toSort[l];
                        toSort[l] = toSort[r];
                        toSort[r] = temp;
                        if (pivot == l) pivot = r; // keep following the pivot entry
                        else if (pivot == r) pivot = l;
                    }
                    l++;
                    r--;
                }
                if (l > r) {
                    break;
                }
            }
            if (r > leftbound) quickSort(leftbound, r); //recursively sort again
            if (rightbound > l) quickSort(l, rightbound);
        } else {
            insertSort(leftbound, rightbound);
        }
        return;
    }

    /**
     * insertion Sort for small ranges.
     *
     * @param leftbound  the left bound of the range, inclusive
     * @param rightbound the right bound of the range, inclusive
     */
    public void insertSort(int leftbound, int rightbound) {
        for (int p = leftbound + 1; p <= rightbound; p++) {
            int j = p;
            // compare(j - 1, j) is also false for equal keys, so equal neighbours are swapped too.
            // This pass does not keep the previous order of equal rows.
            while (j > 0 && !compare(j - 1, j)) {
                int temp = toSort[j]; //swap downward
                toSort[j] = toSort[j - 1];
                toSort[j - 1] = temp;
                j--;
            }
        }
    }
}
