package androidx.camera.view;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.valtevia.hcgwebview.model.json.EnableVo;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.model.download.DownloadFile;

import app.adapter.ImageListAdapter;
import app.chooser.CameraChooserFragment;
import app.chooser.ImageChooserView;
import app.security.FileDownloader;
import app.ui.MainWebViewFragment;
import app.webview.CustomWebViewClient;
import app.webview.PullToReloadTouchListener;
import com.canhub.cropper.CropImageView;

/**
 * A task posted to the main thread; mode picks the job and the types of its two arguments.
 */
public final class MainThreadTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public MainThreadTask(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            case 16:
                // the camera chooser's list takes a cropped image
                ((ImageListAdapter) first).applyCropResult((CropImageView.CropResult) second);
                break;
            case 17:
                // nothing in the app says what a page event asks of the web fragment
                break;
            case 18: {
                // the page's download call gets the download's result
                CoreWebView webView = ((MainWebViewFragment) first).webView;
                DownloadFile file = (DownloadFile) second;
                if (webView != null) {
                    // JSON as the bridge's other answers (DownloadFile's Lombok toString is not JSON), its Uri as content://...
                    Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Uri.class,
                            (JsonSerializer<Uri>) (uri, type, context) -> new JsonPrimitive(uri.toString())).create();
                    webView.postCallback(file.getCallback(), gson.toJson(file), true);
                }
                break;
            }
            case 20:
                ((CoreWebView) first).evaluateJavascript((String) second, null);
                break;
            case 21: {
                // the page turns touch on its own web view on or off
                CoreWebView webView = (CoreWebView) first;
                if (webView.destObj != null) {
                    webView.destObj.setEnabled(((EnableVo) second).isEnable());
                }
                break;
            }
            case 22: {
                // checks again once the error screen is gone
                CustomWebViewClient client = (CustomWebViewClient) first;
                if (client.webView != null) {
                    client.refreshVisibility((WebView) second, false);
                }
                break;
            }
            case 24: {
                // puts the pull-to-reload icon at the top centre of the web view's layout
                PullToReloadTouchListener listener = (PullToReloadTouchListener) first;
                ConstraintSet set = (ConstraintSet) second;
                ImageView icon = listener.reloadIcon;
                ConstraintLayout container = listener.container;
                container.addView(icon);
                set.clone(container);
                set.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(icon.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(icon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.applyTo(container);
                icon.setY(-listener.iconOffset);
                break;
            }
            case 25: {
                // the download's request answered: fetch the file
                DownloadFile file = (DownloadFile) second;
                FileDownloader.getShared().startDownload(file.getDownloadMethod(), file);
                break;
            }
            case 26: {
                CameraChooserFragment fragment = (CameraChooserFragment) first;
                ((ViewGroup) second).addView(fragment.chooserView);
                break;
            }
            case 27: {
                ImageChooserView chooserView = (ImageChooserView) first;
                View itemView = (View) second;
                ConstraintSet set = new ConstraintSet();
                set.clone(chooserView);
                set.connect(itemView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(itemView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.connect(itemView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(itemView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.applyTo(chooserView);
                break;
            }
            default:
                break;
        }
    }
}
