/*
 * Read-only view of a video player's state (playing, paused, looping, stalled, ready, buffered
 * percent, progress). The nested listener receives callbacks for start, stop, pause, resume,
 * completion, progress, buffering, errors, seeks, position, mute and state changes.
 */
package app.config;

public interface VideoPlayer {
    boolean isPlaying();

    int getBufferedPercent();

    boolean isLooping();

    boolean isStalled();

    int getProgress();

    boolean isReady();

    boolean isPaused();

    boolean isStarted();

    /**
     * Every callback passes the player as its first argument, so one listener can serve several
     * players and tell them apart.
     */
    interface PlayerListener {
        void onStart(VideoPlayer videoPlayer);

        void onStop(VideoPlayer videoPlayer);

        void onPause(VideoPlayer videoPlayer);

        void onComplete(VideoPlayer videoPlayer);

        void onProgress(VideoPlayer videoPlayer, int value);

        void onBufferUpdate(VideoPlayer videoPlayer, int first, int second);

        void onError(VideoPlayer videoPlayer, int first, int second, int third);

        void onPositionChanged(VideoPlayer videoPlayer, long value);

        void onSeek(VideoPlayer videoPlayer, long first, long second);

        void onStateChanged(VideoPlayer videoPlayer, com.bykv.vk.openvk.YL.YL.YL.PoC.b_2 state);

        void onMuteChanged(VideoPlayer videoPlayer, boolean enabled);

        void onResume(VideoPlayer videoPlayer);

        void onResumeAt(VideoPlayer videoPlayer, int value);
    }
}
