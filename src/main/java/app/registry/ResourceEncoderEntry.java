/*
 * Immutable pair tying a resource class to the Glide ResourceEncoder for it.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

public final class ResourceEncoderEntry {
    public final Class resourceClass;
    public final ResourceEncoder encoder;

    public ResourceEncoderEntry(Class resourceClass,ResourceEncoder encoder) {
        this.resourceClass = resourceClass;
        this.encoder = encoder;
    }

}
