/*
 * Renders API log lines as rows of an HTML table and filters them along the way. header and footer
 * open and close the table, convertFileName emits the escaped file name in a div, and convertRow
 * turns one log line into a row. convertRow reads the bracketed fields in order, appends escaped
 * cells, and stops at the first field that fails its filter. Only rows that reach the appUserId
 * field are returned; any other row is thrown as an Exception that carries the partial HTML.
 */
package com.zaltelio.pms.msgapi.service.logs;

import com.zaltelio.pms.msgapi.comm.LogsReaderInterface;
import com.zaltelio.pms.msgapi.controller.AdminController;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service("apiLogsReaderService")
public class APILogsReaderService implements LogsReaderInterface {
    
    /**
     * These are 1-based positions of the bracketed fields in a log line. CALLER adds no cell and
     * RESULT adds two, which gives the header its seven columns.
     */
    public static final int DATE=1, LEVEL=2, CALLER=3, API=4, RESULT=5, PARAM=6, APP_USER_ID=7;
    /**
     * A row goes on only when its caller field contains this simple class name.
     */
    private static final String ADMIN_CONTROLLER_NAME = AdminController.class.getSimpleName();

    @Override
    public String header() {
        return 
            "<table border=\"1\" style=\"border-collapse: collapse;\">"+
            "<thead><th>date</th><th>level</th><th>api</th><th>resultCode</th><th>resultMsg</th><th>param</th><th>appUserId</th></thead>";
    }

    @Override
    public String footer() {
        return "<tfoot></tfoot></table>";
    }

    @Override
    public String newLine() {
        // Returns an empty string because each row is already a complete tr element.
        return "";
    }

    @Override
    public String convertFileName(File file) {
        return "<div>"+HtmlUtils.htmlEscape(file.getName())+"</div>";
    }

    @Override
    public String convertRow(String row, Object... args) throws Exception {

        // args must hold five Strings in this order; an empty string turns that filter off.
        String level = (String)args[0];
        String api = (String)args[1];
        String result = (String)args[2];
        String param = (String)args[3];
        String appUserId = (String)args[4];

        int idx=0;
        
        boolean complete = false;
        
        StringBuilder sbLogRow = new StringBuilder();
        
        // The non-greedy group makes "[a][b]" yield a and b separately.
        Pattern p = Pattern.compile("\\[(.*?)\\]");
        Matcher m = p.matcher(row);

        sbLogRow.append("<tr>");
        // a field that does not match its filter stops parsing, leaving the row incomplete
        loop:
        while(m.find()) {
            String data = m.group(1);
        

            // idx counts the matched fields, so each field is handled by its position in the line.
            switch ( ++idx ) {
                case DATE:
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data) + "</td>");
                break;
                case LEVEL:
                // Level must match exactly, while api, result and param match as substrings.
                if ( !level.equals("") &&  !level.equals(data)) {
                    break loop;
                }
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data) + "</td>");
                break;
                case CALLER:
                if ( data.indexOf(ADMIN_CONTROLLER_NAME) > -1 ) {
                    break;
                }
                break loop;
                case API:
                if ( !api.equals("") && data.indexOf(api) < 0 ) {
                    break loop;
                }

                // Keeps the text after the first dot, so "UserApi.send" becomes "send"; with no
                // dot, indexOf gives -1 and the whole text is kept.
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data.substring(data.indexOf(".") + ".".length()))  + "</td>"); 
                break;
                case RESULT:
                if ( !result.equals("")  && data.indexOf(result) < 0 ) {
                    break loop; 
                }
                // resultCode runs up to the first comma, so "resultCode:0,resultMsg:OK" gives the
                // cells "0" and "OK".
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data.substring(data.indexOf("resultCode:") + "resultCode:".length(), data.indexOf(",")))  + "</td>");    
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data.substring(data.indexOf("resultMsg:") + "resultMsg:".length()))  + "</td>");
                break;
                case PARAM:
                if ( !param.equals("") && data.indexOf(param) < 0 ) {
                    break loop;
                }
                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data.substring(data.indexOf("param:") + "param:".length()))  + "</td>");
                break;
                case APP_USER_ID:
            
                // The filter is compared exactly with the text after the "appUserId:" prefix.
                if ( !appUserId.equals("") && !appUserId.equals(m.group(1).substring("appUserId:".length())) ) { 
                    break loop;
                }

                sbLogRow.append("<td>" + HtmlUtils.htmlEscape(data.substring("appUserId:".length())) + "</td>" );
                complete = true;
                break;
            }

            // An eighth field appends nothing and ends the loop, so any later bracketed text is
            // ignored.
            if ( idx > APP_USER_ID) {
                break;
            }   
    
        }
        sbLogRow.append("</tr>");
        if ( complete ) {
            return sbLogRow.toString();
        }
        
        // Callers receive an incomplete row through the exception message.
        throw new Exception(sbLogRow.toString());

    }
}
