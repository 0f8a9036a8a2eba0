/*
 * Reads an asset wholly into a string in the background. doInBackground reads the path the same
 * way whatever the mode.
 */
package task;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.interfaces.thread.ThreadTaskRxBackgroundCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Background work of a ThreadTaskRx. Mode 3: reads the licence text at the given asset path.
 */
public final class TaskOptions implements ThreadTaskRxBackgroundCallback<Object, String> {
    public final int mode;

    public TaskOptions(int mode) {
        this.mode = mode;
    }

    @Override
    public String doInBackground(Object path) {
        // The input must be a String asset path, and the stream is closed on every path.
        try (InputStream in = BaseApplication.getInstance().getAssets().open((String) path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream. write takes only the
            // read count, so a short last chunk adds no stale bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once all bytes are in, so a UTF-8 character split across chunks
            // stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when the asset cannot be opened or read.
            return null;
        }
    }
}
