/*
 * Maps a drawer menu entry to the Intent for the screen it opens, reading day state, configuration
 * and game types from the local database. getIntentForMenu routes by the menu's terminal
 * functionality type. Mobile entries go through buildMenuIntent, which may start a reprint task or
 * show a toast, and then through buildIntentForMenu, which checks that the day is open and picks
 * an activity by the menu tag. Some branches set static fields on the target activity or start an
 * activity directly before returning. A null result means there is nothing for the caller to
 * start.
 */
package app.betting3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Bingo.Sala.BingoSalaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.eticket.ETicketActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.fechamentodiamanual.FechamentoDiaManualActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.JogoNumeroActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogo.numero.cota.JogoNumeroCotaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria.JogoCategoriaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.repeticao.RepeticaoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.rifa.filtroTipoJogoRifa.filtroTipoJogoRifaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;

import com.greendao.model.TipoJogoDao;

import java.util.Date;
import java.util.List;

import app.drawer.BaseDrawerActivity;

import app.constants.DaySituation;

public final class MenuIntentHelper {

    /**
     * Returns null for any functionality type outside the four handled cases. Exceptions from
     * buildIntentForMenu, such as the closed-day error, reach the caller unchanged.
     */
    public static Intent getIntentForMenu(final Menu menu, final BaseDrawerActivity activity)
            throws Exception {
        Intent intent;
        switch (menu.getFuncionalidadeTerminalTipo()) {
            case not_defined:
            case Funcionalidade_Mobile:
                intent = buildMenuIntent(menu, activity);
                break;
            case MobileWeb_V1:
                intent = buildRelatorioIntent(menu, activity);
                break;
            case MobileWeb_V2:
                intent = buildLobbyIntent(menu, activity);
                break;
            default:
                intent = null;
        }
        return intent;
    }

    private static Intent buildRelatorioIntent(final Menu menu,
                                               final Activity activity) {
        Intent intent = new Intent(activity, RelatorioActivity.class);
        // The menu's terminal ID is sent as the functionality id of the report screen.
        intent.putExtra("funcionalidade_id", menu.getMenuTerminal_ID().intValue());
        intent.putExtra("titulo", menu.getVchNomeLabel());
        // The tag is compared with equals on the tag object, so a menu with a null tag throws
        // here. FOL and MGM get different guide types, and every other tag gets the point filter
        // turned on.
        if(menu.getVchTAG().equals("FOL")) {
            intent.putExtra("bitFiltroPonto", false);
            intent.putExtra("tnyTipoGuia", 2);
        }
        else if(menu.getVchTAG().equals("MGM")) {
            intent.putExtra("tnyTipoGuia", 1);
            intent.putExtra("bitFiltroPonto", false);
        }
        else
            intent.putExtra("bitFiltroPonto", true);

        // For RPULE and FDM the intent is replaced, so the extras set above are dropped and only
        // vchTag reaches those screens.
        if(menu.getVchTAG().equalsIgnoreCase("RPULE")) {
            intent = new Intent(activity, RepeticaoActivity.class);
            intent.putExtra("vchTag", menu.getVchTAG());
        }
        else if (menu.getVchTAG().equalsIgnoreCase("FDM")) {
             intent = new Intent(activity, FechamentoDiaManualActivity.class);
             intent.putExtra("vchTag", menu.getVchTAG());
        }
        else
            intent.putExtra("vchTag", menu.getVchTAG());
        return intent;
    }

    public static Intent buildLobbyIntent(final Menu menu, final BaseDrawerActivity activity) {
        final Intent intent = new Intent(activity, LobbyActivity.class);

        intent.putExtra("menu", menu);
        // CLEAR_TOP reuses an existing LobbyActivity in the task and finishes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    private static boolean isDiaAberto(){
       // Reads only the first MitsConfig row. An empty table makes get(0) throw
       // IndexOutOfBoundsException.
       return SportingApplication
                .getInstance()
                .getDatabase()
                .getMitsConfigDao()
                .queryBuilder()
                .list()
                .get(0)
                .getTnySituacaoDia() != DaySituation.CLOSED;


   }

