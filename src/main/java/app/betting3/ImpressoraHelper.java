/*
 * Static helpers for printer setup, server configuration sync, report links, QR codes and notices,
 * all working against the local greenDAO session held by SportingApplication. Printer choice flows
 * from criarDialogEscolhaImpressora through an optional technical-password dialog to the selection
 * dialog and then definirImpressoraSelecionada, which writes the ConfiguracaoGeral row that
 * getImpressoraSelecionada, colunasImpressora and the report URL builders read back.
 * sincronizarConfiguracoes makes a blocking server call, rewrites the stored endpoints and
 * rebuilds the shared API clients; it also sets the static appContext that gerarQrCodeAssincrono
 * needs. QR bitmaps are cached in the static qrCodeBitmap, which worker threads share.
 * verificarPropagandas routes unshown messages to an ad screen, the printer or an on-screen list,
 * and marks printed and displayed notices as shown.
 */
package app.betting3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.ParseException;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda.video.PropagandaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ComprovantePrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigReponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigServiceModel;

import com.google.gson.Gson;
import com.greendao.model.ImpressoraDao;
import com.greendao.model.MenuDao;

import api.ApiClient;
import api.ConfigApi;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import app.printer.BasePrinter;
import app.sync2.ConfigSync2;

import java.util.function.Predicate;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import net.valnolia.StunClient;

import address.PublicAddress;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.time.DateFormatUtils;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static, so the three static fields below act as process-wide state shared by
 * every caller and thread.
 */
public final class ImpressoraHelper {

    //region CAMPOS ----------------------------------------------

    //Bitmap do qrCode gerado na interface
    private static Bitmap qrCodeBitmap;
    //nomes das impressoras exibidos no dialog de seleção
    private static CharSequence[] impressoraNomes;

    /**
     * Assigned only in sincronizarConfiguracoes and read by the worker thread of
     * gerarQrCodeAssincrono, so QR generation there needs a prior configuration sync; until then
     * it is null.
     */
    private static Context appContext;

