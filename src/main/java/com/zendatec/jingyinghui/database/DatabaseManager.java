/*
 * Keeps one open SQLite database per logged-in user and wraps it with query, insert, update and
 * delete helpers. getInstance compares the requested user id with the static currentUserId. When
 * the id differs or no instance exists, it closes the old instance and builds a new one. The
 * constructor sets the per-user file name before creating DatabaseHelper, because the helper reads
 * that static name and the static version. On first creation DatabaseHelper builds the base tables
 * and then runs its own onUpgrade from version 0, so new and upgraded databases end with the same
 * schema. Every helper method works on the single database field, which is null after close().
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * <p>
 * <strong>说明：</strong>针对SQLite数据库的操作主要使用里面的3个类：
 * <code>SQLiteOpenHelper、SQLiteDatabase、和Cursor</code>.
 * </p>
 * 
 */
public class DatabaseManager {

    /**
     * 定义实例.
     */
    /**
     * <code>volatile</code>为可变变量声明, 为了实现线程间的通信.
     */
    private static volatile DatabaseManager instance = null;
    /**
     * 当前用户ID, 新登录用户时要进行比较. 本实例允许一个用户一个实例.
     */
    private static String currentUserId;
    /**
     * Returns the open database, or null once close() has run or if opening failed in the
     * constructor. It is the same object the helper methods use, so closing it here also closes it
     * for them.
     */
    public final SQLiteDatabase getDatabase() {
		return database;
	}

	/**
     * 上下文.
     */
    private final Context context;
    /**
     * Owns the database below; close() releases both together and sets both to null.
     */
    private DatabaseHelper helper;
    /**
     * The writable handle used by every query and update method. Only the constructor assigns it,
     * so after close() a new instance must be obtained through getInstance.
     */
    private SQLiteDatabase database;
    /**
     * 数据库名称.
     */
    private static String databaseName;

    /**
     * 数据库版本
     */
    private static int version = 4;

