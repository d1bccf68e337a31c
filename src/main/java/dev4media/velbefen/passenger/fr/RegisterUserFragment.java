/*
 * Validates the four registration fields and posts them through the login screen's session task,
 * passing the register path and this fragment as the one whose activity and fragment manager
 * receive the result.
 */
package dev4media.velbefen.passenger.fr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velbefen.passenger.R;

import org.json.JSONObject;

/**
 * Registers a new client; the new account is then signed in exactly as after a log in.
 */
public class RegisterUserFragment extends Fragment {

    EditText etName;
    EditText etLastname;
    EditText etEmail;
    EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_user, container, false);
        etName = (EditText) rootView.findViewById(R.id.etName);
        etLastname = (EditText) rootView.findViewById(R.id.etLastname);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        Button btnRegister = (Button) rootView.findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The non-short-circuit & runs all four checks, so every empty field is flagged in
                // one click.
                if (LoginFragment.isFilled(etName) & LoginFragment.isFilled(etLastname)
                        & LoginFragment.isFilled(etEmail) & LoginFragment.isFilled(etPassword)) {
                    try {
                        JSONObject data = new JSONObject();
                        // Names and email are trimmed; the password goes out untouched.
                        data.put("name", etName.getText().toString().trim());
                        data.put("lastname", etLastname.getText().toString().trim());
                        data.put("email", etEmail.getText().toString().trim());
                        data.put("password", etPassword.getText().toString());
                        // An AsyncTask instance runs only once, so a fresh task is built for every
                        // valid click.
                        new LoginFragment.TaskWSSession(RegisterUserFragment.this, "rest/clientregister/").execute(data);
                    } catch (Exception e) {
                        // If building the body or starting the task throws, the user sees nothing;
                        // the error is only logged.
                        Log.e("RegisterUserFragment", "Error!", e);
                    }
                }
            }
        });
        return rootView;
    }
}
