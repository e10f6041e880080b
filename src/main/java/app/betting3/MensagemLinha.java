/*
 * Wraps a Mensagem as one centered plain print line holding the message text, which imprimirAvisos
 * in ImpressoraHelper places on the notices receipt.
 */
package app.betting3;

import app.printer.BasePrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

class MensagemLinha extends LinhaImpressao {
    final Mensagem mensagem;

    MensagemLinha(Mensagem mensagem) { this.mensagem = mensagem;
        this.setTipoImpresao(BasePrinter.PrintMode.PLAIN);
        this.setCentralizado(true);
        this.setConfiguracaoColunas("");
        this.setLinha(this.mensagem.getVchMensagem());
    }
}
