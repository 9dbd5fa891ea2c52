/*
 * Plain data holder for registration fields: name, surname, email, password and sex, all Strings
 * with paired accessors and no checks.
 */
package com.renlelix.be;

public class Usuario {
	private String nombre;
	private String apellido;
	private String email;
	private String password;
	/**
	 * RegistroActivity fills this with "F" or "M".
	 */
	private String sexo;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}
}
