/*
 * Shows one example photo and its title, chosen by the two-digit string in the launching Intent's
 * "dataOne" extra, with a back button that closes the screen. onCreate inflates the layout, binds
 * the views in initViews, then calls showExample. That order is required because showExample
 * writes to the views that initViews looks up.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;

public class ImageShowActivity extends CheWWBaseActivity implements View.OnClickListener {
	private ImageView backButton;
	
	private ImageView showImageView;
	
	private TextView titleText;
	
	/**
	 * Codes "01" to "20" each set one title and one drawable together. Any other string reaches
	 * the default branch and leaves the title and image as the layout defines them.
	 */
	private void showExample() {
		// Java's string switch matches codes exactly, so "1" or "001" do not match "01".
		switch (this.getIntent().getStringExtra("dataOne")) {
		case "01":
			titleText.setText("引擎盖");
			showImageView.setImageResource(R.drawable.service_icon_example_yin_qing_gai);
			break;
		case "02":
			titleText.setText("左前车门");
			showImageView.setImageResource(R.drawable.service_icon_example_zuo_qian_che_men);
			break;
		case "03":
			titleText.setText("左后车门");
			showImageView.setImageResource(R.drawable.service_icon_example_zuo_hou_che_men);
			break;
		case "04":
			titleText.setText("前保险杠");
			showImageView.setImageResource(R.drawable.service_icon_example_qian_bao_xian_gang);
			break;
		case "05":
			titleText.setText("左前翼子板");
			showImageView.setImageResource(R.drawable.service_icon_example_zuo_qian_yi_zi_ban);
			break;
		case "06":
			titleText.setText("左后翼子板");
			showImageView.setImageResource(R.drawable.service_icon_example_zuo_hou_yi_zi_ban);
			break;
		case "07":
			titleText.setText("车顶");
			showImageView.setImageResource(R.drawable.service_icon_example_che_ding);
			break;
		case "08":
			titleText.setText("后背箱盖");
			showImageView.setImageResource(R.drawable.service_icon_example_hou_bei_xiang);
			break;
		case "09":
			titleText.setText("右后翼子板");
			showImageView.setImageResource(R.drawable.service_icon_example_you_hou_yi_zi_ban);
			break;
		case "10":
			titleText.setText("右前翼子板");
			showImageView.setImageResource(R.drawable.service_icon_example_you_qian_yi_zi_ban);
			break;
		case "11":
			titleText.setText("后保险杠");
			showImageView.setImageResource(R.drawable.service_icon_example_hou_bao_xian_gang);
			break;
		case "12":
			titleText.setText("右后车门");
			showImageView.setImageResource(R.drawable.service_icon_example_you_hou_che_men);
			break;
		case "13":
			titleText.setText("右前车门");
			showImageView.setImageResource(R.drawable.service_icon_example_you_qian_che_men);
			break;

		// From "16" on, the drawables fall outside the service_icon_example_ naming used by codes
		// "01" to "15".
		case "14":
			titleText.setText("左前全景图");
			showImageView.setImageResource(R.drawable.service_icon_example_zuo_qian_quan_jing_tu);
			break;
		case "15":
			titleText.setText("右后全景图");
			showImageView.setImageResource(R.drawable.service_icon_example_you_hou_quan_jing_tu);
			break;
		case "16":
			titleText.setText("事故驾驶人驾驶证");
			showImageView.setImageResource(R.drawable.jsz);
			break;
		case "17":
			titleText.setText("事故车行驶证");
			showImageView.setImageResource(R.drawable.xsz);
			break;
		case "18":
			titleText.setText("事故责任认定书");
			showImageView.setImageResource(R.drawable.zerds);
			break;
		case "19":
			titleText.setText("被保险人身份证");
			showImageView.setImageResource(R.drawable.sfz);
			break;
		case "20":
			titleText.setText("银行卡");
			showImageView.setImageResource(R.drawable.yhk);
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the image and title views that showExample needs and wires only the back button. This
	 * layout uses the id imgBack, not the img_back used by the other screens.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imgBack);
		showImageView = (ImageView) findViewById(R.id.showImage);
		titleText = (TextView) findViewById(R.id.textView);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only imgBack is registered with this listener, so other ids do not reach here.
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_image_show);
		initViews();
		showExample();
	}
}
