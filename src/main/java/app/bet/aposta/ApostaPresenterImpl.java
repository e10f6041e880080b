/*
 * Keeps one Aposta under edit and sits between an ApostaView and the checking and formatting
 * helpers in app.betting3. addNumero runs a shape check, the max-pule limit, per-number
 * validation, quotation checks over every draw in MagoModalidadeActivity.extracoes and the game
 * type's single-number rules, in that order. Only after all of these does appendNumero update the
 * number list and both display strings. removeLastNumero rebuilds the display text from the list,
 * so vchNumero follows lstNumeros. validarApostas converts the numbers of the last valid earlier
 * bet into this game type and appends them through appendNumero.
 */
package app.bet.aposta;

import app.betting3.BetDescriber;
import app.betting3.FixedPrizeDialog;
import app.betting3.BetNumbers;
import app.betting3.BetNumberValidator;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;

import java.util.ArrayList;
import java.util.List;

public class ApostaPresenterImpl implements ApostaPresenter {
    private ApostaHelper helper;
    private Aposta aposta;
    private ApostaView view;

    public ApostaPresenterImpl(ApostaView view, Aposta aposta) {
        this.view = view;
        this.helper = new ApostaHelperImpl();
        this.aposta = aposta;
        // The bet starts with an empty number list. appendNumero uses that list's size to decide
        // whether the existing vchNumero text is kept or replaced.
        this.aposta.setLstNumeros(new ArrayList<String>());
    }

    /**
     * The text is updated before BetNumbers.addNormalNumber adds the number, so the size check
     * sees the count without the new number. With an empty list, any old vchNumero is dropped and
     * the text starts fresh. Each entry is followed by a space. The display copy shows every "."
     * as "a".
     */
    private void appendNumero(String cadastroNumero, TipoJogo tipoJogo) {
        String numero = "";
        if (aposta.getLstNumeros().size() > 0) {
            numero = aposta.getVchNumero();
        }
        aposta.setVchNumero(numero + BetDescriber.applySeparator(cadastroNumero, tipoJogo) + " ");
        aposta.setVchNumeroExibicao(aposta.getVchNumero().replace(".", "a"));
        BetNumbers.addNormalNumber(aposta, cadastroNumero);
    }

    /**
     * Does nothing when the game type has no fixed-prize list or the list is empty. Otherwise it
     * keeps only the first entry and replaces all prize/value rows with a single row that uses the
     * game type's fixed value, then tells the view.
     */
    private void setPremioFixo() {
        if (aposta.getTipoJogo().getLstTipoJogoPremioFixo() != null && aposta.getTipoJogo().getLstTipoJogoPremioFixo().size() > 0) {
            TipoJogoPremioFixo premioFixo = aposta.getTipoJogo().getLstTipoJogoPremioFixo().get(0);
            PremioValor pv = new PremioValor();
            pv.setPremio(premioFixo.getVchPremioFixo());
            pv.setPremioVisualizacao(premioFixo.getVchPremioFixo());
            pv.setValor(aposta.getTipoJogo().getNumValorFixo());
            aposta.getLstPremioValor().clear();
            aposta.getLstPremioValor().add(pv);
            view.onPremioAtualizado(aposta);
        }
    }

    // A sequence ("a.b") is valid only when both of its parts are valid
    private boolean isNumeroValido(String numero, TipoJogo tipoJogo) {
        boolean retorno = true;
        boolean sequencia = false;
        if (numero.contains(".")) {
            // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so
            // "12." yields one part and is rejected.
            String[] nums = numero.split("\\.");
            if (nums.length == 2) {
                sequencia = true;
            } else {
                return false;
            }
            if (nums[0].trim().length() < tipoJogo.getTnyTamanhoMin() || nums[0].trim().length() > tipoJogo.getTnyTamanhoMax() || tipoJogo.getTnyUnidade() <= 0 || nums[0].trim().length() % tipoJogo.getTnyUnidade() != 0) {
                return false;
            }
            if (nums[1].trim().length() < tipoJogo.getTnyTamanhoMin() || nums[1].trim().length() > tipoJogo.getTnyTamanhoMax() || tipoJogo.getTnyUnidade() <= 0 || nums[1].trim().length() % tipoJogo.getTnyUnidade() != 0) {
                return false;
            }
        }
        if (!sequencia)
            if (numero.trim().length() < tipoJogo.getTnyTamanhoMin() || numero.trim().length() > tipoJogo.getTnyTamanhoMax() || tipoJogo.getTnyUnidade() <= 0 || numero.length() % tipoJogo.getTnyUnidade() != 0) {
                retorno = false;
            }
        return retorno;
    }

