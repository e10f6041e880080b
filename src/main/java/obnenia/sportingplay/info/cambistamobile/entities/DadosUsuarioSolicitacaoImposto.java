package obnenia.sportingplay.info.cambistamobile.entities;

import java.io.Serializable;

/**
 * The winner's data asked for a prize payment that owes tax. The form returns it as an intent
 * extra, and the payment body carries it as dadosUsuario.
 */
public class DadosUsuarioSolicitacaoImposto implements Serializable {
	private String nome;
	private String email;
	private String cpf;
	private String telefone;

	public DadosUsuarioSolicitacaoImposto(String nome, String email, String cpf, String telefone) {
		this.nome = nome;
		this.email = email;
		this.cpf = cpf;
		this.telefone = telefone;
	}

	public String getNome() {
		return this.nome;
	}

	public String getEmail() {
		return this.email;
	}

	public String getCpf() {
		return this.cpf;
	}

	public String getTelefone() {
		return this.telefone;
	}
}
