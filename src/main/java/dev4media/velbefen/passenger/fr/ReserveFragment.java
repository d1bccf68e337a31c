/*
 * Builds and sends a ride request: trip addresses and coordinates come from the "Service"
 * preferences and the client id comes from the "Client" preferences. Two background lookups fill
 * the vehicle-type and payment spinners, and the passenger and baggage sliders are bounded by the
 * chosen vehicle. The Now and Later buttons set the shared fields type, dateReserve and
 * timeReserve, which the confirm button reads. Confirm waits until both lookups have filled their
 * spinners and the time check passes, then posts the reservation. On success it clears the trip
 * preferences and swaps in ReserveUserFragment.
 */
package dev4media.velbefen.passenger.fr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.MainActivity;
import dev4media.velbefen.passenger.dtos.VehicleData;
import dev4media.velbefen.passenger.util.Static;
import dev4media.velbefen.passenger.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveFragment extends Fragment {

	/**
	 * Request code passed to startActivityForResult by OnClickSpeech and matched in
	 * onActivityResult.
	 */
	protected static final int RESULT_SPEECH = 1;
	SharedPreferences prefService;
	SharedPreferences prefClient;

	Button btnConfirm;
	SeekBar sbPassenger;
	SeekBar sbBaggage;
	EditText etNotes;
	TextView tvDistance;

	SharedPreferences.Editor editorService,editorClient;

	Spinner spTypeVehicle;
	Spinner spTypePay;

	/**
	 * An empty string means no slot has been chosen. For a reserve, the date and time are joined
	 * with a space and parsed as "yyyy-MM-dd HH:mm:ss", so both must stay in that form.
	 */
	String timeReserve="";
	String dateReserve="";

	/**
	 * Filled by TaskWSGetTypeVehicles in response order. Spinner positions index straight into it,
	 * because the spinner adapter lists the names in the same order.
	 */
	List<VehicleData> lstVehiclesSW = new ArrayList<>();
	/**
	 * Stays -1 until the vehicle spinner reports a selection; confirm reads the vehicle id at this
	 * index.
	 */
	int position_spinner=-1;
	private ProgressBar pDialogVehicle,pDialogPay;

	/**
	 * Company id from the client lookup. While it is empty, no corporate payment is offered and
	 * company_client is left out of the reservation.
	 */
	String companyCode="";
	/**
	 * "2" is sent for an immediate ride. Accepting a later slot replaces it with Static.RESERVE,
	 * and the Now button sets it back to "2".
	 */
	String type="2";

	/**
	 * Each flag is set only after its lookup has put an adapter on its spinner; confirm refuses to
	 * send until both are true.
	 */
	boolean cTypeVehicle=false;
	boolean cTypePayment=false;

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_reserve, container, false);

		pDialogVehicle = (ProgressBar) rootView.findViewById(R.id.pbLoadReserve);
		pDialogPay = (ProgressBar) rootView.findViewById(R.id.pbLoadPayService);
		MainActivity.refreMapa=0;
		MainActivity.indFragment= MainActivity.FRAGMENT_RESERVER;


		// "Service" holds the trip being built (addresses and coordinates); "Client" holds the
		// client id sent with both requests.
		prefService = ReserveFragment.this.getActivity().getSharedPreferences("Service", Context.MODE_PRIVATE);
		editorService = prefService.edit();

		prefClient = ReserveFragment.this.getActivity().getSharedPreferences("Client", Context.MODE_PRIVATE);
		editorClient = prefClient.edit();

		final Button btnNow = (Button) rootView.findViewById(R.id.btnNowReserve);
		final Button btnLater = (Button) rootView.findViewById(R.id.btnLaterReserve);
		sbPassenger = (SeekBar) rootView.findViewById(R.id.sbPassenger);
		sbBaggage =(SeekBar) rootView.findViewById(R.id.sbBaggage);
		etNotes=(EditText) rootView.findViewById(R.id.etNotes);

		ImageView imgMicro = (ImageView) rootView.findViewById(R.id.imgMicro);
		imgMicro.setOnClickListener(new OnClickSpeech(this));




		final EditText etOrigin= (EditText) rootView.findViewById(R.id.tvOrigin);
		final EditText etDestination= (EditText) rootView.findViewById(R.id.tvDestination);
		final TextView tvPassenger = (TextView) rootView.findViewById(R.id.tvPassenger);
		final  TextView tvBaggage =(TextView) rootView.findViewById(R.id.tvBaggage);
		tvDistance = (TextView) rootView.findViewById(R.id.tvDistance);

		// All four coordinates are needed. A missing one makes parseDouble throw on null and a
		// non-numeric one throws too; either way the distance label keeps its layout text.
		try {
			LatLng ltorigen = new LatLng(
					Double.parseDouble(prefService.getString("lat_origin", null)),
					Double.parseDouble(prefService.getString("lon_origin", null)));

			LatLng ltdestiniti = new LatLng(
					Double.parseDouble(prefService.getString("lat_destinity", null)),
					Double.parseDouble(prefService.getString("lon_destinity", null)));
			setDistance(ltorigen, ltdestiniti);
		}catch (Exception e){}

		btnConfirm = (Button) rootView.findViewById(R.id.btnConfirmReserve);
		spTypeVehicle = (Spinner) rootView.findViewById(R.id.spnTypeVehicle);
		// Both lookups start here and may finish in either order; each unlocks confirm only
		// through its own flag.
		TaskWSGetTypeVehicles task = new TaskWSGetTypeVehicles();
		task.execute();

		spTypePay = (Spinner) rootView.findViewById(R.id.spnTypePayService);
		TaskWSGetCodeCompany taskCode = new TaskWSGetCodeCompany();
		taskCode.execute(prefClient.getString("id", null));

		etOrigin.setText(prefService.getString("origin", null));
		etDestination.setText(prefService.getString("destination", null));


		// Now is the default mode, so its button starts in the selected shade.
		btnNow.setBackgroundColor(Color.parseColor("#c9c9c9"));

		btnNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Blank date and time let setDateTime fill in the current moment when confirm is
				// pressed.
				dateReserve= "";
				timeReserve="";
				type="2";
				btnLater.setBackgroundColor(Color.parseColor("#eeeeee"));
				btnNow.setBackgroundColor(Color.parseColor("#c9c9c9"));
			}
		});



		btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View dialog_layout = inflater.inflate(R.layout.date_time_dialog, (ViewGroup) getActivity().findViewById(R.id.ContentDateTimeDialog));

				final TimePicker timepicker = (TimePicker) dialog_layout.findViewById(R.id.tpTimeReserve);
				final DatePicker datepicker = (DatePicker) dialog_layout.findViewById(R.id.dpDateReserve);

				// The pickers start at their own defaults. These are replaced by the stored slot
				// when both strings are set, for example after an earlier Later choice or an
				// immediate confirm.
				int day = datepicker.getDayOfMonth();
				int month=datepicker.getMonth();
				int year = datepicker.getYear();
				int hour=timepicker.getCurrentHour();
				int minutes=timepicker.getCurrentMinute();

				if(!dateReserve.equals("") && !timeReserve.equals("")) {

					try {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = df.parse(dateReserve + " " + timeReserve);
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);

						year= cal.get(Calendar.YEAR);
						month=cal.get(Calendar.MONTH);
						day = cal.get(Calendar.DAY_OF_MONTH);
						hour=cal.get(Calendar.HOUR_OF_DAY);
						minutes=cal.get(Calendar.MINUTE);
					} catch (ParseException e) {
						Log.e("ParseError",e.getMessage());
					}
				}

				// The minimum date and time are captured once each time the dialog opens, not each
				// time a picker changes.
				final GregorianCalendar  calendar = new GregorianCalendar ();
				// Date initial time is the current time
				final int minYear=calendar.get(Calendar.YEAR);
				final int minMonth=calendar.get(Calendar.MONTH);
				final int minDay=calendar.get(Calendar.DAY_OF_MONTH);
				final int minHour,minMinutes;

				final Calendar newTimeInit = Calendar.getInstance();

				// Reduces the current time to a time of day with zero seconds, for example
				// 14:05:37 becomes 14:05:00 on the formatter's base date. This makes it comparable
				// with the times built the same way in onTimeChanged.
				try {
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					Date newTimeDate = df.parse(newTimeInit.get(Calendar.HOUR_OF_DAY) + ":" + newTimeInit.get(Calendar.MINUTE) + ":00");
					newTimeInit.setTime(newTimeDate);
				}
				catch (ParseException e) {
					Log.e("ParseError",e.getMessage());
				}

				minHour=newTimeInit.get(Calendar.HOUR_OF_DAY);
				minMinutes=newTimeInit.get(Calendar.MINUTE);


				// Passing this listener back into view.init below keeps the same date rule active
				// after a reset.
				datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);

						try {

							SimpleDateFormat dfNext = new SimpleDateFormat("yyyy-MM-dd");
							// Both dates are built from the picker's zero-based month with the
							// same pattern, so equal calendars mean the same day. Choosing today
							// moves the time picker to the earliest allowed time.
							Date dateCompareThis = dfNext.parse(year + "-" + monthOfYear + "-" + dayOfMonth);

							Calendar calCompareThis = Calendar.getInstance();
							calCompareThis.setTime(dateCompareThis);

							Date dateCompare = dfNext.parse(minYear + "-" + minMonth + "-" + minDay);

							Calendar calCompare = Calendar.getInstance();
							calCompare.setTime(dateCompare);

							if(calCompareThis.equals(calCompare)){
								timepicker.setCurrentHour(minHour);
								timepicker.setCurrentMinute(minMinutes);
							}
						}
						catch (ParseException e){
							Log.e("ParseExceptionError",e.getMessage());
						}

						// newDate keeps the current clock time on the chosen day, and calendar was
						// taken when the dialog opened. Choosing yesterday is therefore earlier
						// and snaps back to today, while choosing today is not.
						if (calendar.after(newDate)) {
							view.init(minYear, minMonth, minDay, this);
						}
					}
				});

				timepicker.setCurrentHour(hour);
				timepicker.setCurrentMinute(minutes);

				timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
						try {

							SimpleDateFormat dfNext = new SimpleDateFormat("yyyy-MM-dd");
							// The time rule applies only when the picked day is today. For
							// example, if the dialog opened at 14:05, scrolling to 13:50 today
							// snaps back to 14:05, but 13:50 tomorrow is kept.
							Date nextDate = dfNext.parse(datepicker.getYear() +"-"+datepicker.getMonth()+"-"+datepicker.getDayOfMonth());
							Calendar nextCalendar = Calendar.getInstance();
							nextCalendar.setTime(nextDate);

							Date dateCompare = dfNext.parse(minYear + "-" + minMonth + "-" + minDay);
							Calendar calCompare = Calendar.getInstance();
							calCompare.setTime(dateCompare);

							SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
							Date time = df.parse(hourOfDay+":"+minute+":00");
							Calendar newTime = Calendar.getInstance();
							newTime.setTime(time);

							if(nextCalendar.equals(calCompare)) {
								if(newTimeInit.after(newTime)){
									view.setCurrentHour(minHour);
									view.setCurrentMinute(minMinutes);
								}
							}
						} catch (ParseException e) {
							Log.e("ParseError", e.getMessage());
						}
					}
				});


				AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
				db.setView(dialog_layout);
				db.setPositiveButton(ReserveFragment.this.getResources().getString(R.string.acept),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The strings from Util.getTime and Util.getDate must stay
								// parseable by the "yyyy-MM-dd HH:mm:ss" pattern used when the
								// dialog reopens and in isValidDateService.
								timeReserve= Util.getTime(timepicker);
								dateReserve= Util.getDate(datepicker);
								type=Static.RESERVE;
								// view is the Later button passed to the outer onClick, so it
								// takes the selected shade.
								view.setBackgroundColor(Color.parseColor("#c9c9c9"));
								btnNow.setBackgroundColor(Color.parseColor("#eeeeee"));
								dialog.dismiss();
							}
						});
				db.setNegativeButton(ReserveFragment.this.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog d = db.show();
				// The dialog is styled only after show(), once it exists on screen.
				Util.customDialog(d, getActivity());
			}
		});

		spTypeVehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View arg1, int position, long id) {

				// A new vehicle type re-bounds both sliders to that vehicle's capacity.
				ReserveFragment.this.refreshBagPass(lstVehiclesSW.get(position).getPassenger(),
						lstVehiclesSW.get(position).getBaggage());
				position_spinner=position;

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		sbPassenger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 shows one passenger; confirm sends the same progress+1 value.
				tvPassenger.setText(String.valueOf(progress+1));
			}
		});

		sbBaggage.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {


			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {


			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Baggage is shown and sent as the raw progress, so zero bags is allowed.
				tvBaggage.setText(String.valueOf(progress));
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in this order: both lookups loaded, a non-blank origin, then the time
				// rule. Only the first failing check gives feedback.
				if (cTypeVehicle && cTypePayment)
				{
					if (!etOrigin.getText().toString().trim().equals("")) {

						if (isValidDateService()) {
							String idUser = prefClient.getString("id", null),
									idCompany = Static.ID_CORONA,
									origin = etOrigin.getText().toString(),
									destinity = etDestination.getText().toString(),
									olati = prefService.getString("lat_origin", null),
									olangi = prefService.getString("lon_origin", null),
									dlati = prefService.getString("lat_destinity", null),
									dlangi = prefService.getString("lon_destinity", null),
									typePay = spTypePay.getSelectedItem().toString(),
									notes = etNotes.getText().toString(),
									baggage = String.valueOf(sbBaggage.getProgress()),
									passenger = String.valueOf(sbPassenger.getProgress() + 1),
									type_vehicle;

							// If the vehicle list is empty, "0" is sent as the vehicle type.
							if (lstVehiclesSW.size() > 0) {
								type_vehicle = String.valueOf(lstVehiclesSW.get(position_spinner).getId());
							} else {
								type_vehicle = "0";
							}

							// The label must match the one added in TaskWSGetCodeCompany.
							// Every other entry, which is only CORPORATIVO_STRING, maps to CORPORATIVO.
							if (typePay.equals(Static.CONTADO_STRING)) {
								typePay = Static.CONTADO;
							} else {
								typePay = Static.CORPORATIVO;
							}
							// The argument order must match the params indices read in
							// TaskWSRegisterService.doInBackground, from 0 (client) to 15 (type).
							TaskWSRegisterService task = new TaskWSRegisterService();
							task.execute(idUser, idCompany, origin, destinity, olati, olangi, dlati, dlangi,
									dateReserve, timeReserve, typePay.trim(), notes, passenger, baggage,
									type_vehicle.trim(), type);
						} else {
							Util.message(getActivity(),getResources().getString(R.string.notDateMin));
						}
					}
					else
					{
						etOrigin.setError(ReserveFragment.this.getResources().getString(R.string.obDirOrigin));
					}
				}
				else
				{
					Util.message(getActivity(),getResources().getString(R.string.chargTypeVP));
				}
			}
		});

		return  rootView;
	}

	/**
	 * Starts the speech recognizer for the fragment. The text comes back to the fragment's
	 * onActivityResult under RESULT_SPEECH.
	 */
	static class OnClickSpeech implements View.OnClickListener {
		private final Fragment fragment;

		OnClickSpeech(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-ES");
			try{
				// ActivityNotFoundException is thrown when no installed app handles speech
				// recognition; a message is shown instead.
				fragment.startActivityForResult(intent, RESULT_SPEECH);
			}
			catch (ActivityNotFoundException a){
				Util.message(fragment.getActivity(),fragment.getResources().getString(R.string.notVoice));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case RESULT_SPEECH:
			{
				// Only a successful result with data is used. Its first entry replaces whatever
				// notes were typed.
				if (resultCode == Activity.RESULT_OK && null != data)
				{
					ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					etNotes.setText(text.get(0));
				}
			}
		}
	}


	/**
	 * Fills only the blank fields, so a date or time already stored is kept.
	 */
	private void setDateTime()
	{
		if(timeReserve.length()<=0)
		{
			timeReserve= Util.getHour();
		}

		if(dateReserve.length()<=0)
		{
			dateReserve= Util.getDate();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainActivity.refreMapa=0;
	}


	private void setDistance(LatLng origin, LatLng destiniti)
	{
		// The int from Util.getDistance is turned into the label text by Util.convertKm.
		int mts= Util.getDistance(origin.latitude, origin.longitude, destiniti.latitude,
				destiniti.longitude);
		tvDistance.setText(Util.convertKm(mts));
	}


	/**
	 * Null-checked because the progress bars come from findViewById.
	 */
	private void hidePBDialog(ProgressBar progress) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * A SeekBar starts at 0. Passenger max is capacity minus one and the label adds one: capacity
	 * 4 gives max 3 and labels 1 to 4. Baggage 3 gives 0 to 3.
	 */
	private void refreshBagPass(int passenger,int baggage)
	{
		sbPassenger.setMax(passenger-1);
		sbBaggage.setMax(baggage);
	}

	/**
	 * A reserve is valid only when the slot is strictly after now plus 20 minutes. For example, at
	 * 10:00:30 a 10:20:00 slot is rejected and 10:21:00 is accepted. An unparseable slot is
	 * rejected. An immediate ride fills its blanks and always passes.
	 */
	private boolean isValidDateService()
	{
		boolean b=true;

		if(type.equals(Static.RESERVE))
		{
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(dateReserve + " " + timeReserve);

				Calendar calReserve = Calendar.getInstance();
				Calendar calNow = Calendar.getInstance();
				calNow.add(Calendar.MINUTE,20);
				calReserve.setTime(date);

				if(!calReserve.after(calNow))
				{
					b=false;
				}
			} catch (ParseException e) {
				Log.e("ParseException",e.getMessage());
				b=false;
			}
		}
		else
		{
			setDateTime();
		}
		return b;
	}


	/**
	 * Looks up the client's company code to decide whether corporate payment is offered.
	 */
	private class  TaskWSGetCodeCompany extends AsyncTask<String, Integer, Boolean>{

		String code="";
		List<String> lstPayService = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			// Added on the UI thread before the request, so the cash label is always the first
			// entry whatever the lookup returns.
			lstPayService.add(Static.CONTADO_STRING);
			ReserveFragment.this.pDialogPay.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean result = true;
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(Static.URL_SERVICE+"rest/clientecode/company/");
			post.setHeader("content-type", "application/json");

			try
			{
				JSONObject data = new JSONObject();
				data.put("idclient", params[0]);

				StringEntity entity = new StringEntity(data.toString(),"UTF-8");
				post.setEntity(entity);

				HttpResponse resp = httpClient.execute(post);
				String respStr = EntityUtils.toString(resp.getEntity());

				JSONObject obj = new JSONObject(respStr);
				// A missing or null "message" means success and "id" holds the code; otherwise the
				// lookup counts as failed.
				if(obj.isNull("message")) {
					code = obj.getString("id");
				}
				else
				{
					result = false;
				}
			}
			catch(Exception ex)
			{
				Log.e("ServiceGetCodeCompany", "Error!", ex);
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// If the fragment has been detached, no view or resource is touched.
			if(ReserveFragment.this.getActivity() != null)
			{
				ReserveFragment.this.hidePBDialog(pDialogPay);
				if (result) {
					// The corporate option is added only with a non-empty code. The adapter and
					// flag are still set on failure, so cash alone remains selectable and confirm
					// is not blocked.
					if(!code.equals("")) {
						ReserveFragment.this.companyCode = code;
						lstPayService.add(Static.CORPORATIVO_STRING);
					}
				}


				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(),
						android.R.layout.simple_spinner_item, lstPayService);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				ReserveFragment.this.spTypePay.setAdapter(spinnerAdapter);

				ReserveFragment.this.cTypePayment=true;

			}
		}
	}

	/**
	 * Loads the vehicle types into lstVehiclesSW and the spinner.
	 */
	private class  TaskWSGetTypeVehicles extends AsyncTask<String, Integer, Boolean>{

		List<String> lstVehicles = new ArrayList<>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ReserveFragment.this.pDialogVehicle.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean result = true;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(Static.URL_SERVICE+"rest/type_vehicle/");
			get.setHeader("content-type", "application/json");

			try
			{
				HttpResponse resp = httpClient.execute(get);

				String respStr = EntityUtils.toString(resp.getEntity(),"UTF-8");

				JSONObject respJSON = new JSONObject(respStr);

				JSONArray respuestaJSON = respJSON.getJSONArray("objects");

				for(int i = 0; i<respuestaJSON.length();i++)
				{
					JSONObject objTypeVehicle = respuestaJSON.getJSONObject(i);

					Long id = objTypeVehicle.getLong("id");
					String name = objTypeVehicle.getString("name");
					// Passenger and baggage arrive as strings; a non-numeric value throws and
					// fails the whole task.
					int passenger = Integer.parseInt(objTypeVehicle.getString("passenger"));
					int baggage = Integer.parseInt(objTypeVehicle.getString("baggage"));

					// Appends to the fragment's list from the background thread. A failure partway
					// leaves the earlier entries in place and returns false.
					lstVehiclesSW.add(new VehicleData(id, name,passenger,baggage));
				}
			}
			catch(Exception ex)
			{
				Log.e("ServicioRest", "Error!", ex);
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(ReserveFragment.this.getActivity() != null)
			{
				ReserveFragment.this.hidePBDialog(pDialogVehicle);
				// An empty list makes get(0) throw. This is caught and logged, leaving
				// cTypeVehicle false so confirm stays blocked.
				if (result) {
					try {
						for (int i = 0; i < lstVehiclesSW.size(); i++) {
							lstVehicles.add(lstVehiclesSW.get(i).getName());
						}

						ReserveFragment.this.refreshBagPass(lstVehiclesSW.get(0).getPassenger(),
								lstVehiclesSW.get(0).getBaggage());

						ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(ReserveFragment.this.getActivity(),
								android.R.layout.simple_spinner_item, lstVehicles);
						spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spTypeVehicle.setAdapter(spinnerAdapter);

						ReserveFragment.this.cTypeVehicle=true;
					} catch (Exception e) {
						Log.e("", e.getMessage());
					}
				} else {

					// On a failed request cTypeVehicle stays false, so confirm keeps asking for
					// the lists.
					Util.message(getActivity(),getResources().getString(R.string.errGetTypeVehicle));
				}
			}
		}
	}

	private class TaskWSRegisterService extends AsyncTask<String, Integer, Boolean>
	{
		/**
		 * mensaje holds the server's or a fallback message; respuesta decides success.
		 */
		String mensaje;
		boolean respuesta;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			// Indeterminate dialog shown while the request runs; onPostExecute dismisses it.
			progressDialog= ProgressDialog.show(getActivity(), getResources().getString(R.string.verifyData),getResources().getString(R.string.waitPlease), true);
			Util.customDialog(progressDialog,getActivity());
		}

		@Override
		protected Boolean doInBackground(String... params) {

			boolean result = true;
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(Static.URL_SERVICE+"rest/clientreservation/");
			post.setHeader("content-type", "application/json");

			try
			{
				JSONObject data = new JSONObject();

				// Keys are filled by argument index, matching the order of the execute call in the
				// confirm handler.
				data.put("client", params[0]);
				data.put("company_associate",  params[1]);
				data.put("origin", params[2]);
				data.put("destiny", params[3]);
				data.put("origin_latitude", params[4]);
				data.put("origin_longitude", params[5]);
				data.put("destiny_latitude", params[6]);
				data.put("destiny_longitude", params[7]);
				data.put("date",  params[8]);
				data.put("time_service", params[9]);
				data.put("type_payment", params[10]);
				data.put("note", params[11]);
				data.put("passenger", params[12]);
				data.put("baggage", params[13]);
				data.put("type_vehicle", params[14]);
				data.put("type", params[15]);
				data.put("state", Static.WAITING);
				data.put("device_creation", Static.DEVICE_MOVIL);

				// company_client is sent only when the company lookup returned a code.
				if(!companyCode.equals(""))
				{
					data.put("company_client", companyCode);
				}

				Log.d("json",data.toString());
				StringEntity entity = new StringEntity(data.toString(),"UTF-8");
				post.setEntity(entity);
				HttpResponse resp = httpClient.execute(post);
				String respStr = EntityUtils.toString(resp.getEntity());

				JSONObject obj = new JSONObject(respStr);
				// A response without "mensaje" or "respuesta" is treated as a failure with a
				// generic message, as is a failed request.
				try
				{
					mensaje=obj.getString("mensaje");
					respuesta=obj.getBoolean("respuesta");
				}
				catch (Exception e)
				{
					mensaje="Error al obtener datos, contacte a su proveedor";
					result=false;
				}

				// respuesta stays false unless the server sent true, so a response that could not
				// be read also fails.
				if(!respuesta)
				{
					result=false;
				}
			}
			catch(Exception ex)
			{
				mensaje="Error al obtener datos, contacte a su proveedor";
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Dismissed before the detach check so the dialog never outlives the request.
			progressDialog.dismiss();
			// The fragment may have been detached while the request ran, for example on rotation.
			// Then no resource or screen is touched.
			if(getActivity()==null)
			{
				return;
			}
			if(result)
			{
				Util.message(getActivity(),getResources().getString(R.string.successService));
				// Clearing "Service" drops the finished trip's addresses and coordinates before
				// the screen switches to ReserveUserFragment.
				editorService.clear();
				editorService.commit();
				Fragment fragment =new ReserveUserFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
			}
			// Shown for both outcomes, after the success message when the request succeeded.
			Util.message(getActivity(),mensaje);
		}
	}
}
