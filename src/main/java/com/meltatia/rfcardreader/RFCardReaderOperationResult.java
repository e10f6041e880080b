/*
 * Card reader result that hands back the detected Card.
 */
package com.meltatia.rfcardreader;

import com.meltatia.OperationResult;
import com.meltatia.card.Card;

public interface RFCardReaderOperationResult extends OperationResult {
	Card getCard();
}
