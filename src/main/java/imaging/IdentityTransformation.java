/*
 * A Glide Transformation that returns every resource unchanged at any size and adds nothing to the
 * disk cache key; IDENTITY is a shared instance.
 */
package imaging;

import android.content.Context;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation implements Transformation {
    public static final IdentityTransformation IDENTITY = new IdentityTransformation();

    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {
    }

    @Override
    public final Resource transform(final Context context, final Resource resource, final int width, final int height) {
        return resource;
    }
}
