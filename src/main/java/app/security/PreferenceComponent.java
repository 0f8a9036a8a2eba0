/*
 * Holds two shortcut flags, both false at start, on one instance kept in CommonUtils, which
 * getInstance initializes with the application on first use. Its init adds nothing beyond running
 * the base init once.
 */
package app.security;

import android.content.Context;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;

import app.common.CommonUtils;

public final class PreferenceComponent extends PermissionManager {

	public boolean showApiHostShortcut = false;

	public boolean showWebHostShortcut = false;

	public static void ensureReady() {
		PreferenceComponent preferenceComponent = CommonUtils.preferenceComponent;

		if (!preferenceComponent.isInitialized()) {
			preferenceComponent.init(BaseApplication.getInstance());
		}
	}

	public static PreferenceComponent getInstance() {
		ensureReady();
		return CommonUtils.preferenceComponent;
	}

	@Override
	public void init(Context context) {
		if (!isInitialized()) {
			super.init(context);
		}
	}
}
