package it.velvovia.readability.metric.dataset.snippets;

import java.util.Objects;

/**
 * Uno snippet: il suo nome (il path del file) e il suo sorgente.
 */
public class Snippet {

	private String name;
	private String content;

	public Snippet(String pName, String pContent) {
		name = pName;
		content = pContent;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean equals(Object pObject) {
		if (!(pObject instanceof Snippet))
			return false;
		Snippet snippet = (Snippet) pObject;
		return name.equals(snippet.name) && content.equals(snippet.content);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, content);
	}
}
