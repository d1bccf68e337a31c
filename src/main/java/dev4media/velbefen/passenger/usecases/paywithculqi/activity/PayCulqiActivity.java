/*
 * Collects buyer details, asks the presenter to create a sale, then shows the payment form in a
 * WebView dialog and reacts to its outcome. onCreate reads the service id and amount from the
 * intent and prefills names and email from the stored client; a pay tap builds a PayRequest and
 * hands it to the presenter, which reports back through the IPayView callbacks. On sale creation a
 * non-cancelable dialog loads the form and is shown only once OnWebViewLoaded fires; the result
 * arrives as a broadcast that either asks the presenter to decrypt it or to cancel the service,
 * then re-enables the pay button and closes the dialog.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.paywithculqi.fragment.TermConditionFragment;
import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnWebViewFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.User;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.DecryptRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.presenter.IPayPresenter;
import dev4media.velbefen.passenger.usecases.paywithculqi.presenter.PayPresenterImpl;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.Constant;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.Util;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.WebJavaScriptInterface;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.WebViewClientUtil;
import dev4media.velbefen.passenger.usecases.paywithculqi.view.IPayView;
import dev4media.velbefen.passenger.util.Static;

/**
 * Actividad que muestra el formulario de pago con Culqi.
 */
public class PayCulqiActivity extends Activity implements IPayView,
        IOnWebViewFinishedListener {

    @Bind(R.id.et_pay_first_name)
    EditText etFirstName;
    @Bind(R.id.et_pay_lastname)
    EditText etLastName;
    @Bind(R.id.et_pay_mail)
    EditText etMail;
    @Bind(R.id.et_pay_phone)
    EditText etPhone;
    @Bind(R.id.et_pay_address)
    EditText etAddress;
    @Bind(R.id.btn_culqi_pay)
    Button btnPagar;
    @Bind(R.id.cb_pay_term)
    CheckBox cbPayTerm;

    /**
     * Created in onCreate with this activity as its view; every sale, decrypt and cancel call goes
     * through it.
     */
    IPayPresenter presenter;
    /**
     * Replaced on each pay tap and each form load; showProgress and hideProgress act on whichever
     * instance was assigned last, and fail if none was.
     */
    ProgressDialog progressDialog;
    /**
     * Null until OnPayServiceSuccess builds it; the broadcast receiver and OnWebViewLoaded use it
     * without a null check.
     */
    Dialog webViewDialog;
    User user;

    String serviceID;
    String monto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_culqi);
        ButterKnife.bind(this);
        webViewDialog = null;
        presenter = new PayPresenterImpl(this);

        // Missing extras leave serviceID and monto null, and getPayRequest then cannot strip the
        // amount.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null ) {
            serviceID = bundle.getString("taxi_service_id");
            monto = bundle.getString("monto");

        }
        showPayInfo();
    }

    private void showPayInfo() {
        // Phone and address are not prefilled and must be typed by the user.
        user = Util.getClientOnSharedPreferences(this);
        etFirstName.setText(user.getName());
        etLastName.setText(user.getLastname());
        etMail.setText(user.getEmail());
    }

    private PayRequest getPayRequest() {
        PayRequest payRequest = new PayRequest();
        // Removing the dot turns a two-decimal amount into hundredths, so "15.50" becomes "1550";
        // with one decimal, "15.5" would become "155".
        payRequest.setAmount(monto.replace(".",""));
        payRequest.setAddress(etAddress.getText().toString());
        payRequest.setCity(Constant.City);
        payRequest.setCountry(Constant.Country);
        payRequest.setCurrency(Constant.Currency);
        payRequest.setTaxiServiceId(serviceID);
        payRequest.setDescription(Constant.Description);
        payRequest.setPhone(etPhone.getText().toString());
        payRequest.setNames(etFirstName.getText().toString());
        payRequest.setLastname(etLastName.getText().toString());
        payRequest.setEmail(etMail.getText().toString());
        // The checkbox state is only passed along; this method does not block an unchecked
        // request.
        payRequest.setAccepted(cbPayTerm.isChecked());
        return payRequest;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String response = intent.getStringExtra(Constant.RESPUESTA);
            Log.d("Proceso Finalizado : ", response);
            // Any response other than the closed-form marker is treated as a result to decrypt
            // together with the service id; the marker instead cancels the service.
            if (!(response.equals("checkout_cerrado"))) {
                DecryptRequest decryptRequest = new DecryptRequest();
                decryptRequest.setCulqiResponse(response);
                decryptRequest.setServiceId(serviceID);
                presenter.decrypt(decryptRequest);
            }else {
                presenter.cancel(serviceID);
            }
            // Both branches re-enable the pay button and cancel the dialog, which is the only way
            // it closes since it is non-cancelable.
            enableButton();
            webViewDialog.cancel();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the receiver only hears CERRAR_FORMULARIO broadcasts while this
        // screen is in front; ones sent while paused are missed.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.CERRAR_FORMULARIO);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @OnClick(R.id.btn_culqi_pay)
    public void OnClickPay() {
        // The dialog is created but not shown here; showProgress displays it.
        progressDialog = Util.getProgressDialog(this, "Creando venta...");
        presenter.payService(getPayRequest());
    }

    @OnClick(R.id.tv_term_condition)
    public void OnClickTermCondition() {
        TermConditionFragment fragment = TermConditionFragment.newInstance();
        // getFragmentManager needs API 11, so on older devices the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            fragment.show(getFragmentManager(), "term");
    }

    @Override
    public void OnDecryptSuccess() {
        Util.message(this, "Pago realizado con éxito");
        finish();
    }

    @Override
    public void OnPayServiceSuccess(PayResponse payResponse) {
        webViewDialog = new Dialog(this);
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setContentView(R.layout.dialog_pay_culqi);
        // Back presses and outside touches cannot dismiss the form, so it stays up until the
        // receiver cancels it.
        webViewDialog.setCancelable(false);
        webViewDialog.setCanceledOnTouchOutside(false);

        WebView webView = (WebView) webViewDialog.findViewById(R.id.wv_culqi);
        webView.setWebViewClient(new WebViewClientUtil(this));

        progressDialog = Util.getProgressDialog(this, "Cargando formulario");
        // The load progress replaces the sale progress dialog; OnWebViewLoaded hides it and shows
        // the form.
        showProgress();

        // The form address is the base URL followed by the trading code, a slash and the sale
        // information.
        webView.loadUrl(Static.URL_FORMULARIO + payResponse.getTradingCode() + "/" + payResponse.getSaleInformation());

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the form and for the CLQMessage interface to run.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        webView.clearCache(true);
        webView.addJavascriptInterface(new WebJavaScriptInterface(this), "CLQMessage");
        webViewDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

    }

    @Override
    public void OnError(int messageId) {
        Util.message(this, getString(messageId));
    }

    @Override
    public void OnError(String message) {
        Util.message(this, message);
    }

    @Override
    public void showProgress() {
        // Requires progressDialog to have been set by OnClickPay or OnPayServiceSuccess.
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void OnWebViewLoaded() {
        hideProgress();
        webViewDialog.show();
    }

    @Override
    public void enableButton() {
        // Activity.getDrawable exists from API 21 and View.setBackground from API 16; older
        // devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnPagar.setBackground(getDrawable(R.drawable.order_button));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnPagar.setBackground(getResources().getDrawable(R.drawable.order_button));
        } else {
            btnPagar.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_button));
        }
        btnPagar.setEnabled(true);
    }

    @Override
    public void disableButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnPagar.setBackground(getDrawable(R.drawable.second_button));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnPagar.setBackground(getResources().getDrawable(R.drawable.second_button));
        } else {
            btnPagar.setBackgroundDrawable(getResources().getDrawable(R.drawable.second_button));
        }
        // Disabling pairs with enableButton, which the broadcast receiver calls when the form
        // reports back.
        btnPagar.setEnabled(false);
    }

}
