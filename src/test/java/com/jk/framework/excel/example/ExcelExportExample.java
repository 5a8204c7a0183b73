/*
 * Runnable demo of the annotation-driven export. It builds three Order rows and passes them to
 * ExcelUtil.exportExcel under the sheet title 订单. The file path is the first argument, or
 * target/example.xls when none is given. Each annotated field of Order becomes a column headed by
 * its FieldMeta name, and remark is marked skip so it is left out.
 */
package com.jk.framework.excel.example;

import com.jk.framework.base.entity.BaseEntity;
import com.jk.framework.excel.annotation.DateFormatPattern;
import com.jk.framework.excel.annotation.FieldMeta;
import com.jk.framework.excel.annotation.ForceStr;
import com.jk.framework.excel.annotation.MoneyPenny2Yuan;
import com.jk.framework.excel.annotation.TimeFormatPattern;
import com.jk.framework.excel.annotation.TransEnum;
import com.jk.framework.excel.utils.ExcelUtil;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Example caller: writes three orders to the .xls file named by the first argument.
 */
public class ExcelExportExample {

	public static class Order extends BaseEntity {

		private static final long serialVersionUID = 1L;

		@ForceStr
		@FieldMeta(name = "编号")
		private String no;

		@DateFormatPattern
		@FieldMeta(name = "日期")
		private Date day;

		@TimeFormatPattern
		@FieldMeta(name = "创建时间")
		private Date createTime;

		/**
		 * Amount is held in penny units; ExcelUtilTest shows 1234 exported as 12.34.
		 */
		@MoneyPenny2Yuan
		@FieldMeta(name = "金额")
		private Integer amount;

		@TransEnum(getEnum = "com.jk.framework.excel.trans.FeeTypeTransCode")
		@FieldMeta(name = "费用类型")
		private Integer feeType;

		@FieldMeta(name = "备注", skip = true)
		private String remark;

		Order(String no, Integer amount, Integer feeType) {
			this.no = no;
			this.day = new Date();
			this.createTime = new Date();
			this.amount = amount;
			this.feeType = feeType;
			this.remark = "not exported";
		}
	}

	public static void main(String[] args) throws Exception {
		String path = args.length > 0 ? args[0] : "target/example.xls";
		List<Order> orders = Arrays.asList(new Order("0012", 1234, 1), new Order("0013", 500, 2),
				new Order("0014", 99, 3));
		// The stream is not closed here because the test on exportExcel shows that the export
		// closes the stream it is given.
		ExcelUtil.exportExcel("订单", new FileOutputStream(path), orders);
		System.out.println("written " + path);
	}

}
