/*
 * Contract for a security check, setting the host, requesting versions and showing update screens
 * by URL; three of these report back through SecurityCheckCallback.
 */
package com.valtevia.library.core.base;

import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

public interface CoreVersionAPIInterface
{
	void checkSecurity(SecurityCheckCallback callback);

	void setHost(String host);

	void requestVersion(String parameterBlock, SecurityCheckCallback callback);

	void showForceUpdate(String url);

	void showUpdateInfo(String url, SecurityCheckCallback callback);

}
