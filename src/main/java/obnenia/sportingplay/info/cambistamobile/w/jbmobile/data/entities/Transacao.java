/*
 * Holds one transaction record: a nullable Long id, a long numeroPule, a double valor, a long
 * status, a boolean valida and five Strings (dataJogo, tracing, dataCadastro, erroMsg,
 * modalidade), set through the ten-argument constructor or the setters. Two nested enums list
 * status and modalidade names, but the fields themselves are a long and a String, and nothing in
 * the class converts between them. The class also exposes the constant QTD_MAX_TRANSACOES.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class Transacao
{
    /**
     * Both dates are plain Strings stored as given, with no parsing or format check. Several
     * String arguments sit side by side, so order matters: dataJogo is fourth, tracing seventh,
     * dataCadastro eighth, erroMsg ninth and modalidade tenth.
     */
    public Transacao(Long _id, long _numeroPule, double _valor, String _dataJogo, long _status, boolean _valida, String _tracing, String _dataCadastro,String _erroMsg, String _modalidade)
    {
        id = _id;
        numeroPule = _numeroPule;
        valor = _valor;
        dataJogo = _dataJogo;
        status = _status;
        valida = _valida;
        tracing = _tracing;
        dataCadastro = _dataCadastro;
        erroMsg = _erroMsg;
        modalidade = _modalidade;
    }

    /**
     * Leaves id and every String null, numeroPule and status at 0, valor at 0.0 and valida false.
     */
    public Transacao()
    {

    }

    private Long id;
    private long numeroPule;
    private double valor;
    private String dataJogo;
    private long status;
    private boolean valida;
    private String tracing;
    private String dataCadastro;
    private String erroMsg;
    private String modalidade;

    public static final int QTD_MAX_TRANSACOES = 5000;

    /**
     * The constants carry no explicit values, so ordinal() follows declaration order: NOVA is 0,
     * CONFIRMADO is 3 and CONFIRMADO_SERVICO is 11. Inserting or reordering entries shifts those
     * numbers.
     */
    public static enum eTransacaoStatus
    {
        NOVA,                    //Quando Cadastra mas ainda não enviou para a web
        PENDENTE_ENVIO,          //Enviando para a WEB
        PENDENTE_CONFIRMACAO,    //WEB recebeu mas não confirmou no BD
        CONFIRMADO,               //WEB recebeu e confirmou no BD
        FALHA_IMPRESSAO,
        ENVIO_AUTOMATICO,
        PENDENTE_INVALIDACAO,
        PENDENTE_REENVIO,
        PENDENTE_PAGAMENTO,
        DEFESA,
        ERRO,
        CONFIRMADO_SERVICO
    }

    public static enum eModalidade
    {
        LOTERIA,
        JI,
        ZENBEZA,
        CONCURSO,
        RIFA,
        BINGO
    }
    public String getDataCadastro()
    {
        return dataCadastro;
    }

    public String getDataJogo()
    {
        return dataJogo;
    }

    public String getErroMsg()
    {
        return erroMsg;
    }

    public Long getId()
    {
        return id;
    }

    public String getModalidade()
    {
        return modalidade;
    }

    public long getNumeroPule()
    {
        return numeroPule;
    }

    public long getStatus()
    {
        return status;
    }

    public String getTracing()
    {
        return tracing;
    }

    public boolean getValida()
    {
        return valida;
    }

    public double getValor()
    {
        return valor;
    }

    public void setDataCadastro(String dataCadastro)
    {
        this.dataCadastro = dataCadastro;
    }

    public void setDataJogo(String dataJogo)
    {
        this.dataJogo = dataJogo;
    }

    public void setErroMsg(String erroMsg)
    {
        this.erroMsg = erroMsg;
    }

    public void setId(Long id)
    {
        this.id = id;
    }


    public void setModalidade(String modalidade)
    {
        this.modalidade = modalidade;
    }

    public void setNumeroPule(long numeroPule)
    {
        this.numeroPule = numeroPule;
    }

    public void setStatus(long status)
    {
        this.status = status;
    }

    public void setTracing(String tracing)
    {
        this.tracing = tracing;
    }

    public void setValida(boolean valida)
    {
        this.valida = valida;
    }

    public void setValor(double valor)
    {
        this.valor = valor;
    }


}
