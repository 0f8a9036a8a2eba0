/*
 * Holds loaders in a SparseArrayCompat inside a ViewModel, so they stay in the ViewModelStore
 * while the owner is recreated, until the store is cleared and onCleared runs. FACTORY builds
 * instances through the public no-argument constructor.
 */
package loader;

import androidx.lifecycle.ViewModel;

import app.request.StringUtils;
import androidx.lifecycle.ViewModelProvider;

import androidx.collection.SparseArrayCompat;

public final class LoaderViewModel extends ViewModel {

    public static final ViewModelProvider.Factory FACTORY;
    /**
     * Keys are loader ids; LoaderManagerImpl reads this array directly.
     */
    public final SparseArrayCompat loaders;

    static {
        FACTORY = new ViewModelProvider.NewInstanceFactory();
    }

    public LoaderViewModel() {
        this.loaders = new SparseArrayCompat();
    }

    @Override
    public final void onCleared() {
        SparseArrayCompat loaders = this.loaders;
        int size = loaders.size();
        // Any registered loader aborts clearing.
        if (size > 0) {
            StringUtils.consume(loaders.valueAt(0));
            throw null;
        }
        for (int i = 0; i < size; i++) {
            loaders.setValueAt(i, null);
        }
        loaders.clear();
    }
}
