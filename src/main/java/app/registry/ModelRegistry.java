/*
 * Caches Glide LoadPaths keyed by a data, resource and transcode class triple. Writes lock on the
 * map itself. A null factory is replaced by a shared sentinel path, so the map never holds null.
 */
package app.registry;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.engine.DecodePath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ModelRegistry {
    /**
     * Stored by register in place of a null factory. Its single DecodePath has no decoders and a
     * unit transcoder.
     */
    public static final LoadPath NO_PATHS_SIGNAL =
         new LoadPath(
                 Object.class, Object.class, Object.class,
                 Collections.singletonList(new DecodePath(
                         Object.class,
                         Object.class,
                         Object.class,
                         Collections.emptyList(),
                         new com.bumptech.glide.load.resource.transcode.UnitTranscoder(),
                         null)), null);

    public final ArrayMap entries = new ArrayMap();
    public final AtomicReference pending = new AtomicReference<>();

    public final void register(
             Class dataClass,
             Class resourceClass,
             Class transcodeClass,
             LoadPath factory) {
        // Registering the same class triple again overwrites the earlier path.
        synchronized (entries) {
            entries.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    factory == null ? NO_PATHS_SIGNAL : factory);
        }
    }
}
