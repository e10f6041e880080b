package app.bingo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;

import app.betting3.ListFunctions;

import api.BingoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Bingo.Cartela.CartelaBingoActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.RodadaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo.GetSalasBingoResponse;

import lombok.SneakyThrows;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BingoRoomsPresenter implements BingoRoomsActions {

    // region Private Properties
    private final BingoRoomsView view;
    /**
     * Bound to the main looper, so reloadRooms and its view calls start on the UI thread.
     */
    private final Handler handler;
    private final LocalityProvider provider;
    // mesma instância em post e removeCallbacks, para que a remoção funcione
    private final Runnable reloadTask = this::reloadRooms;
    // set while the screen is paused, so a load still in flight schedules no reload
    private boolean paused;
    // endregion

    public BingoRoomsPresenter(BingoRoomsView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
        provider = new BingoLocalityProvider();

        this.view.setLocation(String.valueOf(provider.getLocalityId()), provider.getSectionCode());
    }

    // region Private Methods
    private void removeEmptyRooms(List<SalaBingo> roomList) {
        ArrayList<SalaBingo> emptyRoomList = new ArrayList<>();

        for (SalaBingo room : roomList) {
            // Rooms with no rounds are dropped because sortRooms and copyFirstRound read
            // rodadas.get(0).
            if (room.rodadas == null || room.rodadas.size() == 0) {
                emptyRoomList.add(room);
            }
        }

        // Matches are collected first and removed afterwards, because removing while iterating the
        // same list throws ConcurrentModificationException.
        roomList.removeAll(emptyRoomList);
    }

    private void removeInactiveRounds(SalaBingo room) {
        ArrayList<RodadaBingo> inactiveRoundList = new ArrayList<>();

        for (RodadaBingo round : room.rodadas) {
            if (!round.bitAtivo) {
                inactiveRoundList.add(round);
            }
        }

        room.rodadas.removeAll(inactiveRoundList);
    }

    /**
     * Deep copy through a Parcel round trip, so a copy's round list can be replaced without
     * changing the source room.
     */
    private SalaBingo copySala(SalaBingo sala) {
        Parcel parcel = Parcel.obtain();

        sala.writeToParcel(parcel, 0);

        // Rewinds to the start before reading, or createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);

        try {
            return SalaBingo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
    // endregion

    // region Actions (Refresh and Click Callbacks)
    private void fetchRooms() {
        try {
            List<SalaBingo> rooms = fetchRoomsFromServer();

            // Filtering must come before sorting, because sorting reads each room's first round
            // and an empty room would fail.
            rooms = filterRooms(rooms);
            rooms = sortRooms(rooms);

            // The first rounds must be taken before mergeScheduled, which excludes exactly those
            // rounds.
            List<SalaBingo> copy = copyFirstRound(rooms);

            view.showRooms(copy);

            List<SalaBingo> progRooms = mergeScheduled(rooms, copy);

            view.showProgrammedRooms(progRooms);

            // The next reload is scheduled 60 s later only after success; after an error nothing
            // reloads until refresh is called.
            handler.post(() -> {
                handler.removeCallbacks(reloadTask);
                if (!paused) handler.postDelayed(reloadTask, 60000);
            });
        } catch (Exception error) {
            error.printStackTrace();
            view.showError(error);
        } finally {
            // Runs on both paths, so the loader never stays visible.
            view.showLoader(false);
        }
    }

    private void reloadRooms() {
        view.showLoader(true);
        view.clear();
        // The network call runs off the main thread; fetchRooms then calls the view from that
        // thread.
        new Thread(this::fetchRooms).start();
    }

    @Override
    public void refresh() {
        // Dropping any pending reload before posting keeps a single 60 s cycle, even on repeated
        // refreshes.
        paused = false;
        handler.removeCallbacks(reloadTask);
        handler.post(reloadTask);
    }

    @Override
    public void pause() {
        // Stops the 60 s cycle while the screen is away; refresh starts it again on resume.
        paused = true;
        handler.removeCallbacks(reloadTask);
    }

    @Override
    public void openCard(Pair<SalaBingo, RodadaBingo> pair) {
        // The cast requires the view to be a Context.
        Intent intent = new Intent((Context) view, CartelaBingoActivity.class);

        intent.putExtra("Sala", pair.first);
        intent.putExtra("Rodada", pair.second);

        view.startActivity(intent);
    }
    // endregion

    // region Public Methods
    /**
     * Ordena as salas e rodadas
     *
     * @param realRooms Lista de salas ainda não ordenadas.
     * @return Lista de salas ordenadas.
     */
    public List<SalaBingo> sortRooms(List<SalaBingo> realRooms) {
        // Rounds are sorted by time, then rooms by their earliest round. Every room needs at least
        // one round, so call this after filterRooms.
        for(SalaBingo room : realRooms) {
            Collections.sort(room.rodadas,
                    (RodadaBingo r1, RodadaBingo r2) -> r1.getSdtHoraRodada().compareTo(r2.getSdtHoraRodada())
            );
        }

        Collections.sort(realRooms, (SalaBingo s1, SalaBingo s2) ->
                s1.rodadas.get(0).getSdtHoraRodada().compareTo(s2.rodadas.get(0).getSdtHoraRodada()));

        return realRooms;
    }

    /**
     * Busca as salas disponíveis
     *
     * @return Lista de salas disponíveis
     */
    @SneakyThrows
    public List<SalaBingo> fetchRoomsFromServer() {
        Retrofit apiClient = SportingApplication.getApiClient();

        // @SneakyThrows lets this checked exception reach fetchRooms without a throws clause.
        if (apiClient == null) throw new Exception("Serviço bingo não configurado");

        BingoApi api = apiClient.create(BingoApi.class);

        final GetSalasBingoResponse body = api.getSalas(
                new BaseBingoBody(),
                provider.getLocalityId(),
                provider.getSectionCode())
                .execute()
                .body();

        // A missing body or a nonzero return code is an error, with the server message added when
        // there is one.
        if (body == null || body.intCodigoRetorno != 0) {
            throw new Exception("Error" + (body != null ? ": " + body.strMensagem : ""));
        }

        // An empty list is reported as an error, not shown as an empty screen.
        if (body.items == null || body.items.size() == 0) {
            throw new Exception("Sem rodadas disponíveis");
        }

        return body.items;
    }

    /**
     * Filtra as salas, excluindo salas ou rodadas inválidas.
     *
     * @return Lista de salas e rodadas válidas.
     */
    public List<SalaBingo> filterRooms(List<SalaBingo> realRooms) {
        // Changes the given list and its rooms in place and returns the same list.
        for (SalaBingo room : realRooms) {
            removeInactiveRounds(room);
        }

        removeEmptyRooms(realRooms);

        return realRooms;
    }

    /**
     * Exclui rodadas programadas para mostrar na lista de programadas,
     * invertendo da lista de salas.
     *
     * @param rooms     Lista de salas e rodadas.
     * @param copyRooms Lista de salas e rodadas, cópia exata, com apenas a primeira
     *                  rodada de cada sala.
     * @return Lista de salas e rodadas, com apenas rodadas programadas e que não estão na
     * lista de copyRooms.
     */
    public List<SalaBingo> mergeScheduled(List<SalaBingo> rooms, List<SalaBingo> copyRooms) {
        List<SalaBingo> result = new ArrayList<>(rooms.size());

        // Works on copies, so the given rooms keep all their rounds.
        for (SalaBingo room : rooms) {
            result.add(copySala(room));
        }

        List<RodadaBingo> allRounds = ListFunctions.flatMap(copyRooms, room -> room.rodadas);

        for (SalaBingo room : result) {
            // Keeps only programmed rounds whose rodadaId is not already shown as a first round.
            // Example: a room has rounds 5, 6 and 7, with 5 shown first and 6 and 7 programmed;
            // this keeps 6 and 7.
            room.rodadas = ListFunctions.filter(room.rodadas, round ->
                    ListFunctions.findFirst(allRounds, r -> r.rodadaId == round.rodadaId) == null
                            && round.bitProgramada);
        }

        // Drops rooms left with no scheduled rounds.
        result = filterRooms(result);

        return result;
    }

    /**
     * Copia toda a lista, copiando também apenas a primeira rodada de cada sala
     *
     * @param rooms Lista de salas
     * @return Lista de salas, com a primeira rodada de cada sala
     */
    public List<SalaBingo> copyFirstRound(List<SalaBingo> rooms) {
        List<SalaBingo> result = new ArrayList<>(rooms.size());

        for (SalaBingo room : rooms) {
            result.add(copySala(room));
        }

        for (SalaBingo room : result) {
            // After sortRooms, index 0 is the earliest round. Every room must have at least one
            // round.
            final RodadaBingo round = room.rodadas.get(0);

            room.rodadas = new ArrayList<>();

            room.rodadas.add(round);
        }

        return result;
    }
    // endregion
}
