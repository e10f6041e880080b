package fechamento;

import java.text.NumberFormat;

import app.constants.DaySituation;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual.FechamentoDiaManualBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual.FechamentoDiaManualRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual.FechamentoDiaManualResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the manual day close. On success the stored day situation becomes closed and the status
 * shows the day's totals.
 */
public class FechamentoPresenterImpl implements FechamentoPresenter {

    private final FechamentoView view;
    private String statusText;

    public FechamentoPresenterImpl(FechamentoView view) {
        this.view = view;
        MitsConfig config = getConfig();
        statusText = config != null && config.getTnySituacaoDia() == DaySituation.CLOSED ? "Dia fechado." : "Dia aberto.";
    }

    private static MitsConfig getConfig() {
        return (MitsConfig) SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique();
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public void closeDay() {
        view.showLoader(true);
        ResponseBase falha = new FechamentoDiaManualRequest(new FechamentoDiaManualBody()).transFechamentoDiaManual(new Callback<FechamentoDiaManualResponse>() {
            @Override
            public void onResponse(Call<FechamentoDiaManualResponse> call, Response<FechamentoDiaManualResponse> response) {
                view.showLoader(false);
                FechamentoDiaManualResponse body = response.body();
                if (body == null || body.isError()) {
                    view.showError2(body != null ? body.getStrErrorMessage() : "Falha ao fechar o dia.");
                    return;
                }
                MitsConfig config = getConfig();
                config.setTnySituacaoDia(DaySituation.CLOSED);
                SportingApplication.getInstance().getDatabase().getMitsConfigDao().update(config);

                NumberFormat currency = NumberFormat.getCurrencyInstance();
                statusText = String.format("Dia fechado.\nPules: %d (%s)\nCancelamentos: %d (%s)",
                        body.getSntQuantidadePules(), currency.format(body.getNumValorPules()),
                        body.getSntQuantidadeCanc(), currency.format(body.getNumValorCanc()));
                view.updateStatusText();
            }

            @Override
            public void onFailure(Call<FechamentoDiaManualResponse> call, Throwable t) {
                view.showLoader(false);
                view.showError2("Falha ao efetuar comunicação.");
            }
        });
        if (falha != null) {
            view.showLoader(false);
            view.showError2(falha.getStrErrorMessage());
        }
    }
}
