package sdk.oversea.internal.core.base.mvp;

/**
 * Base of every presenter. The screen that creates it attaches itself once its views are built.
 */
public class BasePresenter<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
