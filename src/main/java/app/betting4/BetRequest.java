/*
 * Carries the data for one bet submission: the Android Context, the BetOption selections, the
 * amount, a timestamp, an optional flag and status, and an optional game body or bingo sale body.
 * It does no work itself. Callers build it with one of three constructors and then set the game,
 * bingo sale, codes and result listener through setters. hasGameOrBingo and hasBingoSale let
 * callers tell which kind of sale the request holds.
 */
package app.betting4;

import android.content.Context;
import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public class BetRequest {

    /**
     * Marks a status that was not given; the two shorter constructors store it in status.
     */
    public static final Integer UNSET_VALUE = -1;
    public static final Integer DEFAULT_TIMEOUT = 300;

    private Context context;
    private List<BetOption> selections;
    private JogoBody game;
    private double amount;
    private long timestamp;
    private Boolean flag;
    private Integer status;
    private String code;
    private String ticketCode;
    /**
     * maxItems starts at 25 and retryCount at 5; setters can change both after construction.
     */
    private int maxItems = 25;
    private boolean confirmed;
    private int retryCount = 5;
    /**
     * A public field read and written directly, with no accessor; it starts true.
     */
    public boolean autoRefresh = true;
    private ResultListener selection;
    private VendaBingoBody bingoSale;

    /**
     * Callback for results. onActivityResult takes a request code, a result code and an Intent;
     * onResultCode takes only a code and the Intent.
     */
    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent result);
        void onResultCode(int code, Intent result);
    }

    /**
     * This is the only constructor that sets bingoSale to null explicitly. In the others it is
     * null by field default, so hasBingoSale is false after any constructor until setBingoSale is
     * called.
     */
    public BetRequest(Context context, List<BetOption> selections, double amount, long timestamp,
                      Boolean flag, Integer status) {
        this.context = context;
        this.selections = selections;
        this.amount = amount;
        this.timestamp = timestamp;
        this.flag = flag;
        this.status = status;
        this.bingoSale = null;
    }

    /**
     * Defaults timestamp to 0, flag to false and status to UNSET_VALUE.
     */
    public BetRequest(Context context, List<BetOption> selections, double amount) {
        this.context = context;
        this.selections = selections;
        this.amount = amount;
        this.timestamp = 0;
        this.flag = false;
        this.status = UNSET_VALUE;
    }

    /**
     * Uses the same defaults as the three-argument form, except that the timestamp is supplied.
     */
    public BetRequest(Context context, List<BetOption> selections, double amount, long timestamp) {
        this.context = context;
        this.selections = selections;
        this.amount = amount;
        this.timestamp = timestamp;
        this.flag = false;
        this.status = UNSET_VALUE;
    }

    public VendaBingoBody getBingoSale() {
        return bingoSale;
    }

    public void setBingoSale(VendaBingoBody bingoSale) {
        this.bingoSale = bingoSale;
    }

    public boolean hasBingoSale() {
        return bingoSale != null;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public ResultListener getSelection() {
        return selection;
    }

    public Context getContext() {
        return context;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public JogoBody getGame() {
        return game;
    }

    /**
     * True when either body is set, and also when both are set.
     */
    public boolean hasGameOrBingo() {
        return game != null || bingoSale != null;
    }

    public List<BetOption> getSelections() {
        return selections;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public double getAmount() {
        return amount;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setSelection(ResultListener selection) {
        this.selection = selection;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setGame(JogoBody game) {
        this.game = game;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }
}
