/*
 * Shows a client's taxi service history, fetched as JSON over HTTP on a background task, and lets
 * the client act on each entry according to its state. TaskWSGetService parses the reply, swaps
 * the result into listService, sorts it and binds it through AdapterReserve. getView picks each
 * row's colour, icons and listeners from the service state. Those listeners read listService by
 * row position to call, text, cancel, pay, view the driver or rate. A successful cancel or rating
 * reloads the list, as do onResume and the refresh menu item.
 */
package dev4media.velbefen.passenger.fr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.dtos.Service;
import dev4media.velbefen.passenger.usecases.paywithculqi.activity.CheckOutActivity;
import dev4media.velbefen.passenger.usecases.showdriver.ShowDriverActivity;
import dev4media.velbefen.passenger.util.Static;
import dev4media.velbefen.passenger.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.apache.commons.lang.WordUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A support-library Fragment with its own options menu. All network work runs in AsyncTask inner
 * classes, and their results come back to these fields on the UI thread.
 */
public class ReserveUserFragment extends Fragment {

    /**
     * Shared by two methods. showDialogSMS binds it to the text box of the SMS dialog it opens,
     * and onActivityResult writes recognized speech into it, so it always points at the most
     * recently opened SMS dialog.
     */
    private EditText etMessage;
    /**
     * Opened under the name "Client". Its "id" key holds the client id that onResume, the refresh
     * item and cancelService read before starting a request.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * A progress bar rather than a dialog. It is made visible when a load starts and hidden by
     * hidePDialog when the load finishes.
     */
    private ProgressBar pDialog;
    private ListView lvUsers;
    private TextView tvMsgCenterReserve;
    /**
     * Request code checked in onActivityResult. Results that carry it are read as
     * speech-recognition output.
     */
    protected static final int RESULT_SPEECH = 1;
    /**
     * Set only after a successful load and replaced as a whole on each one. Every listener below
     * reads it by row position when it fires, so a position always refers to the latest loaded
     * list.
     */
    private ArrayList<Service> listService;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_reserve, container, false);
        setHasOptionsMenu(true);

        pref = getActivity().getSharedPreferences("Client", Context.MODE_PRIVATE);
        editor = pref.edit();
        // TaskWSGetService.onPreExecute touches these three views. The lifecycle runs onCreateView
        // before onResume, so they are bound before any load starts.
        pDialog = (ProgressBar) rootView.findViewById(R.id.pbLoad);
        lvUsers = (ListView) rootView.findViewById(R.id.lvEnterpriseTaxi);
        tvMsgCenterReserve = (TextView) rootView.findViewById(R.id.tvMsgCenterReserve);

        return rootView;
    }

    /**
     * Asks for confirmation before cancelling the service at position. The positive button gets a
     * null listener here and is rebound after show(), so the dialog closes only through the
     * explicit dismiss. The client id and service id are passed in the order TaskWSCancel reads
     * them.
     */
    private void cancelService(final int position){
        AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
        db.setTitle(getResources().getString(R.string.cancelService));
        db.setMessage(getResources().getString(R.string.confirmCancelService));
        db.setCancelable(true);
        db.setPositiveButton(getResources().getString(R.string.yes), null);
        final AlertDialog alert = db.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idClient = pref.getString("id", null);
                String idService = listService.get(position).getId();
                TaskWSCancel task = new TaskWSCancel();
                task.execute(idClient, idService);

                alert.dismiss();
            }
        });

        Util.customDialog(alert, getActivity());
    }

    /**
     * Opens a dialog for texting the driver at number. The send button is rebound after show(), so
     * an empty message keeps the dialog open with a prompt instead of closing it.
     */
    private void showDialogSMS(final String number){

        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View dialog_layout = inflater.inflate(R.layout.dialog_send_sms,(ViewGroup) getActivity().findViewById(R.id.lyContent));
        AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
        db.setTitle(getResources().getString(R.string.sendSMS));
        db.setCancelable(true);
        db.setView(dialog_layout);
        // Stored in the field so that onActivityResult can fill it with recognized speech.
        etMessage = (EditText) dialog_layout.findViewById(R.id.etMessage);
        dialog_layout.findViewById(R.id.imgMicro).setOnClickListener(new ReserveFragment.OnClickSpeech(this));
        db.setPositiveButton(getResources().getString(R.string.send), null);
        db.setNegativeButton(getResources().getString(R.string.cancel), null);
        final AlertDialog alert = db.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = false;

                if (etMessage.getText().toString().length() > 0) {
                    // On a tablet no SMS is sent and a notice is shown instead. wantToCloseDialog
                    // is still set, so the dialog closes just as it does after a send.
                    if (!Util.isTablet(view.getContext()))
                        Util.sendSMS(number, etMessage.getText().toString());
                    else
                        Util.message(view.getContext(), "No tienes un dispositivo celular.");
                    wantToCloseDialog = true;
                }

                if (wantToCloseDialog)
                    alert.dismiss();
                else
                    Util.message(view.getContext(), "Escribe un mensaje");
            }
        });
        Util.customDialog(alert, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH: {
                // Needs both a success code and a non-null Intent, so cancelled speech input
                // leaves the message unchanged. Only the first entry of the results list is used.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    etMessage.setText(text.get(0));
                }
                break;
            }

        }
    }
    private void hidePDialog() {
        // Guards against a call made before onCreateView has bound the bar.
        if (pDialog != null) {
            pDialog.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the base state is saved. listService is not kept, and onResume fetches the list
        // again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored client id, no load runs and the list stays empty. With an id, every
        // return to the foreground fetches the history again.
        if (pref.getString("id", null) != null){
            try {
                TaskWSGetService task = new TaskWSGetService();
                task.execute(pref.getString("id", null));
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only because setHasOptionsMenu(true) is called in onCreateView. It uses the
        // activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.order_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Refresh follows the same load path as onResume. A new task is created each time
            // because an AsyncTask instance can be executed only once.
            case R.id.action_update:
                TaskWSGetService task = new TaskWSGetService();
                task.execute(pref.getString("id", null));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //TaskRatingService
    class TaskRatingService extends AsyncTask<String, Integer, Boolean> {

        /**
         * Shown in onPreExecute and dismissed first in onPostExecute, before the activity check,
         * so it never stays on screen after the request.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.ratService),
                    getString(R.string.waitPlease), true);
            Util.customDialog(progressDialog, getActivity());

        }


        @Override
        protected Boolean doInBackground(String... params) {

            boolean result = true;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(Static.URL_SERVICE + "rest/clienteupdate/choices/");
            post.setHeader("content-type", "application/json");

            try {
                JSONObject dato = new JSONObject();
                dato.put("idservice", params[0]); // id
                dato.put("rate", params[1]); // Rating
                dato.put("comment", params[2]); // comment
                dato.put("qualified", params[3]); // one
                // UTF-8 is set explicitly for the request body, matching the UTF-8 used to read
                // the reply.
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity(), "UTF-8");
                JSONObject respJSON = new JSONObject(respStr);
                String estado = respJSON.getString("message"); // true / false

                if (!estado.equals("true"))
                    result = false;
            } catch (Exception ex) {
                Log.e("ServiceRating", "Error!", ex);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progressDialog.dismiss();
            // The fragment may have been detached while the request ran, for example on rotation.
            // Then no resource or view is touched.
            if (getActivity() == null) {
                return;
            }

            // On success the history is reloaded so the row reflects the server's updated state.
            if (result) {
                Util.message(getActivity(), getResources().getString(R.string.msgRatServiceT));
                TaskWSGetService task = new TaskWSGetService();
                task.execute(pref.getString("id", null));
            }else
                Util.message(getActivity(), getResources().getString(R.string.msgRatServiceF));
        }
    }

    /**
     * Cancels one service for the client. Params are the client id and then the service id, as
     * cancelService passes them.
     */
    private class TaskWSCancel extends AsyncTask<String, Integer, Boolean> {

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(getActivity(),
                    getResources().getString(R.string.cancelingService), getResources().getString(R.string.waitPlease), true);
            Util.customDialog(progressDialog, getActivity());

        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean result = true;

            HttpClient httpClient = new DefaultHttpClient();

            HttpPost post = new HttpPost(Static.URL_SERVICE + "rest/serviceupdate/cancel/");
            post.setHeader("content-type", "application/json");

            try {
                JSONObject dato = new JSONObject();
                dato.put("idclient", params[0]);
                dato.put("idservice", params[1]);

                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity(), "UTF-8");

                JSONObject respJSON = new JSONObject(respStr);
                String estado = respJSON.getString("message");

                // Here only the exact string "False" marks failure. A reply of "false", "ok" or
                // any other value counts as success. A missing key, an unparsable reply or a
                // network error still returns false through the catch.
                if (estado.equals("False"))
                    result = false;
            } catch (Exception ex) {
                Log.e("ServicioRest", "Error!", ex);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            progressDialog.dismiss();
            // The fragment may have been detached while the request ran, for example on rotation.
            // Then no resource or view is touched.
            if (getActivity() == null) {
                return;
            }

            // A successful cancel reloads the history so the row shows its new state.
            if (result) {
                Util.message(getActivity(), getResources().getString(R.string.succesTrueCancel));
                TaskWSGetService task = new TaskWSGetService();
                task.execute(pref.getString("id", null));
            }else
                Util.message(getActivity(), getResources().getString(R.string.succesFalseCancel));
        }
    }
    /**
     * Long-click menu for finalized rows. Its pay item opens CheckOutActivity with the service's
     * total, id and extras as strings under "monto", "taxi_service_id" and "extras".
     */
    class OnLongClickFinalized implements View.OnLongClickListener {
        private int position;

        public OnLongClickFinalized(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.getMenuInflater().inflate(R.menu.item_menu_user_finalized, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Values are read when the item is clicked, from the list as it stands at that
                    // moment.
                    String serviceId    = listService.get(position).getId();
                    String monto        = listService.get(position).getTotal();
                    String extras      = listService.get(position).getExtras();
                    int opMenu = item.getItemId();

                    switch (opMenu){
                        case R.id.mPagar:
                            Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                            intent.putExtra("monto", monto);
                            intent.putExtra("taxi_service_id", serviceId);
                            intent.putExtra("extras", extras);
                            startActivity(intent);
                            break;
                    }
                    return false;
                }
            });

            popup.show();
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }
    /**
     * Long-click menu for waiting rows, which have no driver yet. It offers only cancel, so no
     * phone check is made.
     */
    class OnLongClickCancel implements View.OnLongClickListener {
        private int position;

        public OnLongClickCancel(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.getMenuInflater().inflate(R.menu.item_menu_user_cancel, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    int opMenu = item.getItemId();

                    switch (opMenu){
                        case R.id.mCancel:
                            cancelService(position);
                            break;
                    }
                    return false;
                }
            });

            popup.show();
            return false;
        }
    }
    /**
     * Long-click menu for processing and assigned rows: call, SMS or cancel.
     */
    class OnLongClickAll implements View.OnLongClickListener {
        private int position;

        public OnLongClickAll(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.getMenuInflater().inflate(R.menu.item_menu_user, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int opMenu = item.getItemId();

                    String number = listService.get(position).getPhone();
                    // A blank phone blocks every item, cancel included, and shows the notTelephone
                    // message instead. Because of trim(), a phone made only of spaces counts as
                    // blank.
                    if (!number.trim().equals("")){
                        switch (opMenu){
                            case R.id.mLlamar:
                                Util.callPhone(getActivity(), number);
                                break;
                            case R.id.mMensaje:
                                showDialogSMS(number);
                                break;
                            case R.id.mCancel:
                                cancelService(position);
                                break;
                        }
                    }
                    else
                        Util.message(getActivity() , getResources().getString(R.string.notTelephone));

                    return false;
                }
            });

            popup.show();
            return false;
        }
    }

    /**
     * Loads the client's history. Each instance parses into its own lstServiceSW, so listService
     * is never modified off the UI thread. The new list is swapped in only in onPostExecute.
     */
    private class TaskWSGetService extends AsyncTask<String, Integer, Boolean> {

        ArrayList<Service> lstServiceSW;

        public TaskWSGetService(){
            this.lstServiceSW = new ArrayList<>();

        }

        @Override
        protected void onPreExecute() {
            // Hides the empty message, shows the progress bar and detaches the adapter, so the
            // list stays empty until the new result is bound.
            tvMsgCenterReserve.setVisibility(View.GONE);
            pDialog.setVisibility(View.VISIBLE);
            lvUsers.setAdapter(null);

        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean result = true;
            String idClient = params[0];

            HttpClient httpClient = new DefaultHttpClient();

            // The client id is appended to the query string as given.
            HttpGet get = new HttpGet(Static.URL_SERVICE + "rest/clienthistoric/?client=" + idClient);
            get.setHeader("content-type", "application/json");

            try {

                HttpResponse resp = httpClient.execute(get);
                String respStr = EntityUtils.toString(resp.getEntity(), "UTF-8");

                JSONObject jsObject = new JSONObject(respStr);
                // A missing key in any entry throws and fails the whole load, so a partial list is
                // never shown.
                JSONArray respJSON  = jsObject.getJSONArray("objects");

                for(int i = 0; i < respJSON.length(); i++) {

                    JSONObject objService   = respJSON.getJSONObject(i);

                    String timeService      = objService.getString("time_service");
                    String dateService      = objService.getString("date");
                    String origin           = objService.getString("origin");
                    String destination      = objService.getString("destiny");
                    String latitude         = objService.getString("origin_latitude");
                    String longitude        = objService.getString("origin_longitude");
                    String id               = objService.getString("id");
                    String state            = objService.getString("state");
                    String qualified        = objService.getString("qualified_service");
                    String type             = objService.getString("type");
                    String total            = objService.getString("total");
                    String paid            = objService.getString("paid");
                    String extras            = objService.getString("extras");

                    String cabDriver = "";
                    String full_name = "";
                    String phone = "";

                    // A service with a null cabdriver keeps an empty driver id, name and phone.
                    // The adapter shows such rows as waiting, and OnLongClickAll treats the empty
                    // phone as no number.
                    if (!objService.isNull("cabdriver")) {
                        JSONObject objEmployee = objService.getJSONObject("cabdriver").getJSONObject("employee");
                        cabDriver = objEmployee.getString("id");
                        // The display name is the last name first, joined to the first name by one
                        // space.
                        full_name = objEmployee.getString("lastname") + " "
                                + objEmployee.getString("name");
                        phone = objEmployee.getString("phone");
                    }

                    lstServiceSW.add(new Service(full_name, origin, timeService, phone, latitude, longitude, id, dateService,
                            state, cabDriver, qualified, type, destination, total, paid, extras));
                }

            } catch (Exception ex) {
                Log.e("TaskWSGetService", "Error!", ex);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Skips all UI work if the fragment was detached while loading.
            if (getActivity() != null) {

                hidePDialog();

                if (result){
                    // The adapter is built over this same list object, so sorting it in place
                    // before binding decides the row order.
                    listService = lstServiceSW;
                    try {
                        // An empty but successful reply sets no adapter and shows the centered
                        // message without an error toast, unlike a failed load.
                        if (listService.size() > 0) {
                            // Sorts by Service's natural ordering and then reverses it, so the
                            // element that compareTo ranks last is shown first.
                            Collections.sort(listService);
                            Collections.reverse(listService);
                            AdapterReserve adapter = new AdapterReserve(ReserveUserFragment.this);
                            lvUsers.setAdapter(adapter);
                        }
                        else
                            tvMsgCenterReserve.setVisibility(View.VISIBLE);
                    } catch (Exception e) {}
                } else {
                    // On failure the list stays detached from onPreExecute, and listService keeps
                    // the previous load's contents.
                    tvMsgCenterReserve.setVisibility(View.VISIBLE);
                    Util.message(getActivity(), getResources().getString(R.string.errHistory));
                }
            }
        }
    }

    /**
     * Opens the rating dialog for the service at position. It is attached to finalized and paid
     * rows.
     */
    class OnClickRatingService implements View.OnClickListener{
        int position;

        public OnClickRatingService(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialog_layout = inflater.inflate(R.layout.rating_dialog,(ViewGroup) getActivity().findViewById(R.id.lyContentRatingDialog));

            AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
            db.setTitle(getResources().getString(R.string.titleRatingDialog));
            db.setView(dialog_layout);
            db.setCancelable(true);
            final RatingBar rbNoteService = (RatingBar) dialog_layout.findViewById(R.id.rbNoteService);
            final EditText etComment = (EditText) dialog_layout.findViewById(R.id.etComment);
            rbNoteService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Keeps the bar from resting below one star. Any value that casts to 0, such
                    // as 0.5, is set back to 1.
                    if ((int) rating == 0){
                        ratingBar.setRating(1);
                    }
                }
            });

            db.setPositiveButton(getResources().getString(R.string.send), null);
            final AlertDialog alert = db.show();
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Boolean wantToCloseDialog = false;

                    // The cast truncates, so 3.5 stars is sent as "3". The check fails only if the
                    // bar reads below one full star.
                    if ((int) rbNoteService.getRating() > 0) {
                        String idService = listService.get(position).getId();
                        String rate = String.valueOf((int) rbNoteService.getRating());
                        String comment = etComment.getText().toString();
                        String qualified = Static.QUALIFIED;
                        TaskRatingService taskRating = new TaskRatingService();
                        taskRating.execute(idService, rate, comment, qualified);

                        wantToCloseDialog = true;
                    }

                    if (wantToCloseDialog)
                        alert.dismiss();
                    else
                        Util.message(view.getContext(), getResources().getString(R.string.comValuation));
                }
            });
            Util.customDialog(alert, getActivity());

        }
    }

    /**
     * Opens ShowDriverActivity for the row's driver. It is attached only to processing and
     * assigned rows.
     */
    class OnClickShowPositionCabdriver implements View.OnClickListener{
        int position;

        OnClickShowPositionCabdriver(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShowDriverActivity.class);
            // The driver id is stored as a string and sent as an int extra under "idEmployee".
            intent.putExtra("idEmployee", Integer.parseInt(listService.get(position).getCabDriver()));
            startActivity(intent);
        }
    }

    /**
     * Holds a row's child views in its tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView date;
        TextView origin;
        TextView	destination;
        TextView cabDriver;
        TextView time;
        ImageView rating;
        ImageView map;
        LinearLayout content;
        View line;
    }

    /**
     * Binds listService to rows. The list passed to the super constructor is the same object that
     * getView reads by position.
     */
    class AdapterReserve extends ArrayAdapter<Service> {

        Activity context;

        AdapterReserve(Fragment context) {
            super(context.getActivity(), R.layout.item_list_client_reserve, listService);
            this.context = context.getActivity();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View item = convertView;

            ViewHolder holder;

            // A null convertView means a new row: it is inflated and a holder is stored in its
            // tag. Otherwise the holder already stored is reused.
            if (item == null) {

                item = context.getLayoutInflater().inflate(R.layout.item_list_client_reserve, null);

                holder = crearViewHolder(item);

                item.setTag(holder);

            } else {

                holder = (ViewHolder) item.getTag();

            }

            // Date and hour are joined with a space and parsed as "yyyy-MM-dd HH:mm:ss". If
            // parsing fails, the calendar keeps the current time and shows that instead.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar dateService = Calendar.getInstance();

            try {
                dateService.setTime(sdf.parse(listService.get(position).getDate() + " " + listService.get(position).getHour()));
            } catch (ParseException e) {
                Log.e("ParseException", e.getMessage());
            }

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0
            // to 6 into daysWeek(). MONTH is already zero-based, January being 0, so it indexes
            // monthsYear() directly.
            holder.date.setText(Util.daysWeek()[dateService.get(Calendar.DAY_OF_WEEK) - 1]
                    + " " + dateService.get(Calendar.DAY_OF_MONTH)
                    + " de " + Util.monthsYear()[dateService.get(Calendar.MONTH)]
                    + " " + Util.concatenarCeros(dateService.get(Calendar.HOUR_OF_DAY)) + ":"
                    + Util.concatenarCeros(dateService.get(Calendar.MINUTE)));

            holder.origin.setText(WordUtils.capitalize(listService.get(position).getOrigin()));
            // Only a destination that is blank after trimming gets the placeholder. capitalize()
            // upper-cases the first letter of each word, so "main street" becomes "Main Street".
            if (!listService.get(position).getDestination().trim().equals(""))
                holder.destination.setText(WordUtils.capitalize(listService.get(position).getDestination()));
            else
                holder.destination.setText("No establecido");

            String cabDriver = listService.get(position).getFullName();
            // An empty full name means no driver is attached, and bold text marks such waiting
            // rows. Both branches set the typeface because a recycled row may carry the other
            // style.
            if (!cabDriver.equals("")) {
                holder.cabDriver.setText(WordUtils.capitalize(cabDriver));
                holder.cabDriver.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.cabDriver.setText("Servicio en espera");
                holder.cabDriver.setTypeface(null, Typeface.BOLD);
            }

            String stateService = listService.get(position).getState();
            // Each of the six cases sets the line colour, the map icon, the rating icon and the
            // long-click listener, so a recycled row gets all four reset. A Java string switch
            // needs these Static values to be compile-time constants.
            switch (stateService){
                case Static.WAITING:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.waiting));
                    holder.map.setVisibility(View.GONE);
                    holder.rating.setVisibility(View.GONE);
                    item.setOnLongClickListener(new OnLongClickCancel(position));
                    break;
                case Static.PROCESSING:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.processing));
                    holder.map.setVisibility(View.VISIBLE);
                    holder.map.setOnClickListener(new OnClickShowPositionCabdriver(position));
                    holder.rating.setVisibility(View.GONE);
                    item.setOnLongClickListener(new OnLongClickAll(position));
                    break;
                case Static.ASSIGNED:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.assigned));
                    holder.map.setVisibility(View.VISIBLE);
                    holder.map.setOnClickListener(new OnClickShowPositionCabdriver(position));
                    holder.rating.setVisibility(View.GONE);
                    item.setOnLongClickListener(new OnLongClickAll(position));
                    break;
                case Static.FINALIZED:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.finalized));
                    holder.map.setVisibility(View.GONE);
                    holder.rating.setVisibility(View.VISIBLE);
                    holder.rating.setOnClickListener(new OnClickRatingService(position));
                    item.setOnLongClickListener(new OnLongClickFinalized(position));
                    break;
                case Static.CANCELLED:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.cancelled));
                    holder.map.setVisibility(View.GONE);
                    holder.rating.setVisibility(View.GONE);
                    // Clearing the listener stops a recycled row from keeping an earlier row's
                    // menu. Cancelled rows offer no actions.
                    item.setOnLongClickListener(null);
                    break;
                case Static.PAID:
                    holder.line.setBackgroundColor(getResources().getColor(R.color.paid));
                    holder.map.setVisibility(View.GONE);
                    holder.rating.setVisibility(View.VISIBLE);
                    holder.rating.setOnClickListener(new OnClickRatingService(position));
                    // Paid rows can still be rated but have no long-click menu.
                    item.setOnLongClickListener(null);
                    break;
            }

            return item;

        }

        @NonNull
        private ViewHolder crearViewHolder(View item) {

            ViewHolder holder = new ViewHolder();

            holder.date		            = (TextView) item.findViewById(R.id.lblDate);
            holder.origin	            = (TextView) item.findViewById(R.id.tvOrigin);
            holder.destination	        = (TextView) item.findViewById(R.id.tvDestination);
            holder.cabDriver            = (TextView) item.findViewById(R.id.tvNameCabDriver);
            holder.time		            = (TextView) item.findViewById(R.id.lblHora);
            holder.rating		        = (ImageView) item.findViewById(R.id.imgRating);
            holder.map		            = (ImageView) item.findViewById(R.id.imgShowPosition);
            holder.content		        = (LinearLayout) item.findViewById(R.id.lyContentItemClientReserve);
            holder.line		            = item.findViewById(R.id.vLine);

            return holder;

        }
    }
}
