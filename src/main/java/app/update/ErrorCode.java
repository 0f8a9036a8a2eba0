/*
 * Enumerates update-check errors, each pairing a string resource id for its message with a short
 * code from E0001 to E0007.
 */
package app.update;

import app.request.StringUtils;

import com.velrolix.ehr.android.R;

public enum ErrorCode {

    ERROR_WRONG_HASH(R.string.ERROR_CODE_E0001, "E0001"),
    ERROR_WRONG_API_RESULT(R.string.ERROR_CODE_E0002, "E0002"),
    ERROR_FAILED_API_REQUEST(R.string.ERROR_CODE_E0003, "E0003"),
    ERROR_FAILED_MAKE_HASH(R.string.ERROR_CODE_E0004, "E0004"),
    /**
     * The only entry whose message id comes from StringUtils.resourceId rather than an R.string
     * constant.
     */
    ERROR_FAILED_ANDROID_SYSTEM(StringUtils.resourceId(17), "E0005"),
    ERROR_BAD_REQUEST(R.string.ERROR_CODE_E0006, "E0006"),
    ERROR_FAILED_INSTALL_APK(R.string.ERROR_CODE_E0007, "E0007");

    public final String code;
    public final int messageResId;

    /**
     * Arguments arrive as (resource id, code), the reverse of the field declaration order.
     */
    ErrorCode(int messageResId, String code) {
        this.code = code;
        this.messageResId = messageResId;
    }
}
