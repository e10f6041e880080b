package app.constants;

/**
 * Values of MitsConfig.tnySituacaoDia, the day's situation as the gateway reports it.
 */
public final class DaySituation {
    public static final long OPEN = 0;
    public static final long CLOSED = 1;

    private DaySituation() {
    }
}
