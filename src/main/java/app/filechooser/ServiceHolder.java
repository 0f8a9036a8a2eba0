/*
 * Plays one of several roles chosen by the constructor's type, and target holds an object that
 * fits that type. Type 0 holds an object built from the context with the name "hcg", type 1 an
 * ArrayList, and type 2 a ConcurrentHashMap of event subjects. Type 3 holds FirebaseAnalytics, and
 * release handles type 4 as a Toast. Each method casts target to the type it needs, so it may be
 * called only on a holder of that type. The static ensure methods and getInstance initialise
 * shared instances with the application the first time they are used.
 */
package app.filechooser;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.v0_2;
import androidx.work.impl.d0_2;

import app.security.EventBusHolder;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.EventSubscriber;
import com.valtevia.library.core.base.PermissionManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.error.SecurityException;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import session.Session;

public final class ServiceHolder extends PermissionManager {
    public final int type;
    /**
     * What target holds depends on type. It stays null when the work in init fails.
     */
    public Object target;

    /**
     * The same lazy setup is used for the primary and secondary holders and for getInstance.
     */
    public static void ensureTertiary() {
        ServiceHolder tertiary = Session.tertiary;
        if (!tertiary.isInitialized()) {
            tertiary.init(BaseApplication.getInstance());
        }
    }

    public ServiceHolder(int type) {
        super();
        this.type = type;
    }

    public static void ensurePrimary() {
        ServiceHolder primary = Session.primary;
        if (!primary.isInitialized()) {
            primary.init(BaseApplication.getInstance());
        }
    }

    public static void ensureSecondary() {
        ServiceHolder secondary = d0_2.e;
        if (!secondary.isInitialized()) {
            secondary.init(BaseApplication.getInstance());
        }
    }

    public static ServiceHolder getInstance() {
        ServiceHolder instance = EventBusHolder.instance;
        if (!instance.isInitialized()) {
            instance.init(BaseApplication.getInstance());
        }
        return instance;
    }

    public final void removeSubject(String id, String prefix) {
        // Id "42" with prefix "LOGIN" gives "LOGIN_42", the same form getSubject builds from a
        // subscriber key.
        String key = prefix + "_" + id.toString();
        if ((Subject) ((ConcurrentHashMap) this.target).get(key) != null) {
            ((ConcurrentHashMap) this.target).remove(key);
        }
    }

    public final void showToast(Object message) {
        // The previous toast is cancelled first, so only one is on screen.
        Toast previous = (Toast) this.target;
        if (previous != null) {
            previous.cancel();
            this.target = null;
        }
        try {
            // lets the compiler accept the SecurityException handler below
            if (false) {
                throw (SecurityException) null;
            }
            // An Integer is taken as a string resource id. Anything else goes through
            // String.valueOf, so null shows "null".
            String text = message instanceof Integer ? getContext().getString(((Integer) message).intValue()) : String.valueOf(message);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(getContext(), text, 0);
            this.target = toast;
            toast.show();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public final Subject getSubject(EventSubscriber eventSubscriber, Object obj) {
        if (((ConcurrentHashMap) this.target) == null) {
            this.target = new ConcurrentHashMap();
        }
        try {
            String key = eventSubscriber.key + "_" + obj.toString();
            Subject subject = (Subject) ((ConcurrentHashMap) this.target).get(key);
            if (subject == null) {
                subject = PublishSubject.create();
                // If another thread stores a subject for the same key first, putIfAbsent returns
                // that one, so both callers share a single subject.
                Subject existing = (Subject) ((ConcurrentHashMap) this.target).putIfAbsent(key, subject);
                if (existing != null) {
                    subject = existing;
                }
            }
            return subject;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void init(Context context) {
        switch (this.type) {
            case 0:
                if (!isInitialized()) {
                    super.init(context);
                    try {
                        if (context != null) {
                            // A null context throws, and the exception is caught and printed.
                            // super.init has already run, so the holder counts as initialised
                            // while target stays null.
                            this.target = new v0_2(context, "hcg", null);
                            return;
                        } else {
                            throw new NullPointerException("context is marked non-null but is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 1:
                // Unlike the other types, type 1 replaces its list and re-runs super.init on every
                // call.
                this.target = new ArrayList();
                super.init(context);
                break;
            case 2:
                if (!isInitialized()) {
                    super.init(context);
                    this.target = new ConcurrentHashMap();
                    return;
                }
                return;
            case 3:
                if (!isInitialized()) {
                    super.init(context);
                    try {
                        // If this fails, target stays null and logEvent then does nothing.
                        this.target = FirebaseAnalytics.getInstance(context);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                if (!isInitialized()) {
                    super.init(context);
                    return;
                }
                return;
        }
    }

    @Override
    public final void release() {
        switch (this.type) {
            case 0:
                super.release();
                return;
            case 2:
                if (this.target != null) {
                    ((ConcurrentHashMap) this.target).clear();
                    this.target = null;
                }
                super.release();
                return;
            case 4:
                if (this.target != null) {
                    ((Toast) this.target).cancel();
                    this.target = null;
                }
                super.release();
                return;
            default:
                super.release();
                return;
        }
    }

    public final void dispatchEvent(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }
        if (((ConcurrentHashMap) this.target) != null) {
            // A ConcurrentHashMap iterator does not throw ConcurrentModificationException while
            // subjects are added or removed. Tag "LOGIN" matches "LOGIN_42" but not "LOGINX_1".
            Iterator it = ((ConcurrentHashMap) this.target).keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Subject subject = (Subject) ((ConcurrentHashMap) this.target).get(key);
                if (subject != null && key.startsWith(baseEvent.tag + "_")) {
                    subject.onNext(baseEvent);
                }
            }
        }
    }

    public final void logEvent(String eventName, HashMap params) {
        if (((FirebaseAnalytics) this.target) != null) {
            Bundle bundle = new Bundle();
            Iterator it = params.keySet().iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                // Each value is stored as a string, so 5 becomes "5" and null becomes "null".
                bundle.putString(name, String.valueOf(params.get(name)));
            }
            ((FirebaseAnalytics) this.target).logEvent(eventName, bundle);
        }
    }

    /**
     * Type 2 with a map that is ready before init. The first init swaps it for a new empty map.
     */
    public ServiceHolder() {
        this(2);
        this.target = new ConcurrentHashMap();
    }
}
