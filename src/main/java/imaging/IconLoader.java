/*
 * Tints an icon. Callers set drawable and tintColor (a colour resource id), call load, then call
 * into, which shows whatever drawable holds.
 */
package imaging;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints an icon with a colour resource and puts it into an ImageView.
 */
public final class IconLoader {
    public final Object context;
    public int tintColor;
    public Drawable drawable;

    public IconLoader(Context context) {
        this.context = context;
    }

    public void load() {
        if (drawable != null) {
            // mutate keeps the tint off other users of the same drawable state, and wrap lets
            // DrawableCompat tint it on every API level.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, ContextCompat.getColor((Context) context, tintColor));
        }
    }

    public void into(ImageView view) {
        view.setImageDrawable(drawable);
    }
}
