package net.c306.ttsuper.appWidget;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.store.DateUtilsKt;

/** Supplies today's date, with the time of day cleared, to the lazy delegate */
public final class TodayProvider extends Lambda implements Function0 {

  /**
   * Returns the current day at midnight in the default time zone. A new Calendar is made on each
   * call.
   */
  @Override
  public Object invoke() {

    final Calendar c = Calendar.getInstance();
    DateUtilsKt.clearTime(c);
    return c.getTime();
  }

  /**
   * A shared instance, used as the supplier for the widget's lazily cached "today".
   */
  public static final TodayProvider instance = new TodayProvider();

  public TodayProvider() {
    super(0);
  }
}
