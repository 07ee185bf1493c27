package it.velvovia.readability.metric.API;

/**
 * Errore di Weka durante la costruzione o l'uso di un modello.
 */
public class WekaException extends Exception {

	private static final long serialVersionUID = 1L;

	public WekaException(String pMessage) {
		super(pMessage);
	}
}
