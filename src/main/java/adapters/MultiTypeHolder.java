/*
 * Holds one value with an integer type tag and implements several library callbacks on it, casting
 * value to whatever that callback expects: a ByteBuffer for rewinding, Resources for transcoding,
 * a delegate Converter, a Set of routes or a NetworkStateProvider. Only the permission callbacks
 * and toString check the tag first, so callers must build the holder with the matching value. Type
 * 3 drives the push-consent preference in both permission callbacks.
 */
package adapters;

import android.content.res.Resources;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.valtevia.library.core.interfaces.event.PermissionCallback;

import app.dialog.DialogBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import okhttp3.Route;

import retrofit2.Converter;

import app.security.NetworkStateProvider;
import app.security.UpdateManager;
import app.security.PreferenceManager;
import app.security.MessageDialogHelper;

import update.UpdateManagerHolder;

import storage.StorageException;

public final class MultiTypeHolder implements DataRewinder, ResourceTranscoder, PermissionCallback, Converter {

    /**
     * Selects the branch in onPermissionDenied, onPermissionGranted and toString; the other
     * methods ignore it and rely only on what value holds.
     */
    public int type;

    public Object value;

    public MultiTypeHolder(Resources resources) {
        this.type = 2;
        this.value = resources;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public final Object rewindAndGet() {
        // Any tag reaches this cast, so value must be a ByteBuffer. Only the position returns to 0
        // and the limit stays, so the same bytes can be read again; calling through Buffer binds
        // to Buffer.position rather than ByteBuffer's covariant override, which some runtimes
        // lack.
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public final void cleanup() {
    }

    @Override // com.valtevia.library.core.interfaces.event.PermissionCallback
    public final void onPermissionDenied(String str) {
        switch (this.type) {
            case 3: {
                PreferenceManager preferences = PreferenceManager.getInstance();
                boolean askPushAgree;
                try {
                    // A StorageException while reading AskPushAgree counts as false, so the branch
                    // below then runs.
                    askPushAgree = (Boolean) preferences.prefs.get(Boolean.class, Boolean.FALSE, "AskPushAgree");
                } catch (StorageException e) {
                    e.printStackTrace();
                    askPushAgree = false;
                }
                // Only when AskPushAgree is false is push agreement stored as N and the version
                // refreshed; otherwise nothing is written.
                if (!askPushAgree) {
                    PreferenceManager.getInstance().setPushAgree("N");
                    UpdateManager.getInstance();
                    UpdateManagerHolder.manager.refreshVersion();
                }
                return;
            }
            default:
                // Any type other than 3 shows str in a dialog with an OK button and no listener.
                MessageDialogHelper.getInstance();
                new DialogBuilder().setMessage(str).setPositiveButton(android.R.string.ok).setListener(null).build().show();
                return;
        }
    }

    @Override // com.valtevia.library.core.interfaces.event.PermissionCallback
    public final void onPermissionGranted(String str) {
        switch (this.type) {
            case 3: {
                PreferenceManager preferences = PreferenceManager.getInstance();
                boolean askPushAgree;
                try {
                    askPushAgree = (Boolean) preferences.prefs.get(Boolean.class, Boolean.FALSE, "AskPushAgree");
                } catch (StorageException e) {
                    e.printStackTrace();
                    askPushAgree = false;
                }
                // Trace: AskPushAgree false skips this block and stores Y. AskPushAgree true with
                // PushAgreeYn already Y returns early; with N, or with a StorageException leaving
                // the local N, it falls through and stores Y.
                if (askPushAgree) {
                    PreferenceManager currentPreferences = PreferenceManager.getInstance();
                    String pushAgree = "N";
                    try {
                        pushAgree = currentPreferences.prefs.q("PushAgreeYn", "N");
                    } catch (StorageException e) {
                        e.printStackTrace();
                    }
                    // already agreed, nothing to update
                    if (pushAgree.equals("Y")) {
                        return;
                    }
                }
                PreferenceManager.getInstance().setPushAgree("Y");
                UpdateManager.getInstance();
                UpdateManagerHolder.manager.refreshVersion();
                return;
            }
            default:
                try {
                    ((NetworkStateProvider) this.value).fetchNetworkInfo(str);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override // retrofit2.Converter
    public final Object convert(Object obj) throws IOException {
        ResponseBody body = (ResponseBody) obj;
        // value must be a Converter; a null result from it becomes Optional.empty().
        return Optional.ofNullable(((Converter) this.value).convert(body));
    }

    /**
     * Synchronized on this holder, so removals through it do not overlap; value must be a Set,
     * such as the one the type 15 constructor builds.
     */
    public final synchronized void remove(Route entry) {
        ((Set) this.value).remove(entry);
    }

    @Override // com.bumptech.glide.load.resource.transcode.ResourceTranscoder
    public final Resource transcode(Resource resource, Options options) {
        Resources resources = (Resources) this.value;
        // value is cast before the null check, so it must hold Resources even when a null input
        // then makes the method return null.
        if (resource == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 5:
                // Type 5 expects an Interceptor in value and type 11 a Field; any other tag uses
                // Object's default form.
                return "BasicApiRunner.BasicApiRunnerBuilder(inputInterceptor=" + ((Interceptor) this.value) + ")";
            case 11:
                return ((Field) this.value).toString();
            default:
                return super.toString();
        }
    }

    public MultiTypeHolder(Object obj, int type) {
        this.type = type;
        this.value = obj;
    }

    /**
     * Types 5 to 7 leave value null, and 8 sets it to null explicitly. Type 15 uses an
     * insertion-ordered set, and any other type an empty ArrayDeque.
     */
    public MultiTypeHolder(int type) {
        this.type = type;
        switch (type) {
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                this.value = null;
                break;
            case 15:
                this.value = new LinkedHashSet();
                break;
            default:
                this.value = new ArrayDeque(0);
                break;
        }
    }
}
