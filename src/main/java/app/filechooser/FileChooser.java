/*
 * Starts the system picker for a web view file-chooser request, with an option for camera capture.
 * Call init first, then requestPermissions (storage, plus camera for camera mode or when
 * cameraRequested is set), then openChooser. openChooser checks the permissions again and throws
 * PermissionException if one is missing. It then stores the ValueCallback, builds the intent and
 * starts it with request code 1. Every camera intent reserves a new image file and records its Uri
 * in cameraImageUri.
 */
package app.filechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import androidx.appcompat.app.v0_2;
import androidx.appcompat.widget.FileChooserPermissionCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.request.StringUtils;
import app.security.SplashManager;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.velrolix.ehr.android.R;

import permissions.PermissionException;
import app.error.SecurityException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import session.Session;

public final class FileChooser extends PermissionManager {
    /**
     * Replaced on each createCameraIntent call, so it always points at the latest capture target.
     */
    public Uri cameraImageUri;
    /**
     * Set to FALSE by the first init. requestPermissions and openChooser unbox it, so calling them
     * before init throws NullPointerException.
     */
    public Boolean cameraRequested;
    public ValueCallback filePathCallback;
    public final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE"};
    public final String[] cameraPermissions = {"android.permission.CAMERA"};

    public final Intent createCameraIntent(Activity activity) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/browser-photos");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names the file IMG_<current millis>.jpg inside browser-photos.
        File imageFile = new File(file + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.cameraImageUri = FileProvider.getUriForFile(activity, BaseApplication.getInstance().getPackageName() + ".provider", imageFile);
        } else {
            this.cameraImageUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the MediaStore extra that tells the camera where to write the full image.
        intent.putExtra("output", this.cameraImageUri);
        return intent;
    }

    public static Intent createContentIntent(final int selectionMode, String acceptTypes) {
        final String[] mimeTypes = acceptTypes.split(";");
        ensureInitialized();
        FileChooser instance = FileChooserHolder.instance;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory("android.intent.category.OPENABLE");
        // Only selectionMode 1 allows multiple picks. Any other value picks one.
        if (selectionMode == 1) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
        return intent;
    }

    public static void ensureInitialized() {
        FileChooser instance = FileChooserHolder.instance;
        if (!instance.isInitialized()) {
            instance.init(BaseApplication.getInstance());
        }
    }

    public final void requestPermissions(final HomeActivity homeActivity, final String acceptTypes, final FileChooserMode fileChooserMode, final int selectionMode) {
        String message = getContext().getString(StringUtils.getStringResId(15));
        // Only the first call builds the callback. Later calls keep the arguments it captured.
        if (this.permissionCallback == null) {
            this.permissionCallback = new FileChooserPermissionCallback(this, homeActivity, acceptTypes, fileChooserMode, selectionMode, message);
        }
        if (fileChooserMode == FileChooserMode.CAMERA || this.cameraRequested.booleanValue()) {
            ArrayList permissions = new ArrayList(Arrays.asList(this.storagePermissions));
            permissions.add("android.permission.CAMERA");
            requestPermissions((String[]) permissions.toArray(new String[0]), null);
            return;
        }
        requestPermissions(this.storagePermissions, null);
    }

    public final void openChooser(Activity activity, ValueCallback valueCallback, String acceptTypes, FileChooserMode fileChooserMode, int selectionMode) throws PermissionException {
        Intent intent;
        Context context = getContext();
        FileChooserMode cameraMode = FileChooserMode.CAMERA;
        // Storage permission is checked only below Android 13. From 13 on this check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionException(this.storagePermissions);
        }
        if ((fileChooserMode == cameraMode || this.cameraRequested.booleanValue()) && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionException(this.cameraPermissions);
        }
        // A null callback keeps the one stored earlier.
        if (valueCallback != null) {
            this.filePathCallback = valueCallback;
        }
        // With cameraRequested, the content picker is shown with the camera as an extra initial
        // choice.
        if (this.cameraRequested.booleanValue()) {
            Intent cameraIntent = createCameraIntent(activity);
            intent = Intent.createChooser(createContentIntent(selectionMode, acceptTypes), BaseApplication.getInstance().getString(R.string.FILE_CHOOSER));
            intent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{cameraIntent});
        } else if (fileChooserMode == cameraMode) {
            Intent cameraIntent = createCameraIntent(activity);
            ServiceHolder.ensurePrimary();
            ServiceHolder preferences = Session.primary;
            boolean selectChooser;
            try {
                // lets the compiler accept the SecurityException handler below
                if (false) {
                    throw (SecurityException) null;
                }
                // SelectChooser is read from the primary session holder and defaults to false. A
                // SecurityException also yields false.
                selectChooser = (Boolean) ((v0_2) preferences.target).p(Boolean.class, Boolean.FALSE, "SelectChooser");
            } catch (SecurityException e) {
                e.printStackTrace();
                selectChooser = false;
            }
            // If true, the camera is offered beside the content picker. If false, the camera opens
            // directly.
            if (selectChooser) {
                intent = Intent.createChooser(createContentIntent(selectionMode, acceptTypes), BaseApplication.getInstance().getString(R.string.FILE_CHOOSER));
                intent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{cameraIntent});
            } else {
                intent = cameraIntent;
            }
        } else {
            intent = createContentIntent(selectionMode, acceptTypes);
        }
        SplashManager.getInstance().foldingCheckResult = Boolean.TRUE;
        // Request code 1 marks this result as the chooser's.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void init(Context context) {
        // The shared event holder is initialised first, and release releases it again.
        if (!ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().init(context);
        }
        // Runs once. cameraRequested is reset only on the first init.
        if (!isInitialized()) {
            super.init(context);
            this.cameraRequested = Boolean.FALSE;
        }
    }

    @Override
    public final void release() {
        if (ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().release();
        }
        if (this.filePathCallback != null) {
            this.filePathCallback = null;
        }
        super.release();
    }
}
