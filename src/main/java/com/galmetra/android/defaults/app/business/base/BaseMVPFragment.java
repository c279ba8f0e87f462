/*
 * Fragment version of the presenter base. The subclass builds the presenter in onCreate, and the
 * presenter's model is released in onDestroy. Progress dialogs and toasts go through the host
 * activity.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;

public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends Fragment {

    protected P mPresenter;
    private ProgressDialog mProgressDialog;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public void showProgress() {
        // The dialog takes the host activity as its context, so call this only while the fragment
        // is attached and getActivity() is not null.
        mProgressDialog = ProgressDialog.show(getActivity(), null, null);
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(getActivity(), appErrorInfo.getErrorMessage());
    }
}
