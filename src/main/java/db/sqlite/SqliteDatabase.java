package db.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 表示 SQLite 数据库
 */
public interface SqliteDatabase extends Closeable {
  /**
   * 开始事务
   */
  void beginTransaction();

  /**
   * 向事务添加一个 {@link SQLiteTransactionListener}
   *
   * @param transactionListener 要添加的 {@link SQLiteTransactionListener}
   */
  void addTransactionListener(@NotNull
      SQLiteTransactionListener transactionListener);

  /**
   * 是否正在事务中
   *
   * @return true 是
   */
  boolean isInTransaction();

  /**
   * 结束事务
   */
  void endTransaction();

  /**
   * 开始事务
   *
   * @param transactionListener {@link SQLiteTransactionListener}
   */
  void beginTransactionWithListener(@NotNull
      SQLiteTransactionListener transactionListener);

  /**
   * 事务执行成功
   */
  void setTransactionSuccessful();

  /**
   * 是否当前线程持有连接
   *
   * @return true 是
   */
  boolean isDbLockedByCurrentThread();

  /**
   * 是否其他线程持有连接
   *
   * @return true 是
   */
  boolean isDbLockedByOtherThreads();

  /**
   * 如果有其他线程等待连接，让出连接
   *
   * @param sleepAfterYieldDelay 让出后休眠的时间
   * @return true 已让出连接 false 表示没有让出
   */
  boolean yieldIfContendedSafely(long sleepAfterYieldDelay);

  /**
   * 设置最大缓存大小
   *
   * @param maxCacheSize 缓存大小
   */
  void setMaxCacheSize(int maxCacheSize);

  /**
   * 设置最大 SQL 缓存大小
   *
   * @param cacheSize SQL 缓存大小
   */
  void setMaxSqlCacheSize(long cacheSize);

  /**
   * 查询
   *
   * @param sql Sql 语句
   * @return {@link Cursor}
   */
  @NotNull
  Cursor query(@NotNull String sql);

  /**
   * 查询
   *
   * @param query {@link SqliteQuery}
   * @return {@link Cursor}
   */
  @NotNull
  Cursor queryWithQuery(@NotNull SqliteQuery query);

  /**
   * 查询，可以取消
   *
   * @param query        {@link SqliteQuery}
   * @param cancellation {@link CancellationSignal}
   * @return {@link Cursor}
   */
  @NotNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  Cursor queryWithSignal(@NotNull SqliteQuery query,
      @Nullable CancellationSignal cancellation);

  /**
   * 插入行
   *
   * @param table             要插入数据的表
   * @param conflictAlgorithm 冲突处理算法
   * @param values            要插入的数据
   * @return 新插入的数据的 id
   */
  long insertRow(@NotNull String table, int conflictAlgorithm,
      @NotNull ContentValues values) throws SQLException;

  /**
   * 更新数据
   *
   * @param table             要更新数据的表
   * @param conflictAlgorithm 冲突处理算法
   * @param values            要插入的数据
   * @param whereClause       where 语句
   * @param whereArgs         where 参数
   * @return 更新行的数量
   */
  int updateRows(@NotNull String table,
      int conflictAlgorithm, @NotNull ContentValues values, @Nullable String whereClause,
      @Nullable Object[] whereArgs);

  /**
   * 删除数据
   *
   * @param table       要删除行的表
   * @param whereClause where 语句
   * @param whereArgs   where 参数
   * @return 删除的数量
   */
  int deleteRows(@NotNull String table, @Nullable String whereClause,
      @Nullable Object[] whereArgs);

  /**
   * @param locale ID
   * @return true 成功
   */
  boolean setLocale(int locale);

  /**
   * 设置 local
   *
   * @param locale {@link Locale}
   */
  void setLocaleSafe(@NotNull Locale locale);

  /**
   * @return 是否需要升级
   */
  boolean needUpgrade();

  /**
   * 返回当前版本号
   *
   * @return 版本号
   */
  int getVersion();

  /**
   * 设置版本号
   *
   * @param version 版本号
   */
  void setVersion(int version);

  /**
   * @return 数据库文件大小限制
   */
  long getMaximumSize();

  /**
   * 设置数据库文件大小限制
   *
   * @param numBytes 最大大小
   * @return 限制值
   */
  long setMaximumSize(long numBytes);

  /**
   * @return 当前数据库页大小
   */
  long getPageSize();

  /**
   * @return 编译后的语句
   */
  @NotNull
  SqliteStatement compileStatement(@NotNull String query);

  /**
   * @return 数据库是否已经打开
   */
  boolean isOpen();

  /**
   * @return 数据库是否是只读的
   */
  boolean isReadOnly();

  /**
   * @return 数据库路径
   */
  @Nullable
  String getPath();

  /**
   * @return 附加的数据库，返回一个 List<"数据库名，文件名">
   */
  @Nullable
  List<Pair<String, String>> getAttachedDbs();

  /**
   * @return 数据库完整性
   */
  boolean isDatabaseIntegrityOk();

  /**
   * @param sql Sql 语句
   */
  void execSQL(@NotNull String sql) throws SQLException;

  /**
   * @param sql  Sql 语句
   * @param args 参数
   */
  void execSQL(@NotNull String sql, @SuppressLint("ArrayReturn") @Nullable Object[] args);

  /**
   * Sql 语句带参数
   *
   * @param sql  Sql 语句
   * @param args 参数
   */
  void execSQLWithArgs(@NotNull String sql, @NotNull Object[] args)
      throws SQLException;

  /**
   * 执行查询语句，返回 {@link Cursor}
   *
   * @param sql           Sql 语句
   * @param selectionArgs 表达式参数
   * @return {@link Cursor}
   */
  @NotNull
  Cursor rawQuery(@NotNull String sql, @NotNull Object[] selectionArgs);

  /**
   * @return 数据库是否打开了 WAL 日志
   */
  boolean isWriteAheadLoggingEnabled();

  /**
   * 启用预写日志模式
   */
  void enableWriteAheadLogging();

  /**
   * @return 是否启用了预写日志
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  boolean hasWriteAheadLogging();

  /**
   * 禁用预写日志模式
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  void disableWriteAheadLogging();

  /**
   * 设置外键
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  void setForeignKeyConstraintsEnabled(boolean enable);
}
