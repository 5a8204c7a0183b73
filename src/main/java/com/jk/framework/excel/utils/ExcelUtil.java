/*
 * Turns lists of BaseEntity objects into an .xls workbook with Apache POI and writes it to a
 * caller's stream. The public exportExcel and exportExcel4Tab methods build one HSSFWorkbook and
 * pass each dataset to splitExceedThresholdList, which cuts it into sheets of at most THRESHOLD
 * rows; flushFlow then writes and closes the stream. For each sheet, transData2Sheet writes a
 * header row from the FieldMeta names of the first element's fields, then one row per element. In
 * each row, fillCell turns every non-skipped FieldMeta field into a cell, guided by the date,
 * money, enum and ForceStr annotations. Header and rows take their column order from the field
 * order returned by ReflectUtils.
 */
package com.jk.framework.excel.utils;

import com.jk.framework.base.entity.BaseEntity;
import com.jk.framework.base.exception.BusinessException;
import com.jk.framework.base.utils.BigDecimalUtil;
import com.jk.framework.base.utils.Check;
import com.jk.framework.base.utils.ReflectUtils;
import com.jk.framework.base.utils.ValueUtil;
import com.jk.framework.excel.annotation.DateFormatPattern;
import com.jk.framework.excel.annotation.FieldMeta;
import com.jk.framework.excel.annotation.ForceStr;
import com.jk.framework.excel.annotation.MoneyPenny2Yuan;
import com.jk.framework.excel.annotation.TimeFormatPattern;
import com.jk.framework.excel.annotation.TransEnum;
import com.jk.framework.excel.trans.TransCode;
import com.jk.framework.excel.vo.ExcelTab;
import com.jk.framework.log.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.util.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelUtil {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ExcelUtil.class);
	/**
	 * 每个Sheet页写入最大条数限制
	 * 如果超出则拆分到多个Sheet页写入
	 */
	private static final int THRESHOLD =  20000;
	
	/**
	 * 设置sheet列宽
	 * @param sheet
	 */
	private static void fillSheet(HSSFSheet sheet) {
		// A sheet that Check.NuNObj flags is left alone; otherwise each column without its own
		// width gets a default width of 15 characters.
		if(!Check.NuNObj(sheet)) {
			sheet.setDefaultColumnWidth(15);
		}
	}
	
	/**
	 * 获取标题样式
	 * @param workbook
	 * @return
	 */
	private static HSSFCellStyle getHeadStyle(HSSFWorkbook workbook) {
		// Each call creates a new style and font in the workbook, and fillHead calls this once for
		// every header cell.
		HSSFCellStyle headStyle = workbook.createCellStyle();
		headStyle.setFillForegroundColor(HSSFColor.SKY_BLUE.index);
		headStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// 边框样式
        headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        // 标题居中
        headStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 创建一个居中格式
        // 标题字体加粗
        HSSFFont font = workbook.createFont();  
        font.setColor(HSSFColor.VIOLET.index);  
        font.setFontHeightInPoints((short) 12);    //设置字体大小  
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD); // 粗体显示
        headStyle.setFont(font);
        headStyle.setWrapText(true);	//自动换行
        return headStyle;
	}
	
	/**
	 * 获取正文样式
	 * @param workbook
	 * @return
	 */
	private static HSSFCellStyle getBodyStyle(HSSFWorkbook workbook) {
		// Called once per sheet in transData2Sheet; the result is shared by every non-date body
		// cell of that sheet.
		HSSFCellStyle bodyStyle = workbook.createCellStyle();
		bodyStyle.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
		bodyStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		bodyStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 创建一个居中格式
		bodyStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER); // 创建一个居中格式
        // 正文字体设置
        HSSFFont font = workbook.createFont();
        font.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
        bodyStyle.setFont(font);
        
        return bodyStyle;
	}
	/**
	 * 撰写标题列
	 * @param workbook
	 * @param sheet
	 * @param dataset
	 * @throws Exception
	 */
	private static void fillHead(HSSFWorkbook workbook, HSSFSheet sheet, List<? extends BaseEntity> dataset) throws Exception {
		HSSFRow row;
		HSSFCell cell;
		int columnIndex = 0;
		FieldMeta fieldMeta = null;
		// The header takes row 0, which is why transData2Sheet starts data rows at index 1.
		row = sheet.createRow(0);
        // 利用反射类获取表头信息
        Field[] fieldsTitle = ReflectUtils.getClassFieldsAndSuperClassFields(dataset.get(0).getClass());
        for(Field field : fieldsTitle) {
        	field.setAccessible(true);
        	fieldMeta = field.getAnnotation(FieldMeta.class);
        	// This is the same filter fillCell uses: only FieldMeta fields with skip false take a
        	// column, so the column counters in both methods advance together.
        	if(fieldMeta != null && !fieldMeta.skip()) {
        		cell = row.createCell(columnIndex);
        		HSSFRichTextString richString = new HSSFRichTextString(fieldMeta.name());
        		// The blue font is applied to the header text run itself, in addition to the font
        		// set in the head style.
        		HSSFFont font = workbook .createFont();
        		font.setColor(HSSFColor.BLUE.index);
        		richString.applyFont(font);
				cell.setCellValue(richString);
				cell.setCellStyle(getHeadStyle(workbook));
				columnIndex++;
        	}
        }
	}
	/**
	 * 获取枚举类code转换值
	 * 枚举函数
	 * @param field
	 * @param value
	 * @return
	 */
	private static String getTransInfo(Field field, Integer value) throws Exception {
		// A null code becomes an empty cell text before any annotation is read.
		if (Check.NuNObj(value)) {
			return "";
		}
		TransEnum transEnum = field.getAnnotation(TransEnum.class);
		MoneyPenny2Yuan moneyPenny2Yuan = field.getAnnotation(MoneyPenny2Yuan.class);
		// MoneyPenny2Yuan takes precedence over TransEnum. The value is divided by 100.0 through
		// BigDecimalUtil.div, with pointNum as the scale; with neither annotation, the number is
		// only turned into a string.
		if (!Check.NuNObj(moneyPenny2Yuan)) {
			return ValueUtil.getStrValue(BigDecimalUtil.div(value.intValue(), 100.0, moneyPenny2Yuan.pointNum()));
		}  else if (Check.NuNObj(transEnum)) {
			// 若未带该注解,则调用toString方法
			return ValueUtil.getStrValue(value);
		}
		// The annotation holds a fully qualified class name. That class is loaded and instantiated
		// on every call, so it needs a public no-argument constructor and must implement
		// TransCode; otherwise the exception propagates to transData2Sheet.
		String transEnumStr = transEnum.getEnum();
		Class transClass = Class.forName(transEnumStr);
		TransCode transCode = (TransCode) transClass.newInstance();
		return transCode.trans2name(value);
	}
	/**
	 * 获取日期对应展示格式
	 * @param field
	 * @param value
	 * @return
	 */
	private static String getDateInfo(Field field, Date value) {
		if(Check.NuNObj(value)) {
			return "";
		}
		DateFormatPattern dateFormatPattern = field.getAnnotation(DateFormatPattern.class);
		TimeFormatPattern timeFormatPattern = field.getAnnotation(TimeFormatPattern.class);
		SimpleDateFormat sdf = null;
		// DateFormatPattern takes precedence over TimeFormatPattern, and with neither the full
		// date-time pattern is used. A new SimpleDateFormat per call means no formatter instance
		// is shared between calls.
		if(!Check.NuNObj(dateFormatPattern)) {
			sdf = new SimpleDateFormat(dateFormatPattern.pattern());
		} else if(!Check.NuNObj(timeFormatPattern)) {
			sdf = new SimpleDateFormat(timeFormatPattern.pattern());
		} else {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return sdf.format(value);
	}
	/**
	 * 撰写excel行数据
	 * @param style
	 * @param font
	 * @param workbook
	 * @param row
	 * @param t
	 * @param field
	 * @param dateStyles
	 * @return boolean 是否填充成功
	 * @throws Exception
	 */
	private static boolean fillCell(HSSFCellStyle style, HSSFFont font, HSSFWorkbook workbook, HSSFRow row, BaseEntity t, Field field, int columnIndex, Map<String, HSSFCellStyle> dateStyles) throws Exception {
		// Returns false only for fields without FieldMeta or with skip set, which tells fillRow
		// not to advance columnIndex; every written cell returns true.
		boolean isAppend = true;
		FieldMeta fieldMeta = field.getAnnotation(FieldMeta.class);
		if(fieldMeta != null && !fieldMeta.skip()) {
			// The body style set here is replaced for date cells further down.
			HSSFCell cell = row.createCell(columnIndex);
			cell.setCellStyle(style);
			Object value = ReflectUtils.getFieldValue(t, field.getName());
			String textValue = null;
			// Dates are stored as real Excel date values with a cell format code, not as text.
			if (value instanceof Date) {
    			String patternStr =  "";
    			DateFormatPattern dateFormatPattern = field.getAnnotation(DateFormatPattern.class);
				TimeFormatPattern timeFormatPattern = field.getAnnotation(TimeFormatPattern.class);
				// Only the presence of an annotation matters here: a DateFormatPattern field gets
				// a date-only Excel format code and any other date field gets the date-time code.
				// These are Excel format codes, not SimpleDateFormat patterns.
				if(!Check.NuNObj(dateFormatPattern)) {
					patternStr = "yyyy-mm-dd";
				} else if(!Check.NuNObj(timeFormatPattern)) {
					patternStr = "yyyy-mm-dd hh:mm:ss";
				} else {
					patternStr = "yyyy-mm-dd hh:mm:ss";
				}
    			// This style repeats only the body fill and bottom border, so changes to
    			// getBodyStyle do not reach date cells. It is created once per format code and
    			// sheet, since .xls allows only about 4000 cell styles.
    			HSSFCellStyle styleDate = dateStyles.get(patternStr);
    			if (styleDate == null) {
    				styleDate = workbook.createCellStyle();
    				styleDate.setFillForegroundColor(HSSFColor.LIGHT_YELLOW.index);
    				styleDate.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    				styleDate.setBorderBottom(HSSFCellStyle.BORDER_THIN);
    				HSSFDataFormat format = workbook.createDataFormat();
    				styleDate.setDataFormat(format.getFormat(patternStr));
    				dateStyles.put(patternStr, styleDate);
    			}
    			cell.setCellStyle(styleDate);
				cell.setCellValue((Date) value);
				// Date cells return early and never reach the ForceStr or number handling below.
				return isAppend;
			} else if(value instanceof Integer) {
				// Integer fields go through getTransInfo for money scaling or code-to-name
				// translation; other numeric types such as Long are only turned into strings.
				textValue = getTransInfo(field, (Integer) value);
			} else if (value instanceof byte[]) {
				// Binary content is not exported; without ForceStr the cell keeps its style but
				// gets no value.
				textValue = "";
			} else {
				textValue = ValueUtil.getStrValue(value);
			}
			ForceStr forceStr = field.getAnnotation(ForceStr.class);
			
			// ForceStr keeps the text as a string cell, so a value like "007" keeps its leading
			// zeros instead of becoming the number 7.
			if(forceStr != null) {
				HSSFRichTextString richString = new HSSFRichTextString(textValue);
				richString.applyFont(font);
				cell.setCellValue(richString);
			} else if(!"".equals(ValueUtil.getStrValue(textValue))) {
	            Pattern p = Pattern.compile("^(-?\\d+)(\\.\\d+)?$"); // 正则表达式
	            Matcher matcher = p.matcher(textValue);
	            Pattern intPattern = Pattern.compile("^[0-9]*$");	// 整数
	            Matcher matcherInt = intPattern.matcher(textValue);
	            if (matcher.matches()) {
	                // 是数字当作double处理
	                cell.setCellValue(Double.parseDouble(textValue));
	            } else if (matcherInt.matches()) {
					cell.setCellValue(Integer.parseInt(textValue));
				} else {
					// Any other text is written as rich text in the sheet's shared plain font.
					HSSFRichTextString richString = new HSSFRichTextString(textValue);
					richString.applyFont(font);
					cell.setCellValue(richString);
				}	
			}
		} else {
			isAppend = false;
		}
		return isAppend;
	}
	/**
	 * 撰写data行数据
	 * @param workbook
	 * @param sheet
	 * @param t
	 * @param index
	 * @param style
	 * @param font
	 * @param dateStyles
	 * @throws Exception
	 */
	private static void fillRow(HSSFWorkbook workbook, HSSFSheet sheet, BaseEntity t, int index, HSSFCellStyle style, HSSFFont font, Map<String, HSSFCellStyle> dateStyles) throws Exception {
		HSSFRow row = sheet.createRow(index);
		Field[] fields = ReflectUtils.getClassFieldsAndSuperClassFields(t.getClass());
		// columnIndex counts only written cells, so skipped fields leave no gap between columns.
		int columnIndex = 0;
        for (Field field : fields) {  
        	boolean isAppend = fillCell(style, font, workbook, row, t, field, columnIndex, dateStyles);
			if (isAppend) {
				columnIndex++;
			}
        }
	}
	/**
	 * 将 dataset的数据写入 OutputStream
	 * @param out
	 * @param dataset
	 */
	public static void exportExcel(OutputStream out, List<? extends BaseEntity> dataset) {
		// Uses a fixed sheet title; large lists are still split into numbered sheets.
		exportExcel("示例", out, dataset);
	}
	/**
	 * 将ExcelTab的list写入  OutputStream
	 * 每个ExcelTab的 title为Sheet页的名字,list为写入数据
	 * @param out
	 * @param list
	 */
	public static void exportExcel4Tab(OutputStream out, List<ExcelTab> list) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		// This check runs after the workbook is created; when Check.NuNCollection flags the list,
		// a BusinessException is thrown and out is neither written nor closed.
		if(Check.NuNCollection(list)) {
			throw new BusinessException("异常的导出excelTab 列表为空");
		}
		for(ExcelTab excelTab : list) {
			// Each tab becomes one sheet, or a numbered run of sheets above THRESHOLD rows. Titles
			// must stay distinct after that naming, because POI rejects duplicate sheet names.
			splitExceedThresholdList(workbook, excelTab.getTitle(), excelTab.getList());
		}
		flushFlow(out, workbook);
	}
	
	/**
	 * Closes out after writing, also when writing fails. An IOException is only logged, so callers
	 * get no error.
	 */
	private static void flushFlow(OutputStream out, HSSFWorkbook workbook) {
		try {
			// The workbook is written before flush and close; out is closed on success, so callers
			// must not write to it afterwards.
			workbook.write(out);
			out.flush();
			out.close();
		} catch (IOException e) {
			LogUtil.error(LOGGER, "ExcelUtil IOException error:{}", e);
			IOUtils.closeQuietly(out);
		}
	}
	
	private static void transData2Sheet(HSSFWorkbook workbook, String title, List<? extends BaseEntity> dataset) {
		// Sheet creation sits outside the try, so a name POI rejects, such as a duplicate, throws
		// to the caller instead of being logged.
		HSSFSheet sheet = workbook.createSheet(ValueUtil.getStrValue(title));
		// 设置列宽
		fillSheet(sheet);
		try {
			// 标题样式
			fillHead(workbook, sheet, dataset);
            int index = 1;
            // 遍历集合数据，产生data数据行
            Iterator<? extends BaseEntity> it = dataset.iterator();
            // One plain font, one body style and one date-style map are created per sheet and
            // shared by all its cells, which keeps the workbook's style count low.
            HSSFFont font = workbook.createFont();
            HSSFCellStyle style = getBodyStyle(workbook);
            Map<String, HSSFCellStyle> dateStyles = new HashMap<String, HSSFCellStyle>();
            while (it.hasNext()) {
                BaseEntity t = it.next();
                fillRow(workbook, sheet, t, index, style, font, dateStyles);
                index++;
            }
		}  catch (Exception e) {
			LogUtil.error(LOGGER, "ExcelUtil IOException error:{}", e);
		}
	}
	/**
	 * 将 dataset的数据写入 输出流
	 * @param title			生成的Excel表格sheet的名字
	 * @param out			最后写入的文件流
	 * @param dataset		数据源
	 */
	public static void exportExcel(String title, OutputStream out, List<? extends BaseEntity> dataset) {
		// 声明一个工作簿
		HSSFWorkbook workbook = new HSSFWorkbook();
		splitExceedThresholdList(workbook,title,dataset);
		flushFlow(out, workbook);
	}

	private static void splitExceedThresholdList(HSSFWorkbook workbook, String title, List<? extends BaseEntity> dataset){
		// A list of exactly THRESHOLD rows stays in one sheet named title, while larger lists get
		// sheets title-0, title-1 and so on. With 45000 rows, (45000+19999)/20000 gives 3 sheets
		// holding rows 0-19999, 20000-39999 and 40000-44999. With the header added, each sheet
		// holds at most 20001 rows, inside the .xls limit of 65536.
		if(dataset.size() > THRESHOLD){
			// 向上取整,避免整除时多出一个空Sheet页
			for(int i=0;i<(dataset.size()+THRESHOLD-1)/THRESHOLD;i++){
				// subList returns views backed by dataset, so the list must not change
				// structurally while the export runs.
				transData2Sheet(workbook, title + "-" + i, dataset.subList(i*THRESHOLD, Math.min((i+1)*THRESHOLD, dataset.size())));
			}
		} else {
			transData2Sheet(workbook, title, dataset);
		}
	}
}
