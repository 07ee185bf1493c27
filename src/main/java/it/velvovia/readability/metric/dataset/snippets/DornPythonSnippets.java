package it.velvovia.readability.metric.dataset.snippets;

/**
 * Legge gli snippet Python di Dorn (cartella Snippets/DornPython).
 */
public class DornPythonSnippets extends SnippetRetriever {

	public DornPythonSnippets() {
		super("Snippets/DornPython");
	}
}
