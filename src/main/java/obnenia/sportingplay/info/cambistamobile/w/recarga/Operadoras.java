/*
 * Shows six operator buttons and, on a tap, opens Compra for the matching concessionária. The user
 * and list arrive in the dataUser and dataConcessionarias extras and are forwarded under the same
 * keys. With them goes indexConcessionaria, the list position of the concessionária ID fixed for
 * the tapped button. One shared listener tells the buttons apart by view ID.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.DataWrapper;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.BaseRecargaActivity;

import java.util.List;

public class Operadoras extends BaseRecargaActivity {

    private UsuarioRecarga usrLogado;
    private List<Concessionaria> arrConcessionarias;

    /**
     * Linear search for the first entry with the given ID. For IDs 3, 1, 2 a search for 1 returns
     * 1. When nothing matches it returns -1, which is passed to Compra unchanged.
     */
    private int getIndexConcessionaria(List<Concessionaria> listConc , int iConcID){
        for (int i = 0; i < listConc.size(); i++) {
            Concessionaria concessionaria = listConc.get(i);
            if(iConcID == concessionaria.getConcessionaria_ID()){
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_operadoras);
        createNavigation();

        Intent intent = getIntent();
        // Both extras must be present: without dataConcessionarias the wrapper is null and the
        // next line throws.
        usrLogado = (UsuarioRecarga) intent.getSerializableExtra("dataUser");
        DataWrapper dataWrapperReceived = (DataWrapper) intent.getSerializableExtra("dataConcessionarias");
        arrConcessionarias = dataWrapperReceived.getConcessionarias();

        final ImageButton opClaro = (ImageButton) findViewById(R.id.imageButton2);
        final ImageButton opTim = (ImageButton) findViewById(R.id.imageButton4);
        final ImageButton opVivo = (ImageButton) findViewById(R.id.imageButton1);
        final ImageButton opOi = (ImageButton) findViewById(R.id.imageButton3);
        final ImageButton opTeleming = (ImageButton) findViewById(R.id.imageButton6);
        final ImageButton opEmbratel = (ImageButton) findViewById(R.id.imageButton5);

        // Branches differ only in the ID looked up: opClaro 1, opVivo 2, opTim 3, opOi 4,
        // opEmbratel 5, opTeleming 6. IDs follow the button variables, not layout numbering, so
        // imageButton1 (opVivo) looks up 2. The index is recomputed on every tap.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because this listener is set only on the six ImageButtons below.
                if(opClaro.getId() == ((ImageButton) view).getId()) {
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    // Each tap builds a new DataWrapper around the same list.
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 1));
                    Operadoras.this.startActivity(intentCompra);
                }else if(opTim.getId() == ((ImageButton) view).getId()) {
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 3));
                    Operadoras.this.startActivity(intentCompra);
                }else if(opVivo.getId() == ((ImageButton) view).getId()) {
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 2));
                    Operadoras.this.startActivity(intentCompra);
                }else if(opOi.getId() == ((ImageButton) view).getId()) {
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 4));
                    Operadoras.this.startActivity(intentCompra);
                }else if(opTeleming.getId() == ((ImageButton) view).getId()){
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 6));
                    Operadoras.this.startActivity(intentCompra);
                }else if(opEmbratel.getId() == ((ImageButton) view).getId()) {
                    Intent intentCompra = new Intent(Operadoras.this, Compra.class);
                    intentCompra.putExtra("dataUser", usrLogado);
                    intentCompra.putExtra("dataConcessionarias", new DataWrapper(arrConcessionarias));
                    intentCompra.putExtra("indexConcessionaria", getIndexConcessionaria(arrConcessionarias, 5));
                    Operadoras.this.startActivity(intentCompra);
                }
            }
        };

        opClaro.setOnClickListener(onClickListener);
        opOi.setOnClickListener(onClickListener);
        opTeleming.setOnClickListener(onClickListener);
        opTim.setOnClickListener(onClickListener);
        opVivo.setOnClickListener(onClickListener);
        opEmbratel.setOnClickListener(onClickListener);
    }
}
