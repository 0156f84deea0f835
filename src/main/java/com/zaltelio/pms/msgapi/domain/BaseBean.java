/*
 * Serializes any subclass to JSON with Gson, reading its fields reflectively.
 */
package com.zaltelio.pms.msgapi.domain;

import com.google.gson.Gson;

public class BaseBean {
  public String toJson() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
