package com.welravex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * @param time
	 * @Description 时间转换yyyy-MM-dd
	 */
	public static String dateToString(Date time) {
		return dateToString(time, "yyyy-MM-dd");
	}

	/**
	 * 按给定格式转换时间
	 *
	 * @param time          日期
	 * @param formatterType 格式类型
	 */
	public static String dateToString(Date time, String formatterType) {
		SimpleDateFormat format = new SimpleDateFormat(formatterType);
		return format.format(time);
	}

	/**
	 * 得到当前日期
	 */
	public static String getDate() {
		Date date = new Date();
		return dateToString(date);
	}
}
