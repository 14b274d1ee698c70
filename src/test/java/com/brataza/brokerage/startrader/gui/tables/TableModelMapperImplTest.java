package com.brataza.brokerage.startrader.gui.tables;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.PatternFilter;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;

/**
 * A table filtered and then sorted, as the tables stack their mappers, finds each model row at
 * the view row it is shown in, as its selection does when it is restored after an update.
 */
public class TableModelMapperImplTest {

	@Test
	public void aFilteredAndSortedTableFindsTheViewRowOfAModelRow() {
		DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "710000" }, { "840400" }, { "846900" } }, new Object[] { "WKN" });
		FilterModelMapper filter = new FilterModelMapper(rows);
		filter.setFilter(new PatternFilter("8*"), 0); // 840400 and 846900
		SortModelMapper sort = new SortModelMapper(filter);
		sort.setSortConfiguration(new SortConfiguration(new int[] { 0 }, new boolean[] { false }));
		sort.sort(); // 846900, then 840400

		assertEquals(2, sort.mapToRealModelIndex(0));
		assertEquals(0, sort.inverseRealMapIndex(2));
		assertEquals(1, sort.inverseRealMapIndex(1));
	}
}
