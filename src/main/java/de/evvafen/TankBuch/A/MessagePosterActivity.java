/*
 * Lets the user send a text message, together with whatever is in the email box, to a web
 * endpoint. onClick_post starts a PostTask and closes the screen only if the message box is
 * non-empty; otherwise it shows a toast. PostTask builds a URL-encoded form body from the app
 * name, a fixed version, the email and the message, and writes it to the connection on a
 * background thread. It keeps the first reply line in returnString. onPostExecute then shows a
 * success toast when that line is "OK" (case ignored), and otherwise shows the line or the
 * exception message.
 */
package de.evvafen.TankBuch.A;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;

import de.evvafen.TankBuch.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class MessagePosterActivity extends TrackedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_messageposter_activity);
		// Both the empty-message toast and PostTask.onPostExecute use this field as their Context,
		// and this is the only place it is set.
		context = this;
		}
	
	Context context;
	
	public void onClick_post(View v) {
		EditText msgBox = (EditText) this.findViewById(R.id.EditText_msg);
		// Only the message length is checked, so an empty email box is still sent.
		if (msgBox.getText().toString().length()>0) {
			PostTask postTask = new PostTask();
			Integer[] params = new Integer[]{0,0};
			// execute runs doInBackground on a worker thread, so the network round trip does not
			// block the UI thread.
			postTask.execute(params);
			//close activity
			finish();
		} else {
			// EditText msgBox is empty!
			String tmp = getString(R.string.postactivity_message_leer);
			Toast toast = Toast.makeText(context, tmp, Toast.LENGTH_LONG);
			toast.show();    
		}
		
	} //end onclick
	
	public class PostTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Carries the outcome from doInBackground to onPostExecute, because the Integer result is
		 * 0 on every path and holds nothing.
		 */
		String returnString = "";
		@Override
		protected Integer doInBackground(Integer... d) {
			EditText msgBox = (EditText) findViewById(R.id.EditText_msg);
			EditText emailBox = (EditText) findViewById(R.id.EditText_email);
			String version = "1";
			String app = getString(R.string.app_name);
			returnString = "";
			
			 
			// The body takes the form app=...&version=1&Email=...&Message=..., with each key and
			// value URL-encoded as UTF-8, so a message "a b" is sent as Message=a+b.
			try {
			    // Construct data
			    String data = URLEncoder.encode("app", "UTF-8") 
			           + "=" + URLEncoder.encode(app, "UTF-8");
			    data += "&" + URLEncoder.encode("version", "UTF-8") 
	            	+ "=" + URLEncoder.encode(version, "UTF-8");
			    data += "&" + URLEncoder.encode("Email", "UTF-8") 
	            	+ "=" + URLEncoder.encode(emailBox.getText().toString(), "UTF-8");
			    data += "&" + URLEncoder.encode("Message", "UTF-8") 
	            	+ "=" + URLEncoder.encode(msgBox.getText().toString(), "UTF-8");
			     
			    // Send data
			    URL url = new URL("https://api.example/androidapi/home/PostPrivateMessage/");
			    URLConnection conn = url.openConnection();
			    // setDoOutput(true) lets the body be written, and for an HTTP URL this makes the
			    // request a POST.
			    conn.setDoOutput(true);
			    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			    wr.write(data);
			    wr.flush();
			     
			    // Get the response
			    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			    // Only the first line of the reply is kept, and an empty body gives null, which
			    // does not match "OK" below.
			    returnString = rd.readLine();

			    wr.close();
			    rd.close();
			} catch (Exception e) {
			    Log.e("BQ","Exc:" + e.getMessage());
			    // Encoding, connection and I/O failures all land here, and the exception message
			    // takes the place of the reply so the user sees it.
			    returnString = e.getMessage();
			   
			}
			
			return 0;
		}
		
		protected void onPostExecute(Integer i) {
			// Runs on the UI thread after doInBackground, and any reply other than "OK" is shown
			// as the toast text exactly as received.
			if ("OK".equalsIgnoreCase(returnString)){
				Toast toast = Toast.makeText(context, getString(R.string.postbutton_send), Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, returnString, Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

}
