/*
 * Prepares a DownloadFile for download and routes the outcome. doInBackground asks the downloader
 * for a connection; a 200 answer is read as a JSON CoreResponse, and unless that marks a failure,
 * a duplicate-checked file is returned with the success code, the connection's final URL and a
 * start message. onPostExecute hands a success to a MainThreadTask on the main looper and reports
 * anything else through a DownloadResultEvent.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.v0_2;
import androidx.camera.view.MainThreadTask;

import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.interfaces.thread.ThreadTaskRxBackgroundCallback;
import com.valtevia.library.core.interfaces.thread.ThreadTaskRxPostExecuteCallback;
import com.valtevia.library.core.model.download.DownloadFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrolix.ehr.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import app.common.CommonUtils;
import event.DownloadResultEvent;
import app.security.FileDownloader;
import network.DownloadResult;

public final class DownloadTaskCallback implements ThreadTaskRxBackgroundCallback, ThreadTaskRxPostExecuteCallback {
    public final v0_2 downloader;

    public DownloadTaskCallback(v0_2 downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onPostExecute(Object obj) {
        v0_2 downloader = this.downloader;
        DownloadFile downloadResponse = (DownloadFile) obj;
        // Only the success code goes on; any other code value ends with a result event carrying
        // the file under the key DownloadFile.
        if (downloadResponse.getCodeValue().equals(CoreResponse.REQUEST_SUCCESS_CODE)) {
            new Handler(Looper.getMainLooper()).post(new MainThreadTask(25, downloader, downloadResponse));
            return;
        }
        BaseEvent event = new DownloadResultEvent();
        event.putExtra(downloadResponse, "DownloadFile");
        event.register();
    }

    @Override
    public final Object doInBackground(Object obj) {
        DownloadFile request = (DownloadFile) obj;
        v0_2 downloader = this.downloader;
        try {
            DownloadResult result = downloader.O(request);
            HttpURLConnection connection = (HttpURLConnection) result.connection;
            // Without a connection, the result's file replaces the request and is returned as it
            // stands.
            if (connection == null) {
                request = (DownloadFile) result.file;
            } else if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String errorMessage = "";
                boolean isError = false;
                CoreResponse coreResponse = null;
                try {
                    Gson gson = new Gson();
                    coreResponse = (CoreResponse) gson.fromJson(reader, TypeToken.get(CoreResponse.class));
                    // A null body or one carrying the fail code is an error, with a fixed API
                    // error text for null and the server's messages otherwise. If parsing throws,
                    // isError stays false and the download still goes ahead.
                    if (coreResponse != null && !coreResponse.getCodeValue().equals(CoreResponse.RESPONSE_FAIL_CODE)) {
                        isError = false;
                    } else {
                        isError = true;
                        if (coreResponse == null) {
                            errorMessage = ((Context) downloader.Q).getString(R.string.ERROR_DOWNLOAD_API_ERROR);
                        } else {
                            errorMessage = coreResponse.getMessages();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                reader.close();
                if (isError) {
                    request.setMessages(errorMessage);
                } else {
                    FileDownloader.getShared();
                    // checkDuplicatedFile receives the downloader's S as a File and a start value
                    // of 0; the file it returns, not the request, carries the outcome from here.
                    DownloadFile resultFile = FileDownloader.checkDuplicatedFile((File) downloader.S, request, 0);
                    CommonUtils.checkResponseCode(connection.getResponseCode());
                    resultFile.setCodeValue(CoreResponse.REQUEST_SUCCESS_CODE);
                    // getURL gives the URL after any redirects the connection followed, and
                    // DownloadTask later fetches this reset URL.
                    resultFile.setResetUrl(connection.getURL().toString());
                    resultFile.setMessages(((Context) downloader.Q).getString(R.string.DOWNLOADING_START, request.getResetFileName()));
                    return resultFile;
                }
            } else {
                // Any status other than 200 keeps the request, sets the no-file message and closes
                // the connection.
                request.setMessages(((Context) downloader.Q).getString(R.string.ERROR_DOWNLOAD_NO_FILE));
                connection.disconnect();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            // Errors from O, the status read or the reader leave the request with the exception's
            // message.
            request.setMessages(e3.getMessage());
        }
        return request;
    }
}
