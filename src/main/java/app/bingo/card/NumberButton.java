/*
 * Toggle button for one card number that swaps its background and label colour whenever its
 * selected state changes, and counts how many times the number has been marked. The count starts
 * at 1 and grows through nextRepeat up to repeatMax. Past repeatMax it wraps back through
 * resetState, which also unselects the button and removes any compound drawable.
 */
package app.bingo.card;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

public class NumberButton extends AppCompatButton {

    private int bgOffResId;
    private int bgOnResId;
    private int lblColorOff;
    private int lblColorOn;

    private int repeatMax   = 0;
    /**
     * Starts at 1 because a freshly marked number counts once.
     */
    private int repeatCount = 1;

    public NumberButton(Context context,
                        int repeatMax,
                        int bgOffResId,
                        int bgOnResId,
                        int lblColorOff,
                        int lblColorOn,
                        boolean selected) {
        super(context);
        configure(repeatMax, bgOffResId, bgOnResId, lblColorOff, lblColorOn, selected);

    }

    private void configure(int repeatMax, int bgOffResId, int bgOnResId, int lblColorOff, int lblColorOn, boolean selected) {
        this.repeatMax = repeatMax;
        this.bgOffResId = bgOffResId;
        this.bgOnResId  = bgOnResId;
        this.lblColorOff = lblColorOff;
        this.lblColorOn  = lblColorOn;

        setSelected(selected);
    }

    /**
     * With repeatMax 2, a call from 1 returns 2. A call from 2 raises the count to 3, past the
     * maximum, so the button resets to unselected and 1 is returned.
     */
    public int nextRepeat() {
        repeatCount++;

        // Passando do máximo de repetições, o número volta ao estado inicial
        if (repeatCount > repeatMax) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            resetState();
        }

        return repeatCount;
    }

    public void resetState() {
        setRepeatCount(1);
        setSelected(false);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setSelected(boolean selected) {
        // Every state change also swaps the background and text colour, so the colour setters only
        // take effect at the next call.
        super.setSelected(selected);
        setBackgroundResource((selected ? bgOnResId : bgOffResId));
        setTextColor((selected ? lblColorOn : lblColorOff));
    }

    ////////////////
    // Getters
    //

    public int getBgOffResId() {
        return bgOffResId;
    }

    public int getBgOnResId() {
        return bgOnResId;
    }

    public int getLblColorOff() {
        return lblColorOff;
    }

    public int getLblColorOn() {
        return lblColorOn;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getRepeatMax() {
        return repeatMax;
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    ////////////////
    // Setters
    //


    public void setBgOffResId(int bgOffResId) {
        this.bgOffResId = bgOffResId;
    }

    public void setBgOnResId(int bgOnResId) {
        this.bgOnResId = bgOnResId;
    }

    public void setLblColorOff(int lblColorOff) {
        this.lblColorOff = lblColorOff;
    }

    public void setLblColorOn(int lblColorOn) {
        this.lblColorOn = lblColorOn;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMax(int repeatMax) {
        this.repeatMax = repeatMax;
    }

}
