/*
 * Request body made of receipt text lines and a cap on how many lines go into each image; it has
 * no logic beyond getters and setters.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import java.util.List;

public class CupomImgRequestBody {
    private List<String> linhasCupom;
    /**
     * Boxed Integer; a null passed to the constructor is kept as is.
     */
    private Integer maxQtdLinhasPorImagem;

    public CupomImgRequestBody(List<String> linhasCupom, Integer maxQtdLinhasPorImagem) {
        this.linhasCupom = linhasCupom;
        this.maxQtdLinhasPorImagem = maxQtdLinhasPorImagem;
    }

    public List<String> getLinhasCupom() {
        return linhasCupom;
    }

    public Integer getMaxQtdLinhasPorImagem() {
        return maxQtdLinhasPorImagem;
    }

    public void setLinhasCupom(List<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setMaxQtdLinhasPorImagem(Integer maxQtdLinhasPorImagem) {
        this.maxQtdLinhasPorImagem = maxQtdLinhasPorImagem;
    }
}
