/*
 * Wraps a byte array, an AnimatedImageDrawable or a File as a Glide Resource. Each Resource method
 * switches on the tag set by the constructor to pick its behaviour. Only the animated drawable has
 * anything to release on recycle.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.util.Preconditions;


public final class ResourceWrapper implements Resource {

    // 0: byte array, 1: animated drawable, 2: file
    public final int type;

    public final Object value;

    public ResourceWrapper(AnimatedImageDrawable animatedImageDrawable) {
        this.type = 1;
        this.value = animatedImageDrawable;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final Class getResourceClass() {
        switch (this.type) {
            case 0:
                return byte[].class;
            case 1:
                return Drawable.class;
            default:
                // Type 2 reports the value's runtime class, which is File for the file
                // constructor.
                return this.value.getClass();
        }
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final void recycle() {
        switch (this.type) {
            case 1:
                // Recycling stops playback and drops registered animation callbacks; the other
                // types need no cleanup.
                AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) this.value;
                animatedImageDrawable.stop();
                animatedImageDrawable.clearAnimationCallbacks();
                return;
            default:
                return;
        }
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        switch (this.type) {
            case 0:
                return ((byte[]) this.value).length;
            case 1:
                AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) this.value;
                int intrinsicWidth = animatedImageDrawable.getIntrinsicWidth() * animatedImageDrawable.getIntrinsicHeight();
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                // bytes per pixel of the bitmap config
                int bytesPerPixel;
                switch (config) {
                    case ALPHA_8:
                        bytesPerPixel = 1;
                        break;
                    case RGB_565:
                    case ARGB_4444:
                        bytesPerPixel = 2;
                        break;
                    case RGBA_F16:
                        bytesPerPixel = 8;
                        break;
                    default:
                        bytesPerPixel = 4;
                        break;
                }
                // config is ARGB_8888 here, so bytesPerPixel ends at 4; a 100 by 50 drawable gives
                // 5000 × 4 × 2 = 40000 bytes.
                return intrinsicWidth * bytesPerPixel * 2;
            default:
                // A file reports a fixed size of 1.
                return 1;
        }
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final Object get() {
        switch (this.type) {
            case 0:
                return (byte[]) this.value;
            case 1:
                return (AnimatedImageDrawable) this.value;
            default:
                return this.value;
        }
    }

    public ResourceWrapper(byte[] bArr) {
        this.type = 0;
        // Rejects a null array before storing it, so getSize and get can use it without further
        // checks.
        Preconditions.checkNotNull(bArr);
        this.value = bArr;
    }

    public ResourceWrapper(File file) {
        this.type = 2;
        Preconditions.checkNotNull(file);
        this.value = file;
    }
}
