/*
 * Shows a list of DadosCircular items, received in the launching Intent under the key
 * "CIRCULARES", in a vertical RecyclerView, and leaves through a continue button. onCreate sets
 * the layout first and then looks up the toolbar, the button and the overlay views. It reads the
 * parcelable list and hands it to showCircularList only when the list is present; that method
 * binds a CircularAdapter to the RecyclerView. Pressing continue calls openStartScreen and then
 * finishes this activity.
 */
package obnenia.sportingplay.info.cambistamobile.activity.circular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import app.circular.CircularAdapter;
import app.menu2.MainMenuActivity;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.DadosCircular;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;

public class CircularActivity extends MainMenuActivity {

    private Button continueButton = null;
    private ArrayList<DadosCircular> circulares = null;

    private CircularAdapter circularAdapter;

    /**
     * Builds the adapter over the given list and attaches it with a LinearLayoutManager, which
     * gives a single vertical column. It looks up the RecyclerView by id, so it must run after
     * setContentView in onCreate.
     */
    private void showCircularList(ArrayList<DadosCircular> circularList){


        circularAdapter = new CircularAdapter(context(),circularList);
        circularAdapter.setCirculares(circularList);


        RecyclerView recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(circularAdapter);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        continueButton = findViewById(R.id.btn_continuar);


        loadingOverlay =  findViewById(R.id.generic_progress_bar);
        // bringToFront moves the overlay to the top of its parent's drawing order, so it covers
        // the content whenever it is visible.
        loadingOverlay.bringToFront();

        loadingView =  findViewById(R.id.layout_content_circular);

        Intent intent = getIntent();
        if(intent != null) {
            circulares  =  intent.getParcelableArrayListExtra("CIRCULARES");
        }

        // If there is no Intent or no "CIRCULARES" extra, the list stays null and no adapter is
        // set, so the RecyclerView shows nothing.
        if(circulares !=null){
            showCircularList(circulares);
        }

        String saasName = "smart_red";
        if(saasName.toLowerCase().contains("basic".toLowerCase()))
        {
            getSupportActionBar().setTitle("");
        }


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                openStartScreen();
                finish();
            }
        });
    }




}
