/*
 * A mutable holder passed in a list to exportExcel4Tab, which makes one sheet per tab, named by
 * its title, in list order.
 */
package com.jk.framework.excel.vo;

import com.jk.framework.base.entity.BaseEntity;

import java.util.List;

/**
 * 一个Sheet页: title为名字, list为写入数据
 */
public class ExcelTab {

	private String title;

	private List<? extends BaseEntity> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<? extends BaseEntity> getList() {
		return list;
	}

	public void setList(List<? extends BaseEntity> list) {
		this.list = list;
	}

}
