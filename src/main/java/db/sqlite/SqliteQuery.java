package db.sqlite;

import org.jetbrains.annotations.NotNull;

/**
 * 查询对象
 */
public interface SqliteQuery {
  /**
   * @return SQL 语句
   */
  @NotNull
  String getSql();

  /**
   * 将查询参数绑定到 statement
   *
   * @param statement {@link SqliteProgram}
   */
  void bindTo(@NotNull SqliteProgram statement);

  /**
   * @return 参数个数
   */
  int getArgCount();
}
