/*
 * Wires TermConditionFragment's views: bind looks up the web view and progress bar in the inflated
 * layout, casts them into the fragment's fields and hooks the close button to OnClickClose; unbind
 * clears the two fields.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velbefen.passenger.R;

public class TermConditionFragment$$ViewBinder<T extends dev4media.velbefen.passenger.usecases.paywithculqi.fragment.TermConditionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.webview_conditions, "field 'conditionsWebView'");
    target.conditionsWebView = finder.<WebView>castView(view, R.id.webview_conditions, "field 'conditionsWebView'");
    view = finder.findRequiredView(source, R.id.pb_term_condition, "field 'pbTermCondition'");
    target.pbTermCondition = finder.<ProgressBar>castView(view, R.id.pb_term_condition, "field 'pbTermCondition'");
    view = finder.findRequiredView(source, R.id.btn_close, "method 'OnClickClose'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // OnClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.OnClickClose();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.conditionsWebView = null;
    target.pbTermCondition = null;
  }
}
