package sdk.oversea.internal.core.base.mvp;

/**
 * Marker for the screens a presenter drives.
 */
public interface BaseView {
}
