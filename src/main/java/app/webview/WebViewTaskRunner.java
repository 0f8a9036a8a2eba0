/*
 * Runs one deferred action chosen by mode, casting target to the type that action needs. Mode 0
 * refreshes a CoreWebView footer list. Mode 1 wraps an Intent in an AppSourceDialog event and
 * dispatches it. Mode 2 reloads the page behind a PullToReloadTouchListener. Mode 3 opens the crop
 * camera screen for a CameraChooserFragment unless its image limit is reached. Any other mode does
 * nothing.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.chooser.CameraChooserFragment;
import app.dialog.DialogBuilder;
import events.AppSourceDialog;
import app.adapter.ImageListAdapter;
import app.security.MessageDialogHelper;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.module.camera.view.cropView.CustomCropViewController;
import com.velrolix.ehr.android.R;

public final class WebViewTaskRunner implements Runnable {
    public final int mode;
    /**
     * Held as Object so one runner can carry any of the four target types; run casts it per mode.
     */
    public final Object target;

    public WebViewTaskRunner(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * target must be the type its mode casts to; any other type fails with ClassCastException.
     */
    @Override
    public void run() {
        switch (mode) {
            case 1:
                Intent intent1 = (Intent) target;
                AppSourceDialog f = new AppSourceDialog();
                // The intent travels inside the event under the key DeepLinkEvent.
                f.put("DeepLinkEvent", intent1);
                f.dispatch();

                break;
            case 0:
                CoreWebView webView2 = (CoreWebView) target;
                // the footer shows the page's menu once the page is ready
                if (webView2.footerAdapter != null) {
                    webView2.footerAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                PullToReloadTouchListener reloader = (PullToReloadTouchListener) target;
                try {
                    // A null destObj skips the script, and any exception from the call is printed
                    // rather than thrown.
                    WebView webPage = reloader.webView.destObj;
                    // If no element named ifrMain exists or its document cannot be reached, the
                    // script's catch reloads the whole page instead.
                    if (webPage != null)
                        webPage.evaluateJavascript("javascript:(function() { try {document.getElementsByName(\"ifrMain\")[0].contentDocument.location.reload(true);} catch {location.reload()}})();",
                                new ScriptValueCallback(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                CameraChooserFragment as = (CameraChooserFragment) target;
                ImageListAdapter adapter = as.adapter;
                CameraChooserFragment fragment = (CameraChooserFragment) adapter.host;
                // The limit comes from cameraOption.width of the adapter's host fragment, not from
                // target itself.
                int t = fragment.cameraOption.width;
                // At the limit no camera opens, e.g. maxCount 5 with 5 items shows the max-count
                // message with 5.
                if (adapter.items.size() >= t) {
                    MessageDialogHelper.initInstance();
                    String msg = fragment.getString(R.string.failed_take_pickture_for_max_count, t);
                    new DialogBuilder().setMessage(msg).setNegativeButton(android.R.string.ok).setNegativeListener(null).build().show();
                    // Returning here skips the crop screen launch below.
                    return;
                }
                Context activity3 = fragment.getContext();
                Intent intent = new Intent(activity3, CustomCropViewController.class);
                // NEW_TASK lets the start succeed even when the fragment's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The camera options travel to the crop screen as their toString form.
                intent.putExtra("CropCollectionViewController", fragment.cameraOption.toString());
                activity3.startActivity(intent);
                break;
        }
    }
}
