/*
 * Holds four public String fields, with no methods, annotations or checks.
 */
package com.apps.voicechat.client.bean;

public class AppData {

  public String app_service_resp;
  public String app_service_signinfo;
  public String data;

  public String OKT;
}
