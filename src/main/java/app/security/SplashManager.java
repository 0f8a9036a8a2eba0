/*
 * Holds splash and permission-screen state in one instance from SplashManagerHolder: splash images
 * and timing, fit, orientation and folding flags, colors, the active screen list and the
 * permission dialog. getInstance initializes it with the application context on first use, and
 * init prepares the message dialog helper before it sets defaults once. Activities are kept in
 * activeScreens in the order they are pushed, and getTopScreen returns the latest one.
 * agreePermission stores the user's consent, refreshes version data, closes the dialog and queues
 * follow-up work on the main thread.
 */
package app.security;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.utils.executor.f_2;
import androidx.window.layout.FoldingFeature;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.model.item.OrientationItem;
import com.valtevia.library.core.model.item.PermissionShowItem;
import com.valtevia.library.core.model.item.SplashDisplayItem;
import com.valtevia.library.core.model.item.SplashDisplayItemType;
import com.valtevia.library.core.model.item.SplashFitType;
import events.SyncTrigger;
import androidx.core.content.res.ResourcesCompat;
import storage.StorageException;
import update.UpdateManagerHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 권한 요청 관리
 */
public final class SplashManager extends PermissionManager {

    public HomeActivity homeActivity;
    /**
     * Seconds, not milliseconds; CallbackDispatcher multiplies it by 1000 when it schedules the
     * splash to hide.
     */
    public int splashDuration;
    /**
     * Stays null until addSplashItem first runs, so getSplashItems can return null.
     */
    public ArrayList splashItems;
    public SplashFitType fitType = SplashFitType.FIT_CENTER_XY;

    public FoldingFeature foldingFeature = null;

    public boolean foldingEnabled;

    public OrientationItem orientation = OrientationItem.PORTRAIT;

    public OrientationItem lastOrientation = OrientationItem.PORTRAIT;
    public OrientationItem requestedOrientation = OrientationItem.PORTRAIT;

    public Boolean foldingCheckResult = false;
    public BaseFragment settings;
    public double dimAmount;
    public int backgroundColor;

    /**
     * The list locks single calls only, so pushScreen and getTopScreen also hold its monitor to
     * keep their check-then-act steps from interleaving with another thread.
     */
    public final List activeScreens = Collections.synchronizedList(new ArrayList<>());

    public ArrayList permissionItems = new ArrayList();
    public boolean splashVisible;
    public AlertDialog permissionDialog = null;

    public static SplashManager getInstance() {
        SplashManager manager = SplashManagerHolder.manager;
        if (!manager.isInitialized())
            manager.init(BaseApplication.getInstance());

        return manager;
    }

    @Override
    public void init(Context context) {
        // 메시지 및 다이얼로그 처리
        MessageDialogHelper.initInstance();
        MessageDialogHelper dialogHelper = f_2.f;
        if (!dialogHelper.isInitialized()) {
            MessageDialogHelper.initInstance();
            dialogHelper.init(context);
        }

        if (isInitialized())
            return;

        super.init(context);

        foldingEnabled = true;
        // 3 seconds of splash, followed by a dimAmount of 50.0 and an opaque white background.
        splashDuration = 3;

        dimAmount = 50.0;
        backgroundColor = Color.parseColor("#FFFFFFFF");

        splashVisible = false;
    }


    // 해제된 후속작업 처리
    @Override
    public void release() {
        // Screens are forgotten before the base release runs.
        activeScreens.clear();
        super.release();
    }


    // 활성화된 스크린 추가
    public void pushScreen(BaseActivity activity) {
        synchronized (activeScreens) {

            // Pushing an activity that is already listed neither duplicates it nor fires another
            // SyncTrigger.
            if (!activeScreens.contains(activity)) {
                activeScreens.add(activity);
                SyncTrigger syncTrigger = new SyncTrigger();
                syncTrigger.register();
            }

            // 스크린 갯수 디버그 해보세요.
            int count = activeScreens.size();

        }
    }


    /**
     * Items keep the order in which they are added, and each drawable is resolved against the
     * context's theme.
     */
    public void addSplashItem(Context context, int resourceId, SplashDisplayItemType displayType) {
        if (splashItems == null) {
            splashItems = new ArrayList();
        }
        Drawable drawable = ResourcesCompat.getDrawable(
                context.getResources(), resourceId, context.getTheme());
        SplashDisplayItem splashItem = SplashDisplayItem.builder().image(drawable).type(displayType).build();
        splashItems.add(splashItem);
    }

    // 권한 동의
    public void agreePermission(boolean isAgree) {
        // Consent is stored as "Y" or "N" before the version refresh; the outer catch lets the
        // dialog close and the follow-up task run even when storing or refreshing fails.
        try {
            // 푸쉬용 권한 동의 여부
            PreferenceManager.getInstance().setPushAgree(isAgree ? "Y" : "N");
            UpdateManager.ensureInitialized();
            UpdateManagerHolder.manager.refreshVersion();

            // 권한 획득 여부 담기
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            try {
                // The permission flag is written as TRUE whatever the value of isAgree.
                preferenceManager.prefs.put(Boolean.TRUE, "PermissionAgreeYn");
            } catch (StorageException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 팝업 끄기
        dismissPermissionDialog();

        // Posting queues the kind 3 TaskRunnable behind work already on the main thread, even when
        // this method runs there.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 3));
    }

    public void dismissPermissionDialog() {
        // The field is cleared whether or not the dialog was showing, so a second call does
        // nothing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }

    public BaseActivity getTopScreen() {
        synchronized (activeScreens) {
            if (activeScreens.isEmpty()) {
                return null;
            } else {
                // The last pushed activity counts as the top, and an empty list gives null.
                return (BaseActivity) activeScreens.get(activeScreens.size() - 1);
            }
        }
    }

    public String[] collectPermissions() {
        ArrayList androidPermissions = new ArrayList();
        if (permissionItems != null) {
            // Permissions are flattened in item order with duplicates kept at this point, e.g.
            // items [A, B] and [C] give [A, B, C] before the final call.
            for (PermissionShowItem item : (ArrayList<PermissionShowItem>) permissionItems) {
                String[] values = item.getPermissions();
                androidPermissions.addAll(Arrays.asList(values));
            }
        }
        return androidx.work.impl.d0_2.I((String[]) androidPermissions.toArray(new String[0]));
    }

    public ArrayList getSplashItems() {
        return splashItems;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean checkFoldingAble() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        boolean foldingAble = false;
        try {
            if (false) {
                throw (StorageException) null;
            }
            // A stored true sticks: once saved, the method returns true without looking at
            // foldingFeature, and a failed read counts as false.
            foldingAble = (Boolean) preferenceManager.prefs.get(Boolean.class, Boolean.FALSE, "FoldingAble");
        } catch (StorageException ignored) {
        }
        if (foldingAble) {
            return true;
        }

        // A known folding feature saves the flag for later calls, and the method returns true even
        // if that write fails.
        if (foldingFeature != null) {
            // 폴딩폰 여부 담기
            try {
                PreferenceManager.getInstance().prefs.put(Boolean.TRUE, "FoldingAble");
            } catch (StorageException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }
}
