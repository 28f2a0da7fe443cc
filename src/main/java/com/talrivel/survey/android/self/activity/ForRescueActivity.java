/*
 * Opens a screen that starts Baidu location updates and lets the user send a breakdown SMS.
 * Location fixes go to a RescueLocationListener built with this activity. The send button builds
 * the text from UserAuth's user name and phone, the location field and an optional remark. It then
 * hands the text to the system SMS composer through an ACTION_SENDTO intent. showProgress and
 * dismissProgress override the base activity's hooks with a spinner dialog.
 */
package com.talrivel.survey.android.self.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.userauth.UserAuth;

public class ForRescueActivity extends CheWWBaseActivity implements View.OnClickListener {


	LocationClient locationClient;

	TextView locationTextView;
	public   RescueLocationListener locationListener = new RescueLocationListener(this);
	/**
	 * Read when the SMS text is built, but nothing in this class assigns it, so it stays null
	 * until set from outside.
	 */
	public String location;
	public String coordinates;
	private EditText remarkEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.for_rescue_layout);

		locationTextView = (TextView) findViewById(R.id.rescue_location_tv);
		remarkEdit = (EditText) findViewById(R.id.remark_edite);
		
		 
		// The client is started here and stopped in onDestroy.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "bd09ll" asks the client for latitude/longitude in Baidu's own coordinate system.
		option.setCoorType("bd09ll");
		// A scan span of 1000 ms makes the client deliver a fix about once a second while it runs,
		// so the listener is called repeatedly rather than once.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		 option.setAddrType("all");

		locationClient.start();
		Button sendmsg = (Button) findViewById(R.id.rescue_send_msg);
		Button localbtn = (Button) findViewById(R.id.rescue_local_btn);
	
		  sendmsg.setOnClickListener(this);
		  localbtn.setOnClickListener(this);
		  findViewById(R.id.img_back).setOnClickListener(this);
	}


	@Override
	protected void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	/**
	 * Holds only the most recent dialog: each showProgress call replaces it, so dismissProgress
	 * closes just the last one shown.
	 */
	ProgressDialog progressDialog;
	@Override
	protected void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A dialog has to be shown on the main thread, so a call from another thread posts the
		// show through RescueDialogRunnable, which is given this activity.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			progressDialog.show();
		} else {
			runOnUiThread(new RescueDialogRunnable(this));
		}
	}


	 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.rescue_local_btn:
			showProgress();
		 
			break;
			case R.id.img_back:
				finish();
				break;
		 case R.id.rescue_send_msg:
			 showProgress();
				 
			    // The recipient is fixed in the smsto URI; the intent only opens the composer with
			    // number and body filled in, and the user still sends it.
			    Uri smsToUri = Uri.parse("smsto:13000000000");
				String remark =remarkEdit.getText().toString();
				String msg="";
			 // The remark line is appended only when the field is non-empty; otherwise the message
			 // ends after the location sentence.
			 if(!TextUtils.isEmpty(remark)){
				 // String concatenation turns a null location into the text "null" rather than
				 // throwing.
				 msg = UserAuth.getUserName()+",\n"+"联系电话："+UserAuth.getPhone()+"\n位于"+location+" 发生故障，请及时与车主联系。\n备注："+remark;
			 }else{
				 msg = UserAuth.getUserName()+",\n"+"联系电话:"+UserAuth.getPhone()+"\n位于"+location+" 发生故障，请及时与车主联系。";
			 }
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body",msg);
				startActivity(mIntent);
			 	
		 	break;
		default:
			break;
		}
	}

}
