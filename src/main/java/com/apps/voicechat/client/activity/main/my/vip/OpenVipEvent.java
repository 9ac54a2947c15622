/*
 * Empty marker event, posted when the payment result screen closes.
 */
package com.apps.voicechat.client.activity.main.my.vip;

public class OpenVipEvent {
}
