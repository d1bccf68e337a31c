/*
 * Shows a service's base amount and its total with extras, then either closes or hands the total
 * and service id to PayCulqiActivity. onCreate reads three strings from the launching intent's
 * extras, sums two of them, and fills the bound text views; the pay button reuses that computed
 * total.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbefen.passenger.R;

/**
 * Actividad muestra el listado de gastos
 * que ha incurrido un servicio en especifico
 */
public class CheckOutActivity extends Activity {

    @Bind(R.id.tv_checkout_monto_text)
    TextView tvMonto;
    @Bind(R.id.tv_checkout_total_servicio_text)
    TextView tvTotalService;

    String serviceID;
    String monto;
    String extras;
    String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        ButterKnife.bind(this);

        // Without extras every field stays null and nothing is shown, so the pay button would
        // forward a null total.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            serviceID = bundle.getString("taxi_service_id");
            monto = bundle.getString("monto");
            extras = bundle.getString("extras");
            total = sumExtraMonto();
            showCheckOutInfo();
        }

        setupWindowAnimations();
    }

    private String sumExtraMonto() {
        // Both strings must parse as numbers; for example monto "12.5" and extras "3" sum to 15.5
        // and format as "15.50".
        Double suma = Double.parseDouble(monto) + Double.parseDouble(extras);
        // Locale.US keeps a dot as the decimal separator, which getPayRequest in PayCulqiActivity
        // removes, turning "15.50" into "1550".
        return String.format(Locale.US, "%.2f", suma);
    }

    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.LEFT);
            slideTransition.setDuration(10000);

            getWindow().setReenterTransition(slideTransition);
            getWindow().setExitTransition(slideTransition);
        }
    }

    private void showCheckOutInfo() {
        tvMonto.setText(monto);
        tvTotalService.setText(total);
    }

    @OnClick(R.id.btn_cancelar)
    public void OnClickCancelar() {
        this.finish();
    }

    @OnClick(R.id.btn_pagar)
    public void OnClickPagar() {
        Intent intent = new Intent(this, PayCulqiActivity.class);
        // The summed total, not the base amount, travels under the "monto" key; finishing removes
        // this screen from the back stack.
        intent.putExtra("monto", total);
        intent.putExtra("taxi_service_id", serviceID);
        startActivity(intent);
        this.finish();
    }

}
