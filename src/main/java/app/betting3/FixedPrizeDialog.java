/*
 * Validates bets against the limits of their game type and shows the dialog where the multiplier
 * for a fixed-prize bet is picked. The static checks read minimum and maximum values from TipoJogo
 * and treat a zero limit as no limit. The dialog lists multiples of the bet amount in a spinner,
 * grows the list ten entries at a time when the add button is pressed, and passes the chosen
 * multiplier to the callback on confirm.
 */
package app.betting3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.callback.Callback;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FixedPrizeDialog
{
    /**
     * Sums each fixed prize value times the count of chosen numbers: prizes of 10 and 5 with 3
     * numbers give 15 * 3 = 45.
     */
    private static double computeTotalStake(Aposta aposta) {
        double totalPrize = 0;
        for (PremioValor premioValor : getPrizeValues(aposta)) {
            totalPrize += premioValor.getValor() * aposta.getLstNumeros().size();
        }
        return totalPrize;
    }

    /**
     * Both dates pass through the same dd/MM/yyyy format, so the time of day is dropped. Returns
     * true only when itemDate falls on a later day than today, and false for the same or an
     * earlier day or on a ParseException.
     */
    public static boolean isDatePast(String itemDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        String currentDate = sdf.format(new Date());

        try {
            if (sdf.parse(itemDate).compareTo(sdf.parse(currentDate)) > 0)
                return true;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isRifaValid(ApostaRifa aposta) {
        // Only game types with bitPredatavel 0 are checked; any other value accepts the raffle as
        // it is.
        if (aposta.getTipoJogo().getBitPredatavel() == 0) {
            if (aposta.getLstDatas() != null && aposta.getLstDatas().size() > 1) {
                List<String> datesToDelete = new ArrayList<>();
                for (String itemDate : aposta.getLstDatas())
                    if (isDatePast(itemDate))
                        datesToDelete.add(itemDate);

                // Mutates the bet's own date list, so the flagged dates stay removed after this
                // call.
                aposta.getLstDatas().removeAll(datesToDelete);

                if (aposta.getLstDatas().size() == 0)
                    return false;
            }
            else if (isDatePast(aposta.getSdtDataRifa()))
                return false;
        }

        return true;
    }

    public static boolean isPlayerCountValid(TipoJogo tipoJogo, int playerCount) {
        // A min of 2 with a max of 0 rejects 1 player but accepts 50, because a zero max is
        // unbounded.
        if (tipoJogo.getIntQtdMinPule() != 0 && playerCount < tipoJogo.getIntQtdMinPule()) {
            return false;
        }

        if (tipoJogo.getIntQtdMaxPule() != 0 && playerCount > tipoJogo.getIntQtdMaxPule()) {
            return false;
        }

        return true;
    }

    public static boolean isValidBet(Aposta aposta) {
        TipoJogo tipoJogo = aposta.getTipoJogo();

        // The minimum per pule must be a whole multiple of the fixed value: a fixed value of 2.0
        // with a minimum of 5.0 leaves 1.0 and fails, while a minimum of 6.0 passes.
        if (tipoJogo.getNumValorFixo() != 0.0 && tipoJogo.getNumValorMinimoPule() != 0.0 && tipoJogo.getNumValorMinimoPule() % tipoJogo.getNumValorFixo() != 0.0) {
            return false;
        }

        if (tipoJogo.getNumValorMinimoAposta() != 0.0 && computeTotalStake(aposta) < tipoJogo.getNumValorMinimoAposta()) {
            return false;
        }

        if (!FixedPrizeDialog.isPlayerCountValid(aposta.getTipoJogo(), aposta.getLstNumeros().size()))
            return false;

        return true;
    }

    public static boolean isAboveMinimumBet(Aposta aposta, double amount) {
        TipoJogo tipoJogo = aposta.getTipoJogo();
        return (tipoJogo.getNumValorMinimoAposta() == 0.0 || !(amount < tipoJogo.getNumValorMinimoAposta()));
    }
    public static boolean isAboveMinimumPule(Aposta aposta, double amount) {
        TipoJogo tipoJogo = aposta.getTipoJogo();
        return (tipoJogo.getNumValorMinimoPule() == 0.0 || !(amount < tipoJogo.getNumValorMinimoPule()));
    }

    public static String describeBets(List<Aposta> betList) {
        return BetDescriber.minimumValueError(betList);
    }

    public static void showFixedPrizeDialog(Context context, final Aposta aposta, final Callback<Integer, Void> callback) {
        showFixedPrizeDialog(context, aposta, callback, null);
    }

    private static ArrayList<PremioValor> getPrizeValues(Aposta aposta) {
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    private static String getDisplayText(Pair<String, Integer> pair) {
        return pair.first;
    }

    private static void populateSpinner(List<Pair<String, Integer>> items, Double amount, Context context, Spinner spinner) {
        // Continues from the last multiplier already listed, or from 0 when the list is empty.
        int startIndex = items.size() > 0 ? items.get(items.size() - 1).second : 0;

        // appends the next ten multiples of the amount
        for (int i=startIndex + 1; i <= startIndex + 10; i++) {
            // With an amount of 2.5, the first call adds multipliers 1 to 10 labelled 2.5 to 25,
            // and the next call adds 11 to 20.
            String text = ReceiptPrinter.formataDecimal(i * amount, false);
            items.add(new Pair<>(text, i));
        }

        // Rebuilt from the whole list, so spinner positions line up with the indexes in items.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context,
                R.layout.input_premiofixo_multiplo_spinner_item,
                ListFunctions.map(items, FixedPrizeDialog::getDisplayText));
        adapter.setDropDownViewResource(R.layout.input_premiofixo_multiplo_spinner_item);
        spinner.setAdapter(adapter);
    }

    private static void onAddClicked(Runnable action, View view) {
        action.run();
    }

    private static void cancelDialog(Runnable action, DialogInterface dialog, int id) {
        dialog.cancel();

        if (action != null)
            action.run();
    }

    public static void showFixedPrizeDialog(Context context, final Aposta aposta, final Callback<Integer, Void> callback, final Runnable cancelAction) {
        final List<Pair<String, Integer>> items = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.input_premiofixo_multiplo, null);
        builder.setView(view);

        // A zero total falls back to the first prize's value, so the bet needs at least one
        // PremioValor; that entry also supplies the prize label.
        Double amount = aposta.getNumValorTotal() != 0.0 ? aposta.getNumValorTotal() : aposta.getLstPremioValor().get(0).getValor();

        final Spinner spinner = (Spinner)view.findViewById(R.id.spinner_premiofixo);
        Button button = (Button)view.findViewById(R.id.btn_adicionar_itens);
        TextView textPremio = (TextView)view.findViewById(R.id.txt_premio);
        textPremio.setText(aposta.getLstPremioValor().get(0).getPremioVisualizacao());

        final Runnable populateSpinner = () -> populateSpinner(items, amount, context, spinner);

        button.setOnClickListener(v -> onAddClicked(populateSpinner, v));

        builder
                .setTitle("Confirmar Aposta")
                .setCancelable(false)
                .setPositiveButton("CONFIRMAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The spinner position indexes items directly, which holds because the
                        // adapter lists items in the same order.
                        Pair<String, Integer> currentItem = items.get(spinner.getSelectedItemPosition());

                        callback.call(currentItem.second);

                    }
                })
                .setNegativeButton("CANCELAR", (DialogInterface dialog, int id) -> cancelDialog(cancelAction, dialog, id));

        Dialog dialog = builder.create();

        // Fills the first ten entries before the dialog is shown, so confirm always finds items to
        // index.
        populateSpinner.run();

        dialog.show();

        // When the type forbids multiple fixed values, the spinner stays on its first entry,
        // multiplier 1, and the add button is hidden.
        if (aposta.getTipoJogo().getBitPermiteMultiploValorFixo() == 0) {
            spinner.setEnabled(false);
            button.setVisibility(View.GONE);
        }
    }
}
