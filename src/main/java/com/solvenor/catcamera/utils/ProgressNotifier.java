/*
 * Holds one progress value and a DownloadListener as a Runnable, so downloadFile can post that
 * value to the UI thread fixed at creation.
 */
package com.solvenor.catcamera.utils;

import downloader.DownloadListener;

/**
 * Reports progress to download listener.
 */
class ProgressNotifier implements Runnable {
    final int progress;
    final DownloadListener listener;

    ProgressNotifier(DownloadListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(progress);
    }
}
