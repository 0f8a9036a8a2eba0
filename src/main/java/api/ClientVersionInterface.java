package api;

import com.valtevia.library.core.base.CoreVersionAPIInterface;
import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

import androidx.appcompat.app.v0_2;

/**
 * The client's own version UI, handed to the version client in debug builds with R.bool.forClient:
 * the check itself is the version client's; a force update starts the update at once, and the
 * update information goes on with the next step after the client's dialog.
 */
public final class ClientVersionInterface implements CoreVersionAPIInterface {
    public final v0_2 client = new v0_2((CoreVersionAPIInterface) null);

    @Override
    public void checkSecurity(SecurityCheckCallback callback) {
        client.checkSecurity(callback);
    }

    @Override
    public void setHost(String host) {
        client.setHost(host);
    }

    @Override
    public void requestVersion(String parameterBlock, SecurityCheckCallback callback) {
        client.requestVersion(parameterBlock, callback);
    }

    @Override
    public void showForceUpdate(String url) {
        v0_2.R(url);
    }

    @Override
    public void showUpdateInfo(String url, SecurityCheckCallback callback) {
        client.g(url, callback);
    }
}
