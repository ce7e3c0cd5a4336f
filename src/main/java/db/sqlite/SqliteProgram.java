package db.sqlite;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

/**
 * 可绑定参数的 SQL 程序
 */
public interface SqliteProgram extends Closeable {

  /**
   * 清除绑定
   */
  void clearBindings();
  
  /**
   * 绑定 Blob 数据
   *
   * @param index 参数位置
   * @param value Blob 数据
   */
  void bindBlob(int index, @NotNull byte[] value);

  /**
   * 绑定字符串
   *
   * @param index 参数位置
   * @param value 字符串数据
   */
  void bindString(int index, @NotNull String value);

  /**
   * 绑定长整型
   *
   * @param index 参数位置
   * @param value 长整型数据
   */
  void bindLong(int index, long value);

  /**
   * 绑定 null
   *
   * @param index 参数位置
   */
  void bindNull(int index);

  /**
   * 绑定双精度浮点数
   *
   * @param index 参数位置
   * @param value 双精度浮点数
   */
  void bindDouble(int index, double value);
}
