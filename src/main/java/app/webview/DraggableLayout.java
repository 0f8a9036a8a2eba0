/*
 * Builds a floating console panel inside a ConstraintLayout that switches between a collapsed 60
 * dp icon and an expanded panel with an action row and a RecyclerView list. The constructor
 * creates the children in a fixed order, then sets visibility, layout params, listeners and
 * constraints. The expanded flag drives updateVisibility and updateLayoutParams, and
 * toggleExpanded flips that flag and repositions the panel. The public drag fields (offsets, hold
 * timer, press duration, dragging, vibrated) are shared state that PanelTouchListener reads and
 * writes during a gesture.
 */
package app.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.filechooser.AppState;
import com.velrolix.ehr.android.R;
import adapters.ConsoleListAdapter;
import imaging.IconLoader;

import java.util.Date;
import java.util.Timer;

public final class DraggableLayout extends LinearLayout {
    public static final int defaultTag;

    /**
     * True shows the white full panel; false shows only the collapse icon. It is written through
     * setExpanded.
     */
    public boolean expanded;
    /**
     * Read by PanelTouchListener's move step; each release or cancel resets it to false.
     */
    public boolean dragging;
    /**
     * Non-null only between a press and a release while collapsed; release cancels it and sets it
     * back to null.
     */
    public Timer holdTimer;

    public final ConstraintLayout parentLayout;
    public ConsoleListAdapter listAdapter;

    public RecyclerView recyclerView;
    public LinearLayout actionLayout;
    public ImageView collapseIcon;

    /**
     * Difference between the panel position and the raw touch point at press time, added to later
     * raw coordinates so the grab point stays under the finger.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    /**
     * Held time in milliseconds for the current press; a release below 1000 counts as a tap.
     */
    public long pressDuration;
    public boolean vibrated;

    /**
     * Position the collapsed panel returns to in toggleExpanded; both start at 0.
     */
    public float restX;
    public float restY;

    static {
        defaultTag = 0;
    }

    public DraggableLayout(ConstraintLayout parent) {
        super(parent.getContext());
        this.expanded = false;
        this.dragging = false;
        this.pressDuration = 0L;
        this.vibrated = false;
        this.restX = 0f;
        this.restY = 0f;
        this.parentLayout = parent;
        AppState.getInstance().layoutEnabled = true;
        // Starting collapsed makes the first updateVisibility and updateLayoutParams produce the
        // 60 dp icon state.
        setExpanded(false);

        // The current time in milliseconds is cast to int, keeping only its low 32 bits. Children
        // use baseId+1 to baseId+4 so their ids differ from the panel's, and applyConstraints
        // relies on the panel's id.
        int baseId = (int) new Date().getTime();
        setId(baseId);

        int sizeCollapse = CommonUtils.dpToPx(60f, getContext());
        // Temporary params; updateLayoutParams replaces them with ConstraintLayout params at the
        // end of the constructor.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        {
            LayoutParams params = new LayoutParams(sizeCollapse, sizeCollapse);
            params.gravity = Gravity.LEFT;
            // The drag and tap handle, visible only while collapsed.
            ImageView view = new ImageView(getContext());
            view.setId(baseId + 1);
            view.setLayoutParams(params);
            addView(view);
            IconLoader iconLoader = new IconLoader(getContext());
            iconLoader.tintColor = R.color.originalBlack;
            iconLoader.drawable = ContextCompat.getDrawable((Context) iconLoader.context, R.drawable.ic_terminal);
            iconLoader.load();
            iconLoader.into(view);
            collapseIcon = view;
        }

        {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            // Child order matters: setupListeners finds the cleaning icon at index 0 and the
            // compress icon at index 1.
            LinearLayout view = new LinearLayout(getContext());
            view.setLayoutParams(params);
            view.setOrientation(HORIZONTAL);
            addView(view);
            actionLayout = view;
        }

        // Action icons are 60% of the collapsed size, truncated; for example, 120 px gives 72 px.
        int childSize = (int) (sizeCollapse * 0.6);
        {
            // Cleaning icon, index 0 in the action row.
            LayoutParams params = new LayoutParams(childSize, childSize);

            ImageView child = new ImageView(getContext());
            child.setId(baseId + 2);
            child.setLayoutParams(params);
            actionLayout.addView(child);
            IconLoader iconLoader = new IconLoader(getContext());
            iconLoader.tintColor = R.color.originalBlack;
            iconLoader.drawable = ContextCompat.getDrawable((Context) iconLoader.context, R.drawable.ic_cleaning);
            iconLoader.load();
            iconLoader.into(child);
        }

