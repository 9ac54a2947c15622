/*
 * Pairs an ArticleInfo with a MusicInfo in one holder; each starts null and is set and read on its
 * own, with no check or link between them.
 */
package com.apps.voicechat.client.bean;

public class ProductTargetReciteInfo {
    private ArticleInfo articleInfo ;
    private MusicInfo musicInfo  ;

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }
    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
}
