package it.velvovia.readability.metric.dataset.snippets;

/**
 * Legge gli snippet Java di Dorn (cartella Snippets/DornJava).
 */
public class DornJavaSnippets extends SnippetRetriever {

	public DornJavaSnippets() {
		super("Snippets/DornJava");
	}
}
