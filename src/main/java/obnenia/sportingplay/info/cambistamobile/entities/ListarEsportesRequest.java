/*
 * Fetches the sports list from the service hub and turns transport and service failures into an
 * ErroOdin. On success it keeps the response, with menu shortcut entries inserted ahead of the
 * real sports. transGetListaEsportes runs the call synchronously and returns null once
 * requestResponse is ready, and callers then read it through getRequestResponse. temAovivo scans
 * the stored list, so it is only called after requestResponse has been set.
 */
package obnenia.sportingplay.info.cambistamobile.entities;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ListarEsportesRequest {
    /**
     * Stays null until a call succeeds or the service answers with code 004; a later failed call
     * keeps whatever an earlier call stored.
     */
    private ListarEsportesResponse requestResponse;

    public ListarEsportesRequest() { }

    public ErroOdin transGetListaEsportes(){

        Call<ListarEsportesResponse> esportes;

        try
        {
            // A null anywhere along this chain throws the NullPointerException caught below and is
            // reported as error 001.
            esportes = SportingApplication.getInstance().getServiceHubClient().listSports();
        }
        catch( NullPointerException npe )
        {
            return new ErroOdin("001","Tente Novamente" );
        }

        try
        {
            // execute() is Retrofit's blocking call, so this method has to run off the Android
            // main thread.
            Response<ListarEsportesResponse> response = esportes.execute();

            ListarEsportesResponse resposta = response.body();

            // The response is null...
            if( resposta == null ) {
                // Stores the message returned by the service, inside ErroOdin
                ErroOdin odin = new Gson().fromJson( new String(response.errorBody().bytes()), ErroOdin.class );
                // body() is null when the call did not succeed; an error body that Gson parses to
                // null falls back to the generic network error.
                if( odin == null ) {
                    return ErroOdin.getTenteNovamenteNet();
                }

                // Code 004 is not treated as a failure: it yields a list holding only the Ao Vivo
                // entry, and the method goes on to return null as it does on success.
                if( odin.getCodResposta().equals( new String("004") ) ) {
                    this.requestResponse = new ListarEsportesResponse();
                    this.requestResponse.setEsportes( new ArrayList<>() );

                    this.requestResponse.getEsportes().add(0, new Esportes(-1, -1, "Ao Vivo", true, 0));
                }
                else {
                    return odin;
                }
            }
            else
            {
                // The service has returned a non-success code (error)
                if( !resposta.getCodResposta().equals( new String("000") ) ) {
                    return new ErroOdin( resposta.getCodResposta(), resposta.getMensagem() );
                }
                else
                {
                    this.requestResponse = resposta;

                    // dif is the next insertion index, so the shortcuts keep the order in which
                    // they are added, ahead of the server's sports. Example with Pre-Match skipped
                    // and every later check true: Ao Vivo at 0, Código at 1, Bolão at 2,
                    // Surpresinha at 3, and the server entries from 4 on.
                    int dif = 0;

                    // Pre-Match only for flavors whose name doesn't contain "smart"
                    if( !"smart_red".toLowerCase().contains("smart".toLowerCase()) && !SportingApplication.getInstance().isRestrictedBrand() ) {
                        this.requestResponse.getEsportes().add(0, new Esportes(-5, -5, "Pre-Match", false, 0));

                        dif = 1;
                    }

                    // Checked before the Ao Vivo shortcut exists; a Pre-Match entry added above
                    // has aovivo false and does not change the result.
                    if (temAovivo()) {
                        this.requestResponse.getEsportes().add(dif, new Esportes(-1, -1, "Ao Vivo", true, 0));

                        dif++;
                    }

                    // adiciona venda de ticket
                    if (SportingApplication.getInstance().getAddon2().getVendaETicket()) {
                        this.requestResponse.getEsportes().add(dif, new Esportes(-2, -2, "C\u00f3digo", false, 0));

                        dif++;
                    }

                    // adiciona venda de bolão
                    if (SportingApplication.getInstance().getAddon2().getVendaZenbeza()) {
                        this.requestResponse.getEsportes().add(dif, new Esportes(-3, -3, "Bol\u00e3o", false, 0));
                        dif++;
                    }

                    // adiciona venda de surpresinha
                    if (SportingApplication.getInstance().getAddon2().getPermiteSurpresinha()) {
                        // No dif++ is needed, since this is the last shortcut inserted.
                        this.requestResponse.getEsportes().add(dif, new Esportes(-4, -4, "Surpresinha", false, 0));
                    }

                    Log.d( SportingApplication.getLogTag(), this.requestResponse.toString() );
                }
            }
        }
        catch ( IOException | JsonParseException e) {
            e.printStackTrace();

            // Building and returning an ErroOdin object
            return ErroOdin.getTenteNovamenteNet();
        }

        return null;
    }

    /**
     * Returns true as soon as one entry is flagged live, and false for an empty list.
     */
    private Boolean temAovivo() {
        for( Esportes jogos : this.requestResponse.getEsportes() ) {
            if( jogos.getAovivo() ) {
                return true;
            }
        }

        return false;
    }

    public ListarEsportesResponse getRequestResponse() { return this.requestResponse; }
}
