package com.apps.voicechat.client.database.readtext;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Model representing the app's database
 */
public interface ReadTextModel {
  /**
   * Get a list of the readtext with title or url containing a given string
   *
   * @param searchText String to search for
   * @return List of every readtext items found
   */
  List<ReadTextInfo> findHistoryItemsContaining(String searchText);

  /**
   * return a list of the last hundred visitedTexts if any.
   */
  List<ReadTextInfo> lastHundredVisitedReadTextInfos();

  /**
   * return a list of the last visitedTexts if any.
   */
  List<ReadTextInfo> lastVisitedReadTextInfosByType(int type, int startIndex, int pagesize);


  /**
   * visit a readtext and update the last times to now.
   */
  void visitReadTextById(int readTextId);
  /**
   * visit a readtext and update the last times to now.
   */
  void visitReadTextByText(String title,String readtextContent, int readTextType);

  /**
   * visit a readtext and update the last times to now.
   */
  void visitReadTextByText(String title,String readtextContent,String readTextFaviconUrl, int readTextType);

  /**
   * visit a readtext and update the last times to now.
   */
  void visitReadTextByUrl(String readTextOriginUrl,String readTextTitle ,String readtextContent, String readTextFaviconUrl, int readTextType,int readTextNewsId);

  /**
   * get the most recently visited readtext, or null if there is none.
   */
  ReadTextInfo lastHundredVisitedHistoryItem();

  /**
   * Delete all readtext
   */
  void deleteHistory();

  /**
   * Delete the readtext with the given content
   */
  void deleteHistoryItem(String content);

  /**
   * delete a readtext by its id.
   * @param readTextId
   */
  void deleteHistoryById(int readTextId);

  /**
   * Add a favicon to an existing readtext
   *
   * @param url  URL of the readtext
   * @param icon FavIcon to store
   */
  void updateHistoryItemFavicon(String url, Bitmap icon);

}
