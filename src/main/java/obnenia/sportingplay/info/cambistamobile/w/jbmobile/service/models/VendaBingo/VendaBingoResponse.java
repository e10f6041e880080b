/*
 * Response model with a return code, a message and a pre-validation flag, plus one Venda item. The
 * item's cartelasVendaDto list holds Cartela entries, and Cartela.toString turns a card's
 * comma-separated numbers into one display line.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo;

import java.util.List;

public class VendaBingoResponse{

    public int intCodigoRetorno;
    public String strMensagem;
    /**
     * A separate flag from Venda.isPreValidacao inside item; the two are mapped independently.
     */
    public boolean bitPreValidacao;

    public Venda item;

    public static class Venda {
        public long bancaId;
        public long salaId;
        public long rodadaId;
        public long vendaId;
        public int intQtdCartelas;
        public String chrCodigoPonto;
        public String chrCodigoSecao;
        public String chrCodigoOperador;
        public String chrSerial;
        public double numTotalVenda;
        public double numTotalComissao;
        public double numTotalComissaoRetida;
        public String vchNomePonto;
        public String vchQrCode;
        public String vchCodVenda;
        public String vchNumeroSorte;
        public String vchNome;
        public String vchTelefone;
        public String vchMensagemAutorizador;
        public String vchQrCodeAutorizador;
        public String mensagemTicketVendaQrCodeConsultaResultado;
        public boolean isPreValidacao;

        public List<Cartela> cartelasVendaDto;
    }

    public static class Cartela {
        public long cartelaId;
        public String vchNumeros;

        @Override
        public String toString(){
            // Splits on commas without trimming, so a space beside a comma stays inside the token.
            // A null vchNumeros throws here.
            String [] numeros = this.vchNumeros.split(",");
            StringBuilder resultado = new StringBuilder();
            // i counts from 1 so that i % 9 is zero at positions 9, 18, 27 and so on. Those tokens
            // end with a slash and every other token ends with a dash. For example "1,0,3" gives
            // "1-  -3-".
            for(int i = 1; i <= numeros.length; i++){
                String num = numeros[i-1];
                // Only these four exact spellings of zero become two spaces; a token such as " 00"
                // passes through unchanged.
                if(num.equals("0") || num.equals("00") || num.equals(" 0") || num.equals("0 "))
                    num = "  ";

                if(i % 9 == 0){
                    resultado.append(num).append("/");
                }else{
                    resultado.append(num).append("-");
                }

            }

            return resultado.toString();
        }
    }

}
