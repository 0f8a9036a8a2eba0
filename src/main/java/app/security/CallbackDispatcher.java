/*
 * Relays the end of a security-check stage to whatever comes next. A kind 0 instance asks
 * UpdateManager for the version check, which reports back to a new kind 1 instance, and
 * CheckDispatchCallback ends its own chain with a kind 2 instance. Kinds 1 and 2 read an Object[]
 * payload, and any other kind reads a StartupActivity, so a payload of the wrong type makes the
 * cast throw ClassCastException. The last branch marks the shared DeviceIntegrityChecker and
 * schedules the splash to close on the main thread.
 */
package app.security;

import android.os.Handler;
import android.os.Looper;

import com.valtevia.library.core.base.StartupActivity;
import com.valtevia.library.core.base.ViewHideTask;
import com.valtevia.library.core.interfaces.security.SecurityBroken;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

import components.AppComponents;
import org.threeten.bp.LocalDateTime;
import update.UpdateManagerHolder;

/**
 * kind 0 runs the version check and returns here as kind 1. Kinds 1 and 2 forward to the caller's
 * args. Any other kind treats payload as a StartupActivity and finishes the splash.
 */
public final class CallbackDispatcher implements SecurityCheckCallback {
    /**
     * Chooses the branch in onSecurityCheckComplete; it is fixed at construction, so one instance
     * always takes the same branch.
     */
    public final int kind;
    public final Object payload;


    public CallbackDispatcher(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onSecurityCheckComplete() {
        switch (this.kind) {
            case 0: {
                Object[] args = (Object[]) this.payload;
                // The holder's manager is read directly on the next line, so it must be
                // initialized first; init builds the versionApi that runSecurityCheck calls.
                UpdateManager.ensureInitialized();
                UpdateManagerHolder.manager.runSecurityCheck(new CallbackDispatcher(args, 1));
                return;
            }
            case 1: {
                Object[] args = (Object[]) this.payload;
                // A SecurityBroken followed by a callback starts one more check and hands it that
                // callback, e.g. args {check, cb} runs check.checkSecurity(cb).
                if (args.length >= 2) {
                    Object first = args[0];
                    if (first instanceof SecurityBroken) {
                        Object second = args[1];
                        if (second instanceof SecurityCheckCallback) {
                            ((SecurityBroken) first).checkSecurity((SecurityCheckCallback) second);
                            return;
                        }
                    }
                }

                // An array of length 2 or more whose types don't match never reaches this case, so
                // it ends with nothing called, as does an empty array.
                if (args.length == 1 && args[0] instanceof SecurityCheckCallback) {
                    ((SecurityCheckCallback) args[0]).onSecurityCheckComplete();
                    return;
                }

                return;
            }
            case 2: {
                Object[] args = (Object[]) this.payload;
                if (args.length >= 2) {
                    Object first = args[0];
                    if (first instanceof SecurityBroken) {
                        Object second = args[1];
                        if (second instanceof SecurityCheckCallback) {
                            ((SecurityBroken) first).checkSecurity((SecurityCheckCallback) second);
                            return;
                        }
                    }
                }

                if (args.length == 1 && args[0] instanceof SecurityCheckCallback) {
                    ((SecurityCheckCallback) args[0]).onSecurityCheckComplete();
                    return;
                }

                return;
            }
            default: {
                // Any kind other than 0, 1 or 2 lands here, and the payload must then be a
                // StartupActivity.
                StartupActivity activity = (StartupActivity) this.payload;
                Handler handler;
                int duration = StartupActivity.DEFAULT_TYPE;

                // Same marking as InitSecurityCallback: check passed, check time set to now.
                DeviceIntegrityChecker.ensureInitialized();
                DeviceIntegrityChecker checker = AppComponents.checker;
                checker.checkPassed = true;
                checker.lastCheckTime = LocalDateTime.now();

                // splashDuration is in seconds, 3 after SplashManager.init, so the delayed hide
                // task waits 3 * 1000 = 3000 ms.
                duration = SplashManager.getInstance().splashDuration;

                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new ViewHideTask(activity, 0), duration * 1000L);

                handler = new Handler(Looper.getMainLooper());
                // This immediate post runs before the delayed kind 0 task whenever the duration is
                // above zero; with a duration of 0 the kind 0 task was queued first and runs
                // first.
                handler.post(new ViewHideTask(activity, 1));
            }
        }
    }
}
