/*
 * Immutable pair tying a model class to its Glide Encoder.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

public final class ModelEncoderEntry {
    public final Class modelClass;
    public final Encoder encoder;

    public ModelEncoderEntry(Class modelClass, Encoder encoder) {
        this.modelClass = modelClass;
        this.encoder = encoder;
    }

}
