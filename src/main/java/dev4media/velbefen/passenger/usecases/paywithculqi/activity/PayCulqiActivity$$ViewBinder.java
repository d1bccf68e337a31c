/*
 * Wires a PayCulqiActivity to its layout: five text inputs, the pay button and the terms checkbox
 * are looked up, cast and stored in the target's fields, while the pay button and the terms text
 * also get listeners calling OnClickPay and OnClickTermCondition. A missing or mistyped view fails
 * binding with the quoted description, and unbind nulls the seven fields.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velbefen.passenger.R;

public class PayCulqiActivity$$ViewBinder<T extends PayCulqiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pay_first_name, "field 'etFirstName'");
    target.etFirstName = (EditText) finder.castView(view, R.id.et_pay_first_name, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.et_pay_lastname, "field 'etLastName'");
    target.etLastName = (EditText) finder.castView(view, R.id.et_pay_lastname, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.et_pay_mail, "field 'etMail'");
    target.etMail = (EditText) finder.castView(view, R.id.et_pay_mail, "field 'etMail'");
    view = finder.findRequiredView(source, R.id.et_pay_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_pay_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pay_address, "field 'etAddress'");
    target.etAddress = (EditText) finder.castView(view, R.id.et_pay_address, "field 'etAddress'");
    // One lookup serves both the btnPagar field and its click handler, so the same view is cast
    // and given the listener.
    view = finder.findRequiredView(source, R.id.btn_culqi_pay, "field 'btnPagar' and method 'OnClickPay'");
    target.btnPagar = (Button) finder.castView(view, R.id.btn_culqi_pay, "field 'btnPagar'");
    // Repeat taps that arrive before the next frame are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPay();
      }
    });
    view = finder.findRequiredView(source, R.id.cb_pay_term, "field 'cbPayTerm'");
    target.cbPayTerm = (CheckBox) finder.castView(view, R.id.cb_pay_term, "field 'cbPayTerm'");
    // The terms text is bound only for its click, so no field holds it and unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_term_condition, "method 'OnClickTermCondition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTermCondition();
      }
    });
  }

  /**
   * Listeners stay attached; only references held by the target are released.
   */
  @Override public void unbind(T target) {
    target.etFirstName = null;
    target.etLastName = null;
    target.etMail = null;
    target.etPhone = null;
    target.etAddress = null;
    target.btnPagar = null;
    target.cbPayTerm = null;
  }
}
