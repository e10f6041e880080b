/*
 * Shows a grid of numbered toggle buttons from min to max in a flow layout and keeps the chosen
 * numbers as their two-digit labels in selectedNumbers, capped at limit entries. Taps,
 * selectNumber and selectNumbers all go through one click handler, so the limit, repeat and
 * listener rules apply the same way to each. When repeatCount is above zero, tapping a marked
 * number adds another entry and a badge showing its count, and a long press clears the number.
 * When it is zero, taps toggle numbers, and the unselected buttons are disabled once the limit is
 * reached. reset clears the buttons, the list and the flags, then notifies the listeners.
 */
package app.bingo.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class BingoCard extends LinearLayout {

    public enum ButtonBehavior {
        BUTTON,
        PUSH_BUTTON
    }

    /**
     * Optional callbacks; every call site checks for null first, so any of them may be left unset.
     */
    public CardClearedListener  cardClearedListener;
    public NumberClickListener  numberClickListener;
    public SelectionListener    selectionListener;

    /**
     * Holds labels such as "05", one entry per selection and one per extra repeat, so a number can
     * appear several times; its size is what limit caps. It is handed out live by
     * getSelectedNumbers and to SelectionListener, but reset swaps in a new list.
     */
    public ArrayList<String>    selectedNumbers;

    private ButtonBehavior buttonBehavior;

    /**
     * True while disableUnselected has disabled the unselected buttons; only the no-repeat tap
     * path and reset change it.
     */
    private boolean disabled            = false;
    private final int bgOffResId;
    private final int bgOnResId;
    private final float numberHeight;
    private final float numberWidth;
    private final float numberMargin;
    private final int backgroundColor;
    private final int lblColorOff;
    private final int lblColorOn;

    private FlowLayout  flowLayout;

    /**
     * Inclusive bounds used by the range checks in setLimit, selectNumber and selectNumbers.
     */
    private long rangeStart        = 0;
    private long rangeEnd          = 0;
    /**
     * Caps selectedNumbers.size(), repeats included; only setLimit checks it against the range,
     * the constructor does not.
     */
    private long limit             = 0;
    private int  spareCount        = 0;
    /**
     * Stores the constructor's repeatCount for getMaxRepeatCount; the click handlers read the
     * captured parameter instead.
     */
    private long maxRepeatCount;

    /**
     * Each button's id is set to its number, which is how selectNumber and selectNumbers find it;
     * a repeatCount above zero turns on repeat mode for every button.
     */
    public BingoCard(Context context, long min, long max, long limit, int repeatCount) {
        super(context);

        this.maxRepeatCount = repeatCount;

        // Rejects a reversed range; min equal to max still gives a one-button card.
        if (max < min) {
            throw new IllegalArgumentException("Número final não pode ser menor que o inicial.");
        }

        rangeStart = min;
        rangeEnd   = max;
        this.limit = limit;

        this.setOrientation(LinearLayout.VERTICAL);

        buttonBehavior = ButtonBehavior.PUSH_BUTTON;
        selectedNumbers = new ArrayList<>();

        /*   TEMAS DE CARTELA*/
        if (SportingApplication.getInstance().usesAlternateCardTheme()) {
            // The alternate theme takes precedence over isRestrictedBrand; each branch sets all
            // five colour and drawable fields, as the final fields require.
            bgOffResId     =  R.drawable.style_card_button_mago;
            bgOnResId      =  R.drawable.style_card_selected_button_mago;
            lblColorOff    =  ContextCompat.getColor(context, R.color.colorCardText);
            lblColorOn     =  ContextCompat.getColor(context,R.color.colorCardSelectedText);
            backgroundColor = ContextCompat.getColor(context, R.color.white);
        } else if (SportingApplication.getInstance().isRestrictedBrand()) {
            bgOffResId      = R.drawable.style_card_button;
            bgOnResId       = R.drawable.style_card_selected_button;
            backgroundColor = ContextCompat.getColor(context,R.color.gray_light_estadual);

            // Within the isRestrictedBrand theme, usesPrimaryCardText only changes the label
            // colours.
            if (SportingApplication.getInstance().usesPrimaryCardText()) {
                lblColorOff = ContextCompat.getColor(context,R.color.colorPrimary);
                lblColorOn  = ContextCompat.getColor(context,R.color.colorTextWhite);
            } else {
                lblColorOff = ContextCompat.getColor(context,R.color.colorCardText);
                lblColorOn  = ContextCompat.getColor(context,R.color.colorTextBlack);
            }

        } else {
            bgOffResId     =  R.drawable.style_card_button;
            bgOnResId      =  R.drawable.style_card_selected_button;
            lblColorOff    =  ContextCompat.getColor(context, R.color.colorCardText);
            lblColorOn     =  ContextCompat.getColor(context, R.color.colorCardSelectedText);
            backgroundColor = ContextCompat.getColor(context, R.color.white);
        }

        // Pixel sizes from dimension resources, applied to each button by createChildParams.
        numberHeight    =  getResources().getDimension(R.dimen.card_number_height);
        numberWidth     =  getResources().getDimension(R.dimen.card_number_width);
        numberMargin    =  getResources().getDimension(R.dimen.card_number_margin);

        // Runs before flowLayout is built, so the overridden setBackgroundColor skips the child
        // here, and the flow layout gets its colour separately below.
        setBackgroundColor(backgroundColor);

        flowLayout = new FlowLayout(context);
        flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flowLayout.setOrientation(LinearLayout.HORIZONTAL);
        flowLayout.setGravity(Gravity.CENTER);
        flowLayout.setBackgroundColor(backgroundColor);
        flowLayout.setPadding(0, 0, 0, 0);

        /*   MONTA A CARTELA*/
        for (long j = min; j <= max; j++) {
            // Two-digit label, so 5 becomes "05"; parsing it back gives the id 5, the same value
            // as j.
            String number = String.format("%02d", j);
            // Every button starts unselected with the card's repeat maximum.
            final NumberButton numberButton = new NumberButton(context, repeatCount, bgOffResId, bgOnResId, lblColorOff, lblColorOn, false);
            numberButton.setId(Integer.parseInt(number));
            numberButton.setText(number);
            numberButton.setPadding(0, 0, 0, 0);
            numberButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            numberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.card_number_text));

            // isRestrictedBrand buttons also get a bold font and a 5 px top padding.
            if (SportingApplication.getInstance().isRestrictedBrand()) {
                Typeface typeface = ResourcesCompat.getFont(context, R.font.notosans_bold);
                numberButton.setPadding(0, 5, 0, 0);
                numberButton.setTypeface(typeface, Typeface.BOLD);
            }

            // Long press is only registered in repeat mode, where a plain tap on a marked number
            // adds a repeat instead of clearing it; the long press removes every entry of the
            // number at once and reports it as unselected.
            if (repeatCount > 0) {
                numberButton.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NumberButton btn = (NumberButton) v;
                        deselectButton(btn);

                        if (numberClickListener != null) {
                            numberClickListener.onNumberClicked(btn.getId(), btn.isSelected());
                        }

                        return true;
                    }
                });
            }

            numberButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NumberButton numberButton = (NumberButton) view;

                    // Three cases: in repeat mode a marked number gains a repeat; without repeats
                    // a marked number is cleared; an unmarked number is marked. Both adding cases
                    // return early, leaving the button unchanged, once size has reached limit.
                    if (numberButton.isSelected()) {
                        // Com repetição, um novo clique no número marcado incrementa o contador
                        if (repeatCount > 0) {
                            if (selectedNumbers.size() >= BingoCard.this.limit) {
                                return;
                            }

                            // With a maximum of 2 and limit 3, the first tap marks 07, giving
                            // ["07"]. The second tap adds a repeat: count 2, list ["07","07"]. The
                            // third tap pushes the count to 3, past 2, so nextRepeat resets the
                            // button to unselected, and the else-branch below calls
                            // deselectButton, which drops both entries and the badge.
                            numberButton.nextRepeat();
                            applyRepeatBadge(context, numberButton);

                        } else {
                            deselectButton(numberButton);
                        }

                    } else {
                        if (selectedNumbers.size() >= BingoCard.this.limit) {
                            return;
                        }

                        numberButton.setSelected(true);
                    }

                    // One entry is added per tap, which is why repeats appear as duplicate labels
                    // in selectedNumbers.
                    if (numberButton.isSelected()) {
                        selectedNumbers.add(numberButton.getText().toString());
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(selectedNumbers);
                        }

                    } else {
                        deselectButton(numberButton);

                    }

                    // Runs only in no-repeat mode. With limit 2, selecting a second number gives
                    // size 2, and 2 + 1 > 2 disables every unselected button. Deselecting one
                    // drops the size to 1, so enableAll runs. Selected buttons stay enabled so
                    // they can still be cleared.
                    if (repeatCount == 0) {
                        if (!disabled && selectedNumbers.size() + 1 > BingoCard.this.limit) {
                            disableUnselected();

                        } else if (disabled) {
                            enableAll();

                        }
                    }

                    // Reports the button id, which equals the number, together with its state
                    // after this tap.
                    if (numberClickListener != null) {
                        numberClickListener.onNumberClicked(numberButton.getId(), numberButton.isSelected());

                    }
                }
            });

            flowLayout.addView(numberButton, createChildParams());
        }

        addView(flowLayout);
    }

    /**
     * Rejects a limit larger than the number count: the range 1 to 25 holds 25 numbers, so 26
     * throws. It does not trim an existing selection or change which buttons are enabled.
     */
    public void setLimit(long limit) {
        if ((rangeEnd - rangeStart + 1) < limit) {
            throw new IllegalArgumentException("Limite não pode ser maior que a quantidade de números da cartela");
        }

        this.limit = limit;
    }

    /**
     * Renders a drawable at its intrinsic size; Bitmap.createBitmap throws if that width or height
     * is zero or negative, as it is for drawables that have no intrinsic size.
     */
    private Bitmap drawableToBitmap(Context ctx, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Only unselected buttons are disabled, so marked ones stay tappable for deselection;
     * enableAll undoes this.
     */
    private void disableUnselected() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            NumberButton b = (NumberButton) flowLayout.getChildAt(i);

            if (b != null) {
                if (!b.isSelected()) {
                    b.setEnabled(false);
                }
            }
        }

        disabled = true;
    }

    private void enableAll() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            NumberButton b = (NumberButton) flowLayout.getChildAt(i);

            if (b != null) {
                if (!b.isEnabled()) {
                    b.setEnabled(true);
                }
            }
        }

        disabled = false;
    }

    /**
     * removeAll with a one-element list drops every entry with this label, so all repeats of the
     * number go at once; resetState then puts the count back to 1, unselects the button and clears
     * its badge.
     */
    private void deselectButton(NumberButton btn) {
        selectedNumbers.removeAll(new ArrayList<String>() {{
            add(btn.getText().toString());
        }});

        btn.resetState();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedNumbers);
        }
    }

    /**
     * Selected buttons are unselected, and the others are re-enabled, since disableUnselected only
     * ever disables unselected ones. selectedNumbers is replaced rather than cleared, so a list
     * taken earlier from getSelectedNumbers keeps its old entries. Listeners get the empty
     * selection first, then the clear event.
     */
    public void reset() {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            NumberButton b = (NumberButton) flowLayout.getChildAt(i);

            if (b != null) {
                if (b.isSelected()) {
                    b.setSelected(false);
                } else {
                    if (!b.isEnabled()) {
                        b.setEnabled(true);
                    }
                }

                b.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                b.resetState();
            }
        }

        disabled = false;

        selectedNumbers = new ArrayList<>();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedNumbers);
        }

        if (cardClearedListener != null) {
            cardClearedListener.onCardCleared();
        }
    }

    /**
     * Counts the entries that parse to the number, which in repeat mode is its repeat count: for
     * ["07","07","12"], 7 gives 2 and 3 gives 0.
     */
    public int countOccurrences(int searchedItem) {
        int occurrences = 0;

        for (String item : selectedNumbers) {
            if (Integer.parseInt(item) == searchedItem) {
                occurrences++;
            }
        }

        return occurrences;
    }

    /**
     * Taps the matching button through performClick, so the click handler's rules apply: a number
     * that is already marked is cleared in no-repeat mode or gains a repeat in repeat mode.
     * Nothing happens when the list is already at limit or the button is disabled.
     */
    public void selectNumber(int number) {
        if (number < rangeStart || number > rangeEnd) {
            throw new IllegalArgumentException("Número selecionado fora do intervalo da cartela");
        }

        if (selectedNumbers.size() < limit) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
            final NumberButton button = (NumberButton) flowLayout.getChildAt(i);

                if (button != null) {
                    if (button.getId() == number) {
                        if (button.isEnabled()) {
                            button.performClick();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every string is parsed and range-checked before any tap, so an out-of-range entry throws
     * with nothing selected; a non-numeric entry makes Integer.valueOf throw.
     */
    public void selectNumbers(List<String> numbers) {
        List<Integer> toSelect = new ArrayList<>();

        for (String i : numbers) {
            int item = Integer.valueOf(i);

            if (item < rangeStart || item > rangeEnd) {
                throw new IllegalArgumentException("Número selecionado fora do intervalo da cartela");
            }

            toSelect.add(item);
        }

        if (selectedNumbers.size() < limit) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                NumberButton button = (NumberButton) flowLayout.getChildAt(i);
                // Kept as Integer so that toSelect.remove removes this value rather than the
                // element at that index.
                Integer buttonId = button.getId();

                if (toSelect.contains(buttonId)) {
                    // The enabled state is read once before the taps; each tap still goes through
                    // the click handler's limit check.
                    if (button.isEnabled()) {
                        // Taps the button once per occurrence. With ["05","05"], repeat mode marks
                        // 05 and then adds a repeat, while in no-repeat mode the second tap clears
                        // it again.
                        int ct = Collections.frequency(toSelect, buttonId);
                        for (int j = 0; j < ct; j++) {
                            button.performClick();
                            toSelect.remove(buttonId);
                        }

                        if (toSelect.size() == 0) {
                            break;
                        }
                    }
                }
            }
        }

        // Makes one more SelectionListener call after all the taps, on top of the calls each tap
        // makes.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedNumbers);
        }
    }

    /**
     * Keeps the flow layout's background in step with the card; the null check covers calls made
     * before flowLayout is assigned, such as the constructor's.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (flowLayout != null) {
            flowLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (flowLayout != null) {
            flowLayout.setBackgroundResource(resId);
        }
    }

    /**
     * Each button gets a fixed width and top and right margins; isRestrictedBrand also fixes the
     * height, otherwise the height wraps the text.
     */
    private FlowLayout.LayoutParams createChildParams() {
        FlowLayout.LayoutParams params = null;

        if (SportingApplication.getInstance().isRestrictedBrand()) {
            params = new FlowLayout.LayoutParams((int) numberWidth, (int) numberHeight);
            params.rightMargin  = (int) numberMargin;
            params.topMargin    = (int) numberMargin;
        } else {
            params = new FlowLayout.LayoutParams((int) numberWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin  = (int) numberMargin;
            params.topMargin    = (int) numberMargin;
        }

        return params;
    }

    /**
     * A BitmapDrawable's bitmap is copied as mutable, because a Canvas can only draw on a mutable
     * bitmap and writing on the resource's own bitmap would change it for every user; other
     * drawables are rendered fresh by drawableToBitmap.
     */
    private BitmapDrawable createBadgeDrawable(Context ctx, int resId, String text) {
        Bitmap bitmap = null;

        Drawable d = ctx.getDrawable(resId);

        if (d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)d).getBitmap();
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        } else {
            bitmap = drawableToBitmap(ctx, d);
        }

        // Text size is 60% of the badge height, for example 24 px on a 40 px badge.
        float textSize = bitmap.getHeight() * 0.6F;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        // Desenha o texto centralizado sobre o fundo do badge
        Canvas canvas = new Canvas(bitmap);
        // With Align.CENTER the x expression reduces to half the width, 20 on a 40 px badge. The
        // baseline sits half a text size below the middle, less 2 px: 12 + 20 - 2 = 30.
        float dx = paint.measureText(text);
        canvas.drawText(
                text,
                (dx * 0.5F) + (bitmap.getWidth() - dx) * 0.5F,
                (textSize * 0.5F) + (bitmap.getHeight() * 0.5F) - 2,
                paint);

        return new BitmapDrawable(ctx.getResources(), bitmap);
    }

    /**
     * Puts the badge in the right-hand compound drawable slot, labelled with the current repeat
     * count, replacing any earlier badge.
     */
    private void applyRepeatBadge(Context ctx, NumberButton numberButton) {
        numberButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                createBadgeDrawable(
                        ctx,
                        R.drawable.style_cart_badge,
                        Integer.toString(numberButton.getRepeatCount())),
                null);
    }

    //////////////////
    /// Getters

    public ButtonBehavior getButtonBehavior() {
        return buttonBehavior;
    }

    public long getLimit() {
        return limit;
    }

    public long getMaxRepeatCount() {
        return maxRepeatCount;
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass the limit and the button
     * states.
     */
    public ArrayList<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    public int getSelectedNumbersCount() {
        return selectedNumbers.size();
    }

    //////////////////
    /// Setters

    public void setButtonBehavior(ButtonBehavior buttonBehavior) {
        this.buttonBehavior = buttonBehavior;
    }

    public void setOnCardClearedListener(CardClearedListener cardClearedListener) {
        this.cardClearedListener = cardClearedListener;
    }

    public void setOnCardSelectionChange(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnNumberClickedListener(NumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

}
