package app.callback;

/**
 * A function from T to R, passed where a screen or printer hands work to be done later.
 */
public interface Callback<T, R> {
    R call(T t);
}