        {
            // Compress icon, index 1 in the action row.
            LayoutParams params = new LayoutParams(childSize, childSize);
            params.gravity = Gravity.RIGHT;
            ImageView child = new ImageView(getContext());
            child.setId(baseId + 3);
            child.setLayoutParams(params);
            actionLayout.addView(child);
            IconLoader iconLoader = new IconLoader(getContext());
            iconLoader.tintColor = R.color.originalBlack;
            iconLoader.drawable = ContextCompat.getDrawable((Context) iconLoader.context, R.drawable.ic_compress);
            iconLoader.load();
            iconLoader.into(child);
        }

        listAdapter = new ConsoleListAdapter();
        {
            // Weight 1 gives the list the vertical space left below the action row.
            LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            RecyclerView view = new RecyclerView(getContext(), null);
            view.setId(baseId + 4);
            view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            view.setLayoutParams(params);
            view.setAdapter(listAdapter);
            addView(view);
            recyclerView = view;
        }

        // Set visibility & layout params
        updateVisibility();
        // These calls touch actionLayout, collapseIcon and recyclerView, so they must run after
        // every child has been created.
        updateLayoutParams();
        // Set listeners
        setupListeners();
        // Anchors the panel to the parent's top-left corner as its starting place.
        applyConstraints();
    }

    private void setupListeners() {
        // Only the collapse icon gets the drag and tap listener, in mode 0.
        collapseIcon.setOnTouchListener(new PanelTouchListener(this, 0));
        actionLayout.setOnTouchListener(new EmptyTouchListener(0));
        setOnTouchListener(new EmptyTouchListener(1));

        // Compress icon toggles, cleaning icon acts on the list adapter
        final View.OnClickListener listener = new PanelClickListener(this, 0);
        // Listeners are bound by child index, so reordering the action row would swap their
        // behaviour.
        actionLayout.getChildAt(1).setOnClickListener(listener);

        actionLayout.getChildAt(0).setOnClickListener(new PanelClickListener(this, 1));
    }

    public final void toggleExpanded() {
        // The flag must change before the two update calls, because both read it.
        setExpanded(!expanded);

        // Update views
        updateLayoutParams();
        updateVisibility();

        // Pin to the parent's corner when expanded
        float targetX = 0;
        // Default target is 0,0, which is kept when expanded and replaced by the rest position
        // when collapsing.
        float targetY = 0;
        if (expanded) {
            // When expanding, the top-left constraints are applied again before the panel moves to
            // x=0, y=0.
            applyConstraints();
        }
        else {
            // Collapsing returns the panel to the last saved rest position.
            targetX = this.restX;
            targetY = this.restY;
        }

        // Move to the pinned or last dragged position
        this.animate()
                .x(targetX)
                .y(targetY)
                .setDuration(0)
                .start();
    }

    public final void updateVisibility() {
        // Expanded shows a white panel with the action row and list; collapsed shows a transparent
        // panel with only the icon.
        this.setBackgroundColor(expanded ? Color.WHITE : Color.TRANSPARENT);
        this.actionLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        this.collapseIcon.setVisibility(expanded ? View.GONE : View.VISIBLE);
        this.recyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public final void applyConstraints() {
        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(parentLayout);

        // The margin of 18 is passed to ConstraintSet.connect, which treats it as pixels.
        constraints.connect(this.getId(), ConstraintSet.TOP, parentLayout.getId(), ConstraintSet.TOP, 18);
        constraints.connect(this.getId(), ConstraintSet.LEFT, parentLayout.getId(), ConstraintSet.LEFT, 18);

        // applyTo rewrites the constraints of the parent's children from the cloned set.
        constraints.applyTo(parentLayout);
    }

    public final void updateLayoutParams() {
        int width, height;
        if (!this.expanded) {
            // Collapsed size is a 60 dp square, matching the icon.
            width = CommonUtils.dpToPx(60, this.getContext());
            height = CommonUtils.dpToPx(60, this.getContext());
        }
        else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // A fresh params object is set each time, so any earlier params, margins included, are
        // replaced.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
    }

    /**
     * Only stores the flag; callers must refresh views themselves, as toggleExpanded does.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
