/*
 * Shows one case's details from the RegistInfoEntity passed in the launching Intent under
 * "carinfo", draws a three-step progress bar and four action buttons from its case status, and
 * routes button taps by that same status. onCreate fills the text views, caches the step and
 * button views, calls applyCaseStatus, gives the UWC client a local path, then wires clicks and
 * registers actionReceiver for five actions. onDestroy unregisters that receiver. The status read
 * at launch drives both the drawing and every click, so what the buttons look like matches what a
 * tap on them does.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.FileUtil;
import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.userauth.UserAuth;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;

public class ExploreActivity extends CheWWBaseActivity implements View.OnClickListener {
	/**
	 * Step icons, connector lines and labels form three parallel sets numbered one to three.
	 * applyCaseStatus resets all nine and then highlights a leading run of them.
	 */
	private ImageView stateIconOneView;
	private ImageView stateIconTwoView;

	private ImageView stateIconThreeView;

	private View stateOneLineView;

	private View stateTwoLineView;

	private View stateThreeLineView;

	private TextView stateIconOneText;

	private TextView stateIconTwoText;

	private TextView stateIconThreeText;

	/**
	 * The four action buttons. onCreate binds them to the same layout ids that onClick switches
	 * on, so renaming an id means changing both places.
	 */
	private ImageView paiZhaoButton;

	private ImageView shiPinButton;

	private ImageView renGongButton;
	
	private ImageView liPeiButton;
	
	/**
	 * It is registered in onCreate and unregistered in onDestroy. Android throws when
	 * unregistering a receiver that was never registered, and reports a leak for one left
	 * registered, so the two calls must stay paired.
	 */
	private BroadcastReceiver actionReceiver = new ExploreReceiver(this);

	@Override
	public void onClick(View v) {
		// The entity is read from the launching Intent on each tap. Its case status decides which
		// inner branch runs for each of the four action buttons.
		RegistInfoEntity entity = (RegistInfoEntity) this.getIntent().getSerializableExtra("carinfo");
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.servicePaiZhao:
			// Status 0 opens TakePictureForSelectorCarActivity, passing the same extra under the
			// key "dataOne" rather than "carinfo". Statuses 1, 2 and 8 only toast, and any other
			// status does nothing.
			switch (entity.getCaseStatus()) {
			case 0:
				Intent paizhaoIntent = new Intent(ExploreActivity.this, TakePictureForSelectorCarActivity.class);
				paizhaoIntent.putExtra("dataOne", this.getIntent().getSerializableExtra("carinfo"));
				startActivity(paizhaoIntent);
				break;
			case 1:
			case 2:
			case 8:
				ToastUtil.showToast(ExploreActivity.this, "已查勘完成,请等待查勘结果");
				break;
			default:
				break;
			}
			break;
		case R.id.serviceShiPin:
			// Same status gate as servicePaiZhao, but ExploreVideoActivity receives the entity
			// under the key "carinfo".
			switch (entity.getCaseStatus()) {
			case 0:
				Intent videoIntent = new Intent(ExploreActivity.this, ExploreVideoActivity.class);
				videoIntent.putExtra("carinfo", this.getIntent().getSerializableExtra("carinfo"));
				startActivity(videoIntent);
				break;
			case 1:
			case 2:
			case 8:
				ToastUtil.showToast(ExploreActivity.this, "已查勘完成,请等待查勘结果");
				break;
			default:
				break;
			}

			break;
		case R.id.servicRenGong:
			// Unlike the two buttons above, status 1 is still accepted here. The request goes to
			// the app's executor with the login id and the case uuid.
			switch (entity.getCaseStatus()) {
			case 0:
			case 1:
				// 人工转接
				ChewangwangApp.getInstance().getExecutor().execute(new ChangeArtificialThread(this, UserAuth.getLoginId(), entity.getUuid()));
				break;
			case 2:
			case 8:
				ToastUtil.showToast(ExploreActivity.this, "已查勘完成,请等待查勘结果");
				break;
			default:
				break;
			}
			break;
		case R.id.serviceLiPei:
			// This reverses the other gates: statuses 0 and 1 only toast, while 2 and 8 start
			// LossStateThread with the case number. That thread is started directly with start()
			// rather than through the app executor.
			switch (entity.getCaseStatus()) {
			case 0:
				ToastUtil.showToast(ExploreActivity.this, "请选择查勘方式");
				break;
			case 1:
				ToastUtil.showToast(ExploreActivity.this, "请等待查勘结果");
				break;
			case 2:
			case 8:
				new LossStateThread(ExploreActivity.this, entity.getCaseNo()).start();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explore_main_layout);
		findViewById(R.id.img_back).setOnClickListener(this);
		// Each text view is filled straight from the entity's getters, so the layout must contain
		// every id used below.
		RegistInfoEntity entity = (RegistInfoEntity) this.getIntent().getSerializableExtra("carinfo");
		((TextView) findViewById(R.id.explore_case_no)).setText(entity.getCaseNo());
		((TextView) findViewById(R.id.explore_contact)).setText(entity.getContact());
		((TextView) findViewById(R.id.explore_contact_phone)).setText(entity.getContactPhone());
		((TextView) findViewById(R.id.explore_damage_date)).setText(entity.getDamageDate());
		((TextView) findViewById(R.id.explore_damage_place)).setText(entity.getDamagePlace());
		((TextView) findViewById(R.id.explore_licenceno)).setText(entity.getLicenseNo());
		((TextView) findViewById(R.id.explore_username)).setText(entity.getUserName());
		((TextView) findViewById(R.id.explore_survey_palce)).setText(entity.getSurveyPlace());
		((TextView) findViewById(R.id.explore_delegate_remark)).setText(entity.getDelegateReamrk());

		// These fields must be assigned before applyCaseStatus runs further down, because it
		// writes to all of them.
		stateIconOneView = (ImageView) findViewById(R.id.stateIconOne);
		stateIconTwoView = (ImageView) findViewById(R.id.stateIconTwo);
		stateIconThreeView = (ImageView) findViewById(R.id.stateIconThree);

		stateOneLineView = findViewById(R.id.stateOneLine);
		stateTwoLineView = findViewById(R.id.stateTwoLine);
		stateThreeLineView = findViewById(R.id.stateThreeLine);

		stateIconOneText = (TextView) findViewById(R.id.stateIconOneTxt);
		stateIconTwoText = (TextView) findViewById(R.id.stateIconTwoTxt);
		stateIconThreeText = (TextView) findViewById(R.id.stateIconThreeTxt);

		paiZhaoButton = (ImageView) findViewById(R.id.servicePaiZhao);
		shiPinButton = (ImageView) findViewById(R.id.serviceShiPin);
		renGongButton = (ImageView) findViewById(R.id.servicRenGong);
		liPeiButton = (ImageView) findViewById(R.id.serviceLiPei);

		// Example: status 1 lights steps one and two and leaves only the renGong button on its
		// pressed drawable. This matches onClick, where status 1 is acted on only by
		// servicRenGong.
		applyCaseStatus(entity.getCaseStatus());

		// Hands the local storage path from FileUtil to the UWC client under the key "localpath".
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("localpath", FileUtil.getLocalPath());
		UwcClientFactory.getUwcClient(this).setUWCData(value);

		paiZhaoButton.setOnClickListener(this);
		shiPinButton.setOnClickListener(this);
		renGongButton.setOnClickListener(this);
		liPeiButton.setOnClickListener(this);

		// Listens for five action strings. Each matching broadcast is delivered to
		// ExploreReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_CHANGE_REN_GONG");
		filter.addAction("ACTION_CHANGE_REN_GONG_FAIL");
		filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		filter.addAction("ACTION_SHOW_IMAGE_VIEW");
		filter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
		registerReceiver(actionReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy(), pairing the registerReceiver call made in
		// onCreate.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	/**
	 * First resets all three steps to their default drawable, grey line and dark text. A step
	 * therefore ends up highlighted only if the status case below sets it again.
	 */
	private void applyCaseStatus(int status) {
		stateIconOneView.setBackgroundResource(R.drawable.service_state_one_default);
		stateIconTwoView.setBackgroundResource(R.drawable.service_state_two_default);
		stateIconThreeView.setBackgroundResource(R.drawable.service_state_three_default);
		
		stateOneLineView.setBackgroundColor(Color.parseColor("#DFDFDF"));
		stateTwoLineView.setBackgroundColor(Color.parseColor("#DFDFDF"));
		stateThreeLineView.setBackgroundColor(Color.parseColor("#DFDFDF"));
		
		stateIconOneText.setTextColor(Color.parseColor("#0F0F0F"));
		stateIconTwoText.setTextColor(Color.parseColor("#0F0F0F"));
		stateIconThreeText.setTextColor(Color.parseColor("#0F0F0F"));
		
		// Highlighting is cumulative: 0 lights step one, 1 lights steps one and two, and 2 and 8
		// light all three. Buttons given a pressed drawable are exactly the ones onClick acts on
		// for that status; for example, status 2 gives only serviceLiPei its pressed drawable. Any
		// other status leaves every step at its default and the buttons on their layout
		// backgrounds.
		switch (status) {
		case 0:
			stateIconOneView.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneText.setTextColor(Color.parseColor("#A50F10"));
			
			paiZhaoButton.setBackgroundResource(R.drawable.service_pz_pressed);
			shiPinButton.setBackgroundResource(R.drawable.service_sp_pressed);
			renGongButton.setBackgroundResource(R.drawable.service_rg_pressed);
			liPeiButton.setBackgroundResource(R.drawable.service_lp_default);
			break;
		case 1:
			stateIconOneView.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneText.setTextColor(Color.parseColor("#A50F10"));
			stateIconTwoView.setBackgroundResource(R.drawable.service_state_two_pressed);
			stateTwoLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconTwoText.setTextColor(Color.parseColor("#A50F10"));
			
			paiZhaoButton.setBackgroundResource(R.drawable.service_pz_default);
			shiPinButton.setBackgroundResource(R.drawable.service_sp_default);
			renGongButton.setBackgroundResource(R.drawable.service_rg_pressed);
			liPeiButton.setBackgroundResource(R.drawable.service_lp_default);
			break;
		case 2:
		case 8:
			stateIconOneView.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneText.setTextColor(Color.parseColor("#A50F10"));
			
			stateIconTwoView.setBackgroundResource(R.drawable.service_state_two_pressed);
			stateTwoLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconTwoText.setTextColor(Color.parseColor("#A50F10"));
			
			stateIconThreeView.setBackgroundResource(R.drawable.service_state_three_pressed);
			stateThreeLineView.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconThreeText.setTextColor(Color.parseColor("#A50F10"));
			
			paiZhaoButton.setBackgroundResource(R.drawable.service_pz_default);
			shiPinButton.setBackgroundResource(R.drawable.service_sp_default);
			renGongButton.setBackgroundResource(R.drawable.service_rg_default);
			liPeiButton.setBackgroundResource(R.drawable.service_lp_pressed);
			break;
		default:
			break;
		}
	}
}
