/*
 * Immutable record of a Glide ResourceDecoder together with the data class it reads and the
 * resource class it produces.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

public final class ResourceDecoderEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final ResourceDecoder decoder;

    public ResourceDecoderEntry(
            Class dataClass,
            Class resourceClass,
            ResourceDecoder decoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }

}
