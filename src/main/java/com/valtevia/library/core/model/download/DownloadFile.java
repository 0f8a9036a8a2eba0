/*
 * A data model for a downloadable file, filled by Gson from server fields and extended with
 * download options set locally. startDownload assigns a fresh queue id from PreferenceManager and
 * logs a download_file event with the file name and URL. It then runs a DownloadTask on this
 * object, passing the target file's absolute path. DownloadAPKFile extends this class with
 * lifecycle callbacks.
 */
package com.valtevia.library.core.model.download;

import android.net.Uri;

import androidx.work.impl.d0_2;

import com.valtevia.library.core.base.CoreResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import app.common.ThreadTask;

import download.DownloadTask;

import app.security.DownloadFolder;
import app.security.PreferenceManager;

import app.filechooser.ServiceHolder;

/*
    파일 리스폰스 용 자료 모음
*/

@SuperBuilder
@Data
public class DownloadFile extends CoreResponse {
    @SerializedName(value = "url")
    private String filePath;            //보통 URL전체 경로 -> 다운로드 지정 사용
    @SerializedName(value = "FILE_NM")
    private String fileName;            //파일네임.

    @SerializedName(value = "C_CD")
    private String c_cd;
    @SerializedName(value = "FILE_NO")
    private String fileNo;
    @SerializedName(value = "REL_FILE_PATH")
    private String serverFilePath;
    @SerializedName(value = "SEQ_NO")
    private String seqNo;

    @SerializedName(value = "CONTENT_TYPE")
    private String fileMime;

    @SerializedName(value = "noti_type")
    private Object notiType;
    @Expose
    private String callback;

    @Expose
    @Builder.Default
    private Boolean forceReDownload = false;

    @Expose
    private String resetUrl;
    @Expose
    private String resetFileName;

    /**
     * -1 means no queue slot yet. startDownload replaces it with a generated index.
     */
    @Expose
    @Builder.Default
    private int downloadQueueId = -1;

    @Expose
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private DownloadFolder downloadMethod;

    @Expose
    @Builder.Default
    private Uri resultFileUri = null;

    // Numeric values (e.g. doubles parsed by Gson) are returned in their integer form
    public String getNotiType() {
            // Gson reads untyped JSON numbers as Double, so 3.0 becomes "3". intValue truncates,
            // so 2.7 becomes "2".
            if(notiType instanceof Integer) {
                return String.valueOf(notiType);
            } else if(notiType instanceof Double) {
                return String.valueOf(((Double) notiType).intValue());
            } else if(notiType instanceof Float) {
                return String.valueOf(((Float) notiType).intValue());
            } else {
                // Strings pass through unchanged, and a null value becomes the text "null".
                return String.valueOf(notiType);
            }
    }

    /**
     * The queue id is set before the task executes, so the running task sees it on this object. A
     * null file fails only at getAbsolutePath, after the id and the log event have already been
     * produced.
     */
    public void startDownload(File filePath) {
        PreferenceManager pre = PreferenceManager.getInstance();
        int idx = pre.generateDownloadIndex();
        setDownloadQueueId(idx);
        ThreadTask task = new DownloadTask(this);

        Map<String, Object> com = new HashMap<>();
        com.put("fileName", getFileName());
        com.put("fileUrl", getFilePath());

        ServiceHolder.ensureSecondary();
        // The map is cast to a raw HashMap to match this logging call's parameter.
        d0_2.e.logEvent("download_file", (HashMap) com);
        task.execute(filePath.getAbsolutePath());
    }


}
