/*
 * Shows a bottom sheet holding one notice text, parsed from an HTML string resource. onCreateView
 * inflates the layout, checks that the text view exists and stores both in binding. onViewCreated,
 * which the framework calls afterwards, relies on that field already being set.
 */
package net.c306.ttsuper.view.ui.calendar;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.a0_2;

import androidx.viewbinding.ViewBindings;

import net.c306.ttsuper.view.customViews.BaseBottomSheetDialogFragment;

/**
 * Bottom sheet dialog with info about Calendar related operations/view.
 */
public final class CalendarViewNotice extends BaseBottomSheetDialogFragment {

  public a0_2 binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = getLayoutInflater().inflate(net.c306.ttsuper.R.layout.dialog_calendar_notice, container, false);
    TextView noticeText = (TextView) ViewBindings.findChildViewById(view, net.c306.ttsuper.R.id.calendar_notice_text);
    if (noticeText == null) {
      String resourceName = view.getResources().getResourceName(net.c306.ttsuper.R.id.calendar_notice_text);
      // Failing here names the missing id at once, instead of leaving a null for onViewCreated to
      // hit later.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    binding = new a0_2((LinearLayout) view, noticeText);

    return (LinearLayout) binding.k;
  }

  /**
   * FROM_HTML_MODE_LEGACY turns the string's HTML markup into styled text before it is displayed.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    ((TextView) binding.j).setText(
      Html.fromHtml(getString(net.c306.ttsuper.R.string.message_calendar_notice), Html.FROM_HTML_MODE_LEGACY)
    );
  }

}
