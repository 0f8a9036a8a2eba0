package app.registry;

import app.collection.EntryMap;
import app.key.ClassTripleKey;

import com.bumptech.glide.load.engine.d0_2;
import com.bumptech.glide.load.engine.n_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ModelRegistry {
    public static final d0_2 DEFAULT_FACTORY =
         new d0_2(
                 Object.class, Object.class, Object.class,
                 Collections.singletonList(new n_2(
                         Object.class,
                         Object.class,
                         Object.class,
                         Collections.emptyList(),
                         new retrofit2.c_2(),
                         null)), null);

    public final EntryMap entries = new EntryMap();
    public final AtomicReference pending = new AtomicReference<>();

    public final void register(
             Class dataClass,
             Class resourceClass,
             Class transcodeClass,
             d0_2 factory) {
        synchronized (entries) {
            entries.put(
                    new ClassTripleKey(dataClass, resourceClass, transcodeClass),
                    factory == null ? DEFAULT_FACTORY : factory);
        }
    }
}
