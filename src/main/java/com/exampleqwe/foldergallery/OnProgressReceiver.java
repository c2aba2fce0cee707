package com.exampleqwe.foldergallery;

/** CreateVideoService's progress: each phase as 0-100, then the video. */
public interface OnProgressReceiver {

    /**
     * Both updates arrive on the service's worker thread; onProgressFinish comes on the main
     * thread.
     */
    void onImageProgressFrameUpdate(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onProgressFinish(String videoPath);
}
