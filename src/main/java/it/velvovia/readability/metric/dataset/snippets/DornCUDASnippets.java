package it.velvovia.readability.metric.dataset.snippets;

/**
 * Legge gli snippet CUDA di Dorn (cartella Snippets/DornCUDA).
 */
public class DornCUDASnippets extends SnippetRetriever {

	public DornCUDASnippets() {
		super("Snippets/DornCUDA");
	}
}
