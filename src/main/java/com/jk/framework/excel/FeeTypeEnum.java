/*
 * Maps integer fee-type codes to display names, each entry also carrying a nullable Boolean flag.
 * Both lookups scan values() in declaration order and return null for an unknown code or one that
 * Check.NuNObj flags.
 */
package com.jk.framework.excel;

import com.jk.framework.base.utils.Check;

public enum FeeTypeEnum {
	
	ZIFEI(1,"自费", false),
	YIBAO(2,"医保", true),
	GONGFEI(3,"公费", null);
	
	private int code;
	private String name;
	private Boolean show;
	
	FeeTypeEnum(int code, String name, Boolean show) {
		this.code = code;
		this.name = name;
		this.show = show;
	}
	
	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public Boolean getShow() {
		return show;
	}

	public static FeeTypeEnum getTypeByCode(Integer code) {
		if(Check.NuNObj(code)) {
			return null;
		}
		for(FeeTypeEnum type : FeeTypeEnum.values()) {
			// Compares by value, because the Integer is unboxed against the int code.
			if(type.getCode() == code) {
				return type;
			}
		}
		return null;
	}
	
	public static String getNameByCode(Integer code) {
		if(Check.NuNObj(code)) {
			return null;
		}
		for(FeeTypeEnum type : FeeTypeEnum.values()) {
			if(type.getCode() == code) {
				return type.getName();
			}
		}
		return null;
	}
	
}
