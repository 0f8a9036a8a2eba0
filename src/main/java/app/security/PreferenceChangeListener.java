/*
 * Turns each change reported by a SharedPreferences store into a ServiceInterface event that names
 * the changed key under "eventKey" and, for known keys, adds the current value under "eventData".
 * Boolean keys are read with a default of false or true depending on their group, and two string
 * keys fall back to a string resource.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

import app.request.StringUtils;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.StringKeys;
import events.ServiceInterface;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Used only to resolve the default string resources for keyOne and keyTwo.
     */
    public final Context context;

    // PreferenceManager Shared Preference 변화 수신 및 방송 처리
    public PreferenceChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        BaseEvent event = new ServiceInterface();
        // putExtra takes the value first and the extra name second.
        event.putExtra(key, "eventKey");
        Object value = null;
        boolean defaultValue;
        // Because the checks are negated, keys six, seven, nine and ten take the outer else with
        // default false, and the inner else catches eight, eleven and twelve with default true.
        if (!StringKeys.keySix.equals(key) && !StringKeys.keySeven.equals(key) && !StringKeys.keyTen.equals(key) && !StringKeys.keyNine.equals(key)) {
            if (!StringKeys.keyEight.equals(key) && !StringKeys.keyEleven.equals(key) && !StringKeys.keyTwelve.equals(key)) {
                if (StringKeys.keyTwo.equals(key) || StringKeys.keyOne.equals(key)) {
                    // key is non-null here, since one of the equals calls above matched; keyOne
                    // uses resource index 11 and keyTwo uses index 10.
                    int resId = StringUtils.getStringResId(key.equals(StringKeys.keyOne) ? 11 : 10);
                    value = PreferenceManager.getInstance().prefs.q(key, this.context.getString(resId));

                    event.putExtra(value, "eventData");
                }
            } else {
                defaultValue = true;
                value = PreferenceManager.getInstance().prefs.p(Boolean.class, defaultValue, key);

                event.putExtra(value, "eventData");
            }
        } else {
            defaultValue = false;
            value = PreferenceManager.getInstance().prefs.p(Boolean.class, defaultValue, key);

            event.putExtra(value, "eventData");
        }

        // Keys not listed above still send an event, but without "eventData".
        // So does the null key that a cleared store reports.
        event.register();
    }
}
