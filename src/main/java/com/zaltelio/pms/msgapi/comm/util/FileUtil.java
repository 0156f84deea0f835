/*
 * Lists the files in a directory whose names start with a given prefix and whose embedded yyyyMMdd
 * date lies between startDate and endDate inclusive, and returns them sorted by that date. The
 * live file, named exactly the prefix, counts as today's date in the filter and sorts after the
 * dated files.
 */
package com.zaltelio.pms.msgapi.comm.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtil {

	public static File[] getLogFiles(String strDir, final String logFilename, int startDate, int endDate) {
		File dir = new File(strDir);
		// 파일목록 필터
		File[] files = dir.listFiles(new FilenameFilter() {
			int fileDate;

			@Override
			public boolean accept(File dir, String name) {
				if(name.startsWith(logFilename)) {
					// 로그파일의 이름에 날짜 부분 추출
					try{
						if (name.equals(logFilename)) { // 현재 로그에서 가져오는 데이터는 오늘일자로
							fileDate = Integer.parseInt(DateUtil.getNowDate().substring(0,8)); 
						}else{	
							// A dated name is the prefix, one separator character, then eight
							// digits. A shorter or non-numeric name throws and is treated as date
							// 0, which excludes it unless startDate is 0 or less.
							fileDate = Integer.parseInt(name.substring(logFilename.length() + 1, logFilename.length() + 9));
						}
					}catch (Exception e) {
						fileDate = 0;
					}

					if (fileDate >= startDate && fileDate <= endDate) {
						return true;
					} else
						return false;
				} else {
					return false;
				}
			}
		});
		// A directory that does not exist or cannot be read has no files.
		if (files == null) {
			files = new File[0];
		}

		// strDir 경로 + 로그 파일명 prefix
		System.out.println(strDir);
		System.out.println(logFilename);
		System.out.println(startDate);
		System.out.println(endDate);
		for(File file : files) {
			System.out.println(file.getName());
		}

		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				int fileDate1 = getDateFromLogFile(o1);
				int fileDate2 = getDateFromLogFile(o2);

				if (fileDate1 > fileDate2) {
					return 1;
				} else if (fileDate1 < fileDate2) {
					return -1;
				} else {
					return 0;
				}
			}

			private int getDateFromLogFile(File logFile) {
				if(logFile.getName().equals(logFilename)) {
					// Eight nines are at least as large as any eight-digit date, so the live file
					// sorts no earlier than any dated file.
					return 99999999;    //현재 데이터 인경우 오늘날짜뒤에 배치하기위한 값
				}else{
					return Integer.parseInt(logFile.getName().substring(logFilename.length() + 1, logFilename.length() + 9));
				}
				
			}
		});

		return files;
	}
}
