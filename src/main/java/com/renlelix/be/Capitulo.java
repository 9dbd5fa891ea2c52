/*
 * Plain data holder for an episode: an int id plus title, image URL and stream URL strings, each
 * kept exactly as set, null or empty included.
 */
package com.renlelix.be;

public class Capitulo {
	private int id;
	private String titulo;
	private String urlImagen;
	private String urlVideoStream;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(String urlImagen) {
		this.urlImagen = urlImagen;
	}

	public String getUrlVideoStream() {
		return urlVideoStream;
	}

	public void setUrlVideoStream(String urlVideoStream) {
		this.urlVideoStream = urlVideoStream;
	}
}