   private static boolean hasTipoJogo(String tipoJogo){
        List<TipoJogo> tipoJogos = SportingApplication
                .getInstance()
                .getDatabase()
                .getTipoJogoDao()
                .queryBuilder()
                .where(TipoJogoDao.Properties.VchSigla.eq(tipoJogo))
                .list();
        // True when at least one TipoJogo has a VchSigla equal to the given tag.
        return tipoJogos != null && tipoJogos.size() > 0;

    }

    /**
     * Caso seja uma {@link Activity} padrão
     */
    private static Intent buildMenuIntent (final Menu menu, final BaseDrawerActivity activity) throws Exception
    {
        Intent intent = null;

        // These four report tags run ReportReprintTask on the activity and leave the Intent null, so the
        // caller gets nothing to start.
        if (menu.getVchTAG().equals("RPA") || menu.getVchTAG().equals("RPS") || menu.getVchTAG().equals("RPAME")
                || menu.getVchTAG().equals("RPSME"))
            activity.new ReportReprintTask().execute( menu.getVchTAG() );
        else
            switch (menu.getVchTAG()) {
                // JOG, RIF and BOL are checked against the extraction cutoff before any intent is
                // built; all other tags go straight to buildIntentForMenu.
                case "JOG":
                case "RIF":
                case "BOL":
                    // The menu opens when pre-dated bets are allowed or when isBeforeCutoff("RIF")
                    // is false. Otherwise the user sees a toast naming the menu URL in upper case.
                    if (isPreDatadoPermitido() || !ExtractionRules.isBeforeCutoff("RIF"))
                        intent = buildIntentForMenu(menu, activity);
                    else {
                        Toast.makeText(SportingApplication.getInstance().getBaseContext(),
                                "Última extração encerrada! Não é possivel fazer " + menu.getVchURL().toUpperCase() + ".", Toast.LENGTH_LONG).show();
                        // Returning null here means the caller starts nothing, and
                        // buildIntentForMenu's closed-day check never runs.
                        return null;
                    }
                    break;
                default:
                    intent = buildIntentForMenu(menu, activity);
                    break;
            }

        return intent;
    }

