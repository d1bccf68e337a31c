/*
 * Login screen that checks both fields, posts them as JSON on a background task and, when the
 * server accepts them, saves the returned client and switches the container to the order screen.
 * The nested task is shared with registration: it posts to whichever path it is given, treats an
 * answer carrying a message as a refusal, and on success stores the client, refreshes the menu and
 * replaces the fragment.
 */
package dev4media.velbefen.passenger.fr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

import dev4media.velbefen.passenger.MainActivity;
import dev4media.velbefen.passenger.util.Static;
import dev4media.velbefen.passenger.util.Util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Log in with email and password. On success the client is stored in the "Client" preferences,
 * the drawer is rebuilt for the session and the map is shown.
 */
public class LoginFragment extends Fragment {

    /**
     * Kept as fields so the click listener, created once per view, reads the current text on each
     * click.
     */
    EditText etEmail;
    EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        Button btnLogin = (Button) rootView.findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single & evaluates both checks, so each empty field shows its error at once
                // instead of stopping at the first.
                if (isFilled(etEmail) & isFilled(etPassword)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("email", etEmail.getText().toString().trim());
                        // Email is trimmed, but the password is sent exactly as typed, spaces
                        // included.
                        data.put("password", etPassword.getText().toString());
                        new TaskWSSession(LoginFragment.this, "rest/clientlogin/").execute(data);
                    } catch (Exception e) {
                        Log.e("LoginFragment", "Error!", e);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * An empty field gets the required-field error.
     */
    static boolean isFilled(EditText field) {
        // Whitespace-only input counts as empty: "   " trims to "" and gets the error.
        if (field.getText().toString().trim().equals("")) {
            field.setError(field.getResources().getString(R.string.fieldRequired));
            return false;
        }
        return true;
    }

    /**
     * Posts the data to a session path (log in or register). The answer is the client
     * {id, name, lastname, email}, or {message} when refused.
     */
    static class TaskWSSession extends AsyncTask<JSONObject, Integer, Boolean> {

        private final Fragment fragment;
        private final String path;
        private JSONObject client;
        private String message;

        TaskWSSession(Fragment fragment, String path) {
            this.fragment = fragment;
            this.path = path;
        }

        @Override
        protected Boolean doInBackground(JSONObject... params) {
            // Starts as success and turns false on a refusal message or any exception, including a
            // failed request, a body that is not JSON and a missing parameter.
            boolean result = true;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(Static.URL_SERVICE + path);
            post.setHeader("content-type", "application/json");
            try {
                post.setEntity(new StringEntity(params[0].toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(post);
                client = new JSONObject(EntityUtils.toString(resp.getEntity(), "UTF-8"));
                // isNull is true for an absent key and for a JSON null, so only a real message
                // value marks a refusal: {"message":"..."} gives false, while a reply with only
                // id, name, lastname and email gives true.
                if (!client.isNull("message")) {
                    message = client.getString("message");
                    result = false;
                }
            } catch (Exception ex) {
                Log.e("ServiceSession", "Error!", ex);
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The task may finish after the fragment is detached; then there is no activity to
            // show a message or open preferences, so the result is dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            if (!result) {
                // A refusal shows the server's own text; a failure without one, such as a network
                // error, falls back to the generic session error.
                Util.message(fragment.getActivity(),
                        message != null ? message : fragment.getResources().getString(R.string.errSession));
                return;
            }
            SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("Client", Context.MODE_PRIVATE).edit();
            // optString turns any missing key into an empty string, so a partial answer still
            // stores four values.
            editor.putString("id", client.optString("id"));
            editor.putString("name", client.optString("name"));
            editor.putString("lastname", client.optString("lastname"));
            editor.putString("email", client.optString("email"));
            // commit writes synchronously, so the client is saved before the menu refresh and
            // fragment swap that follow.
            editor.commit();

            MainActivity.refreshMenu();
            fragment.getFragmentManager().beginTransaction().replace(R.id.container, new OrderTaxiFragment()).commit();
        }
    }
}
