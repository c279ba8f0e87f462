/*
 * Base for activities that drive a presenter. The subclass builds the presenter in onCreate, and
 * the presenter releases its model in onDestroy. The progress and error helpers have the same
 * signatures that view interfaces such as CircleView declare.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity {

    protected P mPresenter;
    private ProgressDialog mProgressDialog;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so initPresenter may use the activity as a context; attaching
        // the view is left to the subclass.
        mPresenter = initPresenter();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public void showProgress() {
        mProgressDialog = ProgressDialog.show(this, null, null);
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(this, appErrorInfo.getErrorMessage());
    }
}
