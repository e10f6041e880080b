package app.ui.listener;

/**
 * Answers a click on a row: true accepts it, false rejects it.
 */
public interface ConditionChecker {

    boolean check(int position);
}