    @Override
    public boolean checkNumero(String cadastroNumero) {
        return BetNumberValidator.isValidLengthWithFixed(aposta.getTipoJogo(), cadastroNumero, true);
    }

    @Override
    public String removeLastNumero() {
        String cadastroNumero = "";
        if (aposta.getLstNumeros().size() > 0) {
            // The number is read first because BetNumbers.removeLastNumber changes the list.
            cadastroNumero = aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1);
            BetNumbers.removeLastNumber(aposta);
            String numero = "";
            for (String s : aposta.getLstNumeros()) {
                numero += BetDescriber.applySeparator(s, aposta.getTipoJogo()) + " ";
            }
            aposta.setVchNumero(numero);
            aposta.setVchNumeroExibicao(numero.replace(".", "a"));
        }
        return cadastroNumero;
    }

    @Override
    public boolean isQuantidadeValida() {
        // Returns false without any message for a null or empty list. The min/max error is shown
        // only when FixedPrizeDialog rejects the count.
        if (aposta.getLstNumeros() != null && aposta.getLstNumeros().size() > 0) {
            if (!FixedPrizeDialog.isPlayerCountValid(aposta.getTipoJogo(), aposta.getLstNumeros().size())) {
                view.showError(String.format("Aposta inv\u00e1lida. M\u00ednimo de %s e m\u00e1ximo de %s n\u00fameros.",
                        aposta.getTipoJogo().getIntQtdMinPule(),
                        aposta.getTipoJogo().getIntQtdMaxPule()));
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean addNumero(String numero, boolean surpresinha, boolean sequencia, boolean notificar) {
        TipoJogo tipoJogo = aposta.getTipoJogo();
        boolean retorno = false;
        if (numero.length() <= 0) {
            return false;
        }
        boolean valido;
        if (isNumeroValido(numero, tipoJogo) || surpresinha) {
            if (!BetNumberValidator.isWithinMaxPule(aposta, numero)) {
                view.showError("A quantidade m\u00e1xima de apostas para o tipo de jogo " + tipoJogo.getVchNome() + " \u00e9 "
                        + tipoJogo.getIntQtdMaxPule() + ".");
                return false;
            }
            String erro;
            if (numero.contains(".")) {
                erro = BetNumberValidator.validateSequencia(tipoJogo, numero);
            } else {
                erro = BetNumberValidator.validateNumero(tipoJogo, numero);
            }
            if (erro.equals("")) {
                // Check the bets with the new number against every selected draw
                List<Aposta> apostas = new ArrayList<>(view.getApostas());
                Aposta novaAposta = new Aposta();
                novaAposta.setTipoJogo(aposta.getTipoJogo());
                novaAposta.setLstNumeros(new ArrayList<>(aposta.getLstNumeros()));
                BetNumbers.addNumber(novaAposta, numero, surpresinha);
                apostas.add(novaAposta);
                StringBuilder erros = new StringBuilder();
                // Errors from all draws are joined, each followed by a newline. With no draws
                // selected, no error can arise here.
                for (Extracao extracao : MagoModalidadeActivity.extracoes) {
                    String erroExtracao = BetDescriber.validQuotation(apostas, extracao.getTnyExtracao());
                    if (erroExtracao.length() > 0) {
                        erros.append(erroExtracao);
                        erros.append("\n");
                    }
                }
                if (erros.length() == 0) {
                    String aviso = BetNumberValidator.getCotacaoMessage(aposta.getTipoJogo(), numero);
                    if (aviso.length() > 0 && notificar) {
                        view.showError(aviso);
                    }
                    valido = true;
                } else {
                    view.showError(erros.toString());
                    valido = false;
                }
            } else {
                view.showError(erro);
                valido = false;
            }
        } else {
            valido = false;
        }
        // These single-number rules look at the numbers already in the bet, not counting the new
        // one. For a gift game, a bet with one number is rejected only when fixed prizes exist. A
        // bet with none, or with one and no fixed prizes, takes the validation result.
        if (tipoJogo.getBitBrinde() == 1L) {
            if (aposta.getLstNumeros().size() == 1 && tipoJogo.getLstTipoJogoPremioFixo().size() > 0) {
                view.showError("Apenas um n\u00famero \u00e9 permitido na aposta de brinde.");
            } else if (aposta.getLstNumeros().size() > 1) {
                view.showError("Apenas um n\u00famero \u00e9 permitido na aposta de brinde.\nRemova os n\u00fameros adicionais para continuar.");
            } else {
                retorno = valido;
            }
        } else if (tipoJogo.getBitApostaLinhaUnica() == 1L && aposta.getLstNumeros().size() > 1) {
            view.showError("Apenas um n\u00famero \u00e9 permitido em um jogo de aposta linha \u00fanica.");
        } else if (tipoJogo.getBitApostaUnica() == 1L && aposta.getLstNumeros().size() > 1) {
            view.showError("Apenas um n\u00famero \u00e9 permitido em um jogo de aposta \u00fanica.");
        } else {
            retorno = valido;
        }
        // In sequence mode a number without "." can return true but is not appended. The fixed
        // prize is applied based on the bet's own gift flag, not the game type's.
        if ((!sequencia || numero.contains(".")) && notificar && retorno) {
            appendNumero(numero, tipoJogo);
            if (aposta.getBitBrinde()) {
                setPremioFixo();
                view.onBrindeAdicionado();
            }
        }
        return retorno;
    }

    @Override
    public void updateOptions() {
        // The game type's surpresinha flag is passed as the view's "checked" argument, and its
        // only-surpresinha flag as "readonly".
        view.setSurpresinhaOptions(aposta.getTipoJogo().getBitSurpresinha() == 1L, aposta.getTipoJogo().getBitApenasSurpresinha() == 1L);
        view.setSequenciaVisible(aposta.getTipoJogo().getBitPermiteSequencia() == 1L);
    }

    // Copies the numbers of the given bets into this bet when the game types are compatible
    @Override
    public void validarApostas(List<Aposta> apostas) {
        // Does nothing for a null or empty list, or when BetDescriber does not allow repeating the
        // reference bet's numbers into this game type.
        TipoJogo tipoJogo = aposta.getTipoJogo();
        if (apostas != null && apostas.size() > 0) {
            Aposta referencia = BetDescriber.getLastValidBet(apostas);
            if (BetDescriber.isRepeatAllowed(referencia.getLstNumeros(), referencia.getTipoJogo(), tipoJogo)) {
                List<String> numerosValidos = new ArrayList<>();
                String avisos = "";
                String erros = "";
                boolean valido = true;
                for (String numero : referencia.getLstNumeros()) {
                    List<String> convertidos = new ArrayList<>();
                    // When this game type forbids sequences, each side of "a.b" is converted as
                    // its own number. For example "12.34" gives the conversions of "12" and of
                    // "34".
                    if (numero.contains(".") && tipoJogo.getBitPermiteSequencia() == 0L) {
                        String[] partes = numero.split("\\.");
                        for (String parte : partes) {
                            convertidos.addAll(BetDescriber.getNumerosConvertidos(parte, referencia.getTipoJogo(), tipoJogo));
                        }
                    } else {
                        convertidos = BetDescriber.getNumerosConvertidos(numero, referencia.getTipoJogo(), tipoJogo);
                    }
                    for (String convertido : convertidos) {
                        String erro;
                        if (convertido.contains(".")) {
                            erro = BetNumberValidator.validateSequencia(tipoJogo, convertido);
                        } else {
                            erro = BetNumberValidator.validateNumero(tipoJogo, convertido);
                        }
                        // valido is reset for each converted number, so it decides only whether
                        // that number is kept. Any single error still blocks the whole copy below.
                        if (erro.length() > 0) {
                            erros = erros + "Aposta " + convertido + " n\u00e3o \u00e9 v\u00e1lida para o jogo "
                                    + tipoJogo.getVchNome() + ". " + erro + "\n";
                            valido = false;
                        } else {
                            valido = true;
                        }
                        if (valido) {
                            numerosValidos.add(convertido);
                        }
                    }
                }
                // Numbers are appended only when no error was collected in the loop. Otherwise the
                // collected errors are shown and nothing is appended.
                if (erros.length() == 0) {
                    for (String numero : numerosValidos) {
                        // Numbers are appended directly, so addNumero's max-pule, quotation and
                        // single-number checks do not run here.
                        appendNumero(numero, tipoJogo);
                        String aviso = BetNumberValidator.getCotacaoMessage(tipoJogo, numero);
                        if (aviso.length() > 0) {
                            avisos = avisos + aviso;
                            // The comparison is by value, so an earlier copy of the last number
                            // also gets no newline after its warning.
                            if (!numero.equals(numerosValidos.get(numerosValidos.size() - 1)) && avisos.length() > 0) {
                                avisos = avisos + "\n";
                            }
                        }
                    }
                    if (avisos.length() > 0) {
                        view.showError(avisos);
                    }
                } else {
                    view.showError(erros);
                }
            }
        }
    }

    @Override
    public void addSurpresinha() {
        // A random number built from an empty seed is added as surpresinha, outside sequence mode
        // and with notifications on. The view hears of it only if it was accepted.
        if (addNumero(BetDescriber.randomFillNumbers("", aposta.getTipoJogo()), true, false, true)) {
            view.onApostaAdicionada();
        }
    }

    @Override
    public Aposta getAposta() {
        return aposta;
    }
}
