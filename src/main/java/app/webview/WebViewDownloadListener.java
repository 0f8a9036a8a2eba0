/*
 * Handles a download started in a WebView by showing a toast with the app's file-download error
 * string through the session's tertiary service. The URL and all other download details are
 * ignored.
 */
package app.webview;

import android.content.Context;
import android.webkit.DownloadListener;

import app.filechooser.ServiceHolder;
import session.Session;

import com.velrolix.ehr.android.R;

public final class WebViewDownloadListener implements DownloadListener {
    public final Context context;

    public WebViewDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        ServiceHolder.ensureTertiary();
        Session.tertiary.showToast(context.getString(R.string.WEBVIEW_EXCEPTION_FILE_DOWNLOAD));


    }
}
