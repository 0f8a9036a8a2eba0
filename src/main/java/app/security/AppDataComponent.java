package app.security;

import android.content.Context;

import androidx.appcompat.app.v0_2;

import com.valtevia.library.core.base.PermissionManager;

public final class AppDataComponent extends PermissionManager  {

    /**
     * A reference to the data store associated with this application.
     */
    public v0_2 dataStore;

    public static final String dataGroupName = androidx.work.impl.d0_2.a("Y3VzdG9tQXBwRGF0YQ==");


    @Override
    public void init(Context context) {
        if (!isInitialized()) {
            super.init(context);

            /**
             * Try to create the data store for the data group.
             */
            try {
                dataStore = new v0_2(
                        context,
                        dataGroupName,
                        null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (dataStore != null) {

            dataStore = null;
        }

        super.release();
    }
}
