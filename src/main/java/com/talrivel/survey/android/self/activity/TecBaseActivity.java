package com.talrivel.survey.android.self.activity;

import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;

/**
 * Base of the invite and contacts screens. The progress members are declared again here so the
 * screens' tasks in this package may call them.
 */
public class TecBaseActivity extends CheWWBaseActivity {

    /**
     * Without these overrides the package's tasks could not call them, because the base declares
     * them protected in another package.
     */
    @Override
    protected void showProgress() {
        super.showProgress();
    }

    @Override
    protected void dismissProgress() {
        super.dismissProgress();
    }
}
