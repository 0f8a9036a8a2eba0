package app.sqlite;

import app.common.CommonUtils;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class OpenHelperConfiguration {
   public final Context context;
   public final String name;
   public final SupportSQLiteOpenHelper.Callback callback;
   public final boolean compact;
   public final boolean animated;

   /**
    * Only context is checked for null. Name and callback may be null and are stored as given.
    */
   public OpenHelperConfiguration(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean compact, boolean animated) {
      super();
      CommonUtils.checkNotNullParameter(context, "context");
      this.context = context;
      this.name = name;
      this.callback = callback;
      this.compact = compact;
      this.animated = animated;
   }

}
