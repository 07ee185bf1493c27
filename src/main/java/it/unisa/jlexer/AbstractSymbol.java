package it.unisa.jlexer;

/**
 * Un simbolo di una tabella: il testo e la sua posizione d'ingresso nella tabella.
 */
abstract class AbstractSymbol {

	/** Il testo del simbolo */
	protected String str;

	/** L'indice nella tabella */
	protected int index;

	/**
	 * @param str
	 *            il testo
	 * @param len
	 *            la lunghezza del testo
	 * @param index
	 *            l'indice nella tabella
	 */
	public AbstractSymbol(String str, int len, int index) {
		this.str = str.substring(0, len);
		this.index = index;
	}
}
