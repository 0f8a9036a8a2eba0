/*
 * Abstract base for the chooser grid's item view holders, the type returned by getViewHolderClass.
 */
package app.chooser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageItemHolder extends RecyclerView.ViewHolder {

    protected ImageItemHolder() {
        super(null);
    }

    protected ImageItemHolder(View itemView) {
        super(itemView);
    }

}
