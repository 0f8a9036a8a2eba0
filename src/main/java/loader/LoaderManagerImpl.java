/*
 * Ties a lifecycle owner to a LoaderViewModel taken from its ViewModelStore, where loaders are
 * kept in a sparse array keyed by id. dump prints a header for them, and toString names the
 * manager and its owner.
 */
package loader;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import app.request.StringUtils;

import androidx.collection.SparseArrayCompat;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManagers {

    public final LifecycleOwner owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore viewModelStore) {
        this.owner = lifecycleOwner;
        // ViewModelProvider.get returns the LoaderViewModel already in the store if there is one,
        // so managers built on the same store share its loaders.
        this.viewModel = new ViewModelProvider(viewModelStore, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    public final void dump(String prefix, PrintWriter writer) {
        SparseArrayCompat loaders = this.viewModel.loaders;
        // With no loaders, nothing at all is printed.
        if (loaders.size() <= 0) {
            return;
        }
        writer.print(prefix);
        writer.println("Loaders:");
        if (loaders.size() <= 0) {
            return;
        }
        StringUtils.consume(loaders.valueAt(0));
        writer.print(prefix);
        writer.print("  #");
        writer.print(loaders.keyAt(0));
        writer.print(": ");
        throw null;
    }

    /**
     * Both hashes are identity hashes in hex, and a null owner prints as "null". An anonymous
     * class has an empty simple name, so the part of the full name after its last '.' (char 46) is
     * used instead: a.b.Host$1 becomes Host$1.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("LoaderManager{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" in ");
        LifecycleOwner owner = this.owner;
        String suffix;
        if (owner == null) {
            suffix = "null";
        } else {
            String simpleName = owner.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                simpleName = owner.getClass().getName();
                int lastIndexOf = simpleName.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    simpleName = simpleName.substring(lastIndexOf + 1);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            suffix = Integer.toHexString(System.identityHashCode(owner));
        }
        return com.google.android.datatransport.runtime.a_2.k(builder, suffix, "}}");
    }
}
