/*
 * Discovers and runs androidx.startup Initializer classes listed in a metadata Bundle, and caches
 * what each one creates. A single process-wide instance, built lazily under LOCK, holds the
 * application context, the discovered classes and a map from each class to its created value.
 * discoverInitializers passes the classes to initializeComponent, which builds dependencies first,
 * detects cycles and wraps failures in StartupException.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.tracing.Trace;
import androidx.startup.Initializer;

import com.velrolix.ehr.android.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("ALL")
public final class StartupManager {

    public static final Object LOCK = new Object();

    @SuppressLint("StaticFieldLeak")
    public static volatile StartupManager instance;

    public final Context appContext;
    public final HashSet<Class<?>> discoveredClasses;
    public final HashMap<Class<?>, Object> initialized;

    public StartupManager(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    @NonNull
    public static StartupManager getInstance(@NonNull Context context) {
        // Double-checked locking: the volatile field lets most calls skip the lock, and the second
        // check under LOCK keeps two racing first callers from building two instances. Context
        // arguments after the first are ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(@Nullable Bundle bundle) {
        String startupString = appContext.getString(R.string.androidx_startup);
        // A null bundle does nothing. Only keys whose string value equals the androidx_startup
        // resource text are loaded, and a loaded class that is not an Initializer is skipped.
        if (bundle != null) {
            try {
                // One set is shared by the whole pass so cycles are caught across components.
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key, null);
                    if (startupString.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            discoveredClasses.add(clazz);
                        }
                    }
                }
                for (Class<?> clazz : discoveredClasses) {
                    initializeComponent(clazz, initializing);
                }
            } catch (ClassNotFoundException exception) {
                // A listed class that cannot be found stops discovery with kind 0.
                throw new StartupException(0, exception);
            }
        }
    }

    public final synchronized Object initializeComponent(@NonNull Class<?> component, @NonNull HashSet<Class<?>> initializing) {
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // The initializing set tracks components on the current build path. If A depends on B
            // and B on A, building A adds A, building B adds B, and B's lookup of A finds A
            // already there and throws. That IllegalStateException is then wrapped in a
            // StartupException by B's catch block and wrapped again by A's.
            if (!initializing.contains(component)) {
                if (!initialized.containsKey(component)) {
                    initializing.add(component);
                    try {
                        Constructor<?> constructor = component.getDeclaredConstructor();
                        @SuppressWarnings("rawtypes")
                        Initializer initializer = (Initializer)constructor.newInstance();
                        @SuppressWarnings("unchecked")
                        List<Class<?>> dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<?> dependency : dependencies) {
                                if (!initialized.containsKey(dependency)) {
                                    initializeComponent(dependency, initializing);
                                }
                            }
                        }
                        Object current = initializer.create(appContext);
                        // A component leaves the path and enters the cache only after create
                        // succeeds, so later requests return the same object.
                        initializing.remove(component);
                        initialized.put(component, current);
                        return current;
                    } catch (Throwable throwable) {
                        throw new StartupException(0, throwable);
                    }
                } else {
                    return initialized.get(component);
                }
            } else {
                String format = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(format);
            }
        } finally {
            Trace.endSection();
        }
    }

}
