package com.zendatec.jingyinghui.database;

/**
 * 精英圈 (NEWS table) data access; the news screens hold one, and clear the table through the
 * application's database directly.
 */
public final class NewsDao {
}
