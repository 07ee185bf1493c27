package it.velvovia.readability.metric.dataset.snippets;

/**
 * Legge i nuovi snippet Java, scritti da GetSnippets (cartella NewSnippets).
 */
public class NewJavaSnippets extends SnippetRetriever {

	public NewJavaSnippets() {
		super("NewSnippets");
	}
}
