/*
 * Static forwarders to platform APIs. They build a ContentInfo from a clip and source and set its
 * extras, flags and link Uri, mark a JobInfo as expedited, and read the top rounded corners of
 * window insets.
 */
package app.sheet;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ApiHelper {
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets insets) {
        // 0 is RoundedCorner.POSITION_TOP_LEFT; the result may be null when the display has no
        // corner there.
        return insets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightRoundedCorner(WindowInsets insets) {
        // 1 is RoundedCorner.POSITION_TOP_RIGHT, with the same null case as the top-left lookup.
        return insets.getRoundedCorner(1);
    }
}
