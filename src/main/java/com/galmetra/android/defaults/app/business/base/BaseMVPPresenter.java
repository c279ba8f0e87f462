/*
 * Links a view and a model. attachView stores the view and builds a fresh model through initModel,
 * and detachView releases that model.
 */
package com.galmetra.android.defaults.app.business.base;

public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> {

    protected V mView;
    protected M mModel;

    protected abstract M initModel();

    public void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    public void detachView() {
        mModel.detachModel();
    }
}
