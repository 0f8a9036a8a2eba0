package app.chooser;

import androidx.recyclerview.widget.z0_2;

/**
 * Base type for chooser item holders. ImageChooserView returns this class from getViewHolderClass.
 */
public abstract class ImageItemHolder extends z0_2 {

    protected ImageItemHolder() {
        super(null);
    }

}
