/*
 * Holds one channel's device settings as parsed by DispositivoDAO: base addresses for live, NPVR
 * and VOD streams, paths for programs and chapters, a general cdn value and three service flags.
 */
package com.renlelix.be;

public class Dispositivo {
	private String cdnvivo;
	private String cdnnpvr;
	private String cdnvod;
	private String rutaprogramas;
	private String rutacapitulos;
	/**
	 * This flag keeps the raw string from the JSON field vivo and is not parsed to a boolean;
	 * isVod and isNpvr do the same, so callers compare text.
	 */
	private String isVivo;
	private String isVod;
	private String isNpvr;
	private String cdn;
	
	public String getCdnvivo() {
		return cdnvivo;
	}

	public void setCdnvivo(String cdnvivo) {
		this.cdnvivo = cdnvivo;
	}

	public String getCdnnpvr() {
		return cdnnpvr;
	}

	public void setCdnnpvr(String cdnnpvr) {
		this.cdnnpvr = cdnnpvr;
	}

	public String getCdnvod() {
		return cdnvod;
	}

	public void setCdnvod(String cdnvod) {
		this.cdnvod = cdnvod;
	}

	public String getRutaprogramas() {
		return rutaprogramas;
	}

	public void setRutaprogramas(String rutaprogramas) {
		this.rutaprogramas = rutaprogramas;
	}

	public String getRutacapitulos() {
		return rutacapitulos;
	}

	public void setRutacapitulos(String rutacapitulos) {
		this.rutacapitulos = rutacapitulos;
	}

	public String getIsVivo() {
		return isVivo;
	}

	public void setIsVivo(String isVivo) {
		this.isVivo = isVivo;
	}

	public String getIsVod() {
		return isVod;
	}

	public void setIsVod(String isVod) {
		this.isVod = isVod;
	}

	public String getIsNpvr() {
		return isNpvr;
	}

	public void setIsNpvr(String isNpvr) {
		this.isNpvr = isNpvr;
	}

	public String getCdn() {
		return cdn;
	}

	public void setCdn(String cdn) {
		this.cdn = cdn;
	}

}
