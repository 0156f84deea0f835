/*
 * Stages of API handling: parse a JSON body into request type C and validate it, execute a named
 * and versioned API into an HTTP response, and build a response from a JSON result of type T.
 */
package com.zaltelio.pms.msgapi.comm;

import org.springframework.http.ResponseEntity;

public interface PMSInnerProcess<C,T> {
    void checkValidation(C params);

    C beforeExecute(String jsonBody, Boolean supportLogging, Class<C> apiClass) throws PMSException;

    ResponseEntity<String> execute(String apiName, String apiVersion, Boolean supportLogging, Class<C> apiClass) throws PMSException;

    ResponseEntity<String> afterExecute(String jsonResult, Class<T> apiResult) throws PMSException;
}
