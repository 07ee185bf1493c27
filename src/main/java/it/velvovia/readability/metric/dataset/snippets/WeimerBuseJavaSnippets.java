package it.velvovia.readability.metric.dataset.snippets;

/**
 * Legge gli snippet Java di Buse e Weimer (cartella Snippets/WeimerBuse).
 */
public class WeimerBuseJavaSnippets extends SnippetRetriever {

	public WeimerBuseJavaSnippets() {
		super("Snippets/WeimerBuse");
	}
}