    /**
     * Retrofit callback for the printer download. A non-error body replaces the whole local
     * Impressora table with the received list and refreshes impressoraNomes; a null body, an error
     * flag or a transport failure leave the stored printers untouched.
     */
    private static retrofit2.Callback<BaixaImpressoraResponse> baixaImpressorasCallback =
            new retrofit2.Callback<BaixaImpressoraResponse>() {
                @Override
                public void onResponse(final retrofit2.Call<BaixaImpressoraResponse> call, final Response<BaixaImpressoraResponse> response) {
                    Log.d("RESPONSE", String.valueOf(response.code()));
                    // Retrofit gives a null body for unsuccessful responses, so in that case only
                    // the status code above is logged.
                    if (response.body() == null) {
                        return;
                    }

                    if (!response.body().isError()) {

                        try {

                            ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
                            final ImpressoraDao impressoraDao = db.getImpressoraDao();

                            // Deleting before inserting makes the table mirror exactly the server
                            // list; for example, five stored rows and three received rows leave
                            // three.
                            impressoraDao.deleteAll();
                            impressoraDao.insertInTx(response.body().getArrImpressora());
                            // The names are published under the class monitor, and notifyAll wakes
                            // any thread waiting on ImpressoraHelper.class for the refreshed list.
                            synchronized (ImpressoraHelper.class) {
                                impressoraNomes = nomesImpressoras(response.body().getArrImpressora());
                                ImpressoraHelper.class.notifyAll();
                            }
                        } catch (ParseException pe) {
                            // Errors from the database or from name building are only logged, and
                            // nothing is retried.
                            Log.d("WS:BaixaImpressora", pe.getMessage());
                        } catch (Exception ex) {
                            Log.d("WS:BaixaImpressora", ex.getMessage());
                        }

                    } else {
                        response.body().getStrErrorMessage();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<BaixaImpressoraResponse> call, Throwable t) {
                    Log.d("WS:BaixaImpressora", "Falha ao baixar impressoras.");
                }
            };

    //endregion

    //region PUBLICOS ------------------------------------------------------------------

    /**
     * Ajusta o número de colunas do comprovante baseado na Impressora selecionada
     *
     * @param impressora Impressora selecionada.
     */
    public static void ajustarColunasImpressora(Impressora impressora) {
        // For most groups only the medium column count is derived, either from intQtdColunas or as
        // a fixed value; groups 12 and 19 also overwrite the small and bold counts. The group ID
        // must not be null, since a String switch on null throws.
        switch (impressora.getVchGrupoImpressao_ID()) {
            case "01":
            case "20":
            case "21": {
                // Half the normal width with integer division: 48 columns give 24, and 33 give 16.
                impressora.setIntQtdColunasMedio(impressora.getIntQtdColunas() / 2);
                break;
            }
            case "02":
            case "03":
            case "04":
            case "06":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "15": {
                // These groups print medium text at the same width as normal text.
                impressora.setIntQtdColunasMedio(impressora.getIntQtdColunas());
                break;
            }
            case "05": {
                impressora.setIntQtdColunasMedio(24);
                break;
            }
            case "12": {
                impressora.setIntQtdColunasMedio(32);
                impressora.setIntQtdColunasSmall(32);
                impressora.setIntQtdColunasBold(32);
                break;
            }
            case "13":
            case "17":
            case "18": {
                impressora.setIntQtdColunasMedio(31);
                break;
            }
            case "14": {
                impressora.setIntQtdColunasMedio(32);
                break;
            }
            case "16": {
                impressora.setIntQtdColunasMedio(20);
                break;
            }
            case "19": {
                impressora.setIntQtdColunasMedio(25);
                impressora.setIntQtdColunasSmall(38);
                impressora.setIntQtdColunasBold(45);
                break;
            }
            // Unlisted group IDs leave every column count as it was.
            default:
                break;
        }
    }

    /**
     * Converte uma matriz no formato de bit em uma imagem Bitmap.
     *
     * @param matrix Matriz de Bit para ser convertida.
     * @return Imagem em formato Bitmap.
     */
    public static Bitmap matrizParaBitmap(com.google.zxing.common.BitMatrix matrix) {
        // Sets one pixel per matrix cell, black for set bits and white for clear bits, so the
        // bitmap has exactly the matrix size with no scaling.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        return bmp;
    }

    /**
     * Cria o dialog Sobre com versão, IMEI, localidade, operador e QrCode do IMEI.
     *
     * @return Dialog criado.
     */
    public static Dialog criarDialogSobre(Context context) {
        // Fills read-only fields with the version, stored device ID, locality and operator code,
        // and wires two buttons that swap between the info container and the QR container.
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_sobre, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setView(dialogLayout);

        EditText edit_versao = (EditText) dialogLayout.findViewById(R.id.sobre_versao);
        edit_versao.setText(ApiClient.versao);
        // Restricted brands show a fixed string resource instead of the API client version.
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            edit_versao.setText(R.string.versao_alternariva);
        }
        // Turning off focusable and clickable makes the EditTexts display-only.
        edit_versao.setFocusable(false);
        edit_versao.setClickable(false);

        EditText edit_imei = (EditText) dialogLayout.findViewById(R.id.sobre_imei);
        String imei = DeviceInfo.getStoredDeviceId(context);
        edit_imei.setText(imei);
        edit_imei.setFocusable(false);
        edit_imei.setClickable(false);

        // Reads the single MitsConfig row; unique() returns null on an empty table, and the calls
        // below then throw, so a synced configuration must exist before this dialog opens.
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();

        EditText edit_localidade_imei = (EditText) dialogLayout.findViewById(R.id.sobre_localidade_id);
        edit_localidade_imei.setText(String.valueOf(mitsConfig.getLocalidade_ID()));
        edit_localidade_imei.setFocusable(false);
        edit_localidade_imei.setClickable(false);

        EditText edit_operador = (EditText) dialogLayout.findViewById(R.id.sobre_operador);
        edit_operador.setText(String.valueOf(mitsConfig.getChrCodigoOperador()));
        edit_operador.setFocusable(false);
        edit_operador.setClickable(false);

        ImageButton btn_show_qrCode = (ImageButton) dialogLayout.findViewById(R.id.sobre_bt_show_qrcode);
        Button btn_hide_qrCode = (Button) dialogLayout.findViewById(R.id.sobre_bt_voltar_qrCode);
        LinearLayout container_layout = (LinearLayout) dialogLayout.findViewById(R.id.sobreContainer);
        LinearLayout container_qrCode = (LinearLayout) dialogLayout.findViewById(R.id.sobreQrCodeContainer);
        final ImageView sobre_qrCode_view = (ImageView) dialogLayout.findViewById(R.id.sobre_qrcode);

        btn_show_qrCode.setOnClickListener(v -> {
            mostrarQrCode(container_layout, container_qrCode, v);
        });

        btn_hide_qrCode.setOnClickListener(v -> {
            ocultarQrCode(container_layout, container_qrCode, v);
        });

        // QR encoding runs on a background thread, and exibirQrCode posts the bitmap back to the
        // main thread. With no stored device ID there is nothing to encode, so the show button is
        // hidden.
        if (imei.length() > 0) {
            new Thread(() -> {
                exibirQrCode(context, imei, sobre_qrCode_view);
            }).start();
        } else {
            btn_show_qrCode.setVisibility(View.GONE);
        }

        // Back press cannot close the dialog; FECHAR is the only exit.
        builder.setTitle("Sobre")
                .setCancelable(false)
                .setNegativeButton("FECHAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        return builder.create();
    }

    public static void atualizaConfiguracoesLocalidade(ConfiguracaoLocalidade configuracaoLocalidade, String vchVersaoParametros) {
        // Flags the locality row for a configuration refresh whenever its stored parameter version
        // differs from the given one. For example, stored "3" against received "4" sets true, and
        // equal strings set false; the row is then saved. The stored version must be non-null,
        // because equals is called on it.
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        if (!configuracaoLocalidade.getVchVersaoParametros().equals(vchVersaoParametros)) {
            configuracaoLocalidade.setAtualizaConfiguracoes(true);
        } else {
            configuracaoLocalidade.setAtualizaConfiguracoes(false);
        }

        db.getConfiguracaoLocalidadeDao().update(configuracaoLocalidade);
    }

    //Persistir os dados de Configuração
    public static void sincronizarConfiguracoes() {

        // modoDemo returns false, so this early exit is never taken.
        if (ImpressoraHelper.modoDemo()) {
            return;
        }

        // The Retrofit call runs synchronously through execute(), so this method must be called
        // off the main thread. Android rejects network calls on the main thread, and the outer
        // catch would only toast that exception. For the same reason, toasts go through
        // mostrarToastAsync.
        try {

            // Stores the application context for later use by gerarQrCodeAssincrono.
            appContext = SportingApplication.getInstance().getBaseContext();
            int localidadeId = DeviceInfo.getLocalityId();
            MitsConfigBody mitsConfigBody = new MitsConfigBody(appContext, localidadeId, 0);
            MitsConfigReponse mitsConfigResult = ApiClient.create(ConfigApi.class).
                    getConfiguracoesCliente(mitsConfigBody).execute().body();

            ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();

            if (!mitsConfigResult.isError()) {
                Gson gson = new Gson();
                if (mitsConfigResult.getArrSettings() != null && mitsConfigResult.getArrSettings().size() > 0) {
                    // Round-trips the first settings entry through JSON to copy its same-named
                    // fields into a MitsConfig, since the service model and the entity are
                    // different types.
                    MitsConfig mitsConfig = gson.fromJson(gson.toJson(mitsConfigResult.getArrSettings().get(0)), MitsConfig.class);

                    if (mitsConfig != null) {
                        // Only the download host, port and the two URLs are copied onto the
                        // existing stored row; all other stored fields keep their values.
                        MitsConfig mitsConfigGreenDao = db.getMitsConfigDao().queryBuilder().unique();
                        mitsConfigGreenDao.setVchIPDownload(mitsConfigResult.getVchIPDownload());
                        mitsConfigGreenDao.setIntPortaDownload(mitsConfigResult.getIntPortaDownload());
                        mitsConfigGreenDao.setVchURL(mitsConfig.getVchURL());
                        mitsConfigGreenDao.setVchURLMobile(mitsConfig.getVchURLMobile());

                        SportingApplication.getInstance().getDatabase().getMitsConfigDao().update(mitsConfigGreenDao);

                        try {
                            // The service table is cleared and rebuilt from every entry, so it
                            // mirrors the last non-empty list received.
                            db.getMitsConfigServicoDao().deleteAll();

                            for (MitsConfigServiceModel mitsConfigService : mitsConfigResult.getArrSettings()) {
                                MitsConfigServico mitsConfigServico = new MitsConfigServico(mitsConfigService.getSntTipo(), mitsConfigService.getVchURL());
                                SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().insert(mitsConfigServico);

                                // Type 1 URLs rebuild the gateway and Coleta clients, type 9 URLs
                                // rebuild the shared Retrofit client, and other types are only
                                // stored.
                                if (mitsConfigServico.getSntTipo() == 1L) {
                                    SportingApplication.setGatewayClient(SportingApplication.getRootFactory().createGatewayClient(mitsConfigServico.getVchURL()));
                                    SportingApplication.setColetaClient(SportingApplication.getColetaServiceApi().BuildColetaService(mitsConfigServico.getVchURL()));
                                } else if (mitsConfigServico.getSntTipo() == 9L) {
                                    // Rebuilding the URI with a null query drops any query string
                                    // and keeps scheme, authority, path and fragment; for example,
                                    // a URL ending in /api?x=1 ends in /api afterwards.
                                    URI basePath = new URI(mitsConfigServico.getVchURL());
                                    basePath = new URI(basePath.getScheme(), basePath.getAuthority(), basePath.getPath(), null, basePath.getFragment());

                                    // The base URL is passed through ApiClient.serverUrl before
                                    // Retrofit receives it, and the client is a default
                                    // OkHttpClient.
                                    final Retrofit client = new Retrofit.Builder()
                                            .baseUrl(ApiClient.serverUrl(basePath.toString()))
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .client(
                                                    new OkHttpClient()
                                            )
                                            .build();

                                    SportingApplication.setApiClient(client);
                                }
                            }
                        } catch (Exception ex) {
                            // Storage or URI errors are printed and reported with a toast, while
                            // the MitsConfig update above stays saved.
                            ex.printStackTrace();
                            ImpressoraHelper.mostrarToastAsync("Falha ao persisti dados de configuração.");
                        }
                    }
                } else {
                    // An empty or missing settings list clears the services, so no endpoint from
                    // an earlier sync remains.
                    db.getMitsConfigServicoDao().deleteAll();
                    ImpressoraHelper.mostrarToastAsync("Lista de serviços vazia.");
                }

            } else {
                // A server-side error clears both the service table and the core tables through
                // ConfigSync2, then shows the server's message.
                Log.d("ErroTerminal", mitsConfigResult.getStrErrorMessage());
                db.getMitsConfigServicoDao().deleteAll();
                ImpressoraHelper.mostrarToastAsync(mitsConfigResult.getStrErrorMessage());
                ConfigSync2.clearCoreTables();
            }


        } catch (Exception ex) {
            // Any other exception, including network failures, ends as a toast of its message.
            ImpressoraHelper.mostrarToastAsync(ex.getMessage());
        }
    }

    /**
     * Verifica se o sistema está com a defesa online habilitada.
     *
     * @param apostas  Apostas a serem efetuadas.
     * @param extracoes Extrações a serem jogadas.
     * @return true se a defesa online está habilitada.
     */
    public static boolean temDefesaOnline(List<Aposta> apostas, List<Extracao> extracoes) {
        // Requires at least one ConfiguracaoLocalidade row, since get(0) on an empty list throws.
        // The checks return on the first flag equal to 1, in this order: the locality, each bet's
        // game type, then each extraction. Empty lists just skip their loop.
        ConfiguracaoLocalidade configuracaoLocalidade =
                SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);

        if (configuracaoLocalidade.getBitJogoOnLine() == 1) {
            return true;
        }

        for (Aposta aposta : apostas) {
            if (aposta.getTipoJogo().getBitDefesaOnline() == 1) {
                return true;
            }
        }

        for (Extracao extracao : extracoes) {
            if (extracao.getBitDefesa() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Seleciona a impressora padrão cadastrada para não ter que selecionar depois
     */
    public static void selecionarImpressoraPadrao() {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        //Carrega a ConfiguracaoGeral local
        ConfiguracaoGeral configuracaoGeral = db.getConfiguracaoGeralDao().queryBuilder().unique();

        // Acts only when no printer is selected yet (ID 0), so an existing choice is kept. It
        // takes the default printer ID from the first locality row, where 0 means none, and stores
        // that printer with standardized columns off.
        if (configuracaoGeral.getImpressoraSelecionada() == 0) {
            List<ConfiguracaoLocalidade> existentesLoc = db.getConfiguracaoLocalidadeDao().queryBuilder().list();
            if (existentesLoc.size() > 0) {
                long impressora_padrao_id = existentesLoc.get(0).getImpressoraPadrao_ID();
                if (impressora_padrao_id == 0) return;
                Impressora impressora = db.getImpressoraDao().queryBuilder().where(ImpressoraDao.Properties.impressoraId.eq(impressora_padrao_id)).unique();
                if (impressora != null) {
                    definirImpressoraSelecionada(impressora, false);
                }
            }
        }
    }

    /***
     * Cria Dialog de seleção da impressora a ser utilizada.
     * @return AlertDialog contendo todas as impressoras baixadas do servidor cadastradas
     */
    private static Dialog criarDialogSelecaoImpressora(final Context context) {
        // Sorts the stored printers by name, ignoring case; impressoraNomes and the preselected
        // index are both computed from this sorted list.
        final List<Impressora> impressoras = SportingApplication.getInstance().getDatabase()
                .getImpressoraDao().loadAll();
        Collections.sort(impressoras, new Comparator<Impressora>() {
            @Override
            public int compare(Impressora o1, Impressora o2) {
                return o1.getVchNome().compareToIgnoreCase(o2.getVchNome());
            }
        });

        impressoraNomes = nomesImpressoras(impressoras);

        //Encontra-se o indice da impressora selecionada para ser apresentado no dialog de seleção.
        int impSelecionadaIndice = indiceImpressoraDialogo(impressoras);
        // When no selection is found (-1), the first row is preselected.
        if (impSelecionadaIndice < 0) {
            impSelecionadaIndice = 0;
        }
        final int[] impressoraDialogo = {impSelecionadaIndice}; // Usar array para alterar o valor dentro do listener

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_impressora_selecao, null);

        final SwitchCompat switch_impressora_padronizada = (SwitchCompat) dialogLayout.findViewById(R.id.switch_impressora_padronizada);
        // The switch starts from the stored standardized-columns flag, and the OK handler saves
        // its final state together with the chosen printer.
        ConfiguracaoGeral config = PrinterSettings.getGeneralConfig();
        if (config != null) switch_impressora_padronizada.setChecked(config.isImpressoraPadronizada());

        ListView lv = (ListView) dialogLayout.findViewById(R.id.list_impressoras);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, impressoraNomes);
        lv.setAdapter(adapter);

        // Marks the initial choice. Taps only update the holder, and nothing is saved until OK.
        lv.setItemChecked(impressoraDialogo[0], true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                impressoraDialogo[0] = position;
            }
        });

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle(R.string.selecione_uma_impressora)
                .setView(dialogLayout)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the last tapped position, or the preselected one if the user tapped
                        // nothing.
                        Impressora impressoraSelecionada = impressoras.get(impressoraDialogo[0]);
                        definirImpressoraSelecionada(impressoraSelecionada, switch_impressora_padronizada.isChecked());
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builderSingle.create();
    }

    /***
     * Cria e retorna, dependendo da permissão da localidade, uma dialog de solicitar senha técnica
     * ou uma dialog de seleção de impressora.<br />
     * Apenas será exibido o input de senha se a localidade não tiver a permissão nas configurações.
     * @param context Contexto de execução.
     * @return Visualização de acordo com a permissão da localidade.
     */
    public static Dialog criarDialogEscolhaImpressora(Context context) {
        // Asks for the technical password only when a locality row exists and its permission flag
        // is 0. Any other value, or no row at all, opens the selection dialog directly.
        ConfiguracaoLocalidade configuracaoLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder()
                .unique();

        if (configuracaoLocalidade != null) { ;
            if (configuracaoLocalidade.getBitPermiteAlterarImpressoraMobileSemSenha() == 0) {
                return criarDialogSenhaTecnica(context);
            }
        }
        return criarDialogSelecaoImpressora(context);
    }

    /**
     * Mostra uma janela ao usuário solicitando a senha técnica.<br />
     * Após confirmada a senha, exibe {@link #criarDialogSelecaoImpressora(Context)}
     *
     * @param context Contexto do Aplicativo.
     * @return Dialog com a entrada da senha.
     */
    private static Dialog criarDialogSenhaTecnica(final Context context) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        // The locality row is captured here for the password comparison made when OK is tapped.
        final ConfiguracaoLocalidade configuracaoLocalidade = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        final EditText senha = new EditText(context);
        // Numeric keypad with masked input.
        senha.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixel values, not dp.
        linearParams.setMargins(20, 0, 20, 0);
        TextInputLayout layout = new TextInputLayout(context);
        layout.addView(senha, 0, linearParams);

        builder.setTitle("Segurança");
        // OK gets a null listener here and its real listener in onShow, because a builder listener
        // would always dismiss the dialog, even after a wrong password.
        builder.setMessage("Informe a senha técnica")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dial) {

                // getButton only returns the button once the dialog is shown, which is why the
                // lookup happens inside onShow.
                Button button = (dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean hasError = true;
                        // Empty input shows a required-field error. Otherwise the typed text is
                        // compared with the stored password, trimming only the stored side; for
                        // example, stored "1234 " matches typed "1234".
                        if (senha.getText().length() <= 0) {
                            senha.setError("Campo obrigatório");
                        } else if (senha.getText().toString().equals(configuracaoLocalidade.getChrSenhaTec().trim())) {
                            // A correct password closes this dialog and opens the selection dialog
                            // in its place.
                            dialog.dismiss();
                            criarDialogSelecaoImpressora(context).show();
                            hasError = false;
                        } else {
                            senha.setError("Senha técnica incorreta");
                        }
                        // On any error the dialog stays open and focus returns to the field.
                        if (hasError) senha.requestFocus();
                    }
                });
            }
        });

        return dialog;
    }

    /***
     * Guarda o ID da impressora na ConfiguracaoGeral.
     * @param impressoraSelecionada Impressora selecionada.
     * @param isImpressoraPadronizada Se deve usar as colunas padronizadas.
     */
    public static void definirImpressoraSelecionada(Impressora impressoraSelecionada, boolean isImpressoraPadronizada) {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();

        // Sets the static QR margin used by ReceiptPrinter from the printer width: under 48
        // columns gets 125, and 48 or more gets 220. For example, 32 columns give 125 and 48 give
        // 220.
        if (impressoraSelecionada.getIntQtdColunas() < 48)
            ReceiptPrinter.qtdMargemQrCode = 125;
        else
            ReceiptPrinter.qtdMargemQrCode = 220;

        // insertOrReplace writes the row even if it was not yet persisted;
        // getImpressoraSelecionada and colunasImpressora read this choice back.
        configuracaoGeral.setImpressoraSelecionada(impressoraSelecionada.getImpressora_ID());
        configuracaoGeral.setImpressoraPadronizada(isImpressoraPadronizada);
        db.getConfiguracaoGeralDao().insertOrReplace(configuracaoGeral);
    }

    /**
     * Realiza o encode de uma string para ser usada em uma URL.
     *
     * @param texto Texto a ser codificado.
     * @return String codificada para ser utilizada em uma URL.
     */
    private static String codificarUrl(String texto) {
        try {
            // Form-encodes as UTF-8, so spaces become '+' and non-ASCII characters become percent
            // escapes; on any exception the unencoded text is returned.
            return URLEncoder.encode(texto, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return texto;
    }

    /**
     * Gera o Bitmap referente ao QrCode baseado em parâmetros específicos.
     *
     * @param contents Texto do QrCode.
     * @param format   Formato do Código de Barras.
     * @param img_w    Largura da imagem.
     * @param img_h    Altura da imagem.
     * @return Bitmap do QrCode gerado.
     */
    public static Bitmap gerarQrCode(String contents, com.google.zxing.BarcodeFormat format, int img_w, int img_h) throws WriterException {
        // Null content yields null instead of an exception.
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;

        // A margin of 0 removes the quiet zone the encoder would otherwise add around the code.
        hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);

        com.google.zxing.common.BitMatrix bitmatrix = null;

        // Invalid arguments, such as empty content, return null, while a WriterException still
        // reaches the caller.
        try {
            bitmatrix = new com.google.zxing.MultiFormatWriter().
                    encode(contents, format, img_w, img_h, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        int bitmatrix_width = bitmatrix.getWidth();
        int bitmatrix_height = bitmatrix.getHeight();

        // Pixels are laid out row by row at index y * width + x; with width 100, the cell (3, 2)
        // lands at 203. The array is then written to the bitmap in a single setPixels call.
        int[] pixels = new int[bitmatrix_width * bitmatrix_height];

        for (int y = 0; y < bitmatrix_height; y++) {
            int offset = y * bitmatrix_width;
            for (int x = 0; x < bitmatrix_width; x++) {
                // Opaque black for set bits and opaque white otherwise.
                pixels[offset + x] = bitmatrix.get(x, y) ?
                        0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmatrix_width, bitmatrix_height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitmatrix_width, 0, 0, bitmatrix_width,
                bitmatrix_height);

        return bitmap;
    }

    public static Bitmap gerarQrCodeBitmap(String content, int width, int height) {

        try {
            // Uses the lowest error-correction level, L, then crops to the drawn area with
            // removerMargem, so the returned bitmap can be smaller than width × height.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L);

            com.google.zxing.common.BitMatrix encode = new com.google.zxing.MultiFormatWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
            return matrizParaBitmap(ImpressoraHelper.removerMargem(encode));
        } catch (WriterException e) {
            // Encoding errors are printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gera um número aleatório de 8 dígitos.
     *
     * @return Número aleatório.
     */
    public static String gerarNumeroAleatorio() {
        // Four passes of nextInt(99), each giving 0 to 98 formatted as two digits (7 becomes
        // "07"). The result is always 8 characters, such as "07459800", and leading zeros are kept
        // because it is a String.
        Random r = new Random();
        String n = "";

        for (int i = 0; i <= 3; i++) {
            int j = r.nextInt(99);
            String str = String.format("%02d", j);
            n += str;
        }

        return n;
    }

    /**
     * Procura Views através de uma condição dentro de um ViewGroup de forma recursiva.
     *
     * @param vg        ViewGroup para realizar a busca recursiva.
     * @param condition Condição para aplicar nas views buscadas.
     * @return lista de views encontradas com uma condição.
     */
    public static List<View> encontrarViews(ViewGroup vg, Predicate<View> condition) {
        // Depth-first over children in order. A matching view is added and its own children are
        // not searched, while a non-matching ViewGroup is searched recursively. An empty group
        // returns an empty list.
        List<View> result = new ArrayList<View>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (condition.test(child))
                result.add(child);
            else if (child instanceof ViewGroup)
                result.addAll(encontrarViews((ViewGroup) child, condition));
        }
        return result;
    }

    /**
     * Busca todos os nomes das impressoras.
     *
     * @param impressoras Objetos de impressora presentes na base de dados local.
     * @return Nomes das impressoras, precedidos por um item de seleção conforme a aplicação.
     */
    public static CharSequence[] nomesImpressoras(List<Impressora> impressoras) {
        // Names keep the order of the given list, and at most one prompt is prepended. Brands that
        // are neither SmartRed nor restricted get "--- Selecione ---", restricted brands get "
        // Selecione ", and SmartRed alone gets none. For example, three printers in the default
        // case give four entries, with the prompt at index 0.
        List<CharSequence> nomes = new LinkedList<CharSequence>();
        for (Impressora imp : impressoras) {
            nomes.add(imp.getVchNome());
        }
        if (!SportingApplication.getInstance().isSmartRed() && !SportingApplication.getInstance().isRestrictedBrand()) {
            nomes.add(0, "--- Selecione ---");
        }
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            nomes.add(0, " Selecione ");
        }

        return nomes.toArray(new CharSequence[nomes.size()]);
    }

    /**
     * Retorna o nome da pasta, dentro da MobileWeb, onde estão os relatórios. <br />
     *
     * @return Nome da pasta de destino no terminal.
     */
    private static String pastaRelatorio(Menu menu) {
        // The two brand checks come first and take precedence over the menu. Only when neither
        // applies does a menu context of 3 choose the Mago folder; otherwise "Reports" is used.
        // The menu is read only on that last branch.
        String terminalPasta = "Reports";
        if (SportingApplication.getInstance().isLotese()) {
            terminalPasta = "Lotese";
        }
        else if (SportingApplication.getInstance().isLotoMunicipalSp()) {
            terminalPasta = "LotoMunicipalSP";
        } else {
				if ((int) menu.getTnyContexto() == 3) {
					terminalPasta = "Mago";
				}
			}

        return terminalPasta;
    }

    /**
     * Retorna o número do dia na semana.
     *
     * @param date Data para cálculo do número do dia.
     * @return Número do dia da semana.
     */
    public static int diaDaSemana(Date date) {
        // Calendar numbering in the default time zone: 1 for Sunday through 7 for Saturday.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Retorna a impressora selecionada baseada na ConfiguracaoGeral.
     */
    public static Impressora getImpressoraSelecionada() {
        // Uses the first ConfiguracaoGeral row and looks up the printer by the stored ID. Returns
        // null when there is no config row or no printer with that ID, for example after a
        // download replaced the table without it.
        List<ConfiguracaoGeral> gerais = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();

        if (gerais.size() > 0) {
            ConfiguracaoGeral configuracaoGeral = gerais.get(0);
            Impressora impressora = SportingApplication.getInstance().getDatabase().getImpressoraDao().queryBuilder()
                    .where(ImpressoraDao.Properties.impressoraId.eq(configuracaoGeral.getImpressoraSelecionada())).limit(1).unique();
            return impressora;
        }

        return null;
    }

    /**
     * Monta a URL do relatório GuiaMovimento.
     *
     * @param chrCodigoPonto Código do ponto.
     * @param dtBase Data do relatório.
     * @param tipoGuia Tipo da guia.
     * @return URL completa para o relatório GuiaMovimento.
     */
    public static String montarUrlRelatorio(String chrCodigoPonto, String dtBase, int tipoGuia) {
        // The column counts describe the current printer, or the standard paper when none applies.
        int colunas[] = colunasImpressora();

        //Configuração do Servidor
        MitsConfig configuracao = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        // Needs a stored MitsConfig row. A null or empty mobile URL is returned as it is, without
        // building a report URL.
        String url = configuracao.getVchURLMobile();

        List<ConfiguracaoGeral> gerais = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
        // general is null only when the table is empty, and the format below reads its serial.
        ConfiguracaoGeral general = gerais.size() > 0 ? gerais.get(0) : null;

        if (url != null && url.length() > 0) {
            String reportPath = null;

            if (url.contains("http")) {
                if (url.contains("https")) {
                    url = url.replace("https://", "");
                    reportPath = "https://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", "MobileWeb", "Reports");
                } else {
                    url = url.replace("http://", "");
                    reportPath = "http://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", "MobileWeb", "Reports");
                }
            } else {
                reportPath = "http://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", "MobileWeb", "Reports");
            }

            // Only the small, bold and normal counts (qs, qb, qn) are sent, not the medium one,
            // and the values are inserted as they are, without URL encoding.
            url = String.format("%s%s?id=%s&chrSerial=%s&chrCodigoPonto=%s&operador=%s&token=%s&qs=%s&qb=%s&qn=%s&data=%s&tnyTipoGuia=%s",
                    reportPath, "GuiaMovimento", configuracao.getLocalidade_ID(),
                    general.getVchSerial(), chrCodigoPonto, configuracao.getChrCodigoOperador(), configuracao.getStrToken(), colunas[0], colunas[1], colunas[2], dtBase, tipoGuia);
        }

        return url;
    }

    /**
     * Retorna o indice referente a impressora selecionada na lista informada.
     *
     * @param impressoras Todas as impressoras baixadas.
     * @return indice referente a impressora selecionada, ou -1 se não encontrada.
     */
    @SuppressWarnings("ConstantConditions")
    public static int indiceImpressoraSelecionada(List<Impressora> impressoras) {
        int impSelecionadaIndice;
        // Matches the stored selected printer ID against each printer and returns its position.
        // Returns -1 when there is no config row, no match or an empty list.
        List<ConfiguracaoGeral> configuracoesGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
        ConfiguracaoGeral configuracaoGeral = (configuracoesGeral.size() > 0) ? configuracoesGeral.get(0)
                : null;

        if (configuracaoGeral != null) {
            for (Impressora impressora : impressoras) {
                if (configuracaoGeral.getImpressoraSelecionada() == impressora.getImpressora_ID()) {
                    impSelecionadaIndice = impressoras.indexOf(impressora); // Encontra o indice da impressora na Lista de impressoras baixados da localidade.
                    return impSelecionadaIndice;
                }
            }
        }
        return -1;
    }

    /**
     * Retorna o indice referente a impressora selecionada na lista informada.
     *
     * @param impressoras Todas as impressoras baixadas.
     * @return indice referente a impressora selecionada, ou -1 se não encontrada.
     */
    public static int indiceImpressoraDialogo(List<Impressora> impressoras) {
        int impSelecionadaIndice;
        // Same search as indiceImpressoraSelecionada. criarDialogSelecaoImpressora uses this one
        // to preselect the row and turns -1 into 0.
        List<ConfiguracaoGeral> configuracoesGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
        ConfiguracaoGeral configuracaoGeral = (configuracoesGeral.size() > 0) ? configuracoesGeral.get(0)
                : null;

        if (configuracaoGeral != null) {
            for (Impressora impressora : impressoras) {
                if (configuracaoGeral.getImpressoraSelecionada() == impressora.getImpressora_ID()) {
                    impSelecionadaIndice = impressoras.indexOf(impressora); // Encontra o indice da impressora na Lista de impressoras baixados da localidade.
                    return impSelecionadaIndice;
                }
            }
        }
        return -1;
    }

    /**
     * Busca a quantidade de colunas da impressora específica ou do papel padrão.
     *
     * @return int[] {pequena, negrito, normal, médio}.
     */
    public static int[] colunasImpressora() {
        // Returns {small, bold, normal, medium}, and requires a ConfiguracaoGeral row. With
        // standardized columns on or no printer selected, the fixed counts {32, 27, 29, 26} are
        // used. Otherwise the printer's own counts are returned, and its medium value may have
        // been derived by ajustarColunasImpressora.
        ConfiguracaoGeral configuracaoGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
        Impressora impressora = getImpressoraSelecionada();

        if (configuracaoGeral.isImpressoraPadronizada() || impressora == null) {
            return new int[]{32, 27, 29, 26};
        }

        return new int[]{impressora.getIntQtdColunasSmall(),
                impressora.getIntQtdColunasBold(),
                impressora.getIntQtdColunas(),
                impressora.getIntQtdColunasMedio()};
    }

    /***
     * Retorna a data atual.
     * @param hoje Se verdadeiro, zera hora, minuto, segundo e milissegundo.
     * @return Data atual.
     */
    public static java.util.Date dataAtual(boolean hoje) {
        // With hoje true, the current moment is truncated to local midnight, so 14:35:10.250
        // becomes 00:00:00.000 of the same day; with false, the full current time is returned.
        Calendar cal = Calendar.getInstance();

        if (hoje) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }

        return cal.getTime();
    }

    public static String montarUrlComPonto(int menuId, boolean bitFiltroPonto, int tipoGuia) throws NoSuchAlgorithmException {
        // Delegates to montarUrlGuia with the point code stored in the MitsConfig row.
        MitsConfig configuracao = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        return montarUrlGuia(menuId, bitFiltroPonto, tipoGuia, configuracao.getChrCodigoPonto());
    }

    /**
     * Monta e retorna a URL para abrir a página de relatórios
     *
     * @param bitFiltroPonto Se deve filtrar o relatório por ponto
     * @return URL para abrir o relatório
     * @throws NoSuchAlgorithmException se SHA-512 não estiver disponível
     */
    public static String montarUrlGuia(int menuId, boolean bitFiltroPonto, int tipoGuia, String strCodigoPonto) throws NoSuchAlgorithmException {
        int colunas[] = colunasImpressora();

        //Configuração do Servidor
        MitsConfig configuracao = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();
        String url = configuracao.getVchURLMobile();

        List<ConfiguracaoGeral> gerais = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
        ConfiguracaoGeral general = gerais.size() > 0 ? gerais.get(0) : null;

        // A menu with this terminal ID must exist, because its URL, tag and label are read below.
        Menu menu = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.menuTerminalId.eq(menuId)).unique();

        if (url != null && url.length() > 0) {
            String reportPath = null;
            String mobileWeb = "MobileWeb";

            if (url.contains("http")) {
                if (url.contains("https")) {
                    url = url.replace("https://", "");
                    reportPath = "https://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", mobileWeb, ImpressoraHelper.pastaRelatorio(menu));
                } else {
                    url = url.replace("http://", "");
                    reportPath = "http://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", mobileWeb, ImpressoraHelper.pastaRelatorio(menu));
                }
            } else {
                reportPath = "http://" + url.substring(0, url.indexOf("/")) + String.format("/%s/%s/", mobileWeb, ImpressoraHelper.pastaRelatorio(menu));
            }

            String urlMenu = menu.getVchURL();
            // A single SHA-512 digest covers the fixed salt bytes followed by the password bytes:
            // update feeds the salt, and digest appends the password.
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            String salt = "SALT_PLACEHOLDER";

            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hash;

            // Initial context 0 selects the LE password, and any other value selects the regular
            // one; the general config row must exist here.
            if (general.getTnyContextoInicial() == 0) {
                hash = digest.digest(configuracao.getVchPasswordLE().getBytes(StandardCharsets.UTF_8));
            } else {
                hash = digest.digest(configuracao.getVchPassword().getBytes(StandardCharsets.UTF_8));
            }
            // Uppercase hex, two characters per byte, so the 64-byte result becomes 128
            // characters. %02X keeps leading zeros (byte 0x0A gives "0A") and prints negative
            // bytes unsigned (-1 gives "FF").
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash)
                sb.append(String.format("%02X", b));

            // Each of these stays an empty string when its source is unavailable.
            String location = "";
            String locationDate = "";
            String publicIP = "";

            // The current fix is joined as latitude$longitude$provider, and the public address is
            // sent in its toString form.
            Location lastLocation = LocationTracker.getLastLocation();
            PublicAddress publicAddress = StunClient.getPublicAddress();
            // Requires at least one Configuracao row, since get(0) on an empty list throws. Its
            // stored location date is formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
            Configuracao config = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0);
            if (config != null && config.getLastLocationDate() != null) {
                locationDate = DateFormatUtils.format(config.getLastLocationDate(), "yyyy-MM-dd HH:mm:ss");
            }
            if (lastLocation != null) {
                location = String.format("%s$%s$%s", lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getProvider());
            }
            if (publicAddress != null) {
                publicIP = publicAddress.toString();
            }

            // Only the header label is URL-encoded, and SmartRed sends it empty.
            String headerLabel = "";
            if (!SportingApplication.getInstance().isSmartRed()) {
                headerLabel = codificarUrl(menu.getVchNomeLabel());
            }

            // Parameters are appended in this fixed order, with bitFiltroPonto written as true or
            // false.
            url = reportPath + urlMenu +
                    "?id=" + configuracao.getLocalidade_ID() +
                    "&chrSerial=" + general.getVchSerial() +
                    "&chrCodigoPonto=" + strCodigoPonto +
                    "&operador=" + configuracao.getChrCodigoOperador() +
                    "&token=" + configuracao.getStrToken() +
                    "&qs=" + colunas[0] +
                    "&qb=" + colunas[1] +
                    "&qn=" + colunas[2] +
                    "&bitFiltroPonto=" + bitFiltroPonto +
                    "&vchTag=" + menu.getVchTAG() +
                    "&hp=" + sb.toString() +
                    "&tnyTipoGuia=" + tipoGuia +
                    "&location=" + location +
                    "&locationDate=" + locationDate +
                    "&publicIP=" + publicIP +
                    "&vchHeaderLabel=" + headerLabel;

        }

        return url;
    }

    //Se a string passada possui menu associado a ela
    public static boolean existeMenu(String vchTag) {
        // True when a menu row carries this tag.
        Menu m = SportingApplication.getInstance().getDatabase().getMenuDao().queryBuilder().where(MenuDao.Properties.vchTag.eq(vchTag)).unique();
        return m != null;
    }

    /**
     * Inicia uma nova thread para gerar o QrCode para ser apresentado no Sobre.
     *
     * @param conteudo O conteudo para ser armazenado no QrCode.
     */
    public static void gerarQrCodeAssincrono(final String conteudo) {
        // Clears the shared bitmap first so it is regenerated. Blank content leaves it null and
        // starts no thread.
        qrCodeBitmap = null;
        if (conteudo.trim().length() > 0) {
            new Thread(new Runnable() {
                public void run() {

                    try {

                        // Dimensão do QrCode: metade da largura da tela
                        WindowManager manager = (WindowManager) appContext.getSystemService(Activity.WINDOW_SERVICE);
                        Display display = manager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        // The square's side is half the screen width, so a 1080 px wide screen
                        // gives 540 × 540.
                        int qrCodeDimention = point.x / 2;

                        try {
                            // A bitmap already produced by exibirQrCode in the meantime is kept.
                            if (qrCodeBitmap == null) {
                                qrCodeBitmap = gerarQrCode(conteudo, com.google.zxing.BarcodeFormat.QR_CODE, qrCodeDimention, qrCodeDimention);
                            }
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception ex) {

                    }

                }
            }).start();
        }
    }

    private static void executarEFechar(Runnable finalizar, DialogInterface dialog, int which) {
        // Runs the given action, then cancels the dialog that raised the click.
        finalizar.run();
        dialog.cancel();
    }

    private static void marcarMensagensExibidas(List arrMensagem) {
        // Sets the shown flag on each message in memory, then writes them all in one transaction
        // so verificarPropagandas skips them next time.
        ListFunctions.forEach(arrMensagem, mensagem -> marcarExibidaLista((Mensagem) mensagem));
        SportingApplication.getInstance().getDatabase().getMensagemDao().updateInTx(arrMensagem);
    }

    private static void abrirPropaganda(List arrMensagemTipoPropaganda, Activity activity) {
        // Copies the list into a Mensagem array and passes it under the extra key "mensagemns",
        // which PropagandaActivity has to read with the same key.
        Mensagem[] mensagems = new Mensagem[arrMensagemTipoPropaganda.size()];
        arrMensagemTipoPropaganda.toArray(mensagems);
        Intent intent = new Intent(activity, PropagandaActivity.class);
        intent.putExtra("mensagemns", mensagems);
        activity.startActivity(intent);
    }

    private static void mostrarToast(String message) {
        // Must run on the main thread; background callers go through mostrarToastAsync.
        Toast.makeText(SportingApplication.getInstance().getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    private static void mostrarQrCode(LinearLayout container_sobre, LinearLayout container_qrCode, View v) {
        // Hides the info section and shows the QR section; ocultarQrCode does the reverse.
        container_sobre.setVisibility(View.GONE);
        container_qrCode.setVisibility(View.VISIBLE);
    }

    private static void ocultarQrCode(LinearLayout container_sobre, LinearLayout container_qrCode, View v) {
        container_sobre.setVisibility(View.VISIBLE);
        container_qrCode.setVisibility(View.GONE);
    }

    private static void mostrarAvisos(Context context, List<Mensagem> arrMensagem, final Runnable finalizar) {
        // Shows every message in one list, each padded by textoMensagem. Only FECHAR closes the
        // dialog, and it then runs finalizar, which callers use to mark the messages as shown.
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_aviso, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setView(dialogLayout);
        ListView listView = (ListView) dialogLayout.findViewById(R.id.avisoListView);

        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1,
                ListFunctions.map(arrMensagem, ((Mensagem m) -> textoMensagem(m)))));

        builder.setTitle("Aviso")
                .setCancelable(false)
                .setNegativeButton("FECHAR", (dialog, which) -> executarEFechar(finalizar, dialog, which));

        Dialog dialog = builder.create();
        dialog.show();
    }

    private static void exibirQrCode(Context context, String conteudo, ImageView sobre_qrCode_view) {
        // Dimensão do QrCode: metade da largura da tela
        WindowManager manager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int qrCodeDimention = point.x / 2;

        try {
            // Reuses the cached bitmap while qrCodeBitmap is non-null, so an earlier code is shown
            // without encoding again; gerarQrCodeAssincrono is what clears the cache.
            if (qrCodeBitmap == null) {
                qrCodeBitmap = gerarQrCode(conteudo, com.google.zxing.BarcodeFormat.QR_CODE, qrCodeDimention, qrCodeDimention);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The field is copied to a local before posting, and the ImageView is updated on the main
        // thread, since views may only be touched there. A null bitmap clears the image.
        final Bitmap bitmapGerado = qrCodeBitmap;
        new Handler(Looper.getMainLooper()).post(() -> sobre_qrCode_view.setImageBitmap(bitmapGerado));
    }

    // Retorna o início do dia da data informada (primeira hora válida do mesmo dia)
    public static Date ajustarHora(Date date) {
        // Tries hour 0, then 1, 2 and so on of the input's day, with minutes, seconds and
        // milliseconds at zero, and returns the first time still on the same day of month. For
        // example, the 15th at 14:30 gives the 15th at 00:00:00.000. The loop only advances when
        // the calendar moves the set time to another day.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);

        Calendar calendar3 = Calendar.getInstance();
        int i = 0;
        while (true) {
            calendar3.setTime(date);
            calendar3.set(Calendar.MILLISECOND, 0);
            int ano = calendar3.get(Calendar.YEAR);
            int mes = calendar3.get(Calendar.MONTH);
            int dia = calendar3.get(Calendar.DAY_OF_MONTH);
            calendar3.set(ano, mes, dia, i, 0, 0);
            if (calendar3.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH))
                return calendar3.getTime();
            i += 1;
        }
    }

    public static void verificarPropagandas(Activity activity) {
        Runnable finalizar;
        // The video prompt is shown first, independently of the message handling below.
        ScheduledMessages.showVideoPrompt(activity);

        //Carrega as mensagens ainda não exibidas do banco de dados local
        List<Mensagem> arrMensagem = ListFunctions.filter(SportingApplication.getInstance().getDatabase().getMensagemDao().loadAll()
                , mensagem -> naoExibida(mensagem));

        // When any unshown type 12 message exists, only those are handled in this call, and the
        // method returns before reaching the text notices.
        List arrMensagemTipoPropaganda = ListFunctions.filter(arrMensagem, mensagem -> tipoDoze(mensagem));

        // finalizar opens the ad activity, either directly or when the warning alert is confirmed.
        finalizar = (() -> {
            abrirPropaganda(arrMensagemTipoPropaganda, activity);
        });

        try {

            if (arrMensagemTipoPropaganda.size() > 0) {
                PackageManager pm = activity.getPackageManager();
                // Reads the installed system WebView package, whose major version is compared with
                // the locality's limit.
                PackageInfo pi = pm.getPackageInfo("com.google.android.webview", 0);

                int cupomLimit = PrinterSettings.getLocalityConfig().getNumLimitVersaoWebViewPropagandaYouTube();

                String version = pi.versionName;
                // A version name of the form major.minor.build is reduced to its major part, which
                // is then parsed as an integer.
                version = version.split("\\.")[0];

                // At or above the limit the ads open immediately. Below it a warning appears, and
                // Confirmar still opens them, because finalizar is the confirm action.
                if (Integer.parseInt(version) >= cupomLimit) {
                    finalizar.run();
                } else {
                    String mensagem = String.format("Sua Versão (%s) do WebView pode ser insuficiente para mostrar a propaganda YouTube", pi.versionName);
                    mostrarAlerta(activity, "Aviso", mensagem, false, finalizar, null);
                }

                return;
            }
        } catch (Exception ex) {
            // If the WebView package is missing or its version cannot be parsed, the ads are
            // opened without a warning.
            if (arrMensagemTipoPropaganda.size() > 0) {
                finalizar.run();
                return;
            }
        }

        // Text notices are the messages with non-blank text, split by their print flag.
        List arrMensagemSemTipoPropaganda = ListFunctions.filter(arrMensagem, mensagem -> temTexto(mensagem));
        List arrMensagemNaoImprime = ListFunctions.filter(arrMensagemSemTipoPropaganda, mensagem -> naoImprime((Mensagem) mensagem));
        List arrMensagemImprime = ListFunctions.filter(arrMensagemSemTipoPropaganda, Mensagem::getBitImprime);

        // Printed notices are marked shown only after imprimirAvisos returns. A print failure is
        // logged and leaves them unmarked, so the next call tries them again.
        if (!arrMensagemImprime.isEmpty()) {
            try {
                imprimirAvisos(arrMensagemImprime);
                ListFunctions.forEach(arrMensagemImprime, mensagem -> marcarComoExibida((Mensagem) mensagem));
                SportingApplication.getInstance().getDatabase().getMensagemDao().updateInTx(arrMensagemImprime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //Se as mensagens não forem do tipo propaganda e não são impressas, serão mostradas no sistema
        if (!arrMensagemNaoImprime.isEmpty()) {
            // Screen notices are marked shown only when the user closes the dialog.
            mostrarAvisos(activity, arrMensagemNaoImprime, (() -> marcarMensagensExibidas(arrMensagemNaoImprime)));
        }

    }

    /**
     * Mostra uma mensagem com um botão de Confirmar e, opcionalmente, outro de Cancelar, alterando o
     * tamanho do texto de acordo coma dimensão específica do tamanho do celular.
     * <p>
     *
     * @param context Contexto de renderização.
     * @param message Mensagem para ser mostrada na janela.
     * @param acaoConfirmar Ação para realizar caso o usuário confirme.
     */
    public static void mostrarAlerta(final Context context, String title_txt, String message, boolean show_cancel_button, final Runnable acaoConfirmar, final Runnable acaoCancelar) {
        // Back press cannot close the alert. Cancelar appears only when show_cancel_button is
        // true, so acaoCancelar has no effect otherwise.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setTitle(title_txt);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (acaoConfirmar != null) {
                            // new Handler() binds to the Looper of the calling thread, here the
                            // main thread running onClick. Posting defers the action until this
                            // click handling ends, so dismiss runs first.
                            new Handler().post(acaoConfirmar);
                        }

                        dialog.dismiss();

                    }
                });

        if (show_cancel_button) {
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (acaoCancelar != null) {
                        new Handler().post(acaoCancelar);
                    }

                    dialog.dismiss();
                }
            });
        }

        final AlertDialog alert = builder.create();
        // Text size is applied on show, because the message view only exists once the dialog has
        // been shown.
        alert.setOnShowListener(dialog -> adjustDialogTextSize(alert, context, dialog));

        alert.show();
    }

    public static void mostrarMensagem(final Context context, final String titulo, final String mensagem) {
        // Posting to the main looper lets this be called from any thread, but the context must
        // still be able to host a window when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(titulo);
                builder.setMessage(mensagem)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    public static void mostrarToastAsync(final String mensagem) {
        // Callable from background threads, since the toast itself is shown from the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            mostrarToast(mensagem);
        });
    }

    public static int converterDiaSemana(int dwDia) {
        int Dia;

        // Maps 0..5 to 2..7 and 6 to 1; read as Calendar constants, 0 becomes MONDAY and 6 SUNDAY.
        // Values outside 0..6 still get +2, so 7 gives 9, which nomeDiaSemana turns into an empty
        // name.
        if (dwDia == 6)
            Dia = 1;
        else
            Dia = dwDia + 2;

        return Dia;
    }

    //Retorna o nome do dia da semana no formato de Java
    public static String nomeDiaSemana(int diaSemana) {
        String nomeDia = "";
        // Expects Calendar constants (1 = Sunday through 7 = Saturday), as returned by
        // diaDaSemana; any other value gives an empty string.
        switch (diaSemana) {
            case Calendar.SUNDAY:
                nomeDia = "domingo";
                break;
            case Calendar.MONDAY:
                nomeDia = "segunda-feira";
                break;
            case Calendar.TUESDAY:
                nomeDia = "terça-feira";
                break;
            case Calendar.WEDNESDAY:
                nomeDia = "quarta-feira";
                break;
            case Calendar.THURSDAY:
                nomeDia = "quinta-feira";
                break;
            case Calendar.FRIDAY:
                nomeDia = "sexta-feira";
                break;
            case Calendar.SATURDAY:
                nomeDia = "sábado";
                break;
            default:
                break;
        }
        return nomeDia;
    }

    /**
     * Verifica se o pacote está instalado
     *
     * @param packName Nome do pacote.
     * @param packageManager PackageManager usado na consulta.
     * @return true se o pacote está instalado.
     */
    public static boolean pacoteInstalado(String packName, PackageManager packageManager) {
        try {
            // NameNotFoundException is what signals that the package is absent.
            packageManager.getPackageInfo(packName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Verifica se o sistema está em modo demo
     *
     * @return true se o sistema está em modo demo
     */
    private static boolean modoDemo() {
        // Fixed to false, so sincronizarConfiguracoes always goes on to contact the server.
        return false;
    }
    //endregion

    //region PRIVADOS ------------------------------------------------------------------------------

    private static String textoMensagem(Mensagem M) {
        // Surrounds the text with newlines so rows in the mostrarAvisos list are spaced apart.
        return "\n" + M.getVchMensagem() + "\n";
    }

    private static boolean temTexto(Mensagem M) {
        // Whitespace-only text counts as empty, and the message text must not be null.
        return M.getVchMensagem().trim().length() > 0;
    }

    private static boolean naoImprime(Mensagem M) {
        return !M.getBitImprime();
    }

    private static void marcarComoExibida(Mensagem it) {
        it.setBitMensagemExibida(true);
    }

    private static void marcarExibidaLista(Mensagem M) {
        M.setBitMensagemExibida(true);
    }

    private static boolean naoExibida(Mensagem M) {
        return !M.getBitMensagemExibida();
    }

    private static boolean tipoDoze(Mensagem M) {
        // Type 12 marks the messages that verificarPropagandas routes to PropagandaActivity.
        return M.getTnyTipo() == 12;
    }

    private static LinhaImpressao criarLinhaMensagem(Mensagem M) {
        // Each message becomes one centered plain line through MensagemLinha.
        return new MensagemLinha(M);
    }

    /**
     * Imprime uma lista de mensagens em um comprovante de avisos
     *
     * @param arrMensagem Lista de mensagens a serem impressas
     */
    private static void imprimirAvisos(List<Mensagem> arrMensagem) throws Exception {


        // One centered line per message, followed by three blank left-aligned lines.
        List linhasImpressao = ListFunctions.map(arrMensagem, it -> criarLinhaMensagem(it));

        LinhaImpressao linha = new LinhaImpressao() {{
            this.setTipoImpresao(BasePrinter.PrintMode.PLAIN);
            this.setCentralizado(false);
            this.setConfiguracaoColunas("");
            this.setLinha(" ");
        }};
        // The same blank line object is appended three times after the messages.
        linhasImpressao.add(linha);
        linhasImpressao.add(linha);
        linhasImpressao.add(linha);

        // The receipt carries the stored MitsConfig and locality rows along with the lines and the
        // "Avisos" title. Printing errors propagate to verificarPropagandas, which catches them.
        Comprovante comprovante = new Comprovante();
        comprovante.setArrRelLinhasImpressao(linhasImpressao);
        comprovante.setConfig(SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique());
        comprovante.setConfigLocalidade(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique());

        comprovante.setStrRelTitulo("Avisos");

        ComprovantePrinter comprovantePrinter = new ComprovantePrinter(comprovante);
        comprovantePrinter.imprimirComprovante();

    }

    //Remove margem
    public static com.google.zxing.common.BitMatrix removerMargem(com.google.zxing.common.BitMatrix matrix) {
        // getEnclosingRectangle gives {left, top, width, height} of the set bits, and copying that
        // window crops any white border. For example, {4, 4, 21, 21} yields a 21 × 21 matrix whose
        // (0, 0) is the old (4, 4).
        int[] rect = matrix.getEnclosingRectangle();
        int width = rect[2];
        int height = rect[3];
        com.google.zxing.common.BitMatrix newMatrix = new com.google.zxing.common.BitMatrix(width, height);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (matrix.get(rect[0] + i, rect[1] + j)) newMatrix.set(i, j);
            }
        }
        return newMatrix;
    }

    public static Date adicionarDias(Date fecha, int dias) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over months and years, so January 30 plus 3 days is February 2, and
        // March 1 minus 31 days lands in January.
        calendar.setTime(fecha);
        calendar.add(Calendar.DATE, dias); //minus number would decrement the days
        //Calendar中可以用负数表示前一时间，之后日期是一样的操作
        return calendar.getTime();
    }

    private static void adjustDialogTextSize(AlertDialog alert, Context context, DialogInterface dialog) {
        // android.R.id.message is the message TextView of the AlertDialog. It is null when no
        // message was set, and then nothing is resized.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        if (textView != null) {
            // The dimension resource is read with getDimension and applied in pixel units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.coleta_button_small_text_size));
        }
    }

    //Verifica se possui o pacote de pagamento instalado
    public static boolean possuiAppPagamento(Context context){
        PackageManager packageManager = context.getPackageManager();
        String appPakage = "com.prognostico.centralpagamento";
        // Checks a fixed payment app package; a missing package logs the exception message and
        // returns false.
        boolean temApp = false;
        try {
            temApp = packageManager.getPackageInfo(appPakage, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(" --- PAGAMENTO ---", e.getMessage());
        }
        return temApp;
    }

    public static boolean permiteRecurso() {
        // Only operation mode 0 can allow the feature. The checks then run in order: multiple
        // receipts with a ready printer or WhatsApp, WhatsApp-only mode with WhatsApp present, or
        // just a ready printer. For example, multipleReceipts true, printerReady false and
        // hasWhatsApp true give true, while all flags false give false.
        int operadorSelecionado = PrinterSettings.getModoOperacao(SportingApplication.getAppContext());
        if (operadorSelecionado != 0) {
            return false;
        }
        if (PrinterSettings.multipleReceipts
                && (PrinterSettings.printerReady || PrinterSettings.hasWhatsApp)) {
            return true;
        } else if (PrinterSettings.onlyWhatsApp && PrinterSettings.hasWhatsApp) {
            return true;
        } else if (PrinterSettings.printerReady) {
            return true;
        }
        return false;
    }

    public static boolean temImpressoras() {
        // True when at least one printer row is stored; any database exception is swallowed and
        // reported as false.
        boolean result = false;
        int imps = 0;
        try {

            List<Impressora> impressoras = SportingApplication.getInstance()
                    .getDatabase()
                    .getImpressoraDao()
                    .loadAll();

            imps = impressoras.size();
            result = imps > 0;
        } catch (Exception ex) {
        }
        return result;
    }
    //endregion
}
