/*
 * Holds the current bet's game-type message ID when it is positive, otherwise nothing, for the
 * callback's receipt message lookup.
 */
package betting;

import java.util.ArrayList;

class MensagensJogo extends ArrayList<Long> {

    final RespostaJogoCallback callback;

    MensagensJogo(final RespostaJogoCallback callback) {
        this.callback = callback;
        if (callback.presenter.aposta
                .getTipoJogo()
                .getMensagem_ID() > 0L) {
            this.add(callback.presenter.aposta
                    .getTipoJogo()
                    .getMensagem_ID());
        }
    }
}
