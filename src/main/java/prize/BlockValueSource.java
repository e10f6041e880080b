package prize;

/**
 * Fonte do valor de bloqueio usado no cálculo dos prêmios.
 */

public interface BlockValueSource {

    /**
     * Limit each prize must fit within. In PrizePresenter a value of zero or less rejects every
     * prize.
     */
    double getBlockValue();

}
