/*
 * Keeps the app's device-wide settings for receipt delivery and printing, and builds the
 * full-screen configuration dialog that edits them. The dialog reads and writes a single
 * Configuracao row through its DAO, a single ConfiguracaoGeral row, and SharedPreferences under
 * "prefConfig". Its printer spinner, the spinner's selection listener and PrinterRefreshTask share
 * one printer list, which the task refills in place. checkPrinterConnection, run off the UI thread
 * by PrinterCheckTask, sets the static flags printerReady, multipleReceipts, hasWhatsApp and
 * onlyWhatsApp and prunes delivery types that cannot be used; the task then shows an alert or a
 * language warning. Other helpers back up and restore general settings, list available modules and
 * pick a device id.
 */
package app.betting3;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import api.ApiClient;
import api.ConfigApi;
import app.dao.ObneniaDaoSession;
import app.bets.DeviceInfo;
import app.printer.PrinterManager;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.entities.impressao.Impressora;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoEnvioComprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ModoImpressaoPadrao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras.BaixaImpressoraResponse;
import obnenia.sportingplay.info.cambistamobile.terminal.mago.activities.impressora.ImpressoraActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import com.greendao.model.ConfiguracaoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PrinterSettings
{
    /**
     * Starts true. checkPrinterConnection clears it and sets it again only after a successful
     * connect, and PrinterTestTask sets it after a test print that completes.
     */
    public static boolean printerReady = true;
    /**
     * True when the last checkPrinterConnection run loaded more than one receipt delivery type.
     */
    public static boolean multipleReceipts;
    /**
     * Set by checkPrinterConnection when a WhatsApp delivery type is listed; it stays true even if
     * that type is then removed because WhatsApp is not installed.
     */
    public static boolean hasWhatsApp;
    /**
     * True only when the single delivery type seen in the last check was WhatsApp.
     */
    public static boolean onlyWhatsApp;
    /**
     * Launcher aliases offered in the icon spinner, shown in this order. Each component name is
     * the app package followed by LoginActivity0 or LoginActivity1, and ComponentToggler prefixes
     * the same package when building the ComponentName.
     */
    static final List<IconEntry> ICON_ENTRIES = new ArrayList<IconEntry>()
    {{
        add(new IconEntry()
        {{
            label = "Icone 1";
            componentName = String.format(Locale.US, "%s.LoginActivity0", "obnenia.sportingplay.info.cambistamobile");
        }});
        add(new IconEntry()
        {{
            label = "Icone 2";
            componentName = String.format(Locale.US, "%s.LoginActivity1", "obnenia.sportingplay.info.cambistamobile");
        }});
    }};

    /**
     * Stores the checkbox in the single Configuracao row; when no row exists the change is
     * dropped, which buildConfigDialog avoids by inserting a row before wiring this listener.
     */
    private static void onTecladoModalidadeChanged(ConfiguracaoDao configuracaoDao, CompoundButton buttonView, boolean isChecked)
    {
        Configuracao e = configuracaoDao.queryBuilder().unique();
        if (e != null)
        {
            e.setTecladoModalidade(isChecked);
            configuracaoDao.update(e);
        }
    }

    /**
     * Any checked id other than rb_img ends as PDF, since PDF is both the starting value and the
     * rb_pdf case; the mode is then saved in the Configuracao row.
     */
    private static void onExportModeChanged(ConfiguracaoDao configuracaoDao, RadioGroup group, int checkedId)
    {
        ModoImpressaoPadrao modoImpressaoPadrao = ModoImpressaoPadrao.PDF;

        switch (checkedId)
        {
            case R.id.rb_img:
                modoImpressaoPadrao = ModoImpressaoPadrao.IMG;
                break;
            case R.id.rb_pdf:
                modoImpressaoPadrao = ModoImpressaoPadrao.PDF;
                break;
        }

        Configuracao e = configuracaoDao.queryBuilder().unique();
        if (e != null)
        {
            e.setModoImpressaoPadrao(modoImpressaoPadrao);
            configuracaoDao.update(e);
        }
    }

    /**
     * Saves the reopen-lobby checkbox in the Configuracao row, skipped when no row exists.
     */
    private static void onForcaReAbrirLobbyChanged(ConfiguracaoDao configuracaoDao, CompoundButton buttonView, boolean isChecked)
    {
        Configuracao e = configuracaoDao.queryBuilder().unique();
        if (e != null)
        {
            e.setForcaReAbrirLobby(isChecked);
            configuracaoDao.update(e);
        }
    }

    /**
     * The confirmation dialog cannot be cancelled, and only its OK button hands the spinner's
     * current IconEntry to ComponentToggler, so no alias changes until the user confirms.
     */
    private static void onSetIconClicked(Spinner spinner, Context context, View view)
    {
        PrinterSettings.IconEntry item = (PrinterSettings.IconEntry) spinner.getSelectedItem();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle("Alerta");
        builder.setMessage("Reinicie o android para confirmar a alteração para : " + item.label).setCancelable(false)
                .setPositiveButton("OK", new ComponentToggler(item, context));
        builder.create().show();
    }

    /**
     * A short tap runs the test with showTestOk false, so PrinterTestTask prints a marker line.
     * The catch only covers errors while creating or starting the task; failures during the test
     * come back through the task's result.
     */
    private static void onTestPrinterClicked(Context context, View view)
    {
        try
        {
            new PrinterTestTask(context, false).execute();
        }
        catch (Exception e)
        {
            Log.d("IMPRESSORA", "defineImpressoraCorrente: " + e);
            ImpressoraHelper.mostrarMensagem(context, "Erro", e.getMessage());
        }
    }

    /**
     * A long tap runs the same test with showTestOk set; the finally block reports the long press
     * as handled whatever happens.
     */
    private static boolean onTestPrinterLongClicked(Context context, View view)
    {
        try
        {
            new PrinterTestTask(context, true).execute();
        }
        catch (Exception e)
        {
            Log.d("IMPRESSORA", "defineImpressoraCorrente: " + e);
            ImpressoraHelper.mostrarMensagem(context, "Erro", e.getMessage());
        }
        finally
        {
            return true;
        }
    }

    /**
     * Passes serial, locality id, initial context and selected printer to the backup store, the
     * same field order importLegacyConfig reads back. The locality id stays 0 when no MitsConfig
     * row exists, and nothing is written when there is no general config row.
     */
    public static void syncPrinterConfig()
    {
        List<ConfiguracaoGeral> confGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();

        if (confGeral.size() > 0)
        {
            ConfiguracaoGeral configuracaoGeral = confGeral.get(0);
            long localidade_Id = 0;
            List<MitsConfig> configs = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll();

            if (configs.size() > 0)
            {
                localidade_Id = configs.get(0).getLocalidade_ID();
            }

            new BackupFileStore().saveUpdateBackup(
                    configuracaoGeral.getVchSerial(),
                    localidade_Id,
                    configuracaoGeral.getTnyContextoInicial(),
                    configuracaoGeral.getImpressoraSelecionada()
            );
        }
    }

    /**
     * Deleting every row before the insert keeps ConfiguracaoGeral at one row, which
     * getGeneralConfig and syncPrinterConfig read as the first element.
     */
    public static void saveGeneralConfig(ConfiguracaoGeral configuracaoGeral)
    {
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        obneniaDaoSession.getConfiguracaoGeralDao().deleteAll();
        obneniaDaoSession.getConfiguracaoGeralDao().insert(configuracaoGeral);
    }

    /**
     * commit writes synchronously, so the flag is stored before the switch callback returns;
     * isRememberUser reads the same key.
     */
    private static void saveRememberUser(Context context, Boolean isChecked)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefConfig", Context.MODE_PRIVATE).edit();
        editor.putBoolean("cflocal_salva_usuario", isChecked);
        editor.commit();
    }

    /**
     * Stores the login under the key getRememberLogin reads, committed synchronously.
     */
    public static void saveRememberLogin(Context context, String login)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefConfig", Context.MODE_PRIVATE).edit();
        editor.putString("cflocal_salva_usuario_login", login);
        editor.commit();
    }

    /**
     * Recomputes the static delivery flags, removes delivery types that cannot work right now, and
     * returns retorno, which stays 0. Example: with print and WhatsApp types, no selected printer
     * and WhatsApp not installed, both types are deleted. The empty list then makes the method
     * insert a print type with id 1, while multipleReceipts and hasWhatsApp stay true.
     */
    public static Integer checkPrinterConnection(Context context)
    {
        Integer retorno = 0;
        List<TipoEnvioComprovante> tiposEnvio;
        ImpressoraHelper.selecionarImpressoraPadrao();
        multipleReceipts = false;
        boolean isRecarga = false;
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();

        tiposEnvio = obneniaDaoSession.getTipoEnvioComprovanteDao().loadAll();

        // The recharge module is recognised from the context class's package name and works from a
        // fixed print-plus-WhatsApp list instead of the stored types.
        isRecarga = context.getClass().getPackage().getName().contains("w.recarga");

        if (isRecarga)
        {
            tiposEnvio.clear();
            tiposEnvio.add(new TipoEnvioComprovante(1L, 1, "IMPRESSÃO"));
            tiposEnvio.add(new TipoEnvioComprovante(2L, 2, "WHATSAPP"));
        }

        // All three flags are cleared before the scan so values from a previous run do not carry
        // over.
        onlyWhatsApp = false;
        hasWhatsApp = false;
        printerReady = false;

        if (tiposEnvio != null && tiposEnvio.size() > 0)
        {
            if (tiposEnvio.size() > 1)
            {
                multipleReceipts = true;
            }

            for (TipoEnvioComprovante tipoEnvio : tiposEnvio)
            {
                if (tipoEnvio.getTipoEnvioComprovante_ID() == ReceiptPrinter.DeliveryType.eEnvioWhatsApp.tipoEnvio)
                {
                    hasWhatsApp = true;
                }

                // The printer counts as ready only when a selected printer exists and connect2
                // returns without throwing; any exception leaves the flag false.
                if (tipoEnvio.getTipoEnvioComprovante_ID() == ReceiptPrinter.DeliveryType.eImpresso.tipoEnvio)
                {
                    try
                    {
                        PrinterManager printerManager = new PrinterManager();
                        if (printerManager.findSelectedPrinter() != null)
                        {
                            new PrinterManager().connect2();
                            printerReady = true;
                        }
                    }
                    catch (Exception e)
                    {
                        printerReady = false;
                    }
                }

                // Recomputed on every pass; after the loop it is true only when the single type
                // was WhatsApp.
                onlyWhatsApp =  tiposEnvio.size() == 1 && hasWhatsApp;
            }

            // An unusable printer removes the print type from both the database and the working
            // list, so the emptiness check below takes it into account.
            if (!printerReady)
            {
                final TipoEnvioComprovante tipoEnvioComprovante = ListFunctions.findFirst(tiposEnvio, item -> isPrintType(item));

                if (tipoEnvioComprovante != null)
                {
                    obneniaDaoSession.getTipoEnvioComprovanteDao().delete(tipoEnvioComprovante);
                    tiposEnvio.remove(tipoEnvioComprovante);
                }
            }

            // WhatsApp is dropped the same way when the app is not installed on the device.
            if (hasWhatsApp && !ReceiptPdfExporter.isWhatsAppInstalled(context))
            {
                final TipoEnvioComprovante tipoEnvioComprovante = ListFunctions.findFirst(tiposEnvio, item -> isWhatsAppType(item));

                if (tipoEnvioComprovante!= null)
                {
                    obneniaDaoSession.getTipoEnvioComprovanteDao().delete(tipoEnvioComprovante);
                    tiposEnvio.remove(tipoEnvioComprovante);
                }
            }
        }

        // An empty list falls back to printing: insertOrReplace puts back the print type with id
        // 1, while the local list itself is not refilled.
        if (tiposEnvio == null || tiposEnvio.size() <= 0)
        {
            TipoEnvioComprovante tipoEnvioComprovante = new TipoEnvioComprovante(1L, 1, "IMPRESSÃO");
            obneniaDaoSession.getTipoEnvioComprovanteDao().insertOrReplace(tipoEnvioComprovante);
        }

        return retorno;
    }

    /**
     * Predicate for ListFunctions.findFirst in checkPrinterConnection, matching on the
     * delivery-type id.
     */
    private static boolean isWhatsAppType(TipoEnvioComprovante item)
    {
        return item.getTipoEnvioComprovante_ID() == ReceiptPrinter.DeliveryType.eEnvioWhatsApp.tipoEnvio;
    }

    /**
     * Same matching as isWhatsAppType, for the printed delivery type.
     */
    private static boolean isPrintType(TipoEnvioComprovante item)
    {
        return item.getTipoEnvioComprovante_ID() == ReceiptPrinter.DeliveryType.eImpresso.tipoEnvio;
    }

    /**
     * Restores general settings from the backup written by syncPrinterConfig, and only while no
     * MitsConfig row exists. The backup is split on "|" as serial, locality id, initial context
     * and printer, so "ABC|7|1|3" gives serial ABC, locality 7, context 1 and printer 3. A backup
     * with fewer than four fields or a non-numeric number field throws out of this method.
     */
    public static void importLegacyConfig()
    {
        BackupFileStore backupFileStore = new BackupFileStore();
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        List<MitsConfig> confsLoc = obneniaDaoSession.getMitsConfigDao().loadAll();
        MitsConfig mitsConfig = new MitsConfig();

        if (confsLoc.size() > 0)
        {
            return;
        }

        ConfiguracaoGeral confg = new ConfiguracaoGeral();
        String backup = backupFileStore.getUpdateBackup();
        if (backup.length() > 0)
        {
            String[] token = backup.split("\\|");
            mitsConfig.setLocalidade_ID(Long.parseLong(token[1]));
            confg.setVchSerial(token[0]);
            confg.setTnyContextoInicial(Integer.parseInt(token[2]));
            confg.setImpressoraSelecionada(Integer.parseInt(token[3]));

            // The backup is removed before the database writes, so if a save then throws, the
            // backup is already gone.
            backupFileStore.deleteUpdateBackup();
            obneniaDaoSession.getMitsConfigDao().save(mitsConfig);
            PrinterSettings.saveGeneralConfig(confg);
        }
    }

    /**
     * Warns unless both language and country match PT and BR after upper-casing; pt_PT or en_BR
     * each trigger the alert.
     */
    private static void showLocaleWarning(Context context)
    {
        if (!Locale.getDefault().getLanguage().toUpperCase().equals("PT")
                || !Locale.getDefault().getCountry().toUpperCase().equals("BR"))
        {
            showLocaleAlert(context, Locale.getDefault().getDisplayLanguage());
        }
    }

    /**
     * Retrofit's execute is a blocking network call, so this must run off the main thread, as
     * PrinterRefreshTask does. The printer table is replaced only on a non-error response, and any
     * exception, including one from a missing body, is printed and swallowed.
     */
    private static void refreshPrinters()
    {
        try
        {
            ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
            BaixaImpressoraBody baixaImpressoraBody = new BaixaImpressoraBody(100, "200");

            final ConfigApi service = ApiClient.create(ConfigApi.class);
            BaixaImpressoraResponse baixaImpressoraResponse = service.baixaImpressoras(baixaImpressoraBody).execute().body();

            if (!baixaImpressoraResponse.isError())
            {
                List<Impressora> listImpressoras = baixaImpressoraResponse.getArrImpressora();

                for (Impressora impressora : listImpressoras)
                {
                    // Each printer's columns are adjusted before anything is stored, so the saved
                    // rows hold the adjusted values.
                    ImpressoraHelper.ajustarColunasImpressora(impressora);
                }

                obneniaDaoSession.getImpressoraDao().deleteAll();
                // insertInTx writes the whole list in one transaction, and the printer margin is
                // recomputed only afterwards.
                obneniaDaoSession.getImpressoraDao().insertInTx(baixaImpressoraResponse.getArrImpressora());
                SportingApplication.getInstance().updatePrinterMargin();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With apenasOk the single button only closes the alert. Otherwise it reads Configurar and
     * opens ImpressoraActivity, or the configuration dialog when that activity is not in use.
     */
    public static void showAlert(final Context context, String titulo, String mensagem, final boolean apenasOk)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setCancelable(false);
        builder.setPositiveButton(apenasOk ? "OK" : "Configurar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (!apenasOk)
                {
                    if (SportingApplication.getInstance().usesImpressoraActivity())
                    {
                        Intent impressoraIntent = new Intent(context, ImpressoraActivity.class);
                        context.startActivity(impressoraIntent);
                    }
                    else
                    {
                        buildConfigDialog(context).show();
                    }
                }
            }
        });

        builder.show();
    }

    /**
     * Builds, but does not show, the settings dialog. A Configuracao row is inserted first when
     * none exists, so every listener below has a row to update.
     */
    public static Dialog buildConfigDialog(final Context context)
    {
        ConfiguracaoDao configuracaoDao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao();
        Configuracao e = configuracaoDao.queryBuilder().unique();

        if (e == null)
        {
            e = new Configuracao();
            e.setModoImpressaoPadrao(ModoImpressaoPadrao.PDF);
            e.setTecladoModalidade(false);
            e.setForcaReAbrirLobby(false);
            configuracaoDao.insert(e);
        }

        final ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_w_config, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        builder.setView(view);
        // Sorted by name ignoring case, the same order PrinterRefreshTask uses, so spinner
        // positions and list indexes stay aligned. This list object is shared: the selection
        // listener reads it, and PrinterRefreshTask refills it in place.
        final List<Impressora> impressoras = obneniaDaoSession.getImpressoraDao().loadAll();

        Collections.sort(impressoras, new Comparator<Impressora>()
        {
            @Override
            public int compare(Impressora o1, Impressora o2)
            {
                return o1.getVchNome().compareToIgnoreCase(o2.getVchNome());
            }
        });
        CharSequence[] impressorasNames = ImpressoraHelper.nomesImpressoras(impressoras);

        // Spinner positions are list indexes shifted by the placeholder nomesImpressoras puts in
        // front (none for SmartRed)
        final int placeholders = impressorasNames.length - impressoras.size();
        // Example: with one placeholder and the stored printer at index 2, the spinner starts at
        // 3; with no stored printer, -1 + 1 gives 0.
        final int impressoraSelecionada = Math.max(ImpressoraHelper.indiceImpressoraSelecionada(impressoras) + placeholders, 0);
        CheckBox tecladoModalidade = view.findViewById(R.id.tecladoModalidade);
        tecladoModalidade.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            onTecladoModalidadeChanged(configuracaoDao, buttonView, isChecked);
        });
        RadioGroup radioGroup = view.findViewById(R.id.rbg_default_exportMode);
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
        {
            onExportModeChanged(configuracaoDao, group, checkedId);
        });
        // Queried again after the possible insert above, so it reflects the row the listeners will
        // update.
        Configuracao configuracao = configuracaoDao.queryBuilder().unique();
        if (configuracao != null)
        {
            // The listeners are already attached, so checking a radio button here and restoring
            // the checkbox below each write the same value back to the row.
            switch (configuracao.getModoImpressao())
            {
                case IMG:
                {
                    RadioButton radioButton = view.findViewById(R.id.rb_img);
                    radioButton.setChecked(true);
                    break;
                }
                case PDF:
                {
                    RadioButton radioButton = view.findViewById(R.id.rb_pdf);
                    radioButton.setChecked(true);
                    break;
                }
            }

            tecladoModalidade.setChecked(configuracao.getTecladoModalidade());
        }

        final CheckBox forcaReAbrirLobby = view.findViewById(R.id.dialog_config_w_forcaReAbrirLobby);
        LinearLayout forcaReAbrirLobbyContainer = view.findViewById(R.id.dialog_config_w_forcaReAbrirLobby_container);

        if ("marca_principal".toLowerCase().equals("marca_lobby") )
        {
            forcaReAbrirLobbyContainer.setVisibility(View.VISIBLE);
        }

        // Restored before its listener is attached, so showing the stored value does not trigger a
        // write.
        if (configuracao != null)
        {
            forcaReAbrirLobby.setChecked(configuracao.getForcaReAbrirLobby());
        }
        forcaReAbrirLobby.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            onForcaReAbrirLobbyChanged(configuracaoDao, buttonView, isChecked);
        });

        // IconEntry.toString returns the label, which is the text the adapter shows for each
        // alias.
        Spinner iconSpinner = view.findViewById(R.id.dialog_config_w_icon);
        ArrayAdapter<IconEntry> dataAdapter = new ArrayAdapter<>(context,
                obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, ICON_ENTRIES);

        dataAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        iconSpinner.setAdapter(dataAdapter);

        View setIconButton = view.findViewById(R.id.bt_dialog_config_w_set_icon);
        setIconButton.setOnClickListener(clicked ->
        {
            onSetIconClicked(iconSpinner, context, clicked);
        });
        final SwitchCompat impressoraPadronizada = view.findViewById(R.id.dialog_config_w_impresora_padronizada);
        // getGeneralConfig returns a new empty object when no row exists, so the switch then shows
        // that object's value.
        ConfiguracaoGeral configuracaoGeral = getGeneralConfig();

        if (configuracaoGeral != null)
        {
            impressoraPadronizada.setChecked(configuracaoGeral.isImpressoraPadronizada());
        }

        final Spinner impressorasSpinner = view.findViewById(R.id.dialog_config_w_impressora_spinner);

        ArrayAdapter<CharSequence> impressorasAdapter = new ArrayAdapter<>(context,
                obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, impressorasNames);
        impressorasAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        impressorasSpinner.setAdapter(impressorasAdapter);
        // Position 0 (the placeholder, if any) is used when the helper returns -1.
        impressorasSpinner.setSelection(impressoraSelecionada >= 0 ? impressoraSelecionada : 0);
        impressorasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Holds the last stored spinner position, not the list index.
            private int posicaoAtual = impressoraSelecionada;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The placeholder is ignored. The comparison also skips the initial callback for
                // the item shown (the stored printer, else the first), so opening the dialog
                // neither reselects nor stores one.
                if (position >= placeholders)
                {
                    int pos = position - placeholders;

                    if (position != posicaoAtual)
                    {
                        posicaoAtual = position;
                        // The standardized-printer switch state is saved with the choice, then a
                        // connection is tried; a failed connect is only logged.
                        ImpressoraHelper.definirImpressoraSelecionada(impressoras.get(pos),
                                impressoraPadronizada.isChecked());

                        try
                        {
                            PrinterManager printerManager = new PrinterManager();
                            printerManager.connect2();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        Button bt = view.findViewById(R.id.bt_dialog_config_w_testar_impressora);
        bt.setOnClickListener(clicked ->
        {
            onTestPrinterClicked(context, clicked);
        });
        bt.setOnLongClickListener(clicked ->
        {
            onTestPrinterLongClicked(context, clicked);
            return true;
        });

        SwitchCompat switchUsuario = view.findViewById(R.id.dialog_config_w_impressao_salva_usuario_switch);
        // Restored before the listener is attached, so the stored flag is not saved again on open.
        switchUsuario.setChecked(PrinterSettings.isRememberUser(view.getContext()));
        switchUsuario.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            PrinterSettings.onRememberChanged(view, buttonView, isChecked);
        });

        Button btAtualizar = view.findViewById(R.id.bt_dialog_config_w_baixar_impressora);
        btAtualizar.setOnClickListener(clicked ->
        {
            // PrinterRefreshTask later replaces this spinner's adapter and refills the shared
            // impressoras list.
            downloadPrinters(context, impressorasSpinner, impressoras, impressoraPadronizada, clicked);
        });

        final Dialog dialog = builder.create();
        Toolbar toolbar = view.findViewById(R.id.toolbar_w_dialog);
        toolbar.setNavigationIcon(R.drawable.close_white_24px);

        // Restricted brands get a back arrow instead of the close icon; either icon cancels the
        // dialog.
        if (SportingApplication.getInstance().isRestrictedBrand())
        {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24px);
        }

        toolbar.setNavigationOnClickListener(clicked ->
        {
            dismissDialog(dialog, clicked);
        });
        toolbar.setTitle("Configuraçoes");

        // Apply configs
        dialog.setCancelable(false);
        // Because the dialog is not cancelable, back presses and outside taps do not close it; the
        // toolbar button cancels it, which also dismisses it.
        dialog.setOnDismissListener(dialog_ ->
        {
            onConfigDismiss(dialog_);
        });

        SeekBar configTamanhoExibicao = (SeekBar) view.findViewById(R.id.configTamanhoExibicao);
        final TextView configTamanhoExibicaoDescricao = (TextView) view.findViewById(R.id.configTamanhoExibicaoDescricao);

        initTextSizeSlider(configTamanhoExibicao, configTamanhoExibicaoDescricao);

        // The label follows the thumb on every change, but the scale and density are applied only
        // when the user releases the thumb.
        configTamanhoExibicao.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                Log.d("Slider", "Valor selecionado: " + progress);
                configTamanhoExibicaoDescricao.setText(DisplayScaling.scaleLabel(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                DisplayScaling.applyScaleLevel(context.getResources(), seekBar.getProgress());

                // The new density is first stored in SportingApplication.screenDensity and then
                // pushed into the resources.
                SportingApplication.screenDensity = DisplayScaling.getScaledDensity(context.getResources());
                DisplayScaling.setResourcesDensity(context.getResources(), SportingApplication.screenDensity);
            }
        });

        Spinner tiposTeclados = view.findViewById(R.id.dialog_config_w_teclado_spinner);
        // The stored tipoTeclado is the position in this array, so reordering the options changes
        // what stored values mean.
        String[] opcoes = new String[]{"Padrão", "Teclado Físico", "Teclado Virtual"};
        ArrayAdapter<String> tecladosAdapter = new ArrayAdapter<>(context,
                obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, opcoes);

        tecladosAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
        tiposTeclados.setAdapter(tecladosAdapter);
        if (configuracao != null)
        {
            // The stored keyboard type is used directly as the spinner position.
            tiposTeclados.setSelection(configuracao.getTipoTeclado());
        }
        else
        {
            tiposTeclados.setSelection(0);
        }

        // Android also calls this once when the spinner first lays out its selection, which writes
        // the current value back to the row.
        tiposTeclados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                Configuracao config = configuracaoDao.queryBuilder().unique();
                if (config != null)
                {
                    config.setTipoTeclado(i);
                    configuracaoDao.update(config);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        return dialog;
    }

    /**
     * The only button opens the system language settings; the alert cannot be cancelled.
     */
    private static void showLocaleAlert(Context context, String language)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alerta");
        builder.setMessage("Selecione o Português(Br) na lista de idiomas. Idioma detectado : " + language);
        builder.setCancelable(false);
        builder.setPositiveButton("Configurar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dlg, int which)
            {
                context.startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
            }
        });

        builder.show();
    }

    private static void onConfigDismiss(DialogInterface dialog)
    {
    }

    /**
     * Maps the scale factor onto three slider positions: below 1 gives 0 (Pequeno), exactly 1
     * gives 1 (Padrão), above 1 gives 2 (Grande), so 0.9 lands on 0. This runs before the seek bar
     * listener is attached, so it applies no scaling.
     */
    private static void initTextSizeSlider(SeekBar configTamanhoExibicao,
                                           final TextView configTamanhoExibicaoDescricao)
    {
        float s = DisplayScaling.getScaleFactor();

        if (s < 1.0f)
        {
            configTamanhoExibicaoDescricao.setText("Pequeno");
            configTamanhoExibicao.setProgress(0);
        }
        if (s == 1.0f)
        {
            configTamanhoExibicaoDescricao.setText("Padrão");
            configTamanhoExibicao.setProgress(1);
        }
        if (s > 1.0f)
        {
            configTamanhoExibicaoDescricao.setText("Grande");
            configTamanhoExibicao.setProgress(2);
        }
    }

    /**
     * Forwards the switch state to the remember-user preference.
     */
    private static void onRememberChanged(View view, CompoundButton buttonView, boolean isChecked)
    {
        PrinterSettings.saveRememberUser(view.getContext(), isChecked);
    }

    private static void dismissDialog(Dialog dialog, View clicked)
    {
        PrinterSettings.cancelDialog(dialog);
    }

    private static void downloadPrinters(Context context, Spinner impressorasSpinner, List<Impressora> impressoras,
                                         SwitchCompat impressoraPadronizada, View clicked)
    {
        new PrinterRefreshTask(context, impressorasSpinner, impressoras, impressoraPadronizada).execute();
    }

    /**
     * Null-safe; cancel also dismisses the dialog, which runs the dismiss listener set in
     * buildConfigDialog.
     */
    private static void cancelDialog(Dialog dialog)
    {
        if (dialog != null)
        {
            dialog.cancel();
        }
    }

    /**
     * Returns the first stored row or, when the table is empty, a new ConfiguracaoGeral that is
     * not saved.
     */
    public static ConfiguracaoGeral getGeneralConfig()
    {
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        List<ConfiguracaoGeral> confGeral = obneniaDaoSession.getConfiguracaoGeralDao().loadAll();

        if (confGeral.size() > 0)
        {
            return confGeral.get(0);
        }

        return new ConfiguracaoGeral();
    }

    /**
     * Same rule for the locality settings: the first row or a new unsaved object.
     */
    public static ConfiguracaoLocalidade getLocalityConfig()
    {
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        List<ConfiguracaoLocalidade> config = obneniaDaoSession.getConfiguracaoLocalidadeDao().loadAll();

        if (config.size() > 0)
        {
            return config.get(0);
        }

        return new ConfiguracaoLocalidade();
    }

    /**
     * getIndex returns the number fixed in each constant's declaration rather than its ordinal, so
     * reordering the constants keeps the numbers.
     */
    public enum Module
    {
        LE(0), W(1), RECARGA(2), COLETA(3);
        private final int index;

        Module(int index)
        {
            this.index = index;
        }

        public int getIndex()
        {
            return this.index;
        }

    }

    /**
     * Modules are added in the order RECARGA, LE, W, COLETA, not in index order. LE is allowed
     * unless a locality config exists, the initial context is 1 and the locality's flag is 0. W
     * needs a Mits login and no ImpressoraActivity, and COLETA needs a locality whose
     * tnyTipoPerfilOperador is 1.
     */
    public static List<Module> getAvailableModules()
    {
        final List<Module> availableModules = new ArrayList<>(Module.values().length);
        final ConfiguracaoLocalidade configuracaoLocalidade = PrinterSettings.getLocalityConfig();
        final ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();

        final boolean podeUsarRecarga = HelperRecarga.permiteRecarga();
        final boolean podeUsarLoteriaEsportiva = configuracaoLocalidade == null ||
                (configuracaoGeral.getTnyContextoInicial() != 1)
                || ((configuracaoLocalidade.getBitPermiteLoteriaEsportiva() != 0));

        final boolean podeUsarW = SportingApplication.getInstance().hasMitsLogin() &&
                (!SportingApplication.getInstance().usesImpressoraActivity());

        final boolean podeUsarColeta = configuracaoLocalidade != null &&
                (configuracaoLocalidade.tnyTipoPerfilOperador == 1);

        if (podeUsarRecarga) availableModules.add(Module.RECARGA);
        if (podeUsarLoteriaEsportiva) availableModules.add(Module.LE);
        if (podeUsarW) availableModules.add(Module.W);
        if (podeUsarColeta) availableModules.add(Module.COLETA);

        return availableModules;
    }


    /**
     * From Android M with READ_PHONE_STATE granted, it returns the telephony id, else the Android
     * id, else the Wi-Fi MAC; the first two are used only when not blank. Without the permission,
     * the telephony id is skipped. Before M no permission check runs, and the Android id is used
     * whenever it is non-null, even if blank.
     */
    public static String getDeviceId(Context context)
    {
        TelephonyManager telephonyManager = null;

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if ((android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))
            {
                if (!org.apache.commons.lang3.StringUtils.isNotBlank(telephonyManager.getDeviceId()))
                {
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(DeviceInfo.getAndroidId(context)))
                    {
                        return DeviceInfo.getAndroidId(context);
                    }
                    else return DeviceInfo.getWifiMacAddress(context);
                }
                else return telephonyManager.getDeviceId();
            }
            else
                if (org.apache.commons.lang3.StringUtils.isNotBlank(DeviceInfo.getAndroidId(context)))
                {
                    return DeviceInfo.getAndroidId(context);
                }
                else return DeviceInfo.getWifiMacAddress(context);
        }
        else
        {
            if (!org.apache.commons.lang3.StringUtils.isNotBlank(telephonyManager.getDeviceId()))
            {
                return (DeviceInfo.getAndroidId(context) == null ? DeviceInfo.getWifiMacAddress(context) : DeviceInfo.getAndroidId(context));
            }
            else
                return telephonyManager.getDeviceId();
        }
    }

    /**
     * The operation mode kept in the preferences; 0 (the default mode) when never written.
     */
    public static int getModoOperacao(Context context)
    {
        return context.getSharedPreferences("prefConfig", Context.MODE_PRIVATE).getInt("cflocal_modo_operacao", 0);
    }

    /**
     * Returns false when the key was never written.
     */
    public static boolean isRememberUser(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("prefConfig", Context.MODE_PRIVATE);

        if (preferences != null)
        {
            return preferences.getBoolean("cflocal_salva_usuario", false);
        }
        return false;
    }

    /**
     * Returns an empty string when no login was saved.
     */
    public static String getRememberLogin(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("prefConfig", Context.MODE_PRIVATE);

        if (preferences != null)
        {
            return preferences.getString("cflocal_salva_usuario_login", "");
        }
        return "";
    }

    /**
     * One launcher alias: label is the spinner text returned by toString, and componentName is the
     * class name ComponentToggler pairs with the app package.
     */
    public static class IconEntry
    {
        public String label;
        public String componentName;

        @Override
        public String toString()
        {
            return label;
        }
    }

    /**
     * Downloads the printer list in the background, then rebuilds the dialog's spinner from the
     * database. printers is the list the dialog's selection listener reads, so it is cleared and
     * refilled rather than replaced.
     */
    public static class PrinterRefreshTask extends AsyncTask<String, Integer, String>
    {
        private ProgressDialog progressDialog;
        private final Context context;
        private final Spinner spinner;
        private final List<Impressora> printers;
        private final SwitchCompat compatSwitch;

        public PrinterRefreshTask(Context context, Spinner spinner, List<Impressora> printers, SwitchCompat compatSwitch)
        {
            this.context = context;
            this.spinner = spinner;
            this.printers = printers;
            progressDialog = new ProgressDialog(context);
            this.compatSwitch = compatSwitch;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // refreshPrinters catches its own exceptions, so onPostExecute runs and reloads
            // whatever the table holds, even after a failed download.
            PrinterSettings.refreshPrinters();
            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            List<Impressora> impressoras = SportingApplication.getInstance().getDatabase().getImpressoraDao().loadAll();

            Collections.sort(impressoras, (o1, o2) -> o1.getVchNome().compareToIgnoreCase(o2.getVchNome()));

            printers.clear();
            printers.addAll(impressoras);

            CharSequence[] impressorasNames = ImpressoraHelper.nomesImpressoras(impressoras);
            ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<>(context,
                    obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item, impressorasNames);

            dataAdapter.setDropDownViewResource(obnenia.sportingplay.info.cambistamobile.mago.R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            // When a printer is stored, it is saved again with the current switch state and a
            // connection is tried. With none (-1), the spinner keeps the adapter's default
            // selection.
            int impressoraSelecionada = ImpressoraHelper.indiceImpressoraSelecionada(impressoras);

            if (impressoraSelecionada >= 0)
            {
                // Adds the placeholder in front, if any.
                spinner.setSelection(impressoraSelecionada + impressorasNames.length - impressoras.size());

                try
                {
                    ImpressoraHelper.definirImpressoraSelecionada(impressoras.get(impressoraSelecionada), compatSwitch.isChecked());
                    PrinterManager printerManager = new PrinterManager();
                    printerManager.connect2();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Atualizando impressoras...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Returns "" on success or the exception message (else its description) on failure, and onPostExecute shows an error
     * only for a non-empty result. The printer is disconnected in every case.
     */
    public static class PrinterTestTask extends AsyncTask<String, Void, String>
    {
        private ProgressDialog progressDialog;
        private boolean showTestOk;
        private Context context;

        public PrinterTestTask(Context context, boolean showTestOk)
        {
            this.context = context;
            progressDialog = new ProgressDialog(context);
            this.showTestOk = showTestOk;
        }

        @Override
        protected String doInBackground(String... urls)
        {
            PrinterManager printerManager = new PrinterManager();

            try
            {
                printerManager.connect2();

                // With showTestOk (the long tap) and a brand that is not restricted, only paper is
                // fed; otherwise one of three marker lines is printed, chosen by
                // ImpressoraActivity use and then by brand. printImage runs in every branch, and
                // printerReady is set only after all steps succeed.
                if (showTestOk && !SportingApplication.getInstance().isRestrictedBrand())
                {
                    printerManager.feedPaper();
                }
                else if (SportingApplication.getInstance().usesImpressoraActivity())
                {
                    printerManager.printBarcode("-----------OK-----------");
                }
                else if (SportingApplication.getInstance().isRestrictedBrand())
                {
                    printerManager.printBarcode("---- Teste OK ----");
                }
                else
                {
                    printerManager.printBarcode("- Impressora Configurada -");
                }

                printerManager.printImage();
                PrinterSettings.printerReady = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
            finally
            {
                try
                {
                    printerManager.disconnect();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.length() > 0)
            {
                ImpressoraHelper.mostrarMensagem(context, "Erro", result);
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Conectando com impressora ... ");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Runs checkPrinterConnection in the background and turns its code into an alert. The progress
     * dialog appears only when the context class's simple name, lower-cased, is inicioactivity,
     * menuactivity or dashboard.
     */
    public static class PrinterCheckTask extends AsyncTask<String, Void, Integer>
    {
        private ProgressDialog progressDialog;
        private Context context;
        private boolean showProgress;

        public PrinterCheckTask(Context context)
        {
            this.context = context;
            progressDialog = new ProgressDialog(context);
            showProgress = false;

            if (context.getClass().getSimpleName().toLowerCase().equals("inicioactivity")
                    || context.getClass().getSimpleName().toLowerCase().equals("menuactivity")
                    || context.getClass().getSimpleName().toLowerCase().equals("dashboard")
                    )
            {
                showProgress = true;
            }
        }

        @Override
        protected Integer doInBackground(String... urls)
        {
            // Runs on the background thread, so the connect attempt and database writes in
            // checkPrinterConnection stay off the UI thread.
            return PrinterSettings.checkPrinterConnection(context);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Codes 1, 3, 5, 6 and 8 map to messages, and any other positive code shows the alert
            // with an empty message. Only code 5 gives an OK-only alert; the others offer
            // Configurar. A zero result goes on to the language check instead.
            if (result > 0)
            {
                String errorMessage = "";

                switch (result)
                {
                    case 1:
                    {
                        errorMessage = context.getResources().getString(R.string.bt_erro_impressora_nao_selecionada);
                        break;
                    }
                    case 3:
                    {
                        errorMessage = context.getResources().getString(R.string.bt_erro_whatsapp_nao_instalado)
                                + " \n"
                                + context.getResources().getString(R.string.bt_erro_impressora_nao_pareada)
                        ;
                        break;
                    }
                    case 5:
                    {
                        errorMessage = context.getResources().getString(R.string.bt_erro_whatsapp_nao_instalado);
                        break;
                    }
                    case 6:
                    {
                        errorMessage = context.getResources().getString(R.string.bt_erro_whatsapp_nao_instalado)
                                + "\n"
                                + context.getResources().getString(R.string.bt_erro_impressora_nao_selecionada);
                        ;
                        break;
                    }
                    case 8:
                    {
                        errorMessage = context.getResources().getString(R.string.bt_erro_impressora_nao_pareada);
                        break;
                    }
                }

                PrinterSettings.showAlert(context, "Alerta", errorMessage, result == 5);
            }
            else
            {
                PrinterSettings.showLocaleWarning(context);
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Verificando conexão com impressora ... ");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            if (showProgress)
            {
                progressDialog.show();
            }
        }
    }
}
