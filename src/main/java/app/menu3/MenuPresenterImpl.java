/*
 * Turns stored menu rows into buttons and maps each clicked button's tag to an activity launch.
 * loadMenus asks the MenuDataSourceImpl built in the constructor for the menus and adds a view
 * item for each one with display mode 1 or 2, passing vchTAG as the tag. onMenuClick later reads
 * that tag back to choose an activity and its extras, then starts it. checkUpdate asks for
 * confirmation when the stored flag is set, and refresh reruns ConfigSync.
 */
package app.menu3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.sync2.ConfigSync;

import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.confirmarcancelamento.ConfirmarCancelamentoActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.consulta_pule.ConsultaPuleActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.LancamentoActivity;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento_boletim.LancamentoBoletimActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.lancamento_lote.LancamentoLoteActivity;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.saldo.SaldoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio.RelatorioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;

import java.util.List;

public class MenuPresenterImpl implements MenuPresenter {

    private MenuView view;
    private MenuDataSource model;

    public MenuPresenterImpl(MenuView view) {
        this.view = view;
        this.model = new MenuDataSourceImpl();
    }

    @Override
    public void checkUpdate() {
        if(model.isConfigUpdateRequired())
            view.showConfirmAtualizacao();
    }

    @Override
    public void onMenuClick(Context context, View v) {
        Intent it = null;

        // The tag is uppercased for matching, while getMenuByTag gets it in its original case.
        // toString() runs here before any check, so the clicked view must carry a non-null tag.
        switch (v.getTag().toString().toUpperCase()) {
            case "SAL":
                it = new Intent(context, SaldoActivity.class);
                // SAL and SFO open the same balance screen and differ only in tnyTipoGuia, 1
                // versus 2.
                it.putExtra("tnyTipoGuia", 1);
                break;
            case "LNB":
                it = new Intent(context, LancamentoBoletimActivity.class);
                // A menu row with this tag must exist, otherwise getMenuByTag returns null and
                // this call throws.
                it.putExtra("funcionalidade_id", model.getMenuByTag(v.getTag().toString()).getMenuTerminal_ID().intValue());
                break;
            case "GMV":
                it = new Intent(context, RelatorioActivity.class);
                it.putExtra("funcionalidade_id", model.getMenuByTag(v.getTag().toString()).getMenuTerminal_ID().intValue());
                // Casts to Button for the title, so these cases need the clicked view to be a
                // Button.
                it.putExtra("titulo", ((Button) v).getText());
                it.putExtra("bitFiltroPonto", false);
                it.putExtra("tnyTipoGuia", 1);
                break;
            case "CFO":
                it = new Intent(context, RelatorioActivity.class);
                it.putExtra("funcionalidade_id", model.getMenuByTag(v.getTag().toString()).getMenuTerminal_ID().intValue());
                it.putExtra("titulo", ((Button) v).getText());
                // CFO differs from GMV only by bitFiltroPonto true and tnyTipoGuia 2.
                it.putExtra("bitFiltroPonto", true);
                it.putExtra("tnyTipoGuia", 2);
                break;
            case "SFO":
                it = new Intent(context, SaldoActivity.class);
                it.putExtra("tnyTipoGuia", 2);
                break;
            case "RES":
                it = new Intent(context, RelatorioActivity.class);
                it.putExtra("funcionalidade_id", model.getMenuByTag(v.getTag().toString()).getMenuTerminal_ID().intValue());
                it.putExtra("titulo", ((Button)v).getText());
                // RES sets the point filter but, unlike CFO, no tnyTipoGuia extra.
                it.putExtra("bitFiltroPonto", true);
                break;
            case "CPL":
                it = new Intent(context, ConsultaPuleActivity.class);
                break;
            case "LNC":
                it = new Intent(context, LancamentoActivity.class);
                break;
            case "LLT":
                it = new Intent(context, LancamentoLoteActivity.class);
                break;
            case "CCA":
                it = new Intent(context, ConfirmarCancelamentoActivity.class);
                break;
            default:
                // Any other non-empty tag opens the report screen for that menu's id. The title is
                // added only when the view is a Button with text, and a failed cast is caught.
                if (v.getTag() != null && !v.getTag().toString().equals("")) { //FUNCIONALIDADE SEM VALIDACAO
                    it = new Intent(context, RelatorioActivity.class);
                    it.putExtra("funcionalidade_id", model.getMenuByTag(v.getTag().toString()).getMenuTerminal_ID().intValue());
                    try {
                        if (((Button) v).getText().length() > 0)
                            it.putExtra("titulo", ((Button) v).getText());
                    } catch (Exception e) {
                        // not a Button: no title
                    }
                }

            break;
        }

        // An empty tag leaves it null, so nothing is started.
        if(it != null) context.startActivity(it);
    }

    @Override
    public void refresh() {
        try {
            // The loader is hidden whether reconfiguration succeeds or fails; on failure the
            // exception message is shown as a toast.
            ConfigSync.reconfigure();
            view.showLoader(false);
        } catch (Exception e) {
            view.showToastMessage(e.getMessage());
            view.showLoader(false);
        }
    }

    @Override
    public void loadMenus(Context context) {
        try {
            List<Menu> menus = model.getMenus();
            for (Menu m : menus) {
                // Only display modes 1 and 2 become items; the mode is passed along so the view
                // can tell them apart.
                if (m.getTnyExibicaoMob() == 1L
                        || m.getTnyExibicaoMob() == 2L)
                    view.addMenuItem(
                        (int)m.getSntTipoJogo(),
                        m.getVchNomeLabel().toUpperCase(),
                        m.getVchTAG(),
                        (int)m.getTnyExibicaoMob()
                    );
            }
        } catch (Exception e) {
            // An exception stops the loop and is only logged, so items added before it stay on
            // screen.
            Log.e("Erro", "exception", e);
        }
    }

}
