package app.settings;

import app.ui.WebViewFragment2;

/**
 * The home screen's default content: the web app (WebViewFragment2), used when the app sets none.
 */
public class SplashSettings extends WebViewFragment2 {
}
