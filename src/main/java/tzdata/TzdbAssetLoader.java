package tzdata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import zone.TzdbZoneRulesProvider;
import zone.ZoneRulesInitializer;

public final class TzdbAssetLoader extends ZoneRulesInitializer {

    public final String assetPath = "org/threeten/bp/TZDB.dat";

    public final Context context;

    public TzdbAssetLoader(Context context) {
        this.context = context;
    }

    @Override // zone.ZoneRulesInitializer
    public final void initializeProviders() {
        String assetPath = this.assetPath;
        InputStream stream = null;
        TzdbZoneRulesProvider provider;
        try {
            // The stream is closed in finally before the provider is registered, so the provider
            // has to read what it needs while it is being constructed.
            stream = this.context.getAssets().open(assetPath);
            provider = new TzdbZoneRulesProvider(stream);
        } catch (IOException e) {
            // A missing or unreadable asset is fatal, and nothing is registered.
            throw new IllegalStateException(assetPath + " missing from assets", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when construction succeeded.
        TzdbZoneRulesProvider.registerProvider(provider);
    }
}
