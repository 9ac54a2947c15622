/*
 * Holds the keys a file list can be sorted by; no sorting happens here.
 */
package com.apps.voicechat.client.activity.main.file;

/**
 * Orders in which file lists can be sorted.
 */
public class FileSortHelper {

    public enum SortMethod {
        name, size, date, type
    }
}
