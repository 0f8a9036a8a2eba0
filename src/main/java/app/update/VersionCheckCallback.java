package app.update;

import androidx.appcompat.app.v0_2;
import androidx.camera.core.impl.utils.executor.f_2;

import components.AppComponents;
import app.errors.ApiMissingException;
import app.errors.SecurityCheckException;
import app.security.DeviceIntegrityChecker;
import app.security.MessageDialogHelper;

import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.base.CoreResponseModel;
import com.valtevia.library.core.base.CoreVersionAPIInterface;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;
import com.velrolix.ehr.android.model.VersionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for checking version information from the server.
 */
public final class VersionCheckCallback implements Callback {

    public final v0_2 owner;
    public final SecurityCheckCallback callback;

    public VersionCheckCallback(v0_2 owner, SecurityCheckCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }


    /**
     * Handles the response from the version check API.
     *
     * @param call The Call object.
     * @param response   The response from the server.
     */
    @Override
    public void onResponse(Call call, Response response) {

        // Integrity checker holding the bypass flag
        DeviceIntegrityChecker securityCheck = AppComponents.checker;

        // Error dialog instance
        MessageDialogHelper hashCheckInterface = f_2.f;

        VersionResponse resultResponse = null;
        ErrorCode errorCode = null;

        try {
            CoreResponseModel responseModel = (CoreResponseModel) response.body();
            resultResponse = (VersionResponse) responseModel.getWrapper();
            resultResponse.toString();  // Fails when the body has no wrapper
        } catch (Exception e) {
            e.printStackTrace();

            // Ensure securityCheck is initialized before accessing bypassCheck
            DeviceIntegrityChecker.ensureInitialized();

            // Handle exception only if bypassCheck is false
            if (!securityCheck.bypassCheck) {

                // Initialize the error dialog instance
                MessageDialogHelper.initInstance();

                // Show error message
                errorCode = ErrorCode.ERROR_WRONG_API_RESULT;
                hashCheckInterface.showError(errorCode, false);
                return; // Exit after showing error message
            }
        }

        // Ensure securityCheck is initialized before accessing bypassCheck
        DeviceIntegrityChecker.ensureInitialized();

        if (!securityCheck.bypassCheck && resultResponse.getAndroidVersionData() == null) {

            // Show error message
            MessageDialogHelper.initInstance();
            errorCode = ErrorCode.ERROR_WRONG_API_RESULT;
            hashCheckInterface.showError(errorCode, false);
            return;
        }

        // Ensure securityCheck is initialized before accessing bypassCheck
        DeviceIntegrityChecker.ensureInitialized();

        if (!securityCheck.bypassCheck) {

            // Check the result code when a result is present
            if (resultResponse.getResultResponse() != null &&
                    !resultResponse.getResultResponse().getCodeValue().equals(CoreResponse.RESPONSE_SUCCESS_CODE)) {

                // Show error message for bad request
                MessageDialogHelper.initInstance();
                errorCode = ErrorCode.ERROR_BAD_REQUEST;
                hashCheckInterface.showError(errorCode, false);
                return; // Exit after showing error message
            }
        }

        // Ensure securityCheck is initialized before accessing bypassCheck
        DeviceIntegrityChecker.ensureInitialized();

        if (!securityCheck.bypassCheck) {

            // Check if hash validation passed
            if (!resultResponse.isHashPass()) {

                // Show error message for wrong hash
                MessageDialogHelper.initInstance();
                errorCode = ErrorCode.ERROR_WRONG_HASH;
                hashCheckInterface.showError(errorCode, false);
                return; // Exit after showing error message
            }
        }

        // Ensure securityCheck is initialized before accessing bypassCheck
        DeviceIntegrityChecker.ensureInitialized();

        if (!securityCheck.bypassCheck && resultResponse.getAndroidVersionData().isForceUpdate()) {
            // Handle force update
            String url = resultResponse.getAndroidVersionData().getUpdateURL();

            try {
                CoreVersionAPIInterface api = (CoreVersionAPIInterface) owner.S;
                if (api == null) {
                    throw new ApiMissingException();
                }

                api.showForceUpdate(url);
                return;
            } catch (SecurityCheckException e) {
                e.printStackTrace();
            } catch (ApiMissingException e) {
                // No version API set
            }
            // Fall back to the owner's own handling
            owner.f(url);
        } else {
            // Ensure securityCheck is initialized before accessing bypassCheck
            DeviceIntegrityChecker.ensureInitialized();

            if (securityCheck.bypassCheck || !resultResponse.getAndroidVersionData().isShowUpdateInfo()) {
                // No update info to show, proceed with normal flow
                if (callback != null) {
                    try {
                        callback.onSecurityCheckComplete();
                    } catch (SecurityCheckException e) {

                        // Initialize the error dialog instance
                        MessageDialogHelper.initInstance();

                        // Show error message
                        errorCode = ErrorCode.ERROR_FAILED_ANDROID_SYSTEM;
                        hashCheckInterface.showError(errorCode, false);

                        e.printStackTrace();
                    }
                }
            } else {
                String url = resultResponse.getAndroidVersionData().getUpdateURL();
                try {
                    CoreVersionAPIInterface api = (CoreVersionAPIInterface) owner.S;
                    if (api == null) {
                        throw new ApiMissingException();
                    }

                    api.showUpdateInfo(url, callback);
                    return;
                } catch (SecurityCheckException e) {
                    e.printStackTrace();
                } catch (ApiMissingException e) {
                    // No version API set
                }
                // Fall back to the owner's own handling
                owner.g(url, callback);
            }
        }
    }

    /**
     * Handles failure of the API request.
     *
     * @param call      The Call object.
     * @param throwable The throwable causing the failure.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {

        // Initialize the error dialog instance
        MessageDialogHelper.initInstance();

        // Show error message
        ErrorCode errorCode = ErrorCode.ERROR_FAILED_API_REQUEST;
        MessageDialogHelper hashCheckInterface = f_2.f;
        hashCheckInterface.showError(errorCode, false);
    }
}
