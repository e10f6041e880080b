/*
 * Shows promotional banners in a grid and acts as the view half of a promo presenter. onCreate
 * binds the views, builds a PromoPresenterImpl around this activity and asks it to load banners.
 * showBanners, an override of the PromoView contract, installs an adapter and a click handler over
 * the list it receives. Each click first asks the presenter for a day-status message and only
 * opens the item when that message is empty. The remaining PromoView overrides start other screens
 * by class or intent when invoked.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.adapters.PropagandaAdapter;
import app.drawer.BaseDrawerActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.concurso.ConcursoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.jogocategoria.JogoCategoriaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ImagemPropaganda;
import promo.PromoPresenter;
import promo.PromoPresenterImpl;
import promo.PromoView;

import java.util.List;

public class PropagandaActivity extends BaseDrawerActivity implements PromoView {
    private GridView gridView;
    private PromoPresenter presenter;
    private LinearLayout progressContainer;
    private ProgressBar progressBar;

    /**
     * Link type 1 opens the link outside the app through an ACTION_VIEW intent, and type 0 hands
     * it to the presenter. Any other value falls through both branches, so the click does nothing.
     */
    private void openPromoItem(PropagandaAdapter adapter, int position) {
        ImagemPropaganda item = adapter.getItem(position);

        if (item.getSntTipoLink() == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getVchLink()));

            startActivity(intent);
        } else if (item.getSntTipoLink() == 0) presenter.openLink(item.getVchLink());
    }

    @Override
    public void openConcursoInput(long tipoJogo) {
        // The game type travels as a long extra under "sntTipoJogo", so the receiving screen has
        // to read it with getLongExtra; openConcurso below uses the same key.
        Intent intent = new Intent(this, JogoCategoriaActivity.class);
        intent.putExtra("sntTipoJogo", tipoJogo);

        startActivity(intent);
    }

    @Override
    public void openConcurso(long tipoJogo) {
        Intent intent = new Intent(this, ConcursoActivity.class);
        intent.putExtra("sntTipoJogo", tipoJogo);

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_propaganda);

            gridView = findViewById(R.id.gridview);
            progressContainer = findViewById(R.id.progressBarPropaganda_container);
            progressBar = findViewById(R.id.progressBarPropaganda);

            createNavigation();
            presenter = new PromoPresenterImpl(this);
        } catch (Exception ex) {
            showMessageDialog("Erro", ex.getMessage());
        }

        // These two calls sit outside the try, so they still run when the setup above threw and
        // only a dialog was shown.
        setActionBarTitle("Novidades");
        presenter.loadBanners(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, hiding the drawer base's jalveDorView and pule
        // labels, which this screen does not use.
        jalveDorView.setVisibility(View.GONE);
        setPuleLabelsVisibility(View.GONE);
    }

    @Override
    public void showBanners(List<ImagemPropaganda> banners) {
        // A null or empty list leaves the grid as it was, with no adapter and no click listener.
        if (banners != null && banners.size() > 0) {
            final PropagandaAdapter adapter = new PropagandaAdapter(this, banners);

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    // An empty message means items may be opened; any other text is shown as an
                    // error and the item is not opened.
                    String dayStatus = presenter.getDayStatusMessage();

                    if (dayStatus.length() == 0)
                        openPromoItem(adapter, position);
                    else
                        showError2(dayStatus);
                }
            });
        }
    }

    @Override
    public void startScreen(Class cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }
}
