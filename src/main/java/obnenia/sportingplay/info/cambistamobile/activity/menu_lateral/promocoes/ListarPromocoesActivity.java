/*
 * Loads the list of promotions and shows it in a RecyclerView. Every onResume shows the loading
 * overlay and starts a CarregarPromocoesTask, which runs the request off the UI thread. Its
 * onPostExecute hides the overlay and then fills the list, shows an empty-list message or reports
 * the error. loadingOverlay and loadingView are inherited fields that onCreate must set before
 * onResume passes them to toggleAdVisibility.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.promocoes;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.ListarPromocoesUsuarioRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import app.menu2.MainMenuActivity;
import app.promocoes.PromoAdapter;

import java.util.ArrayList;

public class ListarPromocoesActivity extends MainMenuActivity {

    private PromoAdapter adapter;
    ArrayList<DadosPromocao> promocoes = null;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Builds a new PromoAdapter on each call, replacing any earlier one, and attaches it through a
     * vertical LinearLayoutManager. setHasFixedSize tells the RecyclerView that adapter changes
     * don't alter its own size. Only onPostExecute calls it, and only with a non-empty list.
     */
    private void showPromocoes(ArrayList<DadosPromocao> promocoes) {
        adapter = new PromoAdapter(context(), promocoes, itemClickListener);
        adapter.setPromotions(promocoes);
        RecyclerView rv = findViewById(R.id.recycleView_listar_promocao);
        rv.setNestedScrollingEnabled(true);
        rv.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_promocoes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both views are looked up here because onResume and the task pass them to
        // toggleAdVisibility, so they must be set before onResume runs.
        loadingOverlay = findViewById(R.id.generic_progress_bar);

        // Keep the progress overlay above the content
        loadingOverlay.bringToFront();
        loadingView = findViewById(R.id.content_listar_promocoes);
    }

    /**
     * Tapping the toolbar's up arrow closes the screen, and the item still goes to the superclass,
     * whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the screen, so the promotions are fetched again each time and each
     * resume starts its own task.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SportingApplication.toggleAdVisibility(true, loadingOverlay, loadingView, this);

        new ListarPromocoesActivity.CarregarPromocoesTask().execute();
    }

    /**
     * ErroOdin is null on success. The loaded data comes back through the request field, not
     * through the result.
     */
    public class CarregarPromocoesTask extends AsyncTask<String, Integer, ErroOdin> {
        ListarPromocoesUsuarioRequest request;

        @Override
        protected ErroOdin doInBackground(String... params) {
            request = new ListarPromocoesUsuarioRequest();

            return request.transListarPromocoesUsuario();
        }

        @Override
        protected void onPostExecute(ErroOdin erro) {
            // Runs on the UI thread after doInBackground, and it hides the overlay before it
            // checks the outcome.
            super.onPostExecute(erro);

            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ListarPromocoesActivity.this);

            if(erro == null) {
                ArrayList<DadosPromocao> promocoes = request.getRequestResponse().getPromocoes();
                // With an empty list showPromocoes is not called, so any adapter the RecyclerView
                // already had is removed first. The dialog's button does nothing, so
                // the activity stays open.
                adapter = null;
                ((RecyclerView) findViewById(R.id.recycleView_listar_promocao)).setAdapter(null);
                if(promocoes.size() > 0) {
                    showPromocoes(promocoes);
                } else
                    showMessageDialog(ListarPromocoesActivity.this.getString(R.string.listagem_de_promocoes), ListarPromocoesActivity.this.getString(R.string.listagem_de_bilhetes_vazia), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            } else {
                // The message dialog appears only when sessaoFinalizada returns false. Its button
                // then closes the activity, unlike the empty-list dialog.
                if(!erro.sessaoFinalizada(ListarPromocoesActivity.this, context())) {
                    showMessageDialog(ListarPromocoesActivity.this.getString(R.string.title_activity_listar_bilhetes), erro.getMensagem(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        }

        /**
         * When the task is cancelled this runs instead of onPostExecute, so the overlay has to be
         * hidden here too.
         */
        @Override
        protected void onCancelled() {
            SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, ListarPromocoesActivity.this);
        }
    }

}
