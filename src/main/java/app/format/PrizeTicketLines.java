package app.format;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.ConsultaBilhetePremiadoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.operacional.DadosEventosBilhetePremiado;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds formatted text lines for prize ticket queries and payment receipts.
 */
public class PrizeTicketLines {

    public static String separatorLine(int align, int style, int thickness) {
        //** PREPARANDO LINHA **//
        String lineText = "\u0001#";

        switch (align) {
            case 1:
                lineText += "1#";
                break;
            case 2:
                lineText += "2#";
                break;
            default:
                lineText += "0#";
                break;
        }

        switch (style) {
            case 1:
                lineText += "1#";

                break;
            case 2:
                lineText += "2#";

                break;
            case 3:
                lineText += "3#";

                break;
            default:
                lineText += "0#";

                break;
        }


        switch (thickness) {
            case 1:
                lineText += "1#";
                break;
            default:
                lineText += "0#";
                break;
        }

        //** FIM **//

        return lineText;
    }

    // ==================== Service-specific line builders ====================

    public static ArrayList<String> buildPrizeConsultaLines(
            ConsultaBilhetePremiadoResponse response, Long codigoBilhete) {
        ArrayList<String> data = new ArrayList<>();

        int limiteCaracteres = PrinterHelper.getColumnCount();

        TextFormatter textFormatter = new TextFormatter();
        Calendar cData = textFormatter.parseDateTime(response.getMomentoVenda());

        data.add(TextFormatter.centerText("Bilhete", limiteCaracteres));

        data.add(separatorLine(1, 1, 1));

        data.add(TextFormatter.centerText("" + codigoBilhete, limiteCaracteres));

        data.add(separatorLine(1, 0, 1));

        data.add(" ");
        data.add(TextFormatter.truncate("Local Venda: " + response.getLocalVenda(), limiteCaracteres));
        data.add(TextFormatter.truncate("Data Hora Venda: " + TextFormatter.formatDateTime(cData), limiteCaracteres));
        data.add(" ");
        data.add(TextFormatter.centerText("Consulta de Bilhete Premiado", limiteCaracteres));
        data.add(TextFormatter.repeat("-", limiteCaracteres));
        if (response.getEventosBilhetePremiado() != null) {
            for (DadosEventosBilhetePremiado eventFromResponse : response.getEventosBilhetePremiado()) {
                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    data.add(eventFromResponse.getNomeGrupoPrimario() + TextFormatter.alignRight(
                            eventFromResponse.getNomeGrupoSecundario(), limiteCaracteres - eventFromResponse.getNomeGrupoPrimario().length()));
                }
                data.add(TextFormatter.truncate(eventFromResponse.getNomeEvento(), limiteCaracteres));
                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    data.add(TextFormatter.truncate(
                            "Tipo de Aposta: " + eventFromResponse.getNomeSubEvento(), limiteCaracteres));
                }
                data.add(TextFormatter.truncate(
                        "Resultado: " + eventFromResponse.getResultado(), limiteCaracteres));
                data.add(TextFormatter.repeat("-", limiteCaracteres));

            }
        }

        data.add(separatorLine(1,1,1));
        {
            String strVprize = "Valor do Prêmio: R$ ";

            data.add(strVprize + TextFormatter.alignRight(
                    TextFormatter.formatCentsAsAmount(response.getTotalPremio().toString()),
                    limiteCaracteres - strVprize.length()));
        }

        if(response.getTotalImposto().intValue() > 0) {
            String strVprize = "Valor do Imposto: R$ ";

            data.add(strVprize+ TextFormatter.alignRight(
                    TextFormatter.formatAmountShort(response.getTotalImposto().toString()),
                    limiteCaracteres - strVprize.length()));
        }
        data.add(separatorLine(1,0,1));
        return data;
    }

    public static ArrayList<String> buildPrizeConsultaCompactLines(
            ConsultaBilhetePremiadoResponse response, Long codigoBilhete) {
        ArrayList<String> data = new ArrayList<>();

        int limiteCaracteres = PrinterHelper.getColumnCount();

        String strVprize;
        String strVimposto;
        if (limiteCaracteres < 40) {
            strVprize = "V. PREMIO";
            strVimposto = "V. IMPOSTO";
        } else {
            strVprize = "VALOR DO PREMIO: R$ ";
            strVimposto = "VALOR DO IMPOSTO: R$ ";
        }

        TextFormatter textFormatter = new TextFormatter();
        Calendar cData = textFormatter.parseDateTime(response.getMomentoVenda());

        data.add(separatorLine(1,1,1));

        data.add(TextFormatter.centerText("BILHETE", limiteCaracteres));
        data.add(TextFormatter.centerText("" + codigoBilhete, limiteCaracteres));

        data.add(separatorLine(1,0,1));

        data.add(" ");
        if (limiteCaracteres < 40) {
            // Linha: DADOS DE VENDA Centralizada
            data.add(TextFormatter.centerText("DADOS DE VENDA", limiteCaracteres));

            // 1a Linha: LOCAL: <LOCAL VENDA>
            data.add(TextFormatter.truncate(
                    "LOCAL: " + TextFormatter.alignRight(response.getLocalVenda(), limiteCaracteres - 7),
                    limiteCaracteres));

            // 2a Linha: DATA HORA: <DATA HORA VENDA>
            data.add(TextFormatter.truncate(
                    "DATA HORA: " + TextFormatter.alignRight(
                            TextFormatter.formatDateTime(cData), limiteCaracteres - 11),
                    limiteCaracteres));
        } else {
            // 1a Linha: LOCAL VENDA: <LOCAL VENDA>
            data.add(TextFormatter.truncate(
                    "LOCAL VENDA: " + TextFormatter.alignRight(
                            response.getLocalVenda(), limiteCaracteres - 13),
                    limiteCaracteres));

            // 2a Linha: DATA HORA VENDA: <DATA HORA VENDA>
            data.add(TextFormatter.truncate(
                    "DATA HORA VENDA: " + TextFormatter.alignRight(
                            TextFormatter.formatDateTime(cData), limiteCaracteres - 17),
                    limiteCaracteres));

        }

        data.add(" ");

        data.add(separatorLine(1,1,1));

        // Linha: CONSULTA DE BILHETE PREMIADO Centralizada
        data.add(TextFormatter.centerText("CONSULTA DE BILHETE PREMIADO", limiteCaracteres));

        data.add(separatorLine(1,0,1));

        data.add(" ");

        if (response.getEventosBilhetePremiado() != null) {
            String grupoEsporteAnterior = "";
            String grupoCampeonatoAnterior = "";

            for (DadosEventosBilhetePremiado eventFromResponse : response.getEventosBilhetePremiado()) {
                if (!grupoEsporteAnterior.equals(eventFromResponse.getNomeGrupoPrimario())) {
                    grupoEsporteAnterior = eventFromResponse.getNomeGrupoPrimario();

                    // Linha: [NOME DO GRUPO PRIMARIO] Centralizada e com tracos como caracter de enchimento
                    data.add(TextFormatter.centerTextWithFill(" " + eventFromResponse.getNomeGrupoPrimario() + " ", limiteCaracteres, "-"));
                    data.add(" ");
                }

                if (!grupoCampeonatoAnterior.equals(eventFromResponse.getNomeGrupoSecundario())) {
                    grupoCampeonatoAnterior = eventFromResponse.getNomeGrupoSecundario();
                    // Linha: [NOME DO GRUPO SECUNDARIO] Alinhada a Esquerda
                    data.add(eventFromResponse.getNomeGrupoSecundario());
                    data.add(" ");
                }

                // Linha: [NOME DO EVENTO] Alinhada a Esquerda
                data.add(eventFromResponse.getNomeEvento());

                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    if (limiteCaracteres < 40) {
                        // Linha: T. APOSTA: [TIPO DE APOSTA]
                        data.add(TextFormatter.truncate(
                                "T. APOSTA: " + TextFormatter.alignRight(eventFromResponse.getNomeSubEvento(), limiteCaracteres - 11),
                                limiteCaracteres));
                    } else {
                        // Linha: TIPO DE APOSTA: [TIPO DE APOSTA]
                        data.add(TextFormatter.truncate(
                                "TIPO DE APOSTA: " + TextFormatter.alignRight(eventFromResponse.getNomeSubEvento(), limiteCaracteres - 16),
                                limiteCaracteres));
                    }
                }

                // Linha: RESULTADO: [RESULTADO DO BILHETE]
                data.add(TextFormatter.truncate(
                        "RESULTADO: " + TextFormatter.alignRight(eventFromResponse.getResultado(), limiteCaracteres - 11),
                        limiteCaracteres));

                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    String valorPago = "R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getValorPago().toString());

                    // Linha: VALOR PAGO: R$ [VALOR PAGO]
                    data.add(TextFormatter.truncate(
                            "VALOR PAGO: " + TextFormatter.alignRight(valorPago, limiteCaracteres - 12),
                            limiteCaracteres));

                    if (limiteCaracteres < 40) {
                        // Linha: P. RETORNO: R$ [POSSIVEL RETORNO]
                        data.add(TextFormatter.truncate(
                                "P. RETORNO: " + TextFormatter.alignRight("R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getRetornoPossivel().toString()), limiteCaracteres - 12),
                                limiteCaracteres));
                    } else {
                        // Linha: POSSIVEL RETORNO: R$ [POSSIVEL RETORNO]
                        data.add(TextFormatter.truncate(
                                "POSSIVEL RETORNO: " + TextFormatter.alignRight("R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getRetornoPossivel().toString()), limiteCaracteres - 18),
                                limiteCaracteres));
                    }
                }

                data.add(" ");
            }
        }

        // Linha: Traços
        data.add(TextFormatter.repeat("-", limiteCaracteres));

        data.add(" ");

        // Linha: VALOR DO PREMIO: R$ <VALOR DO PREMIO>
        // ou  : V. PREMIO<VALOR DO PREMIO>
        data.add(strVprize + TextFormatter.alignRight(
                TextFormatter.formatCentsAsAmount(response.getTotalPremio().toString()),
                limiteCaracteres - strVprize.length()));

        if (response.getTotalImposto().intValue() > 0) {
            // Linha: VALOR DO IMPOSTO: R$ <VALOR DO IMPOSTO>
            // ou  : V. IMPOSTO<VALOR DO IMPOSTO>
            data.add(strVimposto + TextFormatter.alignRight(
                    TextFormatter.formatAmountShort(response.getTotalImposto().toString()),
                    limiteCaracteres - strVimposto.length()));
        }

        return data;
    }

    public static ArrayList<String> buildPrizeReceiptLines(
            ConsultaBilhetePremiadoResponse response, Long codigoBilhete,
            Integer cdPagamentoPremioTFF) {
        ArrayList<String> data = new ArrayList<>();

        int limiteCaracteres = PrinterHelper.getColumnCount();

        TextFormatter textFormatter = new TextFormatter();
        Calendar cDataVenda = textFormatter.parseDateTime(response.getMomentoVenda());
        Calendar cDataPgto = textFormatter.parseDateTime(response.getMomentoPgto());
        data.add(TextFormatter.centerText("Bilhete", limiteCaracteres));

        data.add(separatorLine(1, 1, 1));

        data.add(TextFormatter.centerText("" + codigoBilhete, limiteCaracteres));

        data.add(separatorLine(1, 0, 1));

        data.add(" ");
        data.add(TextFormatter.truncate("Local Venda: " + response.getLocalVenda(), limiteCaracteres));
        data.add(TextFormatter.truncate("Data Hora Venda: " + TextFormatter.formatDateTime(cDataVenda), limiteCaracteres));
        data.add(" ");
        data.add(TextFormatter.truncate("Local Pagamento: " + response.getLocalPgto(), limiteCaracteres));
        data.add(TextFormatter.truncate("Data Hora Pagamento: " + TextFormatter.formatDateTime(cDataPgto), limiteCaracteres));
        data.add(" ");
        data.add(TextFormatter.centerText("Comprovante de Pagamento", limiteCaracteres));
        data.add(TextFormatter.repeat("-", limiteCaracteres));
        if (response.getEventosBilhetePremiado() != null) {
            for (DadosEventosBilhetePremiado eventFromResponse : response.getEventosBilhetePremiado()) {
                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    data.add(eventFromResponse.getNomeGrupoPrimario() + TextFormatter.alignRight(
                            eventFromResponse.getNomeGrupoSecundario(), limiteCaracteres - eventFromResponse.getNomeGrupoPrimario().length()));
                }
                data.add(TextFormatter.truncate(eventFromResponse.getNomeEvento(), limiteCaracteres));

                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    data.add(TextFormatter.truncate(
                            "Tipo de Aposta: " + eventFromResponse.getNomeSubEvento(), limiteCaracteres));
                }
                data.add(TextFormatter.truncate(
                        "Resultado: " + eventFromResponse.getResultado(), limiteCaracteres));
                data.add(TextFormatter.repeat("-", limiteCaracteres));
            }
        }

        data.add(separatorLine(1,1,1));
        {
            String strVprize = "Valor do Prêmio: R$ ";

            data.add(strVprize + TextFormatter.alignRight(
                    TextFormatter.formatCentsAsAmount(response.getTotalPremio().toString()),
                    limiteCaracteres - strVprize.length()));
        }

        if(response.getTotalImposto().intValue() > 0) {
            String strVprize = "Valor do Imposto: R$ ";

            data.add(strVprize + TextFormatter.alignRight(
                    TextFormatter.formatAmountShort(response.getTotalImposto().toString()),
                    limiteCaracteres - strVprize.length()));
        }
        data.add(separatorLine(1,0,1));

        TextFormatter.addPaymentMethodLine(data, cdPagamentoPremioTFF);
        TextFormatter.addPrizeRestrictionLine(data, cdPagamentoPremioTFF);
        return data;
    }

    public static ArrayList<String> buildPrizeReceiptCompactLines(
            ConsultaBilhetePremiadoResponse response, Long codigoBilhete,
            Integer cdPagamentoPremioTFF) {
        ArrayList<String> data = new ArrayList<>();

        int limiteCaracteres = PrinterHelper.getColumnCount();

        String strVprize;
        String strVimposto;
        if (limiteCaracteres < 40) {
            strVprize = "V. PREMIO";
            strVimposto = "V. IMPOSTO";
        } else {
            strVprize = "VALOR DO PREMIO: R$ ";
            strVimposto = "VALOR DO IMPOSTO: R$ ";
        }

        TextFormatter textFormatter = new TextFormatter();
        Calendar cDataVenda = textFormatter.parseDateTime(response.getMomentoVenda());
        Calendar cDataPgto = textFormatter.parseDateTime(response.getMomentoPgto());

        data.add(separatorLine(1,1,1));

        data.add(TextFormatter.centerText("BILHETE", limiteCaracteres));
        data.add(TextFormatter.centerText("" + codigoBilhete, limiteCaracteres));

        data.add(separatorLine(1,0,1));

        data.add(" ");
        if (limiteCaracteres < 40) {
            // Linha: DADOS DE VENDA Centralizada
            data.add(TextFormatter.centerText("DADOS DE VENDA", limiteCaracteres));

            // 1a Linha: LOCAL: <LOCAL VENDA>
            data.add(TextFormatter.truncate(
                    "LOCAL: " + TextFormatter.alignRight(response.getLocalVenda(), limiteCaracteres - 7),
                    limiteCaracteres));

            // 2a Linha: DATA HORA: <DATA HORA VENDA>
            data.add(TextFormatter.truncate(
                    "DATA HORA: " + TextFormatter.alignRight(TextFormatter.formatDateTime(cDataVenda), limiteCaracteres - 11),
                    limiteCaracteres));
        } else {
            // 1a Linha: LOCAL VENDA: <LOCAL VENDA>
            data.add(TextFormatter.truncate(
                    "LOCAL VENDA: " + TextFormatter.alignRight(response.getLocalVenda(), limiteCaracteres - 13),
                    limiteCaracteres));

            // 2a Linha: DATA HORA VENDA: <DATA HORA VENDA>
            data.add(TextFormatter.truncate(
                    "DATA HORA VENDA: " + TextFormatter.alignRight(TextFormatter.formatDateTime(cDataVenda), limiteCaracteres - 17),
                    limiteCaracteres));
        }

        data.add(" ");

        if (limiteCaracteres < 40) {
            // Linha: DADOS DE PAGAMENTO Centralizada
            data.add(TextFormatter.centerText("DADOS DE PAGAMENTO", limiteCaracteres));

            // 1a Linha: LOCAL: <LOCAL PAGAMENTO>
            data.add(TextFormatter.truncate(
                    "LOCAL: " + TextFormatter.alignRight(response.getLocalPgto(), limiteCaracteres - 7),
                    limiteCaracteres));

            // 2a Linha: DATA HORA: <DATA HORA PAGAMENTO>
            data.add(TextFormatter.truncate(
                    "DATA HORA: " + TextFormatter.alignRight(TextFormatter.formatDateTime(cDataPgto), limiteCaracteres - 11),
                    limiteCaracteres));
        } else {
            // 1a Linha: LOCAL PAGAMENTO: <LOCAL PAGAMENTO>
            data.add(TextFormatter.truncate(
                    "LOCAL PAGAMENTO: " + TextFormatter.alignRight(response.getLocalPgto(), limiteCaracteres - 17),
                    limiteCaracteres));

            // 2a Linha: DATA HORA PAGAMENTO: <DATA HORA PAGAMENTO>
            data.add(TextFormatter.truncate(
                    "DATA HORA PAGAMENTO: " + TextFormatter.alignRight(TextFormatter.formatDateTime(cDataPgto), limiteCaracteres - 21),
                    limiteCaracteres));
        }

        data.add(" ");

        data.add(separatorLine(1,1,1));

        // Linha: COMPROVANTE DE PAGAMENTO Centralizada
        data.add(TextFormatter.centerText("COMPROVANTE DE PAGAMENTO", limiteCaracteres));

        data.add(separatorLine(1,0,1));

        data.add(" ");

        if (response.getEventosBilhetePremiado() != null) {
            String grupoEsporteAnterior = "";
            String grupoCampeonatoAnterior = "";

            for (DadosEventosBilhetePremiado eventFromResponse : response.getEventosBilhetePremiado()) {
                if (!grupoEsporteAnterior.equals(eventFromResponse.getNomeGrupoPrimario())) {
                    grupoEsporteAnterior = eventFromResponse.getNomeGrupoPrimario();

                    // Linha: [NOME DO GRUPO PRIMARIO] Centralizada e com tracos como caracter de enchimento
                    data.add(TextFormatter.centerTextWithFill(" " + eventFromResponse.getNomeGrupoPrimario() + " ", limiteCaracteres, "-"));
                    data.add(" ");
                }

                if (!grupoCampeonatoAnterior.equals(eventFromResponse.getNomeGrupoSecundario())) {
                    grupoCampeonatoAnterior = eventFromResponse.getNomeGrupoSecundario();
                    // Linha: [NOME DO GRUPO SECUNDARIO] Alinhada a Esquerda
                    data.add(eventFromResponse.getNomeGrupoSecundario());
                    data.add(" ");
                }

                // Linha: [NOME DO EVENTO] Alinhada a Esquerda
                data.add(eventFromResponse.getNomeEvento());

                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    if (limiteCaracteres < 40) {
                        // Linha: T. APOSTA: [TIPO DE APOSTA]
                        data.add(TextFormatter.truncate(
                                "T. APOSTA: " + TextFormatter.alignRight(eventFromResponse.getNomeSubEvento(), limiteCaracteres - 11),
                                limiteCaracteres));
                    } else {
                        // Linha: TIPO DE APOSTA: [TIPO DE APOSTA]
                        data.add(TextFormatter.truncate(
                                "TIPO DE APOSTA: " + TextFormatter.alignRight(eventFromResponse.getNomeSubEvento(), limiteCaracteres - 16),
                                limiteCaracteres));
                    }
                }

                // Linha: RESULTADO: [RESULTADO DO BILHETE]
                data.add(TextFormatter.truncate(
                        "RESULTADO: " + TextFormatter.alignRight(eventFromResponse.getResultado(), limiteCaracteres - 11),
                        limiteCaracteres));

                if (!SportingApplication.getInstance().getAddon2().getBloquearPagamentoPremio()) {
                    String valorPago = "R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getValorPago().toString());

                    // Linha: VALOR PAGO: R$ [VALOR PAGO]
                    data.add(TextFormatter.truncate(
                            "VALOR PAGO: " + TextFormatter.alignRight(valorPago, limiteCaracteres - 12),
                            limiteCaracteres));

                    if (limiteCaracteres < 40) {
                        // Linha: P. RETORNO: R$ [POSSIVEL RETORNO]
                        data.add(TextFormatter.truncate(
                                "P. RETORNO: " + TextFormatter.alignRight("R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getRetornoPossivel().toString()), limiteCaracteres - 12),
                                limiteCaracteres));
                    } else {
                        // Linha: POSSIVEL RETORNO: R$ [POSSIVEL RETORNO]
                        data.add(TextFormatter.truncate(
                                "POSSIVEL RETORNO: " + TextFormatter.alignRight("R$ " + TextFormatter.formatCentsAsAmount(eventFromResponse.getRetornoPossivel().toString()), limiteCaracteres - 18),
                                limiteCaracteres));
                    }
                }

                data.add(" ");
            }
        }

            // Linha: Traços
        data.add(TextFormatter.repeat("-", limiteCaracteres));

        data.add(" ");

        // Linha: VALOR DO PREMIO: R$ <VALOR DO PREMIO>
        // ou  : V. PREMIO<VALOR DO PREMIO>
        data.add(strVprize + TextFormatter.alignRight(
                TextFormatter.formatCentsAsAmount(response.getTotalPremio().toString()),
                limiteCaracteres - strVprize.length()));

        if (response.getTotalImposto().intValue() > 0) {
            // Linha: VALOR DO IMPOSTO: R$ <VALOR DO IMPOSTO>
            // ou  : V. IMPOSTO<VALOR DO IMPOSTO>
            data.add(strVimposto + TextFormatter.alignRight(
                    TextFormatter.formatAmountShort(response.getTotalImposto().toString()),
                    limiteCaracteres - strVimposto.length()));
        }

        TextFormatter.addPaymentMethodLine(data, cdPagamentoPremioTFF);
        TextFormatter.addPrizeRestrictionLine(data, cdPagamentoPremioTFF);

        return data;
    }
}
