/*
 * Pairs the new and current password that AlterarSenhaUsuarioRequest sends to changePassword; the
 * fields have no accessors.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

public class AlterarSenhaUsuarioBody {

    private String novaSenha;
    private String senhaAtual;

    public AlterarSenhaUsuarioBody(String novaSenha, String senhaAtual) {
        this.novaSenha = novaSenha;
        this.senhaAtual = senhaAtual;
    }

}
