/*
 * Reserves space for section headers and draws them over a RecyclerView. getItemOffsets adds
 * header size plus margins before each item that headerManager.p accepts. f walks the visible
 * children, computes each header's rectangle and stores it in headerRects by position. It pins a
 * header whose item has scrolled to the start, shifts that header back when the next header would
 * overlap it, then clips and draws it. tempRect and the Rects held by headerManager and drawer are
 * reused as scratch space on every call.
 */
package app.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.v0_2;
import androidx.appcompat.widget.v_2;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

import app.adapters.HeadersAdapter;
import app.headerdraw.HeaderDrawer;
import app.headerutil.HeaderLayoutHelper;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final StickyRecyclerHeadersAdapter adapter;
    public final HeaderProvider headerProvider;
    public final OrientationProvider orientationProvider;
    public final HeaderDrawer drawer;
    public final HeaderLayoutHelper measurer;
    public final v_2 headerManager;
    /**
     * Header bounds keyed by adapter position; a Rect is created the first time a position is
     * drawn and is overwritten on later passes.
     */
    public final SparseArray headerRects = new SparseArray();
    /**
     * Scratch Rect for header margins in getItemOffsets, reused so that no Rect is allocated per
     * item.
     */
    public final Rect tempRect = new Rect();

    /**
     * Builds every collaborator from the one adapter. The same HeaderLayoutHelper(1) serves as
     * orientation provider for the drawer, the header provider and headerManager, so all of them
     * read the layout direction the same way. HeaderLayoutHelper(0) is the measurer.
     */
    public StickyHeaderDecoration(HeadersAdapter adapter) {
        HeaderLayoutHelper orientationProvider = new HeaderLayoutHelper(1);
        HeaderLayoutHelper measurer = new HeaderLayoutHelper(0);
        HeaderDrawer drawer = new HeaderDrawer(orientationProvider);
        v0_2 headerProvider = new v0_2(adapter, orientationProvider);
        v_2 headerManager = new v_2(adapter, headerProvider, orientationProvider, measurer);
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.drawer = drawer;
        this.measurer = measurer;
        this.headerManager = headerManager;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getClass on a null parent throws NullPointerException here, before any other use.
        parent.getClass();
        int position = RecyclerView.H(view);
        // A position of -1 gets no reserved space.
        if (position != -1) {
            OrientationProvider orientationProvider = this.orientationProvider;
            boolean reverseLayout = orientationProvider.isReverseLayout(parent);
            // Only positions that headerManager.p accepts for the current layout direction get
            // extra space; all others keep the offsets that super set.
            if (this.headerManager.p(position, reverseLayout)) {
                View header = this.headerProvider.getHeader(parent, position);
                int orientation = orientationProvider.getOrientation(parent);
                this.measurer.getClass();
                Rect margins = this.tempRect;
                // readMargins is handed the shared tempRect and the header; the four sides of that
                // Rect are then added as the header's margins.
                HeaderLayoutHelper.readMargins(margins, header);
                // Reserve room for the header before the item
                if (orientation == 1) {
                    // Example: a 48-pixel header with top and bottom margins of 4 sets outRect.top
                    // to 56. Horizontal layouts use the width and the left and right margins
                    // instead.
                    outRect.top = header.getHeight() + margins.top + margins.bottom;
                } else {
                    outRect.left = header.getWidth() + margins.left + margins.right;
                }
            }
        }
    }

    /**
     * Does nothing when there are no children or the adapter has no items. Otherwise each child is
     * handled in index order and draws at most one header.
     */
    @Override
    public final void f(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount > 0 && adapter.getItemCount() > 0) {
            int orientation;
            for (int i = 0; i < childCount; ++i) {
                View view = parent.getChildAt(i);
                int position = RecyclerView.H(view);
                if (position != -1) {
                    OrientationProvider orientationProvider = this.orientationProvider;
                    orientation = orientationProvider.getOrientation(parent);
                    v_2 headerManager = this.headerManager;
                    // Margins are read here from the item view itself into headerManager.e. The
                    // same Rect is overwritten below with the header's margins, so this reading
                    // serves only the stuck test.
                    HeaderLayoutHelper covariant = (HeaderLayoutHelper) headerManager.d;
                    Rect headerRect = ((Rect) headerManager.e);
                    covariant.getClass();
                    HeaderLayoutHelper.readMargins(headerRect, view);
                    boolean isStuck = false;
                    int topOrLeft;
                    int headerTopOrLeft;
                    // Orientation 1 compares along the vertical axis using top; any other value
                    // compares along the horizontal axis using left.
                    if (orientation == 1) {
                        topOrLeft = view.getTop();
                        headerTopOrLeft = headerRect.top;
                    } else {
                        topOrLeft = view.getLeft();
                        headerTopOrLeft = headerRect.left;
                    }
                    // The item has reached the start of the list, so its header sticks there
                    if (topOrLeft <= headerTopOrLeft && ((StickyRecyclerHeadersAdapter) headerManager.a).getHeaderId(position) >= 0L) {
                        // Example: an item whose top is -5 with a top margin of 0 counts as stuck,
                        // provided getHeaderId returns 0 or more.
                        isStuck = true;
                    }
                    // A header is drawn for a stuck item even when headerManager.p rejects its
                    // position.
                    if (isStuck || headerManager.p(position, orientationProvider.isReverseLayout(parent))) {
                        View header = this.headerProvider.getHeader(parent, position);
                        SparseArray rectList = this.headerRects;
                        Rect headerRect0 = ((Rect) rectList.get(position));
                        if (headerRect0 == null) {
                            headerRect0 = new Rect();
                            rectList.put(position, headerRect0);
                        }
                        OrientationProvider orientationProvider0 = (OrientationProvider) headerManager.b;
                        int orientation0 = orientationProvider0.getOrientation(parent);
                        HeaderLayoutHelper covariant0 = (HeaderLayoutHelper) headerManager.d;
                        Rect headerMargins = (Rect) headerRect;
                        covariant0.getClass();
                        // headerMargins is the same Rect object as headerRect, so the item's
                        // margins read above are replaced here by the header's.
                        HeaderLayoutHelper.readMargins(headerMargins, header);
                        int leftMargin = 0;
                        int topMargin = 0;
                        // Item margins count only when the layout params are MarginLayoutParams;
                        // otherwise both stay 0.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            leftMargin = marginParams.leftMargin;
                            topMargin = marginParams.topMargin;
                        }
                        int left;
                        int top;
                        if (orientation0 == 1) {
                            left = view.getLeft() - leftMargin + headerMargins.left;
                            // The header sits just before the item but is clamped so it never
                            // starts before the list edge. For example, item top 100 with zero
                            // margins and a header height of 40 gives 60. Item top 20 gives -20,
                            // which is clamped to paddingTop (when V() holds) plus the header's
                            // top margin.
                            top = Math.max(
                                    view.getTop() - topMargin - header.getHeight() - headerMargins.bottom,
                                    (parent.getLayoutManager().V() ? parent.getPaddingTop() : 0) + headerMargins.top
                            );
                        } else {
                            // Horizontal mirror: top follows the item, and left is clamped the
                            // same way using widths and left padding.
                            top = view.getTop() - topMargin + headerMargins.top;
                            left = Math.max(
                                    view.getLeft() - leftMargin - header.getWidth() - headerMargins.right,
                                    (parent.getLayoutManager().V() ? parent.getPaddingLeft() : 0) + headerMargins.left
                            );
                        }

                        // The rectangle keeps the header's full size from the chosen origin.
                        headerRect0.set(left, top, left + header.getWidth(), top + header.getHeight());
                        if (isStuck) {
                            // Check whether the next header collides with the stuck one
                            isStuck = false;
                            // The stuck header is pushed only if the view returned by
                            // headerManager.m has a real position, that position is above 0, and
                            // headerManager.p accepts it.
                            View nextHeader = headerManager.m(parent, header);
                            int nextPosition = RecyclerView.H(nextHeader);
                            if (nextPosition != -1) {
                                boolean reverseLayout = orientationProvider0.isReverseLayout(parent);
                                if (nextPosition > 0 && headerManager.p(nextPosition, reverseLayout)) {
                                    View nextHeaderItem = ((HeaderProvider) headerManager.c).getHeader(parent, nextPosition);
                                    HeaderLayoutHelper.readMargins(headerMargins, nextHeaderItem);
                                    Rect paddingInternal = (Rect) headerManager.f;
                                    HeaderLayoutHelper.readMargins(paddingInternal, header);
                                    int space;
                                    int limit;
                                    if (orientationProvider0.getOrientation(parent) == 1) {
                                        // space is where the next header would begin and limit is
                                        // where the stuck one ends. For example, next item top
                                        // 120, next header height 40 and zero margins give 80;
                                        // against a stuck header bottom of 100 with zero padding,
                                        // 80 < 100 means they overlap.
                                        space = nextHeader.getTop() - headerMargins.bottom - nextHeaderItem.getHeight() - headerMargins.top;
                                        limit = header.getBottom() + parent.getPaddingTop() + paddingInternal.top + paddingInternal.bottom;
                                    } else {
                                        space = nextHeader.getLeft() - headerMargins.right - nextHeaderItem.getWidth() - headerMargins.left;
                                        limit = header.getRight() + parent.getPaddingLeft() + paddingInternal.left + paddingInternal.right;
                                    }
                                    isStuck = space < limit;
                                }
                            }

                            if (isStuck) {
                                // Push the stuck header out of the way of the next one
                                nextHeader = headerManager.m(parent, header);
                                int headerPosition = RecyclerView.H(nextHeader);
                                View nextHeaderItem = ((HeaderProvider) headerManager.c).getHeader(parent, headerPosition);
                                orientation = orientationProvider0.getOrientation(parent);
                                HeaderLayoutHelper.readMargins(headerMargins, nextHeaderItem);
                                Rect paddingInternal = (Rect) headerManager.f;
                                HeaderLayoutHelper.readMargins(paddingInternal, header);
                                int marginSum;
                                int shift;
                                if (orientation == 1) {
                                    marginSum = (parent.getLayoutManager().V() ? parent.getPaddingTop() : 0)
                                            + paddingInternal.top + paddingInternal.bottom;
                                    // shift is how far the next header's start lies past the stuck
                                    // header's end. For example, next item top 70, both headers 40
                                    // high, and zero margins and padding give -10, so the stuck
                                    // header's top moves up 10 pixels.
                                    shift = nextHeader.getTop() - nextHeaderItem.getHeight() - headerMargins.bottom
                                            - headerMargins.top - header.getHeight() - marginSum;
                                    if (shift < marginSum) {
                                        headerRect0.top += shift;
                                    }
                                } else {
                                    marginSum = (parent.getLayoutManager().V() ? parent.getPaddingLeft() : 0)
                                            + paddingInternal.left + paddingInternal.right;
                                    shift = nextHeader.getLeft() - nextHeaderItem.getWidth() - headerMargins.right
                                            - headerMargins.left - header.getWidth() - marginSum;
                                    if (shift < marginSum) {
                                        headerRect0.left += shift;
                                    }
                                }
                            }
                        }

                        HeaderDrawer drawer = this.drawer;
                        drawer.getClass();
                        // save and restore bracket the clip and the translate so that neither
                        // carries over to the next child's header.
                        c.save();
                        // Clipping to the padded area happens only when the layout manager's V()
                        // is true; otherwise no clip is set.
                        if (parent.getLayoutManager().V()) {
                            Rect paddingInternal = (Rect) drawer.bounds;
                            covariant = (HeaderLayoutHelper) drawer.layoutHelper;
                            covariant.getClass();
                            HeaderLayoutHelper.readMargins(paddingInternal, header);
                            int clipLeft;
                            int clipTop;
                            int clipRight;
                            int clipHeight;
                            int clipBottomInset;
                            // Vertical lists also pull the right edge in by the header's right
                            // margin; horizontal ones pull the bottom edge in by the header's
                            // bottom margin as well as the bottom padding.
                            if (((OrientationProvider) drawer.orientationProvider).getOrientation(parent) == 1) {
                                clipLeft = parent.getPaddingLeft();
                                clipTop = parent.getPaddingTop();
                                clipRight = parent.getWidth() - parent.getPaddingRight() - paddingInternal.right;
                                clipHeight = parent.getHeight();
                                clipBottomInset = parent.getPaddingBottom();
                            } else {
                                clipLeft = parent.getPaddingLeft();
                                clipTop = parent.getPaddingTop();
                                clipRight = parent.getWidth() - parent.getPaddingRight();
                                clipHeight = parent.getHeight() - parent.getPaddingBottom();
                                clipBottomInset = paddingInternal.bottom;
                            }

                            // Example: a vertical list 1000 high with top and bottom padding of 16
                            // clips between 16 and 984.
                            paddingInternal.set(clipLeft, clipTop, clipRight, clipHeight - clipBottomInset);
                            c.clipRect(paddingInternal);
                        }

                        // The header draws in its own coordinates, so the canvas is first moved to
                        // the origin of the stored rectangle.
                        c.translate((float) headerRect0.left, (float) headerRect0.top);
                        header.draw(c);
                        c.restore();
                    }
                }
            }

        }
    }
}
