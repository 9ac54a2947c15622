/*
 * Generic response wrapper whose four public fields Gson maps from the JSON keys retCode, retMsg,
 * retTime and data.
 */
package com.apps.voicechat.client.bean;

import com.google.gson.annotations.SerializedName;

public class AppBean<T> {

  @SerializedName("retCode")
  public String retCode;
  @SerializedName("retMsg")
  public String retMsg;
  @SerializedName("retTime")
  public String retTime;
  @SerializedName("data")
  public T data;


  @Override
  public String toString() {
    return "AppBean{" +
        "retCode='" + retCode + '\'' +
        ", retMessage='" + retMsg + '\'' +
        ", result=" + data +
        '}';
  }
}
