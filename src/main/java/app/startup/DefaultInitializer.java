/*
 * Loads threetenbp's time-zone rules from the app's assets. initializeProviders opens the bundled
 * TZDB.dat through the context's AssetManager, parses it into a TzdbZoneRulesProvider, closes the
 * stream and registers the provider. An asset that cannot be opened becomes an
 * IllegalStateException naming the path.
 */
package app.startup;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;

public final class DefaultInitializer extends ZoneRulesInitializer {

    public final String assetPath = "org/threeten/bp/TZDB.dat";

    public final Context context;

    public DefaultInitializer(Context context) {
        this.context = context;
    }

    @Override // org.threeten.bp.zone.ZoneRulesInitializer
    public final void initializeProviders() {
        String assetPath = this.assetPath;
        InputStream stream = null;
        TzdbZoneRulesProvider provider;
        try {
            stream = this.context.getAssets().open(assetPath);
            provider = new TzdbZoneRulesProvider(stream);
        } catch (IOException e) {
            throw new IllegalStateException(assetPath + " missing from assets", e);
        } finally {
            // The stream is closed whether parsing succeeded or threw. A failed close is ignored,
            // because any provider has already been built by then.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        TzdbZoneRulesProvider.registerProvider(provider);
    }
}
