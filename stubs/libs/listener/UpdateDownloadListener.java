/*
 * Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): told how the
 * download of the new apk goes. Called on the main thread.
 */
package listener;

public interface UpdateDownloadListener {

    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
