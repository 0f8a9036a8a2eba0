/*
 * Runs one of several actions on a host activity, chosen by mode. Mode 0 opens the error screen
 * for a result. Mode 3 passes a back press to the content fragment and finishes the activity if
 * the fragment agrees. Every other mode shows the next queued message dialog through the shared
 * MessageDialogHelper, and only when no dialog is pending or the pending one was dismissed. That
 * dialog is built either from a custom layout (DialogConfig) or with an AlertDialog.Builder,
 * stored as pendingTask, then shown.
 */
package app.filechooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.core.impl.utils.executor.f_2;

import app.common.CommonUtils;
import app.common.Size;
import app.request.StringUtils;
import app.security.DeviceIntegrityChecker;
import app.security.DialogButtonListener;
import app.security.DialogCancelDelegate;
import app.security.DialogCancelListener;
import app.security.DialogPositiveListener;
import app.security.MessageDialogHelper;

import com.valtevia.hcgwebview.activity.ErrorActivity;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.velrolix.ehr.android.R;

import components.AppComponents;

import org.threeten.bp.LocalDateTime;

import app.dialog.DialogButtons;
import app.dialog.DialogConfig;

import app.error.SecurityException;

public final class DialogRunnable implements Runnable {
    /**
     * Supplies the context for the dialogs and is the activity that is started from or finished.
     */
    public final BaseActivity host;
    /**
     * Modes 0 and 3 have their own branches. Any other value takes the dialog path.
     */
    public final int mode;

