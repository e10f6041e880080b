/*
 * Response shape for the app configuration request: a result code, the configuration itself and a
 * message. AcessConfiguracaoAplicativo reads configAplicativo only when the code is 000, and
 * otherwise reports codResposta and mensagem.
 */
package obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo;

public class ConfiguracaoAplicativoResponse {
    private String codResposta;
    private ConfiguracaoAplicativo configAplicativo;
    private String mensagem;

    public String getCodResposta() {
        return codResposta;
    }

    public ConfiguracaoAplicativo getConfigAplicativo() {
        return configAplicativo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setConfigAplicativo(ConfiguracaoAplicativo configAplicativo) {
        this.configAplicativo = configAplicativo;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

}
