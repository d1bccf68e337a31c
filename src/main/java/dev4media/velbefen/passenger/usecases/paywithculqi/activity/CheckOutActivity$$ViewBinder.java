/*
 * Wires a CheckOutActivity to its layout by looking up each required view in the source, storing
 * the two text views in the target's fields, and giving the cancel and pay buttons listeners that
 * call OnClickCancelar and OnClickPagar; unbind clears only the stored fields.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velbefen.passenger.R;

public class CheckOutActivity$$ViewBinder<T extends CheckOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.tv_checkout_total_servicio_text, "field 'tvTotalService'");
    target.tvTotalService = (TextView) finder.castView(view, R.id.tv_checkout_total_servicio_text, "field 'tvTotalService'");
    view = finder.findRequiredView(source, R.id.tv_checkout_monto_text, "field 'tvMonto'");
    target.tvMonto = (TextView) finder.castView(view, R.id.tv_checkout_monto_text, "field 'tvMonto'");
    view = finder.findRequiredView(source, R.id.btn_cancelar, "method 'OnClickCancelar'");
    // Repeat taps that arrive before the next frame are dropped, so one press starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancelar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pagar, "method 'OnClickPagar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPagar();
      }
    });
  }

  /**
   * Listeners stay attached to the buttons; only the target's view references are released.
   */
  @Override public void unbind(T target) {
    target.tvTotalService = null;
    target.tvMonto = null;
  }
}
