package zenbeza;

/**
 * Plain data holder for one zenbeza row. All fields are boxed and start as null. The adapter unboxes
 * id, tipo and cota and parses both date strings with TextFormatter.parseDateTime.
 */
public class ZenbezaItem {
    private Integer id;
    private String dataInicio;
    private String dataFim;
    private String nome;
    private Integer tipo;
    private Integer cota;

    public ZenbezaItem() {

    }

    public String getDataFim() {
        return dataFim;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public Integer getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Integer getCota() {
        return cota;
    }

    public void setDataFim(final String dataFim) {
        this.dataFim = dataFim;
    }

    public void setDataInicio(final String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public void setTipo(final Integer tipo) {
        this.tipo = tipo;
    }

    public void setCota(final Integer cota){ this.cota = cota; }

}
