/*
 * Declares the cache store's operations: add an item, query rows or one row, update, delete by
 * condition and clear the table.
 */
package com.yl.yulong.dao;

import android.content.ContentValues;

import com.yl.yulong.code.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * Conditions are passed as a where string plus an argument array, in the style of Android's SQLite
 * API, and updates take ContentValues. listCache returns one string map per result and viewCache
 * returns a single map.
 */
public interface ChannelDaoInface {
  // 1,在种类名称表中,增加一个新的Feed数据
  public boolean addCache(ChannelItem item);

  // 2,查询---根据查询条件查询在种类名称表和Feed表
  public List<Map<String, String>> listCache(String selection,
      String[] selectArgs);
  
  // 3,查询---根据查询条件查询单个Feed
  public Map<String, String> viewCache(String selection, String[] selectArgs);

  // 4,根据传入的值, 更新种类名称表中的数据
  public boolean updateCache(ContentValues values, String whereClause,
      String[] whereArgs);


  // 6,根据条件清除Feed表中的数据
  public boolean deleteCache(String whereClause, String[] whereArgs);
  
  // 7,清空Feed表
  public void clearFeedTable();

}
