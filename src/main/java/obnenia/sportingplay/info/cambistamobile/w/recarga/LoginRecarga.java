/*
 * Authenticates a recharge operator with the autenticacao service, then refreshes the
 * concessionária list and stores the logged user. Both loginRecarga overloads take one path. They
 * clear stored users, post a hand-built JSON body and treat any status but 200 as a connection
 * error. They then check isError, parse the same body into a UsuarioRecarga, merge the server's
 * concessionárias into the local ones by ID, save them and insert the user. Results live in the
 * static fields usuarioLogado, arrConcessionarias and isAutenticado. The private getOperadoras
 * reads usuarioLogado, so a login must succeed before it runs.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.annotation.SuppressLint;
import android.content.Context;

import app.betting3.PrinterSettings;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.Concessionaria;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.LoginRecargaResponse;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import api.ApiClient;

import app.bets.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginRecarga {

    private static UsuarioRecarga usuarioLogado;
    /**
     * Saved at the end of a successful login: the merge result or, when that is null, the list
     * reloaded from HelperRecarga.
     */
    private static ArrayList<Concessionaria> arrConcessionarias;
    public static String lastToken = "";

    /**
     * Set to true only after a successful login; nothing in this class sets it back to false.
     */
    public static boolean isAutenticado = false;

    /**
     * Reads line by line with the platform default charset and appends a newline after every line,
     * the last one included. Closing the reader also closes the given stream.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Serializes the local concessionárias for the parametros request. arrOperadoras and vchNome
     * are set to null on each returned object first, so Gson leaves those fields out. With no
     * local entries the result is [], which getOperadoras checks for.
     */
    private String getConcessionariasArrayJson(Context context){
        ArrayList<Concessionaria> arrConc = new ArrayList<>();
        Gson gson;
        String jsonArr = "";

        ArrayList<Concessionaria> arrFromFile = HelperRecarga.getConcessionarias();
        if(arrFromFile.size() > 0){
            for (Concessionaria concessionaria : arrFromFile) {
                concessionaria.setArrOperadoras(null);
                concessionaria.setVchNome(null);
                arrConc.add(concessionaria);
            }
        }

        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
        jsonArr = gson.toJson(arrConc);
        return  jsonArr;
    }

    /**
     * Asks the parametros service for the client's concessionárias. Returns null when the server's
     * arrConcessionaria is empty. Returns an empty list when the status is not 200, and otherwise
     * one Concessionaria per element. usuarioLogado must be set, or reading its client code
     * throws.
     */
    private ArrayList<Concessionaria> getOperadoras(Context context) {
        String vchSerialTerminal = DeviceInfo.getBestDeviceId(context);

        String strConc = getConcessionariasArrayJson(context);
        // An empty local list adds no key, so the body carries only the serial and the client
        // code.
        String strBodyConc = (!strConc.equalsIgnoreCase("[]"))?", \"arrConcessionaria\":"+ strConc : "";
        String jsonParam = "{\"vchSerialTerminal\": \"" + vchSerialTerminal + "\",\"intCodigoCliente\":\""
                + usuarioLogado.getIntCodigoCliente() + "\" " + strBodyConc + " }";

        WebService webService = new WebService();
        String resposta[] = webService.post(
                HelperRecarga.getUrl() + "parametros.svc/",
                jsonParam);

        ArrayList<Concessionaria> arrConc = new ArrayList<Concessionaria>();
        if(resposta[0].equals("200")){
            try {
                JSONObject jsonObj = new JSONObject(resposta[1]);
                JSONArray jsonArr = jsonObj.getJSONArray("arrConcessionaria");
                if (jsonArr.length() == 0)
                    return null;
                // Operator dates use minute precision, while the user parsed in loginRecarga uses
                // seconds.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                JsonParser jsonParser = new JsonParser();
                int size = jsonArr.length();
                for(int i=0; i < size; i++)
                {
                    /** Atribuindo valores obj Concessionaria */
                    Concessionaria objConc = gson.fromJson(
                            jsonParser.parse(jsonArr.getJSONObject(i).toString()),
                            Concessionaria.class);
                    arrConc.add(objConc);
                }
            } catch (JSONException e) {
                // A parse failure mid-loop keeps the entries already added and returns them.
                e.printStackTrace();
            }
        }
        return arrConc;
    }


    /**
     * Returns the file's whole text and then deletes the file. A missing file throws before
     * anything is deleted.
     */
    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        fl.delete();
        return ret;
    }

    /**
     * Left-pads the absolute value with zeros so the result, sign included, has at least length
     * characters. Slot 0 counts digits plus one for a minus sign, slot 1 flags a negative input
     * and slot 2 holds the absolute value. For 42 and length 5 the count is 2, giving 00042. For
     * -7 and length 4 the count is 2, giving -007.
     */
    private String lPadZero(int input, int length) {
        int iPositive[] = {
                0, //decimal digits counter
                0, //Number is negative
                0, //Original value
        };

        if (input < 0) {
            iPositive[1] = 1;
            iPositive[2] = -input;
        } else {
            iPositive[2] = input;
        }

        /* get number of digits */
        iPositive[0] = 1;
        int i = iPositive[2];
        if (i != 0) {
            i = iPositive[2];
            // the minus sign counts as one more character
            iPositive[0] = iPositive[1];
            while (i != 0) {
                i /= 10;
                ++iPositive[0];
            }
        }

        StringBuilder sb = new StringBuilder();
        if (iPositive[1] != 0) {
            sb.append('-');

        }
        while(length > iPositive[0]){
            sb.append('0');
            length--;
        }

        sb.append(iPositive[2]);

        return sb.toString();
    }

    /**
     * Logs in with operator name and password. On failure the response carries strErrorMensage
     * when isError is true. It carries Erro 01 when the body is not JSON or lacks isError, and
     * Erro 02 for any status other than 200.
     */
    public static LoginRecargaResponse loginRecarga(Context context, String login, String passwd){
        String vchSerialTerminal;
        LoginRecargaResponse loginResponse = new LoginRecargaResponse();

        // Clearing before the request means a failed login leaves no stored user.
        SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().deleteAll();

        //Validação de Dispositivo (Serial)
        if(SportingApplication.getInstance().isPosTerminal())
        {
            // POS terminals send the printer's device ID and other devices send DeviceInfo's ID.
            // The same value goes out as both vchSerialTerminal and vchICCID.
            vchSerialTerminal = PrinterSettings.getDeviceId(context);
        }
        else
        {
            vchSerialTerminal = DeviceInfo.getBestDeviceId(context);
        }
        // JSONObject.quote escapes login and password, so quotes or backslashes in them keep the
        // body valid JSON.
        String jsonParam = "{\"vchSerialTerminal\": \"" + vchSerialTerminal + "\",\"vchLoginOperador\":" + JSONObject.quote(login) + " " +
                ",\"vchSenha\":" + JSONObject.quote(passwd) +
                ",\"vchICCID\":\"" + vchSerialTerminal + "\"" +
                ",\"vchVersaoTerminal\":\""+ ApiClient.versaoTerminal +"\"" +
                "}";
        WebService webService = new WebService();
        String resposta[] = webService.post(HelperRecarga.getUrl()+ "autenticacao.svc/",jsonParam);
        if(resposta[0].equals("200"))
        {
            // TEM RETORNO - ANALISAR RETORNO
            try
            {
                JSONObject jsonObj = new JSONObject(resposta[1]);
                // getBoolean throws when isError is absent or not a boolean, which leads to Erro
                // 01.
                boolean blnErro = jsonObj.getBoolean("isError");
                if(blnErro)
                {
                    loginResponse.setError(true);
                    loginResponse.setStrErroMenssage(jsonObj.getString("strErrorMensage"));
                    return loginResponse;
                }
            }
            catch (JSONException e)
            {
                // Exceção - NÃO TEM RETORNO
                loginResponse.setError(true);
                loginResponse.setStrErroMenssage("Erro 01 - Contate administrador.");
                return loginResponse;
            }
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            JsonParser jsonParser = new JsonParser();
            UsuarioRecarga objUser = gson.fromJson(
                    jsonParser.parse(resposta[1]),
                    UsuarioRecarga.class);

            // The typed password is kept on the user object and is inserted into the database with
            // it.
            objUser.setVchSenhaOperador(passwd); //Recupera senha do usuário para a Classe.
            usuarioLogado = objUser;

            //SE FOR LOGIN BEM SUCEDIDO
            ArrayList<Concessionaria> arrConc = HelperRecarga.getConcessionarias();
            // A null result leaves the local list as it is below.
            ArrayList<Concessionaria> operadoras = HelperRecarga.getOperadoras(context, objUser);
            if(operadoras != null){
                // Merge by ID when both lists have entries; otherwise the server list replaces the
                // local one, even when empty. Example: local IDs 1 and 2, server IDs 2 and 5. The
                // first loop swaps in the server's 2 and the second appends 5, giving 1, 2, 5.
                if(arrConc.size() > 0 && operadoras.size() > 0){
                    //Atualizando o valor das operadoras
                    for (int i = 0; i < arrConc.size(); i++) {
                        Concessionaria concItem = arrConc.get(i);
                        // There is no break, so if the server repeats an ID the last match wins.
                        for (int j = 0; j < operadoras.size(); j++) {
                            Concessionaria ope = operadoras.get(j);
                            if(concItem.getConcessionaria_ID() == ope.getConcessionaria_ID()){
                                //Equivalente
                                arrConc.set(i, ope);
                            }
                        }
                    }

                    //Adicionar no Array as operadoras que o arquivo não conhece
                    for (int i = 0; i < operadoras.size(); i++) {
                        Concessionaria ope = operadoras.get(i);
                        //Verifica se já é contida no arquivo...
                        boolean containsItem = false;
                        // This checks the list as it grows, so an ID the server repeats is
                        // appended once.
                        for (int j = 0; j < arrConc.size(); j++) {
                            Concessionaria concItem = arrConc.get(j);
                            if(ope.getConcessionaria_ID() == concItem.getConcessionaria_ID()){
                                //Equivalente
                                containsItem = true;
                            }
                        }

                        if (!containsItem) {
                            arrConc.add(ope);
                        }
                    }
                }else{
                    arrConc = operadoras;
                }
            }

            //Gravação das Concessionarias Atualizadas
            arrConcessionarias = arrConc;

            // Any non-null list, even an empty one, is saved through setConcessionarias.
            if(arrConcessionarias == null) {//Deu algum erro na hora de capturar as operadoras.
                arrConcessionarias = HelperRecarga.getConcessionarias();
            }else{
                HelperRecarga.setConcessionarias(arrConcessionarias);
            }
            LoginRecarga.isAutenticado = true;

            // PERSISTINDO USUÁRIO NO BANCO DE DADOS
            SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().deleteAll();
            SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().insert(objUser);
        }
        else
        {
            //ERRO AO VALIDAR LOGIN
            loginResponse.setError(true);
            loginResponse.setStrErroMenssage("Erro 02 - Sem conexão, contate administrador.");
            return loginResponse;
        }
        loginResponse.setError(false);
        return loginResponse;
    }

    /**
     * Integrator variant. It sends the integrator login and token with an empty vchSenha and
     * always takes the serial from DeviceInfo. Errors, merge and persistence match the password
     * overload, and passwd is still stored on the user.
     */
    public static LoginRecargaResponse loginRecarga(Context context, String vchLoginIntegrador, String vchTokenIntegrador, String login, String passwd){
        LoginRecargaResponse loginResponse = new LoginRecargaResponse();
        loginResponse.setError(false);
        String vchSerialTerminal;

        SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().deleteAll();

        //Validação de Dispositivo (Serial)
        vchSerialTerminal = DeviceInfo.getBestDeviceId(context);
        // The token and integrator login are escaped with JSONObject.quote, like the operator
        // login.
        String jsonParam = "{\"vchSerialTerminal\": \"" + vchSerialTerminal + "\",\"vchLoginOperador\":" + JSONObject.quote(login) + " " +
                ",\"vchSenha\":\"\"" +
                ",\"vchICCID\":\"" + vchSerialTerminal + "\"" +
                ",\"vchTokenIntegrador\":" + JSONObject.quote(vchTokenIntegrador) +
                ",\"vchLoginIntegrador\":" + JSONObject.quote(vchLoginIntegrador) +
                ",\"vchVersaoTerminal\":\""+ ApiClient.versaoTerminal +"\"" +
                "}";
        WebService webService = new WebService();

        String resposta[] = webService.post(HelperRecarga.getUrl()+ "autenticacao.svc/",jsonParam);
        if(resposta[0].equals("200"))
        {
            // TEM RETORNO - ANALISAR RETORNO
            try
            {
                JSONObject jsonObj = new JSONObject(resposta[1]);
                boolean blnErro = jsonObj.getBoolean("isError");
                if(blnErro)
                {
                    loginResponse.setError(true);
                    loginResponse.setStrErroMenssage(jsonObj.getString("strErrorMensage"));
                    return loginResponse;
                }
            }
            catch (JSONException e)
            {
                // Exceção - NÃO TEM RETORNO
                loginResponse.setError(true);
                loginResponse.setStrErroMenssage("Erro 01 - Contate administrador.");
                return loginResponse;
            }
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            JsonParser jsonParser = new JsonParser();
            UsuarioRecarga objUser = gson.fromJson(
                    jsonParser.parse(resposta[1]),
                    UsuarioRecarga.class);

            objUser.setVchSenhaOperador(passwd); //Recupera senha do usuário para a Classe.
            usuarioLogado = objUser;

            //SE FOR LOGIN BEM SUCEDIDO
            ArrayList<Concessionaria> arrConc = HelperRecarga.getConcessionarias();
            ArrayList<Concessionaria> operadoras = HelperRecarga.getOperadoras(context, objUser);
            if(operadoras != null){
                // Same ID merge as the password overload: matching local entries are replaced and
                // unmatched server entries appended.
                if(arrConc.size() > 0 && operadoras.size() > 0){
                    //Atualizando o valor das operadoras
                    for (int i = 0; i < arrConc.size(); i++) {
                        Concessionaria concItem = arrConc.get(i);
                        for (int j = 0; j < operadoras.size(); j++) {
                            Concessionaria ope = operadoras.get(j);
                            if(concItem.getConcessionaria_ID() == ope.getConcessionaria_ID()){
                                //Equivalente
                                arrConc.set(i, ope);
                            }
                        }
                    }

                    //Adicionar no Array as operadoras que o arquivo não conhece
                    for (int i = 0; i < operadoras.size(); i++) {
                        Concessionaria ope = operadoras.get(i);
                        //Verifica se já é contida no arquivo...
                        boolean containsItem = false;
                        for (int j = 0; j < arrConc.size(); j++) {
                            Concessionaria concItem = arrConc.get(j);
                            if(ope.getConcessionaria_ID() == concItem.getConcessionaria_ID()){
                                //Equivalente
                                containsItem = true;
                            }
                        }

                        if (!containsItem) {
                            arrConc.add(ope);
                        }
                    }
                }else{
                    arrConc = operadoras;
                }
            }

            //Gravação das Concessionarias Atualizadas
            arrConcessionarias = arrConc;

            if(arrConcessionarias == null) {//Deu algum erro na hora de capturar as operadoras.
                arrConcessionarias = HelperRecarga.getConcessionarias();
            }else{
                HelperRecarga.setConcessionarias(arrConcessionarias);
            }
            LoginRecarga.isAutenticado = true;

            // PERSISTINDO USUÁRIO NO BANCO DE DADOS
            SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().deleteAll();
            SportingApplication.getInstance().getDatabase().getUsuarioRecargaDao().insert(objUser);
        }
        else
        {
            //ERRO AO VALIDAR LOGIN
            loginResponse.setError(true);
            loginResponse.setStrErroMenssage("Erro 02 - Sem conexão, contate administrador.");
            return loginResponse;
        }
        loginResponse.setError(false);
        return loginResponse;
    }

}
