package app.permission;

/**
 * Empty generic type.
 *
 * @param <D> The type parameter
 */
public class TypedHolder<D> {
}
