/*
 * Drives the balance screen. loadBalance builds a request from the stored config and today's date,
 * and balanceCallback receives the reply; a successful reply shows the rows and totals them all.
 * updateTotals and printReceipt apply the same sign filter to each row's NumValorGuia plus
 * NumValorAcertado: the first sums the two columns for the view, the second passes the kept rows
 * to SaldoReceipt. Each failure path hides the loader.
 */
package app.balance;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboSaldo;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.bets.DeviceInfo;
import app.receipt2.SaldoReceipt;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation class for BalancePrensenter interface
 */
public class BalancePresenterImpl implements BalancePresenter {

    BalanceView view;
    ConfigSource configSource;
    private DecimalFormat currencyFormat;

    public BalancePresenterImpl(BalanceView view) {
        this.view = view;
        // The config source is always AppConfigSource; it cannot be supplied from outside.
        this.configSource = new AppConfigSource();
        // The cast relies on getCurrencyInstance returning a DecimalFormat for the default locale.
        // The overrides drop any symbol before positive values and make negatives start with a
        // bare minus, so where two decimals and a dot are used, 10.5 prints as 10.50 and -3 as
        // -3.00.
        this.currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
        this.currencyFormat.setNegativePrefix("-");
        this.currencyFormat.setNegativeSuffix("");
        this.currencyFormat.setPositivePrefix("");
    }

    @Override
    public void printReceipt(List<Saldo> saldo, String tipo) {

        ReciboSaldo finalSaldo = new ReciboSaldo();
        List<Saldo> filterResults = new ArrayList<>();

        // Rows summing to exactly zero survive only when tipo is neither D nor H; for example,
        // guia 50 with acertado -80 gives -30, which H keeps and D drops.
        for (Saldo value : saldo) {
            double amount = value.getNumValorGuia() + value.getNumValorAcertado();

            // Any tipo other than D or H keeps every row; a null tipo throws here once the list
            // has a row.
            if (tipo.equals("D")) {
                if (amount > 0)
                    filterResults.add(value);
                continue;
            }

            if (tipo.equals("H")) {
                if (amount < 0)
                    filterResults.add(value);
                continue;
            }

            filterResults.add(value);

        }
        finalSaldo.setSaldoList(filterResults);

        SaldoReceipt rp = new SaldoReceipt(finalSaldo);
        // Printing errors are only logged, so the caller learns nothing of a failed receipt.
        try {
            rp.imprimirComprovante();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBalance(int tipoConsulta) {
        if (SportingApplication.getColetaClient() != null) {
            view.showLoader(true);
            MitsConfig mitsConfig = configSource.getConfig();
            // The query date is today in the device's default time zone, with no time part.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = simpleDateFormat.format(new Date());
            SaldoBody body = new SaldoBody(mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    mitsConfig.getChrCodigoPonto().toString(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    strDate,
                    tipoConsulta);
            SaldoRequest request = new SaldoRequest(body);
            try {
                // balanceCallback is a field initializer, which Java runs before the constructor
                // body, so it is set here even though it is declared further down.
                request.getSaldo(this.balanceCallback);
            } catch (Exception e) {
                e.printStackTrace();
                new ErroOdin("001", "Falha ao buscar dados do saldo.");
                view.showLoader(false);
            }
        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");
            view.showLoader(false);
        }

    }

    @Override
    public void updateTotals(List<Saldo> saldo, String tipo) {
        double guia = 0.00;
        double ajuste = 0.00;

        for (Saldo value : saldo) {
            double amount = value.getNumValorGuia() + value.getNumValorAcertado();

            // The filter matches printReceipt, but the columns are summed separately: rows (20,
            // 10) and (50, -80) give guia 20 and ajuste 10 for D, 50 and -80 for H, and 70 and -70
            // for T.
            if (tipo.equals("D")) {
                if (amount > 0) {
                    guia = guia + value.getNumValorGuia();
                    ajuste = ajuste + value.getNumValorAcertado();
                }
                continue;
            }

            if (tipo.equals("H")) {
                if (amount < 0) {
                    guia = guia + value.getNumValorGuia();
                    ajuste = ajuste + value.getNumValorAcertado();
                }
                continue;
            }

            guia = guia + value.getNumValorGuia();
            ajuste = ajuste + value.getNumValorAcertado();
        }

        this.view.setGuiaTotal(currencyFormat.format(guia));
        this.view.setAdjustedTotal(currencyFormat.format(ajuste));
        // The grand total comes from the two filtered sums, so T gives 0 in the example above, and
        // an empty list gives zero in all three totals.
        this.view.setGrandTotal(currencyFormat.format(guia + ajuste));
    }

    private void onBalancesLoaded(List<Saldo> saldoList) {
        this.view.showBalances(saldoList);
        // Totals after a fresh load use T, whatever filter the view had shown.
        this.updateTotals(saldoList, "T");
    }

    private Callback<SaldoResponse> balanceCallback = new Callback<SaldoResponse>() {
        @Override
        public void onResponse(Call<SaldoResponse> call, Response<SaldoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // Only a non-null body with HTTP 200 is processed; any other code, or a missing body,
            // gets the generic message.
            if (response.body() != null && response.code() == 200) {

                // A 200 reply can still carry an error flag, and its server message is shown as
                // is.
                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    onBalancesLoaded(response.body().arrSaldo);
                }
            } else {
                view.showError3("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<SaldoResponse> call, Throwable t) {
            // Retrofit reports transport errors and unexpected failures while handling the call
            // here.
            view.showError3("Falha ao recuperar dados.");
            view.showLoader(false);
        }
    };
}
