/*
 * Shows the stored error log entries in a vertical list with dividers, loaded once from an
 * ErrorLogGateway while the activity is created. A tap on an entry's image button shows that
 * entry's detail text, and a long press shows its stack trace. Both handlers read the view's tag
 * as a numeric id and look the entry up again through the same gateway.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.logerro;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import app.adapters.ErrorLogAdapter;
import app.drawer.BaseDrawerActivity;
import app.errorlog.ErrorLogGateway;
import app.errorlog.ErrorLogSource;
import errorlog.ErrorLogView;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.LogErro;

import java.util.List;

public class LogErroActivity extends BaseDrawerActivity implements ErrorLogView {

    private RecyclerView recyclerView;
    private ErrorLogAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private ErrorLogSource presenter;

    private View.OnClickListener itemClickListener = view -> onErroClick(view);

    private void onErroClick(View view) {

        ImageButton imageButton = (ImageButton) view;
        if (imageButton != null) {

            // The tag's text must parse as a long id, such as "42"; any other text throws
            // NumberFormatException. A null result from findById leaves the tap without a dialog.
            long tag = Long.parseLong(imageButton.getTag().toString());
            LogErro logErro = presenter.findById(tag);
            if (logErro != null) {
                showMessageDialog("Log Erro", logErro.getDetalhe());
            }

        }
    }

    private void setupList() {

        // Entries are read only when setupList runs, so the list does not change while the screen
        // stays open.
        List<LogErro> erros = presenter.findAll();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ErrorLogAdapter(this, erros, itemClickListener, view -> onErroLongClick(view));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private boolean onErroLongClick(View view) {

        if (view == null)
            return true;

        // Uses the same tag-to-id rule as onErroClick. Every path returns true, so the long press
        // is always reported as handled.
        long tag = Long.parseLong(view.getTag().toString());
        LogErro logErro = presenter.findById(tag);
        if (logErro == null)
            return true;

        showMessageDialog("Log Erro", logErro.getStackTrace());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_erro);
        createNavigation();
        enableBackButton(true);

        recyclerView = (RecyclerView) findViewById(R.id.log_erro_list);
        // The gateway must exist before setupList, which queries it for the list contents.
        presenter = new ErrorLogGateway(this);
        setupList();

        setActionBarTitle("Log Erro");
    }

    @Override
    public void updateCartVisibility() {

        jalveDorView.setVisibility(View.GONE);
    }
}
