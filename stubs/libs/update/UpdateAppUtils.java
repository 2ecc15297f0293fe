/*
 * Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): the update
 * dialog. It shows the title and content; "立即更新" downloads apkUrl into the app's external (or
 * cache) files dir on a worker thread and reports start, progress, finish or error to the
 * listener; "暂不更新" calls the cancel listener. A forced update has no cancel button.
 */
package update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppUtils {

    private static final UpdateAppUtils instance = new UpdateAppUtils();
    private static Context context;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private CharSequence title = "发现新版本";
    private CharSequence content = "";
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private UpdateDownloadListener downloadListener;
    private OnBtnClickListener cancelListener;

    /**
     * Only this context is kept; the stub builds an AlertDialog on it, while the library shows its
     * dialog in an activity of its own.
     */
    public static void init(Context ctx) {
        context = ctx;
    }

    public static UpdateAppUtils getInstance() {
        return instance;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /** Shows the dialog; init(Context) must have been called with an activity. */
    public void update() {
        final boolean force = updateConfig.isForce();
        final OnBtnClickListener cancel = cancelListener;
        CharSequence message = content;
        if (updateConfig.isCheckWifi() && !onWifi()) {
            message = content + "\n\n当前不是WiFi网络,下载将使用移动数据";
        }
        // One plain system dialog is built whatever uiType says, while the library draws its own
        // dialog in several styles.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (uiConfig.getUpdateLogoImgRes() != 0) {
            builder.setIcon(uiConfig.getUpdateLogoImgRes());
        }
        if (!force) {
            builder.setNegativeButton("暂不更新", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!force);
        dialog.show();
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setOnClickListener(v -> {
            ok.setEnabled(false);
            download(apkUrl, downloadListener, dialog, ok, force);
        });
        if (!force) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (cancel == null || !cancel.onClick()) {
                    dialog.dismiss();
                }
            });
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void download(final String url, final UpdateDownloadListener listener, final AlertDialog dialog,
                          final Button ok, final boolean force) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        final File apk = new File(dir, name.isEmpty() ? "update.apk" : name);
        if (listener != null) {
            listener.onStart();
        }
        ok.setText("下载中 0%");
        // The download runs on a bare thread with no notification, so notifyImgRes has no effect
        // here, unlike the library, which shows download progress in a notification.
        new Thread(() -> {
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    throw new IOException("下载失败: HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int shown = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> {
                                ok.setText("下载中 " + progress + "%");
                                if (listener != null) {
                                    listener.onDownload(progress);
                                }
                            });
                        }
                    }
                }
                // After the download this stub only relabels the button and calls the listener;
                // the library goes on to install the apk.
                main.post(() -> {
                    ok.setText("下载完成");
                    if (listener != null) {
                        listener.onFinish();
                    }
                    if (!force) {
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                apk.delete();
                main.post(() -> {
                    ok.setText("立即更新");
                    ok.setEnabled(true);
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }).start();
    }
}
