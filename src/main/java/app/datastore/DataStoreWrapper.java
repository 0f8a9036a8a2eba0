package app.datastore;

import androidx.datastore.core.DataStore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import storage.SecurityState;

/**
 * Reads pass straight through to the delegate. Every update transform is wrapped in
 * UpdateDataTransform before the delegate sees it.
 */
public final class DataStoreWrapper implements DataStore {
    public final DataStore delegate;

    public DataStoreWrapper(SecurityState securityState) {
        this.delegate = securityState;
    }

    @Override
    public final Object updateData(Function2 function2, Continuation continuation) {
        return this.delegate.updateData(new UpdateDataTransform(function2, null), continuation);
    }

    @Override
    public final Flow getData() {
        return this.delegate.getData();
    }
}
