/*
 * Feeds the photo chooser's grid: items holds the photos in the order they were added, and
 * hasNextItem adds one extra tile after them. addImageItem and addNextItem change that state and
 * then redraw the whole list. onBindViewHolder decides between a photo and the add tile by
 * comparing the position with the photo count, and the add tile's click goes through host.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.model.CapturedImage;
import app.chooser.CameraChooserFragment;
import app.chooser.ImageItemHolder;
import app.webview.WebViewTaskRunner;

import com.canhub.cropper.CropImageView;
import com.velrolix.ehr.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's grid: one tile per photo taken, then the add tile (once addNextItem has run) that
 * opens the camera for the next photo.
 */
public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {
    /**
     * When host is null (the Context constructor), tiles use the default item layout and the add
     * tile's click does nothing.
     */
    public final CameraChooserFragment host;
    public final Context context;
    public final List<CapturedImage> items = new ArrayList<>();
    /**
     * Set by addNextItem and never cleared here; while it is true, the last position belongs to
     * the add tile.
     */
    public boolean hasNextItem;

    public ImageListAdapter(CameraChooserFragment host) {
        this.host = host;
        this.context = null;
    }

    public ImageListAdapter(Context context) {
        this.host = null;
        this.context = context;
    }

    /**
     * Appends at the end and redraws every tile. A null bitmap is still stored as an item, but
     * getImageOnlyItems leaves it out.
     */
    public void addImageItem(Bitmap bitmap) {
        items.add(new CapturedImage(bitmap));
        notifyDataSetChanged();
    }

    public void addNextItem() {
        hasNextItem = true;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the order of adding, so callers can keep it while the grid changes.
     */
    public List<CapturedImage> getImageOnlyItems() {
        List<CapturedImage> images = new ArrayList<>();
        for (CapturedImage item : items) {
            if (item.getBitmap() != null) {
                images.add(item);
            }
        }
        return images;
    }

    /** A finished crop joins the grid as a photo. */
    public void applyCropResult(CropImageView.CropResult result) {
        if (result.getBitmap() != null) {
            addImageItem(result.getBitmap());
        }
    }

    @Override
    public int getItemCount() {
        // For example, three photos plus the add tile give 4, and position 3 is then the add tile.
        return items.size() + (hasNextItem ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The host's chooser view picks the tile layout; without a host the default chooser item
        // layout is used.
        int layoutId = host != null ? host.chooserView.getViewHolderLayoutId() : R.layout.layout_image_chooser_item;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.itemImage);
        if (position < items.size()) {
            imageView.setImageBitmap(items.get(position).getBitmap());
            // Holders are recycled, so a photo tile must drop any click listener left over from an
            // earlier add tile.
            holder.itemView.setOnClickListener(null);
        } else {
            imageView.setImageResource(android.R.drawable.ic_input_add);
            holder.itemView.setOnClickListener(view -> {
                if (host != null) {
                    // Runs the host's task runner in mode 3, which starts taking the next photo; a
                    // Context-built adapter skips it.
                    new WebViewTaskRunner(host, 3).run();
                }
            });
        }
    }

    public static final class Holder extends ImageItemHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
