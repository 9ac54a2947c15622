/*
 * Wraps one raw DictionaryInfo, so its content reads back as Object.
 */
package com.apps.voicechat.client.bean;

public class DictionaryOneInfo {

    public DictionaryInfo dictionaryInfo;

}
