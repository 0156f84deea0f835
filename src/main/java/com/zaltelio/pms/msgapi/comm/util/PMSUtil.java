/*
 * Static helpers for the message API. They build a random encryption key, derive a three-letter
 * user flag, check request parameters for presence and byte length, match an app user against a
 * condition string, and map a birthday to an age bucket.
 */
package com.zaltelio.pms.msgapi.comm.util;

import static com.zaltelio.pms.msgapi.comm.IPMSConstants.ERR_WRONG_SIZE_PARAM;
import static com.zaltelio.pms.msgapi.comm.IPMSConstants.MAX_LENGTH_ENC_KEY;
import static com.zaltelio.pms.msgapi.comm.IPMSConstants.UNKNOWN_DATA;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.tms.common.security.AppEncKeyGenerator;
import com.zaltelio.tms.common.security.MD5;
import com.zaltelio.tms.common.util.StringUtils;

import java.util.Date;

public class PMSUtil {

	/**
	 * 요청데이터 암호화 시 사용할 KEY 생성
	 */
	public static String generatedEncKey() {
		// A random key of MAX_LENGTH_ENC_KEY characters is MD5-encoded, and the result is cut back
		// to that length, 16.
		String randKey = AppEncKeyGenerator.getEncKey(MAX_LENGTH_ENC_KEY);
		return MD5.encodeS(randKey).substring(0, MAX_LENGTH_ENC_KEY);
	}

	public static String getUserFlag(String sessFlag, String uptDate) {
		
		// A missing session flag or update date gives YYN. Otherwise, an update not made today
		// (first eight characters of uptDate against the Seoul date) gives NYN. An update made
		// today gives NNY after an NYN or YYN flag and NNN after any other flag, so repeated calls
		// in one day go YYN, then NNY, then NNN.
		if ( sessFlag == null || "".equals(sessFlag) || StringUtils.isNull(uptDate)) {
			return "YYN";
		} else {
			String result = "NNN";
			String nowDate = DateUtil.getNowDate("yyyyMMdd");
    		if(!uptDate.substring(0, 8).equals(nowDate)) {
    			result = "NYN";
    		}else if("NYN".equalsIgnoreCase(sessFlag) || "YYN".equalsIgnoreCase(sessFlag)){
    			result = "NNY";
       		}else {
    			result = "NNN";
    		}
    		return result;	
		}
	}

	/**
	 * Returns true only if every argument is non-null and non-empty. No arguments gives true, and
	 * a null array is caught and gives false.
	 */
	public static boolean checkNullParams(String... params) {
		try {
			for(String param : params) {
				if(param == null || "".equals(param)) {
					return false;
				}
			}
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public static void checkParamSize(String paramName, String param, int length) throws PMSException {
		// The length is counted in bytes of the platform default charset, so one multi-byte
		// character can count more than once.
		if(param.getBytes().length > length) {
			throw new PMSException(ERR_WRONG_SIZE_PARAM, String.format("wrong size " + paramName + " (max length:%d, current length:%d)", length, param.getBytes().length));
		}
	}
	
	/**
	 * 
	 * @param conditionStr  조건 문자열 ("102|172001|175001|185001|212001|218001~218003" 형식)
	 * @param appUserId 
	 * @param os
	 * @return 조건에 "*", os 또는 appUserId 가 포함되면 true
	 */
	public static boolean containAppUserId(String conditionStr, long appUserId, String os) {
		// Each |-separated token matches on "*", on equality with os, on an inclusive a~b range
		// with reversed bounds swapped, or on an exact id. For example, 218001~218003 matches
		// 218002. Tokens that fail to parse are skipped.
		String[] conditions = conditionStr.split("\\|");
		
		for(String condition : conditions) {
			try {
				//전체메시지 및 단일조건일 경우
				if("*".equals(condition)){
					return true;
				}else if(os.equals(condition)) {
					return true;
				}
				String[] between = condition.split("~");
				if(between.length == 2) {
					long min = Long.parseLong(between[0]);
					long max = Long.parseLong(between[1]);
					if(min > max) {
						long tmp = max;
						max = min;
						min = tmp;
					}
					if(min <= appUserId && max >= appUserId) {
						return true;
					}
				} else {
					if(appUserId == Long.parseLong(condition)) {
						return true;
					}
				}
			} catch(Exception e) {
				// do nothing
			}
		}
		return false;
	}

	/**
	 * Fixed once when the class loads, so ages are computed against that year for the life of the
	 * process.
	 */
	private static final int currentYear = new Date().getYear() + 1900; // getYear() 는 1900 기준 연도를 반환
	
	public static String birthdayToAge(String birthday) {
		try {
			int age;

			if(birthday == null || "".equals(birthday)) {
				age = -1;
			} else {
				// The first two characters are the year: below 30 means 20xx, otherwise 19xx. The
				// birth year counts as age 1, so 84 gives 1984 and an age of currentYear − 1984 +
				// 1.
				int inpYear = Integer.parseInt(birthday.substring(0, 2));
				if (inpYear < 30) { // 2030년까지는 유효한것으로...
					age = currentYear - (2000 + inpYear) + 1;
				} else {
					age = currentYear - (1900 + inpYear) + 1;	
				}
			}
			if(age >= 0 && age < 20){
				return "10";
			} else if(age >= 20 && age < 25) {
				return "20,24";
			} else if(age >= 25 && age < 30) {
				return "25,29";
			} else if(age >= 30 && age < 35) {
				return "30,34";
			} else if(age >= 35 && age < 40) {
				return "35,39";
			} else if(age >= 40 && age < 45) {
				return "40,44";
			} else if(age >= 45  && age < 50) {
				return "45,49";
			} else if(age < 50) {
				return UNKNOWN_DATA;
			} else {
				return "50";
			}
		} catch(Exception e) {
			return UNKNOWN_DATA;
		}
	}

	public static void main(String args[]) {
		System.out.println(birthdayToAge("841004"));
	}

}
