/*
 * Mutable holder of a nullable Long id and four strings, with a full constructor, an empty one,
 * and a getter/setter pair for each field.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class LogErro {

    /**
     * This is a boxed Long, so null, which is its state after the no-argument constructor, is
     * distinct from 0; unboxing a null id into a long throws NullPointerException.
     */
    private Long id;
    private String data;
    private String descricao;
    private String detalhe;
    /**
     * Held as one String; nothing here builds it from a Throwable, so callers must format it
     * before passing it in.
     */
    private String stackTrace;

    public LogErro(Long id, String data, String descricao, String detalhe, String stackTrace) {
        this.id = id;
        this.data = data;
        this.descricao = descricao;
        this.detalhe = detalhe;
        this.stackTrace = stackTrace;
    }

    public LogErro() {
    }

    public String getData() {
        return this.data;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public String getDetalhe() {
        return this.detalhe;
    }

    public Long getId() {
        return this.id;
    }

    public String getStackTrace() {
        return this.stackTrace;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
