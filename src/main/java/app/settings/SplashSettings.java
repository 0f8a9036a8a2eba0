package app.settings;

import app.ui.MainWebViewFragment;

/**
 * The home screen's default content: the web app (MainWebViewFragment), used when the app sets none.
 */
public class SplashSettings extends MainWebViewFragment {
}
