package db.sqlite;

import org.jetbrains.annotations.Nullable;

/**
 * 可重用的 SQL 语句
 */
public interface SqliteStatement extends SqliteProgram {

  /**
   * 执行语句
   */
  void execute();

  /**
   * 执行 SELECT 查询
   *
   * @return 查询的第一条数据
   */
  @Nullable
  String simpleQueryForString();

  /**
   * 执行 INSERT、DELETE、UPDATE
   *
   * @return 受到影响的数量
   */
  int executeUpdateDelete();

  /**
   * 执行 SELECT 查询
   *
   * @return 第一行第一列数据的长整型
   */
  long simpleQueryForLong();

  /**
   * 执行 INSERT 语句
   *
   * @return 插入数据的 id
   */
  long executeInsert();
}
