/*
 * Plain data holder for a live broadcast. It keeps the stream URL, the current Programa, start and
 * end times, its Grupo, the next item as text, a panoramic image URL and a list of featured
 * programs.
 */
package com.renlelix.be;

import java.util.ArrayList;

public class Vivo {
	private String urlVivoStream;
	Programa programa;
	/**
	 * Start and end are kept as unparsed strings.
	 */
	private String inicio;
	private String fin;
	private Grupo grupo;
	private String siguiente;
	private String urlImagenPanoramica;
	/**
	 * Starts as an empty list, so getDestacados returns null only after setDestacados(null). The
	 * getter hands out this same list, so callers that add to it change this object.
	 */
	ArrayList<Programa> destacados = new ArrayList<>();

	public Vivo(){
	}

	public String getUrlVivoStream() {
		return urlVivoStream;
	}

	public void setUrlVivoStream(String urlVivoStream) {
		this.urlVivoStream = urlVivoStream;
	}

	public Programa getPrograma() {
		return programa;
	}

	public void setPrograma(Programa programa) {
		this.programa = programa;
	}

	public String getInicio() {
		return inicio;
	}

	public void setInicio(String inicio) {
		this.inicio = inicio;
	}

	public String getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = fin;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public String getSiguiente() {
		return siguiente;
	}

	public void setSiguiente(String siguiente) {
		this.siguiente = siguiente;
	}

	public String getUrlImagenPanoramica() {
		return urlImagenPanoramica;
	}

	public void setUrlImagenPanoramica(String urlImagenPanoramica) {
		this.urlImagenPanoramica = urlImagenPanoramica;
	}

	public ArrayList<Programa> getDestacados() {
		return destacados;
	}

	public void setDestacados(ArrayList<Programa> destacados) {
		this.destacados = destacados;
	}
}
