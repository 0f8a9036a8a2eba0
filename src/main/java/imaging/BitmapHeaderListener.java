/*
 * Configures an ImageDecoder for Glide once the image header is known, using the decode options
 * captured at construction. It chooses a hardware or software allocator, lowers memory use when
 * RGB_565 is preferred, and refuses partial images. It then scales the output through the
 * DownsampleStrategy and sets the target color space.
 */
package imaging;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;


public final class BitmapHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final DecodeFormat decodeFormat;
    public final HardwareConfigState bitmapPool;
    public final boolean allowHardware;
    public final int requestedWidth;
    public final int requestedHeight;
    public final PreferredColorSpace colorSpace;
    public final DownsampleStrategy downsampler;

    /**
     * A null allow-hardware option counts as false.
     */
    public BitmapHeaderListener(int width, int height, Options options) {
        this.bitmapPool = HardwareConfigState.getInstance();
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        this.downsampler = options.get(DownsampleStrategy.OPTION);
        Option<Boolean> option = Downsampler.ALLOW_HARDWARE_CONFIG;
        this.allowHardware = options.get(option) != null && (boolean) options.get(option);
        this.colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }

    public final void onHeaderDecoded(final ImageDecoder imageDecoder, final ImageDecoder.ImageInfo imageInfo, final ImageDecoder.Source source) {
        if (this.bitmapPool.isHardwareConfigAllowed(this.requestedWidth, this.requestedHeight, this.allowHardware, false)) {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
            imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        if (this.decodeFormat == DecodeFormat.PREFER_RGB_565) {
            imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        // Returning false from this listener makes the decode fail instead of producing an
        // incomplete bitmap.
        imageDecoder.setOnPartialImageListener(exception -> false);
        final Size size = imageInfo.getSize();
        final int requestedWidth = this.requestedWidth;
        // Integer.MIN_VALUE as a requested dimension is replaced by the source's own, so the
        // strategy sees an unscaled target on that axis.
        final int targetWidth = requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        final int requestedHeight = this.requestedHeight;
        final int targetHeight = requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;
        final float scaleFactor = this.downsampler.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
        // Both sides are scaled by the same factor, which keeps the aspect ratio: a 4000x3000
        // source with a factor of 0.25 gets a 1000x750 target.
        final int round = Math.round(size.getWidth() * scaleFactor);
        final int round2 = Math.round(scaleFactor * size.getHeight());
        if (Log.isLoggable("ImageDecoder", 2)) {
            size.getWidth();
            size.getHeight();
        }
        imageDecoder.setTargetSize(round, round2);
        // With no preferred color space, the decoder's default is kept. On API 28 and up, Display
        // P3 is chosen only when it was preferred and the image's own color space is wide gamut;
        // every other case gets sRGB.
        final PreferredColorSpace colorSpace = this.colorSpace;
        if (colorSpace != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                boolean wideGamut = false;
                if (colorSpace == PreferredColorSpace.DISPLAY_P3 && imageInfo.getColorSpace() != null && imageInfo.getColorSpace().isWideGamut()) {
                    wideGamut = true;
                }
                imageDecoder.setTargetColorSpace(ColorSpace.get(wideGamut ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            } else if (Build.VERSION.SDK_INT >= 26) {
                imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
