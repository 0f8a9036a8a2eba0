package app.sqlite;

import app.common.CommonUtils;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CarouselConfig {
   public final Context context;
   public final String name;
   public final SupportSQLiteOpenHelper.Callback strategy;
   public final boolean compact;
   public final boolean animated;

   /**
    * Only context is checked for null. Name and strategy may be null and are stored as given.
    */
   public CarouselConfig(Context context, String name, SupportSQLiteOpenHelper.Callback strategy, boolean compact, boolean animated) {
      super();
      CommonUtils.checkNotNullParameter(context, "context");
      this.context = context;
      this.name = name;
      this.strategy = strategy;
      this.compact = compact;
      this.animated = animated;
   }

}
