/*
 * Holds one boolean and one String as public fields, with no methods.
 */
package com.apps.voicechat.client.bean;

public class AppDataDe {

  //签名校验成功
  public boolean app_service_sign_check;
  public String app_service_resp_de;

}
