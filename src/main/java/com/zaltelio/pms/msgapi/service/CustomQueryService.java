/*
 * Reads column display sizes from table metadata so callers can get a column's maximum length. The
 * first getColumnMaxLength call fills the cache for fixed columns of three tables through
 * initMaxLength. initMaxLength runs a one-row select in the dialect that db.type selects.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.stereotype.Service;

@Service
public class CustomQueryService implements IPMSConstants {

    @Value("${db.type}")
    private String dbType;

    @Value("${db.schema}")
    private String dbSchema;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Filled on first lookup, keyed by the column label upper-cased.
     */
    private Map<String, Integer> mapMaxLength = new HashMap<String, Integer>();

    /**
     * A name outside the cached columns makes get return null, and unboxing that to int throws
     * NullPointerException.
     */
    public synchronized int getColumnMaxLength(String columnName){
        // An empty map is the only fill trigger, so if no listed column matched, the queries run
        // again on every call.
        if(mapMaxLength.size() < 1){
            initMaxLength("TB_APP_USER", new String[]{"UUID", "PUSH_TOKEN", "APP_VER", "OS", "OS_VER", "DEVICE", "CUST_ID"});
            initMaxLength("TB_APP", new String[]{"APP_KEY", "APP_NAME"});
            initMaxLength("TB_MSG_GRP", new String[]{"MSG_GRP_CD"});
        }

        // The name is upper-cased like the stored labels, so any case of input matches.
        return mapMaxLength.get(columnName.toUpperCase());
    }

    public void initMaxLength(String tableName, String[] columnNames){
        SqlRowSet sqlRowSet = null;
        if("mysql".equals(dbType)){
            // db.schema is prefixed directly, so it must carry its own separator, e.g. APP. plus
            // TB_APP gives APP.TB_APP.
            sqlRowSet = jdbcTemplate.queryForRowSet("SELECT * FROM " + dbSchema + tableName +" LIMIT 1");
        }else if("db2".equals(dbType)){
            sqlRowSet = jdbcTemplate.queryForRowSet("SELECT * FROM " + dbSchema + tableName +" FETCH FIRST 1 ROWS ONLY WITH UR");
        }else if("oracle".equals(dbType)){
            sqlRowSet = jdbcTemplate.queryForRowSet("SELECT * FROM " + dbSchema + tableName +" WHERE ROWNUM = 1");
        }

        // For any other db.type no query runs, sqlRowSet stays null and this line throws
        // NullPointerException.
        SqlRowSetMetaData metaData = sqlRowSet.getMetaData();
        // i follows the position in getColumnNames, and metadata columns are 1-based, hence i + 1.
        int i = 0;
        for(String tableColumnName : metaData.getColumnNames()){
            for(String columnName : columnNames){
            	// oracle은 쿼리 결과의 컬럼명을 대문자로 반환하므로 대소문자 구분 없이 처리한다.
            	if(columnName.toUpperCase().equals(tableColumnName.toUpperCase())){
                    mapMaxLength.put(metaData.getColumnLabel(i + 1).toUpperCase(), metaData.getColumnDisplaySize(i+1));
                }
            }
            i++;
        }
    }
}
