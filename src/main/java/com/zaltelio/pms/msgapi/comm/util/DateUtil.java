package com.zaltelio.pms.msgapi.comm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * kk is hour 1-24, so midnight formats as 24, not 00.
	 */
	public static final String DEFAULT_FORMAT = "yyyyMMddkkmmss";

	public static String getNowDate() {
		return getNowDate(DEFAULT_FORMAT);
	}

	public static String getNowDate(String outputFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern(outputFormat);
		// Always Seoul time, whatever the JVM default zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return sdf.format(new Date().getTime());
	}	
    
	/**
	 * Expects yyyyMMdd and adds 24 hours, so month ends and year ends roll over. Other input
	 * throws IllegalArgumentException.
	 */
	public static String getTomorrowDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date torDate = null;
		try {
			torDate = sdf.parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("date is not yyyyMMdd: " + date, e);
		}
        long lCurTime = torDate.getTime();
        return sdf.format(new Date(lCurTime + (1000 * 60 * 60 * 24)));
    }
	
	/**
	 * The months from startDate to endDate (yyyyMMdd), inclusive and zero-padded, as the suffixes
	 * of the monthly send-list tables: March to May gives 03, 04, 05, December to January gives
	 * 12, 01. A range of a year or more lists all twelve, and one that ends before it starts lists
	 * its first month.
	 */
	public static List<String> getMonthList(String startDate, String endDate) {
		int startMonth = Integer.parseInt(startDate.substring(4, 6));
		int endMonth = Integer.parseInt(endDate.substring(4, 6))
				+ 12 * (Integer.parseInt(endDate.substring(0, 4)) - Integer.parseInt(startDate.substring(0, 4)));
		endMonth = Math.min(Math.max(endMonth, startMonth), startMonth + 11);
		List<String> monthList = new ArrayList<>();
		for (int i = startMonth; i <= endMonth; i++) {
			int month = (i - 1) % 12 + 1;
			String listTable = month + "";
			if (month < 10) {
				listTable = "0" + month;
			}
			monthList.add(listTable);
		}
		return monthList;
	}

	/**
	 * String 날짜 데이터(yyyyMMddkkmmss)를 long으로 변환
	 */
	public static long changeDateToMilliSecond(String dateStr) {
		// Returns 0 unless dateStr is exactly 14 characters and parses. It is parsed in the JVM
		// default zone, not Seoul.
		long time = 0;
		if(dateStr != null && !dateStr.trim().equals("") && dateStr.length() == 14){
			try{
				SimpleDateFormat format =  new SimpleDateFormat ( "yyyyMMddkkmmss");
				time = format.parse(dateStr).getTime();	
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return time;
	}

	public static String convertDate(String date, String outputFormat) {
		try {
			// Input must be in DEFAULT_FORMAT; any failure yields an empty string.
			SimpleDateFormat originalFormat = new SimpleDateFormat(DEFAULT_FORMAT);
			SimpleDateFormat newFormat = new SimpleDateFormat(outputFormat);
			Date originalDate = originalFormat.parse(date);
			return newFormat.format(originalDate);
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
