/*
 * Empty public class with no fields or methods, so it holds no state or behavior.
 */
package com.apps.voicechat.client.util.jiguang;

public class SimpleCommonUtils {
}
