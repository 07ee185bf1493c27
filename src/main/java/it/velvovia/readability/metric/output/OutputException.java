package it.velvovia.readability.metric.output;

/**
 * Errore di un OutputWriter: i dati da scrivere non sono coerenti.
 */
public class OutputException extends Exception {

	private static final long serialVersionUID = 1L;

	public OutputException(String pMessage) {
		super(pMessage);
	}
}
