/*
 * Shows a static guide screen on getting an invite code, with a title bar whose back label comes
 * from the txt_back string resource.
 */
package com.talrivel.survey.android.self.activity;

import android.os.Bundle;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.DialogUtil;

public class GetAuthCodeGuideActivity extends TecBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_auth_code_guide);
        DialogUtil.initTitleBar(GetAuthCodeGuideActivity.this, getResources().getString(R.string.txt_back), "获取邀请码说明");
    }

}
