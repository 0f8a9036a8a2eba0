package app.sqlite;

import app.common.CommonUtils;

import android.content.Context;

import com.google.android.material.carousel.f_2;

public final class CarouselConfig {
   public final Context context;
   public final String name;
   public final f_2 strategy;
   public final boolean compact;
   public final boolean animated;

   /**
    * Only context is checked for null. Name and strategy may be null and are stored as given.
    */
   public CarouselConfig(Context context, String name, f_2 strategy, boolean compact, boolean animated) {
      super();
      CommonUtils.checkNotNullParameter(context, "context");
      this.context = context;
      this.name = name;
      this.strategy = strategy;
      this.compact = compact;
      this.animated = animated;
   }

}
