package cota;

/**
 * A row of the cota list: one number and how many of its cotas are bought.
 */
public interface CotaRow {

    interface OnQtdCotaChangeListener {
        void onQtdCotaChange(String numero, int quantidade);
    }

    void bindCota(String numero, int qtdCota);

    void setQtdCotaSelecionada(Integer quantidade);

    void setOnQtdCotaChangeListener(OnQtdCotaChangeListener listener);
}
