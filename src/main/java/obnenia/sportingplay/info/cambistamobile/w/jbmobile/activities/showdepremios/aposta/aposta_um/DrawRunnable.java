/*
 * Calls presenter.showGame for the raffle's game type; the activity runs it on a new thread when
 * the send button is clicked.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.showdepremios.aposta.aposta_um;

class DrawRunnable implements Runnable {
    final ShowPremiosApostaUmActivity activity;

    DrawRunnable(ShowPremiosApostaUmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.showGame("", false, activity.rifa.getTipoJogo(), true);
    }
}
