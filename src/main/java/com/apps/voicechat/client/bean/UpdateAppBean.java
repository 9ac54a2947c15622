/*
 * Carries app-update fields with generic content type T; retCode starts at -1 until assigned.
 */
package com.apps.voicechat.client.bean;

public class UpdateAppBean<T> {

	public boolean app_update_on;
	public T app_update_cotent;
	public String app_version_name;
	public String app_download_url;
	public int app_version_code;
	public String app_file_size;
	public int min_version_code;

	public int retCode = -1;
}
