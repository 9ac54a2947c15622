/*
 * Declares the operations for storing DiscoFileInfo records: add if not already present, update
 * the last-used date, delete one or all, list, and count.
 */
package com.apps.voicechat.client.database.wd;

import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;

import java.util.List;

public interface WDModel {

	public DiscoFileInfo addWDFileInfoIfNotExists(DiscoFileInfo wdFileInfo);

	public void updateWDFileInfoLastDateById(DiscoFileInfo wdFileInfo);

	public boolean deleteById(DiscoFileInfo wdFileInfo);

	public void deleteAllBookmarks();

	public List<DiscoFileInfo> getAllWDFileInfos();

	public long count();
	
}