    private static Intent buildIntentForMenu(final Menu menu, final Activity activity) throws Exception {
        Intent intent = null;

        // Passes when the day is open, or when it is closed, pre-dated bets are allowed and the
        // tag is not BOL. Example: with a closed day, pre-dated bets allowed and tag BOL, control
        // reaches the exception in the else branch.
        if(isDiaAberto() || ( (!isDiaAberto()) && (isPreDatadoPermitido()) && (!menu.getVchTAG().equalsIgnoreCase("BOL"))) ) {

            // Tag branches are tested before getBitConcurso, so a contest menu whose tag matches
            // an earlier branch still opens that branch's screen.
            if(menu.getVchTAG().equalsIgnoreCase("JOG")){
                intent = new Intent(activity, JogoModalidadeActivity.class);
                intent.putExtra(JogoModalidadeActivity.EXTRA_FLUXO_JI, false);
            }
            else if(menu.getVchTAG().equalsIgnoreCase("INS")) {
                // Outside billing hours only a non-cancelable warning dialog is shown and the
                // intent stays null.
                if(!BetDescriber.inBillingHour( new Date())){
                    android.support.v7.app.AlertDialog.Builder constructor =
                            new android.support.v7.app.AlertDialog.Builder(activity);
                    constructor.setTitle("Aviso");
                    constructor.setMessage("Limite horario venda excedido").setCancelable(false).
                            setPositiveButton("OK",
                                            (dialog, which) -> dismissDialog(dialog, which)
                                    );
                    android.support.v7.app.AlertDialog dialog = constructor.create();
                    dialog.show();
                }else{
                    intent = new Intent(activity, JogoModalidadeActivity.class);
                    intent.putExtra(JogoModalidadeActivity.EXTRA_FLUXO_JI, true);
                }
            }
            else if(menu.getVchTAG().equals("RPULE")) {
                intent = new Intent(activity, RepeticaoActivity.class);
                intent.putExtra("bitME", false);
            }else if(menu.getVchTAG().equals("RPUME")) {
                intent = new Intent(activity, RepeticaoActivity.class);
                intent.putExtra("bitME", true);
            }else if(menu.getVchTAG().equalsIgnoreCase("BIN")){
                intent = new Intent(activity, BingoSalaActivity.class);
            }else if(menu.getVchTAG().equalsIgnoreCase("RIFP")){
                intent = new Intent(activity, filtroTipoJogoRifaActivity.class);
                intent.putExtra("showPre", 2);
            }else if(menu.getVchTAG().equalsIgnoreCase("RIF")) {
                intent = new Intent(activity, filtroTipoJogoRifaActivity.class);
            }else if(menu.getVchTAG().equalsIgnoreCase("SHW")) {
                intent = new Intent(activity, filtroTipoJogoRifaActivity.class);
                intent.putExtra("showPre", 1);
            }else if(menu.getBitConcurso()) {
                if(menu.getTipoInputTipoJogo() == 3) {
                    intent = new Intent(activity, JogoCategoriaActivity.class);
                    intent.putExtra("sntTipoJogo", menu.getSntTipoJogo());
                }else {
                    intent = new Intent(activity, ConcursoActivity.class);
                    intent.putExtra("sntTipoJogo", menu.getSntTipoJogo());
                }
            }else if(menu.getVchTAG().equalsIgnoreCase("BOL")) {
                // The upper-cased menu URL is passed through a static field of ZenbezaActivity,
                // not as an extra.
                ZenbezaActivity.zenbezaCodigo = menu.getVchURL().toUpperCase();
                intent = new Intent(activity, ZenbezaActivity.class);

                String acao = activity.getIntent().getStringExtra("acao");

                // The acao extra is forwarded only when the current activity was itself opened
                // with the Zenbeza repeat action.
                if(acao != null && acao.equals(RepeticaoActivity.acaoZenbeza)) {
                    intent.putExtra("acao", RepeticaoActivity.acaoZenbeza);
                }
            }else if(menu.getVchTAG().equalsIgnoreCase("PTKET")) {
                intent = new Intent(activity, ETicketActivity.class);
            }else if(menu.getVchTAG().equalsIgnoreCase("RPUME")) {
                intent = new Intent(activity, RepeticaoActivity.class);
                intent.putExtra("bitME", true);
            }
            //Caso seja um TipoJogo
            else if( hasTipoJogo(menu.getVchTAG())) {
                TipoJogo tipoJogo = getTipoJogo(menu.getVchTAG());
                Class<?> clazz = (tipoJogo.getCategoriaExibicao_ID() == 2) ? JogoNumeroCotaActivity.class : JogoNumeroActivity.class;

                // Category 2 uses the quota number screen, and any other category uses the plain
                // number screen. The chosen class gets its static game type set, and its entry
                // flag is reset.
                if(tipoJogo.getCategoriaExibicao_ID() == 2){
                    JogoNumeroCotaActivity.apostaDigitada = false;
                    JogoNumeroCotaActivity.tipoJogo = tipoJogo;
                }else{
                    JogoNumeroActivity.surpresinhaActive = false;
                    JogoNumeroActivity.tipoJogo = tipoJogo;
                }
                Intent intentCaravana = new Intent(activity, JogoModalidadeActivity.class);
                intentCaravana.putExtra(JogoModalidadeActivity.EXTRA_FLUXO_JI, false);
                intentCaravana.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // JogoModalidadeActivity is started here with NEW_TASK. The returned number-screen
                // intent is then started by the caller on top of it.
                activity.startActivity(intentCaravana);

                intent = new Intent(activity, clazz);
            }


        }else{
            throw new Exception("Não é possível relizar apostas.\nDia já fechado.");
        }

        // Null when no branch matched the tag.
        return intent;
    }

    private static boolean isPreDatadoPermitido() {
        // Reads the first ConfiguracaoLocalidade row. The flag must equal 1, and an empty table
        // throws.
        return SportingApplication.getInstance()
                .getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().list().get(0)
                .getBitPermitePreDatadoDiaFechado() == 1;
    }

    /**
     * Callers must check hasTipoJogo first, because get(0) throws when no game type matches.
     */
    private static TipoJogo getTipoJogo (final String vchTag) {
        return SportingApplication
                .getInstance()
                .getDatabase()
                .getTipoJogoDao()
                .queryBuilder()
                .where(TipoJogoDao.Properties.VchSigla.eq(vchTag))
                .list()
                .get(0);
    }

    private static void dismissDialog(final DialogInterface dialog, final int id) {
        // Used as the OK button handler of the billing-hour dialog.
        dialog.dismiss();
    }
}
