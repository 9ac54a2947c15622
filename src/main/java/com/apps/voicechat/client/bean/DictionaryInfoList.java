/*
 * A public list of DictionaryInfo<T> that stays null until it is assigned.
 */
package com.apps.voicechat.client.bean;

import java.util.List;

public class DictionaryInfoList<T> {

    public List<DictionaryInfo<T>> dictionaryList;
}
