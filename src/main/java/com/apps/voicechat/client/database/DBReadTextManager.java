/*
 * Saves read text to the history database, tagging each entry with a fixed string chosen from its
 * source code; the write itself goes through the read-text model from DBAllManager.
 */
package com.apps.voicechat.client.database;

import android.text.TextUtils;

import com.apps.voicechat.client.database.readtext.ReadTextModel;

public class DBReadTextManager {
    private static DBReadTextManager mInstance;

    /**
     * Takes the lock only while the instance is still null; the inner check stops a thread that
     * waited on the lock from building a second manager.
     */
    public static DBReadTextManager getInstance() {
        if (mInstance == null) {
            synchronized (DBReadTextManager.class) {
                if (mInstance == null) {
                    mInstance = new DBReadTextManager();
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = "DBReadTextManager";

    /**
     * 保存到数据库
     */
    public void saveTextToDBHistory(int textfrom, String fileName, String value) {
        String timeTamp = null;
        // A null or empty value makes the call do nothing; textfrom values other than the listed
        // ones pass a null timeTamp on.
        if (!TextUtils.isEmpty(value)) {
            ReadTextModel historyModel = DBAllManager.getInstance().getReadTextModel();
            if (textfrom == 4) {
                timeTamp = "2131624191";
            } else if (textfrom == 2048) {
                timeTamp = "2131624192";
            }else if (textfrom == 2097152
                    || textfrom == 4194304
                    || textfrom == 8388608) {
                timeTamp = "2131624052";
            }

            if (historyModel != null) {
                historyModel.visitReadTextByText(fileName, value, timeTamp,textfrom);
            }
        }
    }


}
