package com.solvenor.catcamera.utils;

/**
 * Reports progress to download listener.
 */
class ProgressNotifier implements Runnable {
    /**
     * Value on the 0..100 scale.
     */
    final int progress;
    final restoreToolState.DownloadListener listener;

    ProgressNotifier(restoreToolState.DownloadListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable; downloadFile posts it to the UI thread.
        listener.onProgress(progress);
    }
}
