/*
 * Extends ConstraintHelper to copy the helper's own visibility and elevation onto the views it
 * references, each enabled by one ConstraintLayout_Layout attribute present in its XML. init
 * records which attributes appear, and onAttachedToWindow applies them to the referenced views.
 * Later setVisibility or setElevation calls, like each pre-layout pass, hand off to
 * applyLayoutFeatures on the parent ConstraintLayout.
 */
package constraint;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintHelperView extends androidx.constraintlayout.widget.ConstraintHelper
{
    public boolean applyElevation;
    public boolean applyVisibility;

    protected ConstraintHelperView()
    {
        super(null);
    }

    @Override
    public final void updatePreLayout(ConstraintLayout constraintLayout)
    {
        applyLayoutFeatures(constraintLayout);
    }

    /**
     * Both flags start false and are only ever set true here, by the presence of an attribute,
     * whatever its value. With no AttributeSet, both stay off.
     */
    @Override
    public void init(AttributeSet attrs)
    {
        super.init(attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout);
            int attr;
            int index = typedArray.getIndexCount();
            for (int i=0; i<index; ++i) {
                attr = typedArray.getIndex(i);
                if ((attr == 6)) {
                    applyVisibility = true;
                } else if (attr == 22) {
                    applyElevation = true;
                }
            }
            typedArray.recycle();
        }
    }

    public abstract void layoutChildren(androidx.constraintlayout.solver.widgets.VirtualLayout anchors, int width, int height);

    /**
     * Acts only when a flag is set and the parent is a ConstraintLayout, and skips ids that
     * resolve to no view. Elevation is added to each view's translationZ rather than replacing it:
     * elevation 4 on a view at 2 gives 6. Zero or negative elevation is ignored.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ((this.applyVisibility || this.applyElevation) && this.getParent() instanceof ConstraintLayout) {
            final ConstraintLayout constraintLayout = (ConstraintLayout)this.getParent();
            final int visibility = this.getVisibility();
            final float elevation = this.getElevation();
            for (int i = 0; i < this.mCount; ++i) {
                final View view = constraintLayout.getViewById(this.mIds[i]);
                if (view != null) {
                    if (this.applyVisibility) {
                        view.setVisibility(visibility);
                    }
                    if (this.applyElevation && elevation > 0.0f) {
                        view.setTranslationZ(view.getTranslationZ() + elevation);
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(final float n) {
        super.setElevation(n);
        final ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout)this.getParent());
        }
    }

    @Override
    public void setVisibility(final int n) {
        super.setVisibility(n);
        final ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            this.applyLayoutFeatures((ConstraintLayout)this.getParent());
        }
    }
}
