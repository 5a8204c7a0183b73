/*
 * Exports small entity lists into in-memory bytes, reads them back with HSSFWorkbook and checks
 * the layout ExcelUtil produces. Columns follow the entity's own declared fields before its
 * superclass's fields, leaving out fields without FieldMeta or marked skip. Lists over 20000 rows
 * are split into suffixed sheets. Cells take numeric, date, money and translated forms from the
 * annotations. The fixtures Base, Item and BadTrans supply those field shapes, and the helpers
 * keep each test to its assertions.
 */
package com.jk.framework.excel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jk.framework.base.entity.BaseEntity;
import com.jk.framework.base.exception.BusinessException;
import com.jk.framework.excel.annotation.DateFormatPattern;
import com.jk.framework.excel.annotation.FieldMeta;
import com.jk.framework.excel.annotation.ForceStr;
import com.jk.framework.excel.annotation.MoneyPenny2Yuan;
import com.jk.framework.excel.annotation.TransEnum;
import com.jk.framework.excel.vo.ExcelTab;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.Test;

public class ExcelUtilTest {

	/**
	 * Its no field is declared here, so its column comes after all of Item's columns.
	 */
	static class Base extends BaseEntity {
		@ForceStr
		@FieldMeta(name = "编号")
		String no;
	}

	static class Item extends Base {
		@FieldMeta(name = "名称")
		String name;
		/**
		 * Both remark and the unannotated internal field below are absent from the header row.
		 */
		@FieldMeta(name = "备注", skip = true)
		String remark = "x";
		String internal = "x";
		@DateFormatPattern
		@FieldMeta(name = "日期")
		Date day;
		@FieldMeta(name = "时间")
		Date time = new Date();
		/**
		 * Carries both the money and the code-translation annotations;
		 * moneyWinsOverTransEnumAndCodesBecomeNames shows that only the money conversion is
		 * applied.
		 */
		@MoneyPenny2Yuan
		@TransEnum(getEnum = "com.jk.framework.excel.trans.FeeTypeTransCode")
		@FieldMeta(name = "金额")
		Integer amount = 1234;
		@TransEnum(getEnum = "com.jk.framework.excel.trans.FeeTypeTransCode")
		@FieldMeta(name = "费用类型")
		Integer feeType;

		Item(String no, String name, Date day, Integer feeType) {
			this.no = no;
			this.name = name;
			this.day = day;
			this.feeType = feeType;
		}
	}

	/**
	 * Its b field names a translation class that does not exist, to check what survives a failed
	 * lookup.
	 */
	static class BadTrans extends BaseEntity {
		@FieldMeta(name = "a")
		String a;
		@TransEnum(getEnum = "com.jk.framework.excel.trans.NoSuchTransCode")
		@FieldMeta(name = "b")
		Integer b;

		BadTrans(String a, Integer b) {
			this.a = a;
			this.b = b;
		}
	}

	private static HSSFWorkbook read(ByteArrayOutputStream out) throws Exception {
		return new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	private static HSSFWorkbook export(List<? extends BaseEntity> list) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelUtil.exportExcel("t", out, list);
		return read(out);
	}

