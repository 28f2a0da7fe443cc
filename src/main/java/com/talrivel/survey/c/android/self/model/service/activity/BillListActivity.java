/*
 * Turns the loss reply in the intent into a two-column list and, when dataTwo allows it, offers
 * two buttons whose clicks go out as broadcasts. While the screen lives it registers
 * BillListReceiver for those same two actions. A click therefore travels as a broadcast into the
 * receiver that was built with this activity.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.self.parser.SelfSingleLossParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loss items of a case (the loss reply in "dataOne"). With "dataTwo" true the user accepts
 * or rejects them; BillListReceiver sends that for the case number in "dataThree".
 */
public class BillListActivity extends CheWWBaseActivity implements View.OnClickListener {

	private BroadcastReceiver actionReceiver = new BillListReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_list_layout);
		// Precondition: the extra must hold a Jsonstr, since the loop below reads its list
		// directly.
		SelfSingleLossParser.Jsonstr loss = (SelfSingleLossParser.Jsonstr) getIntent().getSerializableExtra("dataOne");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (SelfSingleLossParser.LossSingleSelfDto dto : loss.getLossSingleSelfDtoList()) {
			// The keys name and amount match the from array given to the SimpleAdapter, which puts
			// them into the row's two text views.
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", dto.getItemName());
			item.put("amount", dto.getLossAmount());
			items.add(item);
		}
		((ListView) findViewById(R.id.bill_list)).setAdapter(new SimpleAdapter(this, items, R.layout.bill_list_item,
				new String[] { "name", "amount" }, new int[] { R.id.bill_item_name, R.id.bill_item_amount }));

		if (getIntent().getBooleanExtra("dataTwo", false)) {
			findViewById(R.id.bill_ren_ke).setOnClickListener(this);
			findViewById(R.id.bill_no_ren_ke).setOnClickListener(this);
		} else {
			// Without dataTwo the whole button group is hidden and no click listeners are set.
			findViewById(R.id.bill_buttons).setVisibility(View.GONE);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REN_KE");
		filter.addAction("ACTION_NO_REN_KE");
		registerReceiver(actionReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Any view other than bill_ren_ke sends ACTION_NO_REN_KE.
		sendBroadcast(new Intent(v.getId() == R.id.bill_ren_ke ? "ACTION_REN_KE" : "ACTION_NO_REN_KE"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the screen.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
