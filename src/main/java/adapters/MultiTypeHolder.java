package adapters;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.valtevia.library.core.interfaces.event.PermissionCallback;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.CancelableFontCallback$ApplyFont;
import com.google.android.material.shape.ShapeAppearancePathProvider$PathListener;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

import dialog.DialogBuilder;

import gif.GifParser;

import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.shape.CompositeShadowOperation;
import app.shape.ShadowOperation;
import app.shape.ShadowShapeDrawable;
import app.shape.ShapeOutline;

import model.ImageFormat;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import okhttp3.e0_2;

import retrofit2.Converter;

import app.security.NetworkStateProvider;
import app.security.UpdateManager;
import app.security.PreferenceManager;
import app.security.MessageDialogHelper;

import runtime.Session;

import storage.StorageException;

import timing.TimeSource;

import util.ImageUtils;

/**
 * One class filling many callback roles. The type selects the behaviour, and value holds the
 * object that role casts to. Calling a method whose role does not match value's class throws
 * ClassCastException.
 */
public final class MultiTypeHolder implements DataRewinder, ResourceTranscoder, PermissionCallback, CancelableFontCallback$ApplyFont, ShapeAppearancePathProvider$PathListener, JsonSerializationContext, JsonDeserializationContext, SingleOnSubscribe, Converter {

    public int type;

    public Object value;

    public MultiTypeHolder(Resources resources) {
        this.type = 2;
        this.value = resources;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public final Object rewindAndGet() {
        // Only the position is reset; limit and contents are kept, so every rewind returns the
        // same bytes.
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public final void cleanup() {
    }

    @Override // com.valtevia.library.core.interfaces.event.PermissionCallback
    public final void onPermissionDenied(String str) {
        // Type 3 handles the push-notification permission; any other type shows the message in an
        // OK dialog.
        switch (this.type) {
            case 3: {
                PreferenceManager preferences = PreferenceManager.getInstance();
                boolean askPushAgree;
                try {
                    // A read failure counts as AskPushAgree being false.
                    askPushAgree = (Boolean) preferences.store.get(Boolean.class, Boolean.FALSE, "AskPushAgree");
                } catch (StorageException e) {
                    e.printStackTrace();
                    askPushAgree = false;
                }
                // Denial stores N and syncs only when AskPushAgree is false; otherwise nothing
                // changes.
                if (!askPushAgree) {
                    PreferenceManager.getInstance().setPushAgree("N");
                    UpdateManager.getInstance();
                    Session.current.sync();
                }
                return;
            }
            default:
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
                    askPushAgree = (Boolean) preferences.store.get(Boolean.class, Boolean.FALSE, "AskPushAgree");
                } catch (StorageException e) {
                    e.printStackTrace();
                    askPushAgree = false;
                }
                // Save and sync are skipped only when AskPushAgree is true and PushAgreeYn already
                // reads Y; every other case stores Y and syncs.
                if (askPushAgree) {
                    PreferenceManager currentPreferences = PreferenceManager.getInstance();
                    String pushAgree = "N";
                    try {
                        // Defaulting to N means a failed read leads to the update.
                        pushAgree = currentPreferences.store.getString("PushAgreeYn", "N");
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
                Session.current.sync();
                return;
            }
            default:
                // Any exception from proceed, including a wrong value type, is printed and
                // swallowed.
                try {
                    ((NetworkStateProvider) this.value).proceed(str);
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
        // A null from the delegate becomes Optional.empty instead of null.
        return Optional.ofNullable(((Converter) this.value).convert(body));
    }

    @Override // com.google.android.material.resources.CancelableFontCallback$ApplyFont
    public final void apply(Typeface typeface) {
        CollapsingTextHelper textHelper = (CollapsingTextHelper) this.value;
        // h(false) runs only when j returns true for the new typeface.
        if (textHelper.j(typeface)) {
            textHelper.h(false);
        }
    }

    /**
     * Synchronized on this holder, like release, so they never run at the same time on the same
     * instance.
     */
    public final synchronized void remove(e0_2 entry) {
        ((Set) this.value).remove(entry);
    }

    @Override // com.bumptech.glide.load.resource.transcode.ResourceTranscoder
    public final Resource transcode(Resource resource, Options options) {
        Resources resources = (Resources) this.value;
        // A null resource yields null rather than a wrapper.
        if (resource == null) {
            return null;
        }
        return new LazyBitmapDrawableResource(resources, resource);
    }

    public final Object deserialize(JsonElement element) {
        Gson gson = ((TreeTypeAdapter) this.value).gson;
        // Always decodes to ImageFormat through the adapter's Gson, whatever type the caller
        // expects.
        return gson.fromJson(new JsonTreeReader(element), new TypeToken(ImageFormat.class));
    }

    public final synchronized void release(GifParser parser) {
        // Clears the data references before pooling, so an idle pooled parser does not keep the
        // previous image's buffers alive.
        parser.rawData = null;
        parser.header = null;
        ((Queue) this.value).offer(parser);
    }

    public final void onCornerPathCreated(ShapeOutline outline, Matrix matrix, int count) {
        ShadowShapeDrawable drawable = (ShadowShapeDrawable) this.value;
        // The corner index is used directly as the flag index.
        drawable.containsIncompatibleShadowOp.set(count, false);
        ShadowOperation[] operations = drawable.cornerShadowOperations;
        // The connecting shadow is added before the snapshot, so the copy includes it.
        outline.addConnectingShadowIfNecessary(outline.endShadowAngle);
        // The list and matrix are copied, so later changes to the outline or matrix do not alter
        // the stored operation.
        operations[count] = new CompositeShadowOperation(new ArrayList(outline.shadowOperations), new Matrix(matrix));
    }

    public final void onEdgePathCreated(ShapeOutline outline, Matrix matrix, int count) {
        ShadowShapeDrawable drawable = (ShadowShapeDrawable) this.value;
        // edge flags follow the four corner flags
        drawable.containsIncompatibleShadowOp.set(count + 4, false);
        ShadowOperation[] operations = drawable.edgeShadowOperations;
        outline.addConnectingShadowIfNecessary(outline.endShadowAngle);
        // For count 2 the flag index is 6, while the operation goes to slot 2 of the edge array.
        operations[count] = new CompositeShadowOperation(new ArrayList(outline.shadowOperations), new Matrix(matrix));
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 5:
                // Type 5 expects value to be an Interceptor, and type 11 expects a Field.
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

    public MultiTypeHolder(TreeTypeAdapter treeTypeAdapter) {
        this.type = 12;
        this.value = treeTypeAdapter;
    }

    /**
     * Same as type 14 from the int constructor, but with the caller's unit.
     */
    public MultiTypeHolder(TimeUnit timeUnit) {
        this.type = 14;
        this.value = new TimeSource(timeUnit);
    }

    /**
     * Types 5 to 7 leave value null, and 8 sets it to null explicitly. Type 14 uses minutes, 15 an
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
            case 14:
                this.value = new TimeSource(TimeUnit.MINUTES);
                break;
            case 15:
                this.value = new LinkedHashSet();
                break;
            default:
                char[] charTable = ImageUtils.CHAR_TABLE;
                this.value = new ArrayDeque(0);
                break;
        }
    }
}
