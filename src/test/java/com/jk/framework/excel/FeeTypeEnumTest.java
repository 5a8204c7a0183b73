/*
 * Checks both code lookups of FeeTypeEnum: code 2 gives YIBAO, code 3 gives the name 公费, and an
 * unknown code or null gives null from each lookup.
 */
package com.jk.framework.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FeeTypeEnumTest {

	@Test
	public void codesGiveTheirTypeAndNameAndOthersGiveNull() {
		assertEquals(FeeTypeEnum.YIBAO, FeeTypeEnum.getTypeByCode(2));
		assertEquals("公费", FeeTypeEnum.getNameByCode(3));
		assertNull(FeeTypeEnum.getTypeByCode(9));
		assertNull(FeeTypeEnum.getNameByCode(9));
		assertNull(FeeTypeEnum.getTypeByCode(null));
		assertNull(FeeTypeEnum.getNameByCode(null));
	}

}
