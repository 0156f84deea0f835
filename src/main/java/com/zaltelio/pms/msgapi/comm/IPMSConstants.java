package com.zaltelio.pms.msgapi.comm;

/**
 * Result codes are Strings rather than ints so that leading zeros, as in "000", survive.
 */
public interface IPMSConstants {
    //단말 request 및 response 시 정상인 경우.
    public final static String SUCCESS = "000";

    //단말 request 데이터가 null 인경우
    public final static String ERR_NULL_PARAM = "100";

    //단말 request 데이터 길이가 wrong 인경우
    public final static String ERR_WRONG_SIZE_PARAM = "101";

    //단말 request 데이터 문법이 wrong 인경우
    public final static String ERR_WRONG_PARAM = "102";

    //단말 request 데이터 복호화 실패인 경우
    public final static String ERR_DECRYPT_FAIL = "103";

    //단말 request 데이터 json 파싱 에러 인 경우
    public final static String ERR_PARSING_JSON = "104";

    //단말 request 및 session 오류인 경우 with session key
    public final static String ERR_WRONG_SESSION = "105";

    //단말 response 데이터 암호화 실패인 경우
    public final static String ERR_ENCRYPT_FAIL = "106";

    //단말 request 데이터 내 api name 값이 존재하지 않는 경우
    public final static String ERR_API_INVALID = "109";

    //PMS 서버 처리중 에러 발생 한 경우 - ex. out of disk space, network, etc.
    public final static String ERR_INNER_ERROR = "110";

    //외부 서버로 부터 에러 오는 경우
    public final static String ERR_EXTRA_ERROR = "120";

    //AppUser 에러
    public final static String ERR_NO_EXIST_APP_GRP = "180";
    public final static String ERR_NO_EXIST_APP_USER = "190";

    //PushAppInfo 에러
    public final static String ERR_NO_APP_ID = "510";
    public final static String ERR_NO_APP_USER_ID = "530";

    //sendLog 에러
    public final static String ERR_NO_REQUEST_LIST = "540";
    public final static String ERR_NO_CLICK_ID = "550";

    //Login TMS
    public final static String LOGIN_TMS = "loginTms";
    /**
     * LOGIN_TMS above is an API name, not a code; the 56x codes are TMS login failures.
     */
    public final static String ERR_NO_EXIST_TMS_USER = "560";
    public final static String ERR_TMS_USER_LOCK = "561";
    public final static String ERR_TMS_LOGIN_WRONG_PWD = "562";

    //SITE_KEY
    public final static String ERR_NO_EXIST_SITE_KEY = "570";

    //sendLog 오류
    public final static String ERR_MSG_ID_FORMAT = "580";

    //RINGBUFFER 오류
    public final static String ERR_RINGBUFFER_NOT_READY = "910";
    /**
     * 910-912 pair with the RINGBUFFER_* states below: not ready, full and shut down.
     */
    public final static String ERR_RINGBUFFER_IS_FULL = "911";
    public final static String ERR_RINGBUFFER_SHUTDOWN = "912";

    //엔티티별 사용 컬럼만 문자열 정의
    public final static String COLUMN_UUID = "UUID";
    /**
     * When passed to PMSUtil.checkParamSize, these limits are compared with byte length, not
     * character count.
     */
    public final static int COLUMN_UUID_LEN = 64;
    public final static String COLUMN_PUSH_TOKEN = "PUSH_TOKEN";
    public final static int COLUMN_PUSH_TOKEN_LEN = 256;
    public final static String COLUMN_APP_VER = "APP_VER";
    public final static int COLUMN_APP_VER_LEN = 10;
    public final static String COLUMN_OS = "OS";
    /**
     * The OS column holds a single character.
     */
    public final static int COLUMN_OS_LEN = 1;
    public final static String COLUMN_OS_VER = "OS_VER";
    public final static int COLUMN_OS_VER_LEN = 20;
    public final static String COLUMN_DEVICE = "DEVICE";
    public final static int COLUMN_DEVICE_LEN = 50;
    public final static String COLUMN_CUST_ID = "CUST_ID";
    public final static int COLUMN_CUST_ID_LEN = 20;
    public final static String COLUMN_APP_KEY = "APP_KEY";
    public final static int COLUMN_APP_KEY_LEN = 128;
    public final static String COLUMN_APP_NAME = "APP_NAME";
    public final static int COLUMN_APP_NAME_LEN = 45;
    public final static String COLUMN_MSG_GRP_CD = "MSG_GRP_CD";
    public final static int COLUMN_MSG_GRP_CD_LEN = 5;
    /**
     * Length requested from AppEncKeyGenerator, and also the length PMSUtil.generatedEncKey cuts
     * its result to.
     */
    public final static int MAX_LENGTH_ENC_KEY = 16;


    public final static String RESULT_CODE = "code";
    public final static String RESULT_MSG = "msg";

    /**
     * Substituted for null or empty analytics values and for birthdays that cannot be bucketed.
     */
    public final static String UNKNOWN_DATA = "Unknown";

    public final static int RINGBUFFER_PENDING = 1;
    public final static int RINGBUFFER_READY = 2;
    public final static int RINGBUFFER_SHUTDOWN = 3;

	/**
	 * Database type identifiers, compared as plain strings.
	 */
	public final static String MYSQL = "MYSQL";
	public final static String ORACLE = "ORACLE";
	public final static String DB2 = "DB2";
	public final static String MSSQL = "MSSQL";

}
