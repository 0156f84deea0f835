/*
 * Writes one line to the "tracking" logger for each request that carries a query string, before
 * its handler runs. preHandle calls logging, which reads the query string, User-Agent and referer
 * headers. It formats them in the combined access-log layout, with a fixed request path, status
 * and size around the real values. Requests without a query string produce no line. The
 * interceptor never blocks a request, and its post-handle and completion callbacks do nothing.
 */
package com.zaltelio.pms.msgapi.interceptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class TrackingLogInterceptor  implements HandlerInterceptor {

    /**
     * The logger is looked up by the name "tracking" rather than by class, so its output can be
     * sent to its own appender under that name.
     */
    Logger trackingLogger = LoggerFactory.getLogger("tracking");

    private void logging(HttpServletRequest request) {

        String param = "";
        String user_agent = "";
        String referer= "";

        try {
            // A request without a query string yields null here and the toString call throws; the
            // catch then resets param to empty, so no line is logged.
            param =  request.getQueryString().toString();
            user_agent = "\"" + request.getHeader("User-Agent") + "\"";
            referer = request.getHeader("referer");
            // A missing or empty referer is written as a quoted dash, the placeholder used by
            // access-log formats.
            if (referer == null || "".equals(referer)) {
                referer = "\"" + "-" + "\"";
            }

        } catch(Exception e) {

            param = "";

        }

        if (!param.equals("")) {
            String ReceiverLogs = "";

            Date myDate = new Date();

            myDate.setTime(System.currentTimeMillis());
            // SimpleDateFormat is not thread-safe, so a new one is built for each call instead of
            // being shared across requests.
            SimpleDateFormat dfHeader = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss +0900", Locale.ENGLISH);
            String today = dfHeader.format(myDate);

            // Example with query a=1 and no referer: host - - [time] " GET/Check.html?a=1
            // HTTP/1.1" 200 1386 "-" "agent".
            ReceiverLogs	= ReceiverLogs
                    + request.getRemoteHost()
                    + " - - ["

                    + today
                    + "] \" "

                    + "GET/Check.html?"
                    + param
                    + " HTTP/1.1\" 200 1386 "
                    + referer
                    + " "
                    +  user_agent;

            trackingLogger.info(ReceiverLogs);

        }
    }


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {

        logging(request);


        // Returning true lets the handler chain continue, so logging never stops a request.
        return true;

    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                           ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
            throws Exception {

    }

}
