/*
 * Lists the operations on stored image books: delete by id or all, four update overloads keyed by
 * id, insert, and a full list read.
 */
package com.apps.voicechat.client.database.orcimage;

import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;

import java.util.List;

public interface OrcImageBookModel {
    void deleteOrcBookById(int id);
    void deleteOrcBookAll();
    void updateOrcBookById(OrcBookInfo newOrcInfo);           //根据Id更新数据类
    void updateOrcBookById(int id, String newTitle);          //根据Id更新标题
    void updateOrcBookById(int id, int openTimes);            //根据Id更新打开次数
    void updateOrcBookById(int id, List<OrcImageInfo> orcImageInfos);      //根据Id更新图片列表
    /**
     * The shown implementation returns the new row id, -1 on a failed insert and 0 for a null
     * book.
     */
    long addOrcImageBook(OrcBookInfo orcBookInfo);           //增加图片数据书
    List<OrcBookInfo> getAllOrcImageBookInfos();    //获取全部图片书列表
}
