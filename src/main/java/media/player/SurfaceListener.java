package media.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Callbacks tying a VideoView to its views and surfaces. Every method takes the raw VideoView, so
 * one listener accepts views of any data source type. SurfaceTexture and SurfaceHolder each have
 * their own created and destroyed callbacks, so anything set up in one created callback belongs in
 * its matching destroyed callback.
 */
public interface SurfaceListener {
    /**
     * 当视频视图附加时回调
     *
     * @param videoView 视频视图实例
     * @param view      对应的视图
     */
    void onViewAttached(VideoView videoView, View view);

    /**
     * 当视频视图移除时回调
     *
     * @param videoView 视频视图实例
     * @param view      对应的视图
     */
    void onViewDetached(VideoView videoView, View view);

    /**
     * 当视频视图关联的资源被释放时回调
     *
     * @param videoView 视频视图实例
     * @param view      对应的视图
     */
    void onViewReleased(VideoView videoView, View view);

    /**
     * 当设备屏幕方向发生变化时回调
     *
     * @param videoView   视频视图实例
     * @param orientation 屏幕方向
     */
    void onOrientationChanged(VideoView videoView, int orientation);

    /**
     * 当视频显示模式发生变化时回调
     *
     * @param videoView 视频视图实例
     * @param mode      视频模式
     * @param appWindow 是否在应用窗口中
     */
    void onModeChanged(VideoView videoView, int mode, boolean appWindow);


    /**
     * SurfaceTexture 创建时回调
     *
     * @param videoView      视频视图实例
     * @param surfaceTexture SurfaceTexture 实例
     */
    void onSurfaceTextureCreated(VideoView videoView, SurfaceTexture surfaceTexture);

    /**
     * SurfaceHolder 创建时回调
     *
     * @param videoView     视频视图实例
     * @param surfaceHolder SurfaceHolder 实例
     */
    void onSurfaceHolderCreated(VideoView videoView, SurfaceHolder surfaceHolder);

    /**
     * 当视频播放视图创建时回调
     *
     * @param videoView 视频视图实例
     * @param view      创建的视图
     */
    void onViewCreated(VideoView videoView, View view);

    /**
     * 当视频视图布局发生变化时回调
     *
     * @param videoView      视频视图实例
     * @param view           对应的视图
     * @param force          是否强制更新布局
     * @param displayEnabled 是否启用展示功能
     */
    void onViewLayoutChanged(VideoView videoView, View view, boolean force, boolean displayEnabled);

    /**
     * 当视图的播放状态发生变化时回调
     *
     * @param videoView 视频视图实例
     * @param state     当前播放状态
     */
    void onStateChanged(VideoView videoView, int state);

    /**
     * 当 SurfaceTexture 销毁时回调
     *
     * @param videoView      视频视图实例
     * @param surfaceTexture SurfaceTexture 实例
     */
    void onSurfaceTextureDestroyed(VideoView videoView, SurfaceTexture surfaceTexture);

    /**
     * 当 SurfaceHolder 销毁时回调
     *
     * @param videoView     视频视图实例
     * @param surfaceHolder SurfaceHolder 实例
     */
    void onSurfaceHolderDestroyed(VideoView videoView, SurfaceHolder surfaceHolder);

    /**
     * 当视频视图销毁时回调
     *
     * @param videoView 视频视图实例
     * @param view      销毁的视图
     */
    void onViewDestroyed(VideoView videoView, View view);
}
