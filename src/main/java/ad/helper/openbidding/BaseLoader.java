package ad.helper.openbidding;

/**
 * An ad object that loads and shows one ad; listeners receive the loader the event came from.
 */
public interface BaseLoader {
}
