/*
 * Base class for guard views, each owning one presenter that is created in the constructor and
 * attached and detached along with the view.
 */
package zenvario;

import android.app.Activity;

import mvp.BasePresenter;

public abstract class BaseAntiView<P extends BasePresenter> {
    protected String tag = "ZenvaRio";
    protected Activity activity;
    protected P presenter;

    protected BaseAntiView() {
        // This runs before subclass fields are initialized, so createPresenter must not use them.
        presenter = createPresenter();
    }

    public abstract P createPresenter();

    public void attach() {
        presenter.attach();
    }

    public void detach() {
        presenter.detach();
    }
}
