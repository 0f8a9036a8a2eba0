package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.cache.CacheGenerator;
import app.chooser.CameraChooserFragment;
import app.dialog.DialogBuilder;
import app.drag.DragHelper;
import app.endicon.EndIconDelegate;
import app.endicon.TapTracker;
import app.event.AppSourceDialog;
import app.photo.PhotoAdapter;
import app.pool.ConnectionReaper;
import app.security.MessageDialogHelper;
import app.sheet.SheetSettler;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.module.camera.view.cropView.CustomCropViewController;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.installations.FirebaseInstallations;
import com.velrolix.ehr.android.R;

public final class WebViewTaskRunner implements Runnable {
    public final int mode;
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
                f.put("DeepLinkEvent", intent1);
                f.dispatch();

                break;
            case 0:
                CoreWebView webView2 = (CoreWebView) target;
                // this task always ends in a NullPointerException
                throw null;
            case 2:
                PullToReloadTouchListener reloader = (PullToReloadTouchListener) target;
                try {
                    WebView webPage = reloader.webView.webView;
                    if (webPage != null)
                        webPage.evaluateJavascript("javascript:(function() { try {document.getElementsByName(\"ifrMain\")[0].contentDocument.location.reload(true);} catch {location.reload()}})();",
                                new ScriptValueCallback(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                CameraChooserFragment as = (CameraChooserFragment) target;
                PhotoAdapter adapter = as.adapter;
                CameraChooserFragment fragment = (CameraChooserFragment) adapter.host;
                int t = fragment.cameraOption.maxCount;
                // At the limit no camera opens, e.g. maxCount 5 with 5 items shows the max-count
                // message with 5.
                if (adapter.items.size() >= t) {
                    MessageDialogHelper.initInstance();
                    String msg = fragment.getString(R.string.failed_take_pickture_for_max_count, t);
                    new DialogBuilder().setMessage(msg).setButtonText(android.R.string.ok).setButtonListener(null).build().show();
                    return;
                }
                Context activity3 = fragment.context;
                Intent intent = new Intent(activity3, CustomCropViewController.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The camera options travel to the crop screen as their toString form.
                intent.putExtra("CropCollectionViewController", fragment.cameraOption.toString());
                activity3.startActivity(intent);
                break;
            case 4:
                CacheGenerator generator = (CacheGenerator) target;
                androidx.camera.camera2.internal.compat.workaround.h_2 callback = new androidx.camera.camera2.internal.compat.workaround.h_2(generator,
                        17);
                generator.scheduler.schedule(callback);
                break;
            case 5:
                ((CarouselLayoutManager) target).x1();
                break;
            case 7:
                SheetSettler settler = (SheetSettler) target;
                // Cleared first so postSettle can schedule another step.
                settler.settlePending = false;

                SideSheetBehavior behavior = (SideSheetBehavior) settler.behavior;
                DragHelper dragHelper = behavior.i;
                // Keeps posting while the drag helper is still moving; otherwise, only if the
                // sheet is still settling, hands lastPosition to the behavior.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.postSettle(settler.lastPosition);
                } else if (behavior.h == SideSheetBehavior.STATE_SETTLING) {
                    behavior.s(settler.lastPosition);
                }

                break;
            case 8:
                EndIconDelegate requestLayoutTask = (EndIconDelegate) target;
                requestLayoutTask.animateIcon(true);
                break;
            case 9:
                TapTracker utility = (TapTracker) target;
                boolean isShowing = utility.autoCompleteTextView.isPopupShowing();
                // The icon and the stored flag follow the popup's actual state.
                utility.setIconChecked(isShowing);
                utility.popupShowing = isShowing;
                break;
            case 10:
                ((TextInputLayout) target).S.requestLayout();
                break;
            case 11:
                FirebaseInstallations.b((FirebaseInstallations) target);
                break;
            default:
                ConnectionReaper ninth = (ConnectionReaper) target;
                long nextTargetIdleTimeoutMillis;
                // cleanup returns nanoseconds to wait, 0 to run again at once, and -1 to stop the
                // loop.
                while ((nextTargetIdleTimeoutMillis = ninth.cleanup(System.nanoTime())) != -1) {
                    if (nextTargetIdleTimeoutMillis > 0) {
                        // wait takes milliseconds plus leftover nanoseconds, e.g. 1,500,000
                        // becomes wait(1, 500000).
                        long millis = nextTargetIdleTimeoutMillis / 1000000L;
                        nextTargetIdleTimeoutMillis -= (millis * 1000000L);
                        // wait requires holding the object's monitor.
                        synchronized (ninth) {
                            try {
                                ninth.wait(millis, (int) nextTargetIdleTimeoutMillis);
                            } catch (InterruptedException e) {
                                // ignore
                            }
                        }
                    }
                }
                break;
        }
    }
}
