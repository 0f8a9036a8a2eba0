package loader;

import androidx.lifecycle.ViewModel;

import app.request.StringUtils;
import app.shape.ModelFactory;

import collection.IntSparseArray;

/**
 * Keeps loaders keyed by int id. As a ViewModel, it outlives the owner's configuration changes.
 */
public final class LoaderViewModel extends ViewModel {

    public static final ModelFactory FACTORY;
    public final IntSparseArray loaders;

    static {
        FACTORY = new ModelFactory(1);
    }

    public LoaderViewModel() {
        this.loaders = new IntSparseArray();
    }

    /**
     * Runs when the owning ViewModelStore is cleared.
     */
    @Override
    public final void onCleared() {
        IntSparseArray loaders = this.loaders;
        int size = loaders.size;
        // Any registered loader aborts clearing.
        if (size > 0) {
            StringUtils.consume(loaders.values[0]);
            throw null;
        }
        Object[] values = loaders.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        loaders.size = 0;
    }
}
