/*
 * Builds the licence list screen. loadEntries reads the bundled JSON array into OpenSourceInfo
 * items. initView then inflates one text row per item into the list, and each row's tap goes to a
 * ClickHandler of kind 3 that holds the item.
 */
package fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.model.item.OpenSourceInfo;
import com.velrolix.ehr.android.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import app.ui.ClickHandler;

/**
 * Lists the open-source libraries of the app (assets/open_source.json); a tap shows the licence.
 */
public final class OpenSourceTreeLoader extends BaseFragment {
    public static final String DATA_FILE = "open_source.json";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_source;
    }

    @Override
    public ViewGroup initView(ViewGroup base) {
        LinearLayout list = base.findViewById(R.id.openSourceList);
        LayoutInflater inflater = LayoutInflater.from(base.getContext());
        for (OpenSourceInfo info : loadEntries()) {
            // With attachToRoot false, inflate returns the row itself rather than the list, and
            // addView attaches it below.
            TextView row = (TextView) inflater.inflate(R.layout.item_open_source, list, false);
            row.setText(info.getName());
            row.setOnClickListener(new ClickHandler(info, 3));
            list.addView(row);
        }
        return base;
    }

    private OpenSourceInfo[] loadEntries() {
        // try-with-resources closes the reader and the asset stream on every path.
        try (Reader reader = new InputStreamReader(requireContext().getAssets().open(DATA_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, OpenSourceInfo[].class);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives an empty list instead of an error.
            return new OpenSourceInfo[0];
        }
    }
}
