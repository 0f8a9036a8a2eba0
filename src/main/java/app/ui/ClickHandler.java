/*
 * Routes clicks from several screens through one listener, where the type chosen at construction
 * decides how the target is cast and used. Type 0 finishes the retry screen's activity with
 * RESULT_OK once the active network has one of two transports. Type 1 closes the popup activity
 * and destroys its web view, and type 2 opens the market launch page for the system web view
 * package. Type 3 runs a task on the licence text, and type 4 dismisses the splash permission
 * dialog and schedules follow-up tasks. A target that does not match its type throws
 * ClassCastException, and an unknown type does nothing.
 */
package app.ui;

import app.common.ThreadTaskRx;
import app.request.StringUtils;
import app.security.NetworkStateProvider;
import app.security.SplashManager;
import app.security.TaskRunnable;
import app.security.WifiHolder;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.model.item.OpenSourceInfo;
import com.velrolix.ehr.android.R;

import task.TaskOptions;

public final class ClickHandler implements View.OnClickListener {
    private final Object target;
    private final int type;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                RetryFragment fragment = (RetryFragment) this.target;

                view.getClass();
                NetworkStateProvider.initialize();
                NetworkStateProvider provider = WifiHolder.instance;

                // Stays false when there is no connectivity manager, no capabilities for the
                // active network, or neither transport is present, and that leads to the toast
                // instead of finishing.
                boolean isConnected = false;

                ConnectivityManager manager = provider.connectivityManager;
                NetworkCapabilities capabilities;
                if (manager != null
                        && (capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())) != null
                        && capabilities.hasTransport(com.google.android.datatransport.runtime.a_2.e(1))) {
                    isConnected = true;
                } else {
                    // The second check reads the same manager again and only tests another
                    // transport, so either transport on the active network counts as connected.
                    ConnectivityManager manager2 = provider.connectivityManager;
                    NetworkCapabilities capabilities2;
                    if (manager2 != null
                            && (capabilities2 = manager2.getNetworkCapabilities(manager2.getActiveNetwork())) != null
                            && capabilities2.hasTransport(com.google.android.datatransport.runtime.a_2.e(2))) {
                        isConnected = true;
                    }
                }
                if (!isConnected) {
                    Toast.makeText(fragment.activity, StringUtils.message(16), Toast.LENGTH_SHORT).show();
                } else {
                    // After this activity finishes, the activity that started it receives
                    // RESULT_OK through its result callback.
                    int resultCd = Activity.RESULT_OK;
                    fragment.activity.setResult(resultCd);
                    fragment.activity.finish();
                }

            }
            break;
            case 1: {
                PopupWebViewFragment fragment = (PopupWebViewFragment) this.target;
                fragment.activity.finish();
                CoreWebView v = fragment.webView;
                v.destroy();
            }
            break;
            case 2: {
                MainWebViewFragment fragment = (MainWebViewFragment) this.target;
                fragment.getClass();
                try {
                    Uri marketUri = Uri.parse("market://launch").buildUpon().appendQueryParameter("id", "com.google.android.webview").build();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(marketUri);
                    intent.setPackage("com.android.vending");
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            break;
            case 3: {
                OpenSourceInfo info = (OpenSourceInfo) this.target;
                TaskOptions options = new TaskOptions(3);
                // The clicked view is wrapped and handed to the task together with options built
                // from 3.
                androidx.core.view.inputmethod.LicenceDialogCallback viewTarget = new androidx.core.view.inputmethod.LicenceDialogCallback(view);
                ThreadTaskRx task = new ThreadTaskRx(options, viewTarget);

                task.execute(info.getLicense());
            }
            break;
            case 4: {
                SplashManager manager = (SplashManager) this.target;
                manager.dismissPermissionDialog();
                // Task 0 is posted at once, and the permission check below picks which task
                // follows half a second later.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(manager, 0));
                // An empty array from collectPermissions schedules task 1 after 500 ms, and any
                // non-empty array schedules task 2 after the same delay.
                if (manager.collectPermissions().length == 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(manager, 1), 500);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(manager, 2), 500);
                }
            }
            break;
        }
    }
}
