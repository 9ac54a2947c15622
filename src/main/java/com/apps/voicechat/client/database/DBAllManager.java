/*
 * Hands out one shared instance of each local database model, each built on first request from the
 * application returned by VoiceChatApplication. The models sit in static fields, so every caller
 * reads and writes through the same database objects.
 */
package com.apps.voicechat.client.database;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.database.orcimage.OrcImageBookDatabase;
import com.apps.voicechat.client.database.orcimage.OrcImageBookModel;
import com.apps.voicechat.client.database.readtext.ReadTextDatabase;
import com.apps.voicechat.client.database.readtext.ReadTextModel;
import com.apps.voicechat.client.database.wd.WDDatabase;
import com.apps.voicechat.client.database.wd.WDModel;

/**
 *  Des：数据库管理类
 *
 */

public class DBAllManager {
    private static DBAllManager mDBManager;
    private static ReadTextModel mHistoryModel;
    private static WDModel mWDModel;
    private static OrcImageBookModel mOrcImageBookModel;
    
    /**
     * Creates the manager on first call; the constructor then builds the read-text model at once,
     * while the other two models wait for their getters.
     */
    public static DBAllManager getInstance() {
        if (mDBManager == null) {
            mDBManager = new DBAllManager();
        }
        return mDBManager;
    }

    private DBAllManager() {
        getReadTextModel();
    }

    public ReadTextModel getReadTextModel() {
        if (mHistoryModel == null) {
            mHistoryModel = new ReadTextDatabase(VoiceChatApplication.getInstance());
        }
        return mHistoryModel;
    }

    /**
     * Follows the same lazy pattern as getReadTextModel, here for the WDDatabase model.
     */
    public WDModel getmWDModel() {
        if (mWDModel == null) {
            mWDModel = new WDDatabase(VoiceChatApplication.getInstance());
        }
        return mWDModel;
    }

    public OrcImageBookModel getOrcImageBookModel(){
        if (null == mOrcImageBookModel){
            mOrcImageBookModel = new OrcImageBookDatabase(VoiceChatApplication.getInstance());
        }
        return mOrcImageBookModel;
    }
}