    /**
     * 初始化数据库.
     * 
     * @param ctx
     *            数据库上下文
     * @param userId
     *            用户ID
     */
    private DatabaseManager(Context ctx, String userId) {
        // The context is used here only to build the helper.
        context = ctx;
        /**
         * 数据库文件名中包含用户ID
         */
        currentUserId = userId;
        // The database file is per user, so user "42" gives "zendatec_42.db". This must be set
        // before the helper is built, because DatabaseHelper reads the static databaseName in its
        // constructor.
        databaseName = "zendatec_" + userId + ".db";
        // An exception while building the helper or opening the database is only printed, and
        // getInstance still returns the instance with helper or database left null. On the first
        // open, getWritableDatabase creates the file and calls onCreate, or it calls onUpgrade
        // when the stored version is lower.
        try {
        	 helper = new DatabaseHelper(context);
             database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h2>获取实例</h2>.
     * <p>
     * <strong>说明：</strong>判断当前用户是否与上次登录的用户不同. 如果不同,则将之前用户实例关闭. 再创建并返回新的实例.
     * </p>
     * 
     * @param context
     *            上下文
     * @param userId
     *            当前登录用户id
     * @return 用户实例.
     */
    public static DatabaseManager getInstance(Context context, String userId) {
        // 如果新用户则获取新的数据库实例
        if (!userId.equals(currentUserId) || instance == null) {
            // userId must be non-null because equals is called on it. After user "42", a call with
            // "42" returns the cached object, while a call with "43" closes the "42" database and
            // opens zendatec_43.db.
            synchronized (DatabaseManager.class) {
                // Closing the previous instance releases its file before the new user's file is
                // opened. close() also resets currentUserId, and the constructor then overwrites
                // it with the new id.
                if (instance != null) {
                    instance.close();
                    instance = null;
                }
                instance = new DatabaseManager(context, userId);
            }
        }
        // Repeated calls with the same user id return this same object until close() runs or
        // another user id is requested.
        return instance;
    }

    /**
     * <h2>立即关闭</h2>.
     * <p>
     * <strong>说明：</strong>清空当前用户ID，并关闭数据库与SQLiteOpenHelper.
     * </p>
     */
    public final void close() {
        // Clearing currentUserId to the empty string makes the next getInstance call with a
        // non-empty id rebuild the instance, even though the static instance field still points at
        // this closed object. For example, closing user "42" and then asking for "42" again opens
        // a fresh database.
        try {
            currentUserId = "";
            // Each handle is set to null after closing, so a second close() call skips it; the
            // database is closed before its helper.
            if (database != null) {
                database.close();
                database = null;
            }
            if (helper != null) {
                helper.close();
                helper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h2>执行SQL</h2>.
     * <p>
     * The application can also execute any SQL command that is not a query, such as inserting
     * rows, updating rows or deleting rows.
     * </p>
     * 
     * @param sql
     *            SQL command that is not a query.
     * @throws SQLException
     */
    public final void execSQL(String sql) throws SQLException {
        try {
            // A failure, including a null database after close(), is printed and swallowed. The
            // call returns normally, and callers cannot tell whether the statement ran.
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h2>执行查询SQL</h2>.
     * 
     * @param sql
     * @return 查询结果
     */
    public final Cursor rawQuery(String sql) {
        // The statement runs without bind arguments, so any values must already be inside the SQL
        // text. The caller owns the returned Cursor and must close it, and nothing here catches a
        // failure.
        return database.rawQuery(sql, null);
    }

    /**
     * <h2>按条件查询表</h2>.
     * <p>
     * <strong>说明：</strong>出错时返回null.
     * </p>
     * 
     * @param table
     * @param where
     * @param whereArgs
     * @param sortOrder
     * @return
     */
    public final Cursor query(String table, String where, String[] whereArgs, String sortOrder) {
        Cursor cc = null;
        try {
            // Null columns select every column, and null groupBy and having apply no grouping. A
            // failure returns null instead of throwing, so callers must check the Cursor before
            // use.
            cc = database.query(table, null, where, whereArgs, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cc;
    }

    /**
     * <h2>插入记录</h2>.
     * <p>
     * <strong>说明：</strong>返回最后插入的行ID.
     * </p>
     * 
     * @param tableName
     * @param values
     */
    public final long insert(String tableName, ContentValues values) {
        // Stays 0 if an exception occurs before insert completes. Otherwise it holds the row id
        // from insert, or -1 when the insert failed.
        long rowId = 0;
        try {
            // Android's insert returns -1 on failure, and that value is kept. The query yields one
            // row per table row, all holding the same value, so an empty table leaves the insert
            // result unchanged.
            rowId = database.insert(tableName, null, values);
            Cursor cur = database.rawQuery("select last_insert_rowid() from " + tableName, null);
            if (rowId != -1 && cur.moveToFirst()) {
                // last_insert_rowid() reports the rowid of the latest successful insert on this
                // connection. For a table whose key is an INTEGER PRIMARY KEY such as _id, that is
                // the value insert returned.
                rowId = cur.getLong(0);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 删除记录，有记录被删除时返回true.
     * 
     * @param tablename
     * @param dbField
     * @param fieldValue
     * @return
     */
    public final boolean delete(String tablename, String dbField, String[] fieldValue) {
        // The where clause is passed through unchanged, and a null clause makes SQLiteDatabase
        // delete every row of the table. Unlike the update and query helpers, exceptions are not
        // caught here.
        String whereClause = dbField;
        String[] whereArgs = fieldValue;
        return database.delete(tablename, whereClause, whereArgs) > 0;
    }

    /**
     * 修改table。
     * 
     * @param tableName
     *            表名
     * @param fields
     *            字段
     * @param values
     *            字段值
     * @param where
     *            条件
     * @param whereValue
     *            条件值
     * @return
     */
    public final int updateColumns(String tableName, String[] fields, String[] values,
            String where, String[] whereValue) {
        // fields and values are parallel arrays matched by index, so values needs at least
        // fields.length entries and every value is stored as a String. For example, fields
        // {"send_status"} with values {"n"} produce one entry send_status="n".
        ContentValues cv = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            cv.put(fields[i], values[i]);
        }
        int count = 0;
        try {
            // Returns the number of rows changed, or 0 if none matched or the update threw.
            count = database.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 
     * @param tableName
     *            表名
     * @param values
     *            字段名对应要更新的值
     * @param where
     *            条件
     * @param whereValue
     *            条件值
     * @return
     */
    public final boolean updateRecord(String tableName, ContentValues values, String where,
            String[] whereValue) {
        boolean flag = false;
        try {
            // Only a positive row count gives true; no match and a caught exception both give
            // false.
            final int result = database.update(tableName, values, where, whereValue);
            if (result > 0) {
                flag = true;
            }

        } catch (Exception t) {
            t.printStackTrace();
        }
        return flag;

    }

    /**
     * 分页查询，按orderby降序排列.
     * 
     * @param size
     *            最多返回的行数
     * @param index
     *            偏移量
     * @return
     */
	public final Cursor queryPage(int size, int index, String tableName, String orderby, String where) {
        // The SQL is built by plain concatenation, so where must be a non-empty condition and
        // tableName and orderby must be valid identifiers. For example, size 20, index 40, table
        // MSG, orderby _id and where (chat_id=7) give select * from MSG  where (chat_id=7) order
        // by _id desc limit 20 offset 40. That returns the 41st to 60th rows counting from the
        // highest _id.
        StringBuilder sql;
        sql = new StringBuilder("select * from ");
        sql.append(tableName);
        sql.append("  where ");
        sql.append(where);
        sql.append(" order by ");
        sql.append(orderby);
        sql.append(" desc limit ");
        sql.append(size); // 结果限制最多size行数据
        sql.append(" offset ");
        sql.append(index); // 包含结果的基点,0表示从第一 条开始
        // The caller owns and must close the cursor, and errors are not caught.
        Cursor result = database.rawQuery(sql.toString(), null);
        return result;
    }

    /**
     * 按条件查询，按orderby升序排列.
     * 
     * @param tableName
     * @param orderby
     * @param where
     * @return
     */
	public final Cursor queryOrdered(String tableName, String orderby, String where) {
        // Built the same way as queryPage, but without paging and in ascending order. For table
        // MSG, orderby _id and where (chat_id=7) it runs select * from MSG  where (chat_id=7)
        // order by _id asc, returning all matches lowest _id first.
        StringBuilder sql;
        sql = new StringBuilder("select * from ");
        sql.append(tableName);
        sql.append("  where ");
        sql.append(where);
        sql.append(" order by ");
        sql.append(orderby);
        sql.append(" asc");
        Cursor result = database.rawQuery(sql.toString(), null);
        return result;
    }

    /**
     * SQLiteOpenHelper子类，可以实现创建打开数据库，根据需要创建、更新表来管理数据库的版本
     * 最为复杂的一个部分，提供了两个方法<code>onCreate</code> and <code>onUpgrade</code>
     * 必须实现, 在该方法 中可以创建和更新数据库.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Reads the static databaseName and version, so the manager's constructor must assign
         * databaseName first. With version 4, SQLiteOpenHelper calls onCreate for a new file and
         * onUpgrade for a file stored with a lower version.
         */
        DatabaseHelper(Context ctx) {
            super(ctx, databaseName, null, version);
        }

        /**
         * Create all necessary tables.
         */
        @Override
        // 创建
        public final void onCreate(SQLiteDatabase db) {
            // MSG holds one row per chat message. _id is the autoincrement key that the paging and
            // ordering queries sort on, and file_name is added later by onUpgrade rather than
            // here.
            db.execSQL("Create TABLE MSG("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "msg_no text,"
                    + "" + "msg_type text," 
                    + "" + "msg_id text,"
                    + "" + "chat_type INTEGER,"
                    + "" + "msg_time BIGINT," 
                    + "" + "msg_expire_time text," 
                    + "" + "chat_id BIGINT," 
                    + "" + "from_cust_id BIGINT, " 
                    + "" + "from_cust_name text,"
                    + "" + "to_cust_id BIGINT,"
                    + "" + "content text," 
                    + "" + "category text," 
                    + "" + "durationTime INTEGER,"
                    + "" + "video text,"
                    + "" + "latitude text,"
                    + "" + "longitude text," 
                    + "" + "file_path text,"
                    + "" + "file_size text," 
                    + "" + "send_status text," 
                    + "" + "have_read INTEGER," 
                    + "" + "insert_time text,"
                    + "" + "status_code text,"
                    + "" + "is_sys INTEGER" + ")");

            // TOP_MSG gets its is_editor column only from onUpgrade.
            db.execSQL("Create TABLE TOP_MSG("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "msg_no text,"
                    + "" + "msg_id text,"
                    + "" + "msg_type text,"
                    + "" + "chat_type INTEGER,"
                    + "" + "msg_time BIGINT,"
                    + "" + "from_cust_id BIGINT,"
                    + "" + "content text,"
                    + "" + "category text,"
                    + "" + "msgcount INTEGER,"
                    + "" + "from_icon text,"
                    + "" + "from_name text" + ")");

            db.execSQL("Create TABLE GROUP_TALK("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "group_id BIGINT,"
                    + "" + "name text,"
                    + "" + "type INTEGER,"
                    + "" + "created_date text,"
                    + "" + "is_top INTEGER,"
                    + "" + "is_admin INTEGER,"
                    + "" + "max_count INTEGER,"
                    + "" + "has_count INTEGER," 
                    + "" + "org_type_id INTEGER,"
                    + "" + "org_id INTEGER,"
                    + "" + "is_sound INTEGER,"
                    + "" + "is_shock INTEGER,"
                    + "" + "json text,"
                    + "" + "join_status INTEGER,"
                    + "" + "new_friends_count INTEGER, "
                    + "" + "last_update_id BIGINT, "
                    + "" + "last_update_time BIGINT"
                    + ")");

            // The unique index created below on (group_id, cust_id) makes a second row for the
            // same member of the same group fail to insert.
            db.execSQL("Create TABLE GROUP_TALK_CUST("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "group_id BIGINT,"
                    + "" + "name text,"
                    + "" + "role text,"
                    + "" + "cust_id BIGINT,"
                    + "" + "photo text,"
                    + "" + "school_name text" + ")");

            // 好友信息表
            db.execSQL("CREATE TABLE FRIENDS(" 
            		+ "display_id TEXT,"
            		+ "cust_id TEXT PRIMARY KEY,"
                    + "cust_name TEXT ," 
            		+ "cust_name_en TEXT," 
                    + "avatar TEXT ,"
                    + "school_name TEXT," 
            		+ "school_id INTEGER," 
            		+ "class_name TEXT, "
                    + "start_year TEXT ," 
            		+ "organization_type_id INTEGER, " 
                    + "last_update_id BIGINT"
                    + ");");

            // 好友申请
            db.execSQL("Create TABLE FRIENDS_REQUEST("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "notice_id BIGINT,"
                    + "" + "from_cust_name text,"
                    + "" + "from_cust_id BIGINT,"
                    + "" + "image_path text,"
                    + "" + "from_school_name text,"
                    + "" + "content text,"
                    + "" + "request_type text,"
                    + "" + "request_time text,"
                    + "" + "request_status text" + ")");

            // 精英圈
            db.execSQL("Create TABLE NEWS("
                    + "" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "" + "from_cust_name text,"
                    + "" + "from_cust_id BIGINT,"
                    + "" + "category text,"
                    + "" + "time text,"
                    + "" + "news_json text" + ")");

            // 顶部消息表索引
            db.execSQL("CREATE INDEX \"top_msg_msg_time\" ON \"TOP_MSG\" (\"msg_time\")");

            // 群成员表索引
            db.execSQL("CREATE UNIQUE INDEX \"group_talk_cust_group_cust_id_unique\" ON \"GROUP_TALK_CUST\" (\"group_id\",\"cust_id\")");

            // 消息表索引
            db.execSQL("CREATE INDEX \"msg_from_to_cust_id\" ON \"MSG\" (\"from_cust_id\",\"to_cust_id\")");
            // Two composite indexes cover both orders of the sender and receiver columns, matching
            // the two-way from_cust_id/to_cust_id conditions used when a private conversation is
            // loaded.
            db.execSQL("CREATE INDEX \"msg_to_from_cust_id\" ON \"MSG\" (\"to_cust_id\",\"from_cust_id\")");
            db.execSQL("CREATE INDEX \"msg_chat_id\" ON \"MSG\" (\"chat_id\")");
            db.execSQL("CREATE INDEX \"msg_msg_time\" ON \"MSG\" (\"msg_time\")");

            // 好友邀请表
            db.execSQL("CREATE INDEX \"friends_request_request_time\" ON \"FRIENDS_REQUEST\" (\"request_time\")");
            // 精英圈表
            db.execSQL("CREATE INDEX \"news_category\" ON \"NEWS\" (\"category\")");

            // Running the upgrade path from version 0 adds the later columns, the indexes and the
            // MY_COLLECT table, because 0 < 2 selects the first branch when version is 4. A new
            // database thus gets the same schema as one upgraded from version 1.
            onUpgrade(db, 0, version);

        }

        // 更新字段
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        	 // 消息表添加消息id索引
        	if(oldVersion < 2 && newVersion == 4)
        	{
        		// Each branch applies only when the target version is exactly 4. The three
        		// oldVersion conditions (below 2, equal to 2, equal to 3) never overlap, so one
        		// branch or none runs, and a target of 5 would match none of them.
        		db.execSQL("CREATE INDEX \"msg_msg_id\" ON \"MSG\" (\"msg_id\")");
                // 精英圈表添加消息id  
                db.execSQL("ALTER TABLE " + "NEWS" + " ADD COLUMN " + "msg_id" + " text NULL");
                // This branch then repeats the statements of the version-2 and version-3 branches,
                // so a version-1 file ends with the same columns as one upgraded from 2 or 3.
                db.execSQL("CREATE INDEX \"news_msg_id\" ON \"NEWS\" (\"msg_id\")");
                // 顶部信息表添加是否添加至编辑 表
                db.execSQL("ALTER TABLE " + "TOP_MSG" + " ADD COLUMN " + "is_editor" + " INTEGER NULL DEFAULT 0");
                // 好友表添加cust_id索引
                db.execSQL("CREATE INDEX \"friends_cust_id\" ON \"FRIENDS\" (\"cust_id\")");
                //消息表添加文件名
                db.execSQL("ALTER TABLE " + "MSG" + " ADD COLUMN " + "file_name" + " text NULL");
                // 收藏表
                db.execSQL("Create TABLE MY_COLLECT("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "module_id INTEGER,"
                        + "target_id INTEGER,"
                        + "favorite_id INTEGER,"
                        + "from_cust_id INTEGER,"
                        + "from_cust_name text,"
                        + "title text,"
                        + "type_id INTEGER,"
                        + "collect_time text,"
                        + "pic_url text,"
                        + "content text,"
                        + "url text" + ")"
                );
                // 好友表添加公司名
                db.execSQL("ALTER TABLE " + "FRIENDS" + " ADD COLUMN " + "company_name" + " TEXT NULL");
        	}
            // 消息表添加文件名 
        	if(oldVersion == 2 && newVersion == 4)
        	{
        		//消息表添加文件名
                db.execSQL("ALTER TABLE " + "MSG" + " ADD COLUMN " + "file_name" + " text NULL");
                // 收藏表
                db.execSQL("Create TABLE MY_COLLECT("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "module_id INTEGER,"
                        + "target_id INTEGER,"
                        + "favorite_id INTEGER,"
                        + "from_cust_id INTEGER,"
                        + "from_cust_name text,"
                        + "title text,"
                        + "type_id INTEGER,"
                        + "collect_time text,"
                        + "pic_url text,"
                        + "content text,"
                        + "url text" + ")"
                );
                // 好友表添加公司名
                db.execSQL("ALTER TABLE " + "FRIENDS" + " ADD COLUMN " + "company_name" + " TEXT NULL");
        	}
        	 // 好友表添加公司名
        	if(oldVersion == 3 && newVersion == 4)
        	{
        		// A version-3 file lacks only FRIENDS.company_name. ALTER TABLE ADD COLUMN fails
        		// if the column already exists, so each column must be added by one branch only
        		// for any starting version.
        		db.execSQL("ALTER TABLE " + "FRIENDS" + " ADD COLUMN " + "company_name" + " TEXT NULL");
        	}
        }
    }
}