	/**
	 * Reads cells 0 up to getLastCellNum minus one as text, assuming no cell in that range is
	 * missing.
	 */
	private static List<String> texts(HSSFRow row) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getLastCellNum(); i++) {
			texts.add(row.getCell(i).toString());
		}
		return texts;
	}

	@Test
	public void oneSheetHasHeadersInFieldOrderAndOneRowPerElement() throws Exception {
		// A one-element array lets the anonymous stream below record that exportExcel closed it.
		final boolean[] closed = { false };
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		ExcelUtil.exportExcel("t", out, Arrays.asList(new Item("1", "a", null, 1), new Item("2", "b", null, 2)));
		assertTrue(closed[0]);
		HSSFSheet sheet = read(out).getSheet("t");
		// Item's declared columns come first, in declaration order, then Base's 编号; remark and
		// internal give no column.
		assertEquals(Arrays.asList("名称", "日期", "时间", "金额", "费用类型", "编号"), texts(sheet.getRow(0)));
		assertEquals("b", sheet.getRow(2).getCell(0).getStringCellValue());
		// Cell 5 is 编号; ForceStr keeps "2" a string cell, while cell 0 shows that plain numeric
		// text becomes a number.
		assertEquals("2", sheet.getRow(2).getCell(5).getStringCellValue());
		assertNull(sheet.getRow(3));
	}

	@Test
	public void emptyListGivesBlankSheetNamedByDefault() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The overload without a title names the sheet 示例, and an empty list writes no data row.
		ExcelUtil.exportExcel(out, Collections.<Item>emptyList());
		HSSFSheet sheet = read(out).getSheet("示例");
		assertNull(sheet.getRow(1));
	}

	/** Also holds many date cells: each must keep its row and its format code. */
	@Test
	public void largeListsAreSplitIntoSheetsOfAtMost20000Rows() throws Exception {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < 20001; i++) {
			list.add(new Item("" + i, "n", new Date(), 1));
		}
		HSSFWorkbook workbook = export(list);
		assertEquals(2, workbook.getNumberOfSheets());
		HSSFSheet first = workbook.getSheet("t-0");
		// The last row index is 20000: the header at row 0 plus 20000 data rows.
		assertEquals(20000, first.getLastRowNum());
		assertEquals("yyyy-mm-dd", first.getRow(20000).getCell(1).getCellStyle().getDataFormatString());
		// Row 20000 of the first sheet holds element 19999, whose no is "19999".
		assertEquals("19999", first.getRow(20000).getCell(5).getStringCellValue());
		// When a list is split, sheets are named title-index starting at 0, and each sheet repeats
		// the header row.
		HSSFSheet second = workbook.getSheet("t-1");
		assertEquals(1, second.getLastRowNum());
		assertEquals("名称", second.getRow(0).getCell(0).getStringCellValue());
		assertEquals("20000", second.getRow(1).getCell(5).getStringCellValue());

		// Exactly 20000 elements stay on one sheet, which keeps the plain title with no suffix.
		workbook = export(list.subList(0, 20000));
		assertEquals(1, workbook.getNumberOfSheets());
		assertEquals(20000, workbook.getSheet("t").getLastRowNum());
	}

	@Test
	public void tabsBecomeSheetsAndAnEmptyTabListThrows() throws Exception {
		ExcelTab a = new ExcelTab();
		a.setTitle("A");
		a.setList(Arrays.asList(new Item("1", "a", null, 1)));
		ExcelTab b = new ExcelTab();
		b.setTitle("B");
		b.setList(Arrays.asList(new Item("2", "b", null, 1), new Item("3", "c", null, 1)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelUtil.exportExcel4Tab(out, Arrays.asList(a, b));
		HSSFWorkbook workbook = read(out);
		assertEquals("A", workbook.getSheetName(0));
		assertEquals("a", workbook.getSheet("A").getRow(1).getCell(0).getStringCellValue());
		assertEquals(2, workbook.getSheet("B").getLastRowNum());
		try {
			// An empty tab list must throw BusinessException; reaching the next line fails the
			// test.
			ExcelUtil.exportExcel4Tab(new ByteArrayOutputStream(), new ArrayList<ExcelTab>());
			throw new AssertionError("no BusinessException");
		} catch (BusinessException expected) {
		}
	}

	@Test
	public void cellValuesGetTheirTypesAndFormats() throws Exception {
		// The names "-3.5" and "1,000" check which text becomes a number: the first is stored as
		// numeric and the second stays a string.
		HSSFSheet sheet = export(Arrays.asList(new Item("0012", "-3.5", new Date(), 2),
				new Item("0013", "1,000", null, 9))).getSheet("t");
		HSSFRow row = sheet.getRow(1);
		assertEquals(-3.5, row.getCell(0).getNumericCellValue(), 0);
		assertEquals(CellType.NUMERIC, row.getCell(1).getCellTypeEnum());
		assertEquals("yyyy-mm-dd", row.getCell(1).getCellStyle().getDataFormatString());
		// A Date field without DateFormatPattern still gets a date-time format.
		assertEquals("yyyy-mm-dd hh:mm:ss", row.getCell(2).getCellStyle().getDataFormatString());
		assertEquals("0012", row.getCell(5).getStringCellValue());
		row = sheet.getRow(2);
		assertEquals("1,000", row.getCell(0).getStringCellValue());
		// A null date yields a blank cell, not a missing one.
		assertEquals(CellType.BLANK, row.getCell(1).getCellTypeEnum());
	}

	@Test
	public void moneyWinsOverTransEnumAndCodesBecomeNames() throws Exception {
		HSSFSheet sheet = export(Arrays.asList(new Item("1", "a", null, 2), new Item("2", "b", null, 9))).getSheet("t");
		// An amount of 1234 shows as 12.34, so the penny-to-yuan conversion applies and the code
		// translation does not.
		assertEquals(12.34, sheet.getRow(1).getCell(3).getNumericCellValue(), 0);
		assertEquals("医保", sheet.getRow(1).getCell(4).getStringCellValue());
		// Code 9 has no name, so its 费用类型 cell is blank.
		assertEquals(CellType.BLANK, sheet.getRow(2).getCell(4).getCellTypeEnum());
	}

	@Test
	public void anUnknownTransClassKeepsTheRowsWrittenBeforeIt() throws Exception {
		// Row x, whose b is null, is written whole; row y, the first with a b to translate, keeps
		// its a cell; z never appears, yet the workbook is still written and readable.
		HSSFSheet sheet = export(Arrays.asList(new BadTrans("x", null), new BadTrans("y", 1),
				new BadTrans("z", null))).getSheet("t");
		assertEquals("x", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("y", sheet.getRow(2).getCell(0).getStringCellValue());
		assertNull(sheet.getRow(3));
	}

}
