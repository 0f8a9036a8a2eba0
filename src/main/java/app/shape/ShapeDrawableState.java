/*
 * Holds the drawing settings for a Material shape drawable, so the drawable can be recreated from
 * shared constant state. A state is built either from an appearance model with default values or
 * by copying another state, and newDrawable turns it into a fresh MaterialShapeDrawable. Only some
 * fields reach that drawable: fill, stroke, tint list and mode, alpha, interpolation and paint
 * style.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawableState extends Drawable.ConstantState {
    public float scaleX;
    public float scaleY;
    /**
     * Opacity from 0 to 255; the default of 255 is fully opaque.
     */
    public int alpha;
    public float shadowDx;
    public float shadowDy;
    public float shadowRadius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean shadowEnabled;
    /**
     * Given directly to the MaterialShapeDrawable constructor in newDrawable, and shared rather
     * than copied between states.
     */
    public ShapeAppearanceModel shapeAppearanceModel;
    public Paint.Style paintStyle;
    public ColorStateList fillColor;
    public ColorStateList strokeColor;
    public ColorStateList tintList;
    public ColorStateList rippleColor;
    public PorterDuff.Mode tintMode;
    /**
     * Null by default; the copy constructor puts it into a new Rect, so later changes to one
     * state's padding do not reach the other.
     */
    public Rect padding;
    /**
     * The model constructor never sets it, so it keeps the Java default of 0 there; the copy
     * constructor takes it from the source.
     */
    public float interpolation;
    public ElevationOverlayProvider elevationOverlayProvider;

    /**
     * Starts from defaults: no colors, SRC_IN tint mode, unit scale, full alpha, no shadow or
     * padding, and FILL_AND_STROKE paint.
     */
    public ShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
        this.fillColor = null;
        this.strokeColor = null;
        this.tintList = null;
        this.rippleColor = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.alpha = 255;
        this.shadowDx = 0.0F;
        this.shadowDy = 0.0F;
        this.shadowRadius = 0.0F;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        shadowEnabled = false;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeAppearanceModel = shapeAppearanceModel;
        elevationOverlayProvider = null;
    }

    /**
     * Copies another state. The defaults set first are overwritten by the source fields. Color
     * lists, the appearance model and the overlay provider are shared by reference, not duplicated.
     */
    public ShapeDrawableState(ShapeDrawableState shapeDrawableState) {
        // These defaults are overwritten below; only padding keeps its null default when the
        // source has none.
        this.fillColor = null;
        this.strokeColor = null;
        this.tintList = null;
        this.rippleColor = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.alpha = 255;
        this.shadowDx = 0.0F;
        this.shadowDy = 0.0F;
        this.shadowRadius = 0.0F;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        shadowEnabled = false;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        shapeAppearanceModel = shapeDrawableState.shapeAppearanceModel;
        elevationOverlayProvider = shapeDrawableState.elevationOverlayProvider;
        interpolation = shapeDrawableState.interpolation;
        fillColor = shapeDrawableState.fillColor;
        strokeColor = shapeDrawableState.strokeColor;
        tintMode = shapeDrawableState.tintMode;
        rippleColor = shapeDrawableState.rippleColor;
        alpha = shapeDrawableState.alpha;
        scaleX = shapeDrawableState.scaleX;
        paddingRight = shapeDrawableState.paddingRight;
        paddingLeft = shapeDrawableState.paddingLeft;
        shadowEnabled = shapeDrawableState.shadowEnabled;
        scaleY = shapeDrawableState.scaleY;
        shadowDx = shapeDrawableState.shadowDx;
        shadowDy = shapeDrawableState.shadowDy;
        shadowRadius = shapeDrawableState.shadowRadius;
        paddingTop = shapeDrawableState.paddingTop;
        paddingBottom = shapeDrawableState.paddingBottom;
        tintList = shapeDrawableState.tintList;
        paintStyle = shapeDrawableState.paintStyle;
        if (shapeDrawableState.padding != null) {
            padding = new Rect(shapeDrawableState.padding);
        }
    }

    @Override
    public Drawable newDrawable() {
        // Material keeps its own state class private, so the new drawable is given this state's values.
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // The values are applied once here, so reassigning a field of this state later does not
        // change drawables that already exist.
        drawable.setFillColor(fillColor);
        drawable.setStrokeColor(strokeColor);
        drawable.setTintList(tintList);
        drawable.setTintMode(tintMode);
        drawable.setAlpha(alpha);
        drawable.setInterpolation(interpolation);
        drawable.setPaintStyle(paintStyle);
        return drawable;
    }

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports that no configuration change affects drawables made from this state.
        return 0;
    }
}
