/*
 * Dialog that shows a driver's photo, name, document, vehicle description and plate, with an OK
 * button that dismisses it. The model must be given through loadModel before the dialog is
 * created. onCreateDialog then inflates the layout, finds the views, copies the model into them
 * and returns the built AlertDialog. With no model, the views keep whatever the layout defines.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.showdriver.models.ShowDriverViewModel;

public class DriverDialogFragment extends DialogFragment {

    private ImageView imgPhoto;
    private TextView tvNameDriver, tvDni, tvDescription, tvLicensePlate;
    private Button btnOk;

    private ShowDriverViewModel viewModel;

    public DriverDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDriverDialog();
    }

    /**
     * Builds a new dialog each time it is called; the fragment must be attached, because
     * getActivity() supplies both the builder context and the inflater.
     */
    public AlertDialog createDriverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Null parent because the view is handed to the builder rather than added to a layout; it
        // is inflated first so the fields exist before they are filled.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_notification_client, null);

        initViewComponents(view);
        loadModelIntoComponents();
        builder.setView(view);

        return builder.create();
    }

    private void loadModelIntoComponents() {
        // With no model the dialog still opens, just with unfilled fields.
        if (viewModel != null) {

            tvNameDriver.setText(viewModel.getFullName());
            tvDni.setText(viewModel.getDocument());
            tvDescription.setText(viewModel.getVehicleDescription());
            tvLicensePlate.setText(viewModel.getVehiclePlate());

            // Glide ties the load to this fragment's lifecycle; the default driver image shows
            // while loading and when the URL fails.
            Glide.with(this)
                    .load(viewModel.getPhotoUrl())
                    .placeholder(R.drawable.default_conductor)
                    .error(R.drawable.default_conductor)
                    .into(imgPhoto);
        }
    }

    private void initViewComponents(View view) {
        imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
        tvNameDriver = (TextView) view.findViewById(R.id.tvNameDriver);
        tvDni = (TextView) view.findViewById(R.id.tvDni);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvLicensePlate = (TextView) view.findViewById(R.id.tvLicenseplate);
        btnOk = (Button) view.findViewById(R.id.btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the model, which is read the next time onCreateDialog runs; calling it while the
     * dialog is already open does not refresh the shown fields.
     */
    public void loadModel(ShowDriverViewModel viewModel) {
        this.viewModel = viewModel;
    }



}