    public DialogRunnable(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.host = baseActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BaseActivity activity = this.host;
                // Request code 0, so the result comes back to the host's onActivityResult with
                // that code.
                activity.startActivityForResult(new Intent(activity, ErrorActivity.class), 0);
                return;
            case 3: {
                // Throws NullPointerException at once when host is null.
                this.host.getClass();
                try {
                    // lets the compiler accept the SecurityException handler below
                    if (false) {
                        throw (SecurityException) null;
                    }
                    // The content fragment must implement FragmentBackPressInterface. Otherwise
                    // the cast throws ClassCastException, which the SecurityException handler does
                    // not catch. A false result leaves the activity open.
                    if (((FragmentBackPressInterface) this.host.contentFragment).onFragmentBackPressed()) {
                        BaseActivity current = this.host;
                        // Before the home activity finishes, the integrity checker is reset:
                        // checkPassed becomes false and lastCheckTime becomes now.
                        if (current instanceof HomeActivity) {
                            DeviceIntegrityChecker.ensureInitialized();
                            DeviceIntegrityChecker checker = AppComponents.checker;
                            checker.checkPassed = false;
                            checker.lastCheckTime = LocalDateTime.now();
                        }
                        current.finish();
                        return;
                    }
                    return;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                this.host.getClass();
                MessageDialogHelper.initInstance();
                MessageDialogHelper messageDialogHelper = f_2.f;
                DialogButtons pendingTask = messageDialogHelper.pendingTask;
                // Allows only one dialog at a time. While pendingTask is set and not dismissed,
                // this run does nothing.
                if (pendingTask == null || pendingTask.dismissed) {
                    messageDialogHelper.dismissDialog(Boolean.FALSE);
                    messageDialogHelper.queue.size();
                    try {
                        // An empty queue shows nothing and the run ends.
                        if (!messageDialogHelper.queue.isEmpty()) {
                            DialogButtons next = (DialogButtons) messageDialogHelper.queue.take();
                            // The screen size feeds the 90% sizing used below for fixedSize
                            // dialogs.
                            Size screenSize = CommonUtils.getScreenSize(messageDialogHelper.getContext(), true);
                            int screenHeight = screenSize.height;
                            int screenWidth = screenSize.width;
                            if (next instanceof DialogConfig) {
                                DialogConfig dialogConfig = (DialogConfig) next;
                                // pendingTask is set before the dialog is shown, so a run that
                                // starts meanwhile sees it and returns early.
                                messageDialogHelper.pendingTask = dialogConfig;
                                messageDialogHelper.dialog = new Dialog(this.host);
                                messageDialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                messageDialogHelper.dialog.setContentView(dialogConfig.layoutRes);
                                // This layout gets a message and a single button. With no message
                                // the text view is hidden. A null first button text
                                // falls back to OK.
                                if (dialogConfig.layoutRes == StringUtils.decodeId(22)) {
                                    TextView textView = (TextView) messageDialogHelper.dialog.findViewById(R.id.messageTextView);
                                    Button button = (Button) messageDialogHelper.dialog.findViewById(R.id.positiveButton);
                                    String message = dialogConfig.message;
                                    // A messageRes of -1 means no resource, so the message is used
                                    // only when one of the two is present.
                                    if (message == null && dialogConfig.messageRes != -1) {
                                        message = messageDialogHelper.getContext().getString(dialogConfig.messageRes);
                                    }
                                    if (message != null) {
                                        textView.setText(message);
                                    } else {
                                        textView.setVisibility(View.GONE);
                                    }
                                    // buttonTexts must be non-null and non-empty. Otherwise the
                                    // exception goes to the catch below.
                                    String buttonText = dialogConfig.buttonTexts[0];
                                    if (buttonText == null) {
                                        buttonText = messageDialogHelper.getContext().getString(android.R.string.ok);
                                    }
                                    button.setText(buttonText);
                                    button.setOnClickListener(new DialogPositiveListener(dialogConfig));
                                    messageDialogHelper.dialog.setOnCancelListener(new DialogCancelListener(dialogConfig));
                                } else {
                                    // In the progress layout the message is fixed, and the bar is
                                    // reset to 0 of 100 and hidden.
                                    if (dialogConfig.layoutRes == R.layout.dialog_custom_progressbar) {
                                        ((TextView) messageDialogHelper.dialog.findViewById(R.id.messageTextView)).setText(R.string.SECURITY_UPDATE_DOWNLOAD_APK);
                                        ProgressBar progressBar = (ProgressBar) messageDialogHelper.dialog.findViewById(R.id.progressBar);
                                        progressBar.setMax(100);
                                        progressBar.setProgress(0);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                                // The window background is made transparent, so only the inflated
                                // layout is drawn.
                                messageDialogHelper.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                messageDialogHelper.dialog.setCancelable(dialogConfig.cancelable);
                                messageDialogHelper.dialog.create();
                            } else {
                                // Plain DialogButtons get a standard AlertDialog built from their
                                // title, message and button settings.
                                messageDialogHelper.pendingTask = next;
                                AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
                                String title = next.title;
                                if (title != null) {
                                    builder.setTitle(title);
                                }
                                String message = next.message;
                                if (message == null && next.messageRes != -1) {
                                    message = messageDialogHelper.getContext().getString(next.messageRes);
                                }
                                if (message != null) {
                                    builder.setMessage(message);
                                }
                                DialogButtonListener positiveListener = new DialogButtonListener(next, 0);
                                DialogButtonListener negativeListener = new DialogButtonListener(next, 1);
                                String[] buttonTexts = next.buttonTexts;
                                int[] buttonTextRes = next.buttonTextRes;
                                // More than one button text becomes a list of items handled by the
                                // positive listener. Literal texts win when there are at least
                                // two. Otherwise every resource id is resolved, for example
                                // buttonTexts null and buttonTextRes of three ids gives three list
                                // items.
                                if ((buttonTexts != null && buttonTexts.length > 1) || (buttonTextRes != null && buttonTextRes.length > 1)) {
                                    if (buttonTexts == null || buttonTexts.length <= 1) {
                                        buttonTexts = new String[buttonTextRes.length];
                                        for (int index = 0; index < buttonTextRes.length; index++) {
                                            buttonTexts[index] = messageDialogHelper.getContext().getString(buttonTextRes[index]);
                                        }
                                    }
                                    builder.setItems(buttonTexts, positiveListener);
                                } else if ((buttonTexts != null && buttonTexts.length == 1) || (buttonTextRes != null && buttonTextRes.length == 1)) {
                                    String positiveText;
                                    if (buttonTexts != null && buttonTexts.length == 1) {
                                        positiveText = buttonTexts[0];
                                    } else {
                                        positiveText = (buttonTextRes == null || buttonTextRes.length != 1) ? null : messageDialogHelper.getContext().getString(buttonTextRes[0]);
                                    }
                                    builder.setPositiveButton(positiveText == null ? messageDialogHelper.getContext().getString(android.R.string.ok) : positiveText, positiveListener);
                                }
                                int negativeRes = next.negativeRes;
                                if (negativeRes != -1) {
                                    // A non-null buttonTexts supplies its first entry, otherwise
                                    // the negativeRes string is used. Cancelling the dialog goes
                                    // through the negative listener too.
                                    String negativeText = next.buttonTexts != null ? next.buttonTexts[0] : null;
                                    if (next.buttonTexts == null) {
                                        negativeText = messageDialogHelper.getContext().getString(negativeRes);
                                    }
                                    builder.setNegativeButton(negativeText == null ? messageDialogHelper.getContext().getString(android.R.string.ok) : negativeText, negativeListener);
                                    builder.setOnCancelListener(new DialogCancelDelegate(negativeListener));
                                }
                                View view = next.customView;
                                if (view != null) {
                                    // On a 1080x1920 screen, a fixedSize view gets a minimum size
                                    // of 972x1728.
                                    if (next.fixedSize) {
                                        view.setMinimumWidth((int) (screenWidth * 0.9d));
                                        view.setMinimumHeight((int) (screenHeight * 0.9d));
                                    }
                                    builder.setView(view);
                                }
                                // A dialog with no buttons of any kind is always cancelable.
                                // Otherwise the config decides.
                                boolean cancelable = true;
                                String[] configuredTexts = next.buttonTexts;
                                if ((configuredTexts != null && configuredTexts.length != 0) || (buttonTextRes != null && buttonTextRes.length != 0) || negativeRes != -1) {
                                    cancelable = next.cancelable;
                                }
                                builder.setCancelable(cancelable);
                                messageDialogHelper.dialog = builder.create();
                            }
                            // For fixedSize, the window's current attributes are copied and set to
                            // 90% of the screen. They are applied only after show().
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            if (messageDialogHelper.pendingTask.fixedSize) {
                                layoutParams.copyFrom(messageDialogHelper.dialog.getWindow().getAttributes());
                                layoutParams.width = (int) (screenWidth * 0.9d);
                                layoutParams.height = (int) (screenHeight * 0.9d);
                            }
                            messageDialogHelper.dialog.show();
                            if (messageDialogHelper.pendingTask.fixedSize) {
                                messageDialogHelper.dialog.getWindow().setAttributes(layoutParams);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here, including a bad config, ends up in this handler.
                        e.printStackTrace();
                        // The failed dialog is let go, so the queue moves on to the next one.
                        messageDialogHelper.dismissDialog(Boolean.TRUE);
                    }
                    messageDialogHelper.queue.size();
                    return;
                }
                return;
            }
        }
    }
}
