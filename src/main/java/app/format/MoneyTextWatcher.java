/*
 * Reformats an editable field as a money amount while the user types. afterTextChanged strips the
 * text to digits, reads them as cents and rewrites the field through the chosen MaskConstants
 * format, using the updating flag so the rewrite does not re-enter itself. onTextChanged does not
 * check that flag and forwards every change to whichever of the prematch screen, the ticket screen
 * or the view listener this watcher holds. Instances come from the nested builder, which picks one
 * of three package-private constructors.
 */
package app.format;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import app.menu2.PrematchEventosActivity;

import app.validation.MaskConstants;

import obnenia.sportingplay.info.cambistamobile.activity.bilhete.BilhetesActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats typed digits as a money value (last two digits are cents) and
 * notifies the bound screen or listener on every text change.
 * The builder chooses the format mode, the empty-text behaviour and the callback.
 */
public class MoneyTextWatcher implements TextWatcher {

    /**
     * Fixed at construction; the builder maps its decimal flag to DEFAULT_SYMBOLS ("0,00", which
     * BilhetesActivity compares against), otherwise ALTERNATE_SYMBOLS.
     */
    private final MaskConstants mode;
    /**
     * When true, removing every digit rewrites the field with the format of "000" instead of
     * leaving it empty.
     */
    private final boolean zeroOnEmpty;

    /**
     * Set only inside setTextSilently so that afterTextChanged ignores the change events caused by
     * its own replace.
     */
    private boolean updating;

    /**
     * Each constructor fills exactly one of these notification targets; textView is only the
     * argument handed to viewListener.
     */
    private PrematchEventosActivity callback = null;
    private BilhetesActivity activity = null;
    private ViewUpdateListener viewListener = null;
    private TextView textView;

    /**
     * Used by the builder when a prematch callback is given; activity and viewListener stay null.
     */
    MoneyTextWatcher(boolean decimalMode, boolean zeroOnEmpty,
                     PrematchEventosActivity callback) {
        this.mode = decimalMode
                ? MaskConstants.DEFAULT_SYMBOLS
                : MaskConstants.ALTERNATE_SYMBOLS;
        this.zeroOnEmpty = zeroOnEmpty;
        this.callback = callback;
    }

    // Replaces the text without re-entering afterTextChanged.
    private void setTextSilently(Editable editable, String text) {
        // The flag must be raised before replace, because the rewrite triggers afterTextChanged
        // again.
        updating = true;
        editable.replace(0, editable.length(), text);
        // The cursor is moved to the end only when the editable now holds exactly the new text, so
        // the index can never exceed a shorter result.
        if (text.equals(editable.toString())) {
            Selection.setSelection(editable, text.length());
        }
        updating = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) return;

        String raw = s.toString();
        // Removes every character NON_DIGIT matches, so only the digits of the current text are
        // kept for the value below.
        raw = MaskConstants.NonDigitPatterns.NON_DIGIT.matcher(raw).replaceAll("");

        // Nothing left after stripping; without zeroOnEmpty the field is left as it is.
        if (raw.length() == 0) {
            if (zeroOnEmpty) {
                String zeroFormatted = mode.format("000");
                setTextSilently(s, zeroFormatted);
            }
            return;
        }

        // Dividing by 100 always gives an exact result and setScale(2) only pads, so no rounding
        // happens: "1235" becomes 12.35, "5" becomes 0.05, "100" becomes 1.00 and leading zeros
        // such as "0050" drop out as 0.50.
        BigDecimal value = new BigDecimal(raw)
                .divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_DOWN);

        setTextSilently(s, mode.format(value.toPlainString()));
    }

    /**
     * Runs for user edits and the watcher's own rewrites alike; each non-null target is notified.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(callback != null){
            callback.updateValorPago();
        }
        if(activity != null){
            activity.atualizarValorPago();
        }
        if(viewListener != null){
            viewListener.onUpdate(this.textView);
        }
    }



    /**
     * Collects flags and one notification target; both flags default to false until their with
     * methods are called.
     */
    public static class MoneyTextWatcherBuilder {

        private boolean decimalModeFlag;
        private boolean zeroOnEmptyFlag;

        private PrematchEventosActivity callbackValue;
        private BilhetesActivity activityValue;
        private ViewUpdateListener viewListenerValue;
        private TextView textViewValue;

        public MoneyTextWatcher build() {

            // The prematch callback has priority: if it is set, any activity, view listener or
            // text view given to the builder is dropped.
            if (callbackValue != null) {
                return new MoneyTextWatcher(
                        decimalModeFlag,
                        zeroOnEmptyFlag,
                        callbackValue
                );
            }

            // The ticket screen is used only when no prematch callback was given.
            if (activityValue != null) {
                return new MoneyTextWatcher(
                        decimalModeFlag,
                        zeroOnEmptyFlag,
                        activityValue
                );
            }

            if (callbackValue != null) { // always false at this point
                return new MoneyTextWatcher(
                        decimalModeFlag,
                        zeroOnEmptyFlag,
                        (PrematchEventosActivity) null
                );
            }

            // Fallback path: used for a view listener, and also when no target was set, in which
            // case the watcher formats but notifies no one.
            return new MoneyTextWatcher(
                    decimalModeFlag,
                    zeroOnEmptyFlag,
                    viewListenerValue,
                    textViewValue
            );
        }

        public MoneyTextWatcherBuilder withViewListener(ViewUpdateListener viewListener) {
            this.viewListenerValue = viewListener;
            return this;
        }

        public MoneyTextWatcherBuilder withActivity(BilhetesActivity activity) {
            this.activityValue = activity;
            return this;
        }

        public MoneyTextWatcherBuilder withCallback(PrematchEventosActivity callback) {
            this.callbackValue = callback;
            return this;
        }

        public MoneyTextWatcherBuilder withZeroOnEmpty() {
            this.zeroOnEmptyFlag = true;
            return this;
        }

        public MoneyTextWatcherBuilder withDecimalMode() {
            this.decimalModeFlag = true;
            return this;
        }

        public MoneyTextWatcherBuilder withTextView(TextView textView) {
            this.textViewValue = textView;
            return this;
        }
    }

    /**
     * Used by the builder for the ticket screen; callback and viewListener stay null.
     */
    MoneyTextWatcher(boolean decimalMode, boolean zeroOnEmpty,
                     BilhetesActivity activity) {
        this.mode = decimalMode
                ? MaskConstants.DEFAULT_SYMBOLS
                : MaskConstants.ALTERNATE_SYMBOLS;
        this.zeroOnEmpty = zeroOnEmpty;
        this.activity = activity;
    }

    /**
     * Used for the view-listener path; both arguments may be null.
     */
    MoneyTextWatcher(boolean decimalMode, boolean zeroOnEmpty,
                     ViewUpdateListener listener,TextView textView ) {
        this.mode = decimalMode
                ? MaskConstants.DEFAULT_SYMBOLS
                : MaskConstants.ALTERNATE_SYMBOLS;
        this.zeroOnEmpty = zeroOnEmpty;
        this.viewListener= listener;
        this.textView=textView;
    }
}
