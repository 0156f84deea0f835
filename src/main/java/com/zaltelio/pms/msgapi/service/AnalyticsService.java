/*
 * Maps analytics values to numeric data ids and keeps per-group daily counters for them through
 * AnalyticsMapper. selectDataId looks in an in-memory cache, then the database, inserting the row
 * when it is missing. updateDataStat uses those ids to update a stat row, inserting one when
 * nothing was updated. Both skip data equal to "Unknown".
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.analytics.AnalyticsListener;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.mapper.AnalyticsMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnalyticsService {

    private final static String UNKNOWN = "Unknown";

    @Autowired
    private AnalyticsMapper analyticsMapper;

    /**
     * Keys join app id, analytics code and data with "||", e.g. app 7, code A, data x gives
     * 7||A||x. Only ids above zero are stored, so a miss goes back to the database.
     */
    private Map<String, Integer> mapAnalyId = new ConcurrentHashMap<String, Integer>();
    
    public AppUserDataInfo selectAppUserDataInfo(int grpId, String custId) {
        if(grpId < 1 || custId == null || "".equals(custId)) 
            return null;
        
        return analyticsMapper.selectAppUserData(grpId, custId);
    }

    public int selectDataId(int appId, AnalyticsListener analytics) {

        Integer dataId = null;
        if (!UNKNOWN.equals(analytics.getData())) {
            String key = appId + "||" + analytics.getAnalyCode() + "||" + analytics.getData();
            dataId = mapAnalyId.get(key);
            if (dataId == null) {
                dataId = analyticsMapper.selectDataId(appId, analytics.getAnalyCode(), analytics.getData());
                // A result below 1 means no row exists, so the row is inserted and read back to
                // get its new id.
                if (dataId < 1) {
                    analyticsMapper.insertData(appId, analytics.getAnalyCode(), analytics.getName(), analytics.getData());
                    dataId = analyticsMapper.selectDataId(appId, analytics.getAnalyCode(), analytics.getData());
                }
                if (dataId > 0) {
                    synchronized (mapAnalyId) {
                        mapAnalyId.put(key, dataId);
                    }
                }
            }
        }

        // Unknown data returns 0. Otherwise the id read from the database is returned, and it is
        // cached only when it is above zero.
        return dataId == null ? 0 : dataId;
    }
    
    public int updateDataStat(int grpId, String workday, int[] dataId, AnalyticsListener[] analytics) {
        // Arrays pair up by index, and mismatched lengths return -1 with nothing updated. The
        // result sums per-item counts, e.g. two items updated once each give 2.
        if(dataId.length != analytics.length) 
            return -1;
        
        int result = 0;
        for(int i = 0 ; i < dataId.length ; i++) {
            result += updateDataStat(grpId, workday, dataId[i], analytics[i]);
        }
        
        return result;
    }

    public int updateDataStat(int grpId, String workday, int dataId, AnalyticsListener analytics) {
        int result = 0;
        if (dataId > 0 && !UNKNOWN.equals(analytics.getData())) {
            result = analyticsMapper.updateDataStat(analytics.getAnalyCode(), grpId, dataId, workday);
            // Update runs first and insert only when no row matched, so the first event for a
            // group, data id and workday creates the row.
            if (result < 1) {
                result = analyticsMapper.insertDataStat(analytics.getAnalyCode(), grpId, dataId, workday);
            }
        }
        
        return result;
    }

}
