package it.velvovia.readability.metric.dataset.snippets;

import java.util.ArrayList;
import java.util.List;

/**
 * Unisce gli snippet di piu' retriever, nell'ordine in cui sono stati aggiunti.
 */
public class SnippetsHandler {

	private List<SnippetRetriever> retrievers = new ArrayList<SnippetRetriever>();

	public void addRetriever(SnippetRetriever pRetriever) {
		retrievers.add(pRetriever);
	}

	public List<Snippet> getSnippets() {
		List<Snippet> snippets = new ArrayList<Snippet>();
		for (SnippetRetriever retriever : retrievers)
			snippets.addAll(retriever.getSnippets());
		return snippets;
	}
}
