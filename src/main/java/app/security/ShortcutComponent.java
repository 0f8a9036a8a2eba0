/*
 * Adds dynamic app shortcuts through the platform ShortcutManager on Android 7.1 and later, using
 * the instance kept in ShortcutComponentHolder, which getInstance initializes with the
 * application. init fetches the manager and removes every dynamic shortcut, so each initialization
 * starts from none. addShortcut logs an event, builds a shortcut whose id comes from the package
 * name and the title, and adds it while fewer than five exist. release shuts down the shared
 * MessageDialogHelper when it is running and drops the manager.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;

import errors.ComponentException;
import shortcut.ShortcutComponentHolder;
import app.filechooser.ServiceHolder;

public final class ShortcutComponent extends PermissionManager {

	/**
	 * An object granting access to the shortcuts service.
	 */
	public ShortcutManager shortcutManager;


	public static void ensureShortcutComponent() {
		ShortcutComponent shortcutComponent = ShortcutComponentHolder.component;

		if (!shortcutComponent.isInitialized()) {
			shortcutComponent.init(BaseApplication.getInstance());
		}
	}

	public static ShortcutComponent getInstance() {
		ensureShortcutComponent();
		return ShortcutComponentHolder.component;
	}

	@Override
	public void init(Context context) {
		if (!isInitialized()) {
			super.init(context);

			/**
			 * If this Android device is running Android 7.1 (API 25) or later, then
			 * initialize the ShortcutManager instance.
			 */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				// Clearing all dynamic shortcuts here means shortcuts added before do not count
				// toward the limit of five checked in addShortcut.
				shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
				shortcutManager.removeAllDynamicShortcuts();
			}

		}
	}

	@Override
	public void release() {
		// Releasing this component also releases the shared MessageDialogHelper when it is
		// initialized.
		MessageDialogHelper.initInstance();

		final MessageDialogHelper dialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;

		if (dialogHelper.isInitialized()) {

			MessageDialogHelper.initInstance();

			dialogHelper.release();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			if (shortcutManager != null) {
				shortcutManager = null;
			}
		}

		super.release();
	}


	/**
	 * Add a shortcut to the application.
	 *
	 * @param title Short title of the shortcut.
	 * @param icon  Icon of the shortcut.
	 * @param intent Intent to perform when the shortcut is activated.
	 */
	public void addShortcut(String title, Icon icon, Intent intent) {

		// Below API 25, or before init has set shortcutManager, nothing happens, not even the
		// event log.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			if (shortcutManager != null) {

				HashMap<String, Object> params = new HashMap<>();
				params.put("title", title);

				ServiceHolder.ensureSecondary();
				// The event is logged before the shortcut is built, so it is recorded even when
				// the limit of five stops the add.
				androidx.work.impl.d0_2.e.logEvent("add_shortcut_button", params);

				BaseApplication application = BaseApplication.getInstance();

				// The id is the package name, a dot, and the lowercased title with spaces turned
				// into underscores; for example, the title Lab Results gives the package name
				// followed by .lab_results. Titles that differ only in case, or in a space versus
				// an underscore, share one id.
				ShortcutInfo.Builder builder = new ShortcutInfo.Builder(application,
						application.getPackageName() + "." +
								title.replace(" ", "_").toLowerCase())
						.setShortLabel(title)
						.setIcon(icon)
						.setIntent(intent);
				ShortcutInfo shortcutInfo = builder.build();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
					if (shortcutManager != null) {

						/**
						 * At most five dynamic shortcuts are kept.
						 */
						if (shortcutManager.getDynamicShortcuts().size() < 5) {
							// When five or more dynamic shortcuts already exist, the new one is
							// dropped without any notice to the caller.
							try {
								if (false) {
									throw (ComponentException) null;
								}
								getContext();
								ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
								shortcuts.add(shortcutInfo);
								// addDynamicShortcuts takes a list, so the single shortcut is
								// wrapped in a one-element list.
								shortcutManager.addDynamicShortcuts(
										shortcuts);

							} catch (ComponentException exception) {
								exception.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
