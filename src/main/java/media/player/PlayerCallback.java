package media.player;

import app.config.VideoPlayer;

/**
 * 视频播放回调接口，定义了所有基本操作和监听器设置接口。
 * <p>
 * 该接口主要功能：
 * - 基本控制（播放、暂停等）
 * - 进度和状态获取
 * - 缩放和画面设置
 * - 各种监听器回调
 * - 播放器重置和释放
 */
public interface PlayerCallback {


    /**
     * 播放视频
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 设置视频路径
     *
     * @param loop 是否循环播放
     * @param path 视频路径
     */
    void setVideoPath(boolean loop, String path);

    /**
     * 设置缩放模式
     *
     * @param autoFitScale 是否自动适配
     * @param scaleMode    缩放模式
     */
    void setScaleMode(boolean autoFitScale, int scaleMode);

    /**
     * 获取视频源
     *
     * @return 当前视频源
     */
    VideoPlayer getMediaInfo();

    /**
     * 设置播放器监听器
     *
     * @param playerListener 要设置的播放回调
     */
    boolean setPlayerListener(com.bykv.vk.openvk.YL.YL.YL.PoC.a_2 playerListener);

    /**
     * 设置拖动进度条时的回调
     *
     * @param seekListener 要设置的回调
     */
    void setSeekListener(SeekListener seekListener);

    /**
     * 跳转播放到指定时间位置
     *
     * @param seekMs 目标时间位置
     */
    void seekTo(long seekMs);

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     * @return 是否设置成功
     */
    boolean setSpeed(float speed);

    /**
     * 是否正在播放
     *
     * @return true 表示正在播放
     */
    boolean isPlaying();

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置
     */
    long getPosition();

    /**
     * 获取视频总时长
     *
     * @return 视频总时长
     */
    long getDuration();

    /**
     * 获取当前的视图
     *
     * @return 当前显示视图对象
     */
    VideoView getDisplayView();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 获取缓冲百分比
     *
     * @return 缓冲百分比
     */
    int getBufferedPercent();

    /**
     * 获取已缓冲的位置
     *
     * @return 已缓冲的位置
     */
    long getBufferedPosition();

    /**
     * 是否静音
     *
     * @return true 表示静音
     */
    boolean isMuted();

    /**
     * 播放器是否已准备好
     *
     * @return 如果播放器已准备好则返回true，否则返回false
     */
    boolean isPrepared();

    /**
     * 获取视频的宽度
     *
     * @return 视频宽度
     */
    int getVideoWidth();

    /**
     * 大小
     */
    interface SizeListener {
        /**
         * 播放大小变化
         *
         * @param width 视频的宽度
         * @param height 视频的高度
         */
        void onSizeChanged(int width, int height);
    }

    /**
     * 播放进度
     */
    interface ProgressListener {
        /**
         * 播放进度更新
         *
         * @param position 当前播放位置
         * @param duration 视频总时长
         */
        void onProgress(long position, long duration);

        /**
         * 开始播放
         */
        void onStart();

        /**
         * 暂停播放
         */
        void onPause();

        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 发生错误
         */
        void onError();
    }

    /**
     * 拖动进度条时的回调
     */
    interface SeekListener {
        /**
         * 开始拖动进度条
         */
        void onSeekStart();

        /**
         * 拖动进度条时的位置变化
         *
         * @param position 当前拖动到的播放位置
         * @param duration 视频总时长
         */
        void onSeekProgress(long position, long duration);

        /**
         * 拖动进度条时的缓冲变化
         *
         * @param position 拖动到的播放位置
         * @param percent 当前缓冲百分比
         */
        void onSeekBuffer(long position, int percent);

        /**
         * 拖动进度条时拖动完成
         *
         * @param position 拖动后停留的位置
         * @param duration 视频的总时长
         */
        void onSeekComplete(long position, int duration);
    }

    /**
     * 静音
     */
    interface MuteListener {
        /**
         * 静音状态变化
         *
         * @param mute 是否静音
         */
        void onMuteChanged(boolean mute);
    }
}
