/*
 * TransCode that delegates to FeeTypeEnum and yields null for unknown codes.
 */
package com.jk.framework.excel.trans;

import com.jk.framework.excel.FeeTypeEnum;

public class FeeTypeTransCode implements TransCode {

	@Override
	public String trans2name(Integer code) {
		return FeeTypeEnum.getNameByCode(code);
	}

}
