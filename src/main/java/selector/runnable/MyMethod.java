package selector.runnable;

import java.util.List;

/**
 * A mutable holder filled in steps. name and content are set at construction, signature and
 * className after, vector once computed.
 */
class MyMethod {

	// -------------------------------------------------
	// Attributi

	/** Il metodo */
	public String name;

	/** Il vettore */
	public List<Double> vector;

	/** Il sorgente */
	public String content;

	/** La firma */
	public String signature;

	/** Una variabile che contiene il path al className */
	public String className;

	// -------------------------------------------------
	// Metodi

	/**
	 * Il metodo costruttore
	 *
	 * @param pName
	 *            il nome del metodo
	 * @param pContent
	 *            il contenuto
	 */
	public MyMethod(final String pName, final String pContent) {
		this.name = pName;
		this.content = pContent;
	}
}
