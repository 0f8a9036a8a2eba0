package splash;

import app.settings.SplashSettings;

/**
 * The app's home screen content, set by TKApplication.
 */
public class AppSplashSetting extends SplashSettings {
}
