package selector.runnable;

import java.io.File;
import java.io.IOException;

import selector.SnippetRetriever;

import util.Utils;

public class GetSnippets {

	// ---------------------------------------------------
	// Costanti

	/** File contenente gli snippet */
	public static final String SNIPPET_FILE = "SNIPPETS";

	// ---------------------------------------------------
	// Entry Point

	/**
	 * Il main
	 *
	 * @param pArgs
	 *            gli elementi in ingresso
	 */
	public static void main(String[] pArgs) throws IOException {
		String string = Utils.readFile(SNIPPET_FILE);
		SnippetRetriever retriever = new SnippetRetriever(new File("NewSnippets"), GetCandidates.MIN_SNIPPET_SIZE,
				GetCandidates.MAX_SNIPPET_SIZE);
		retriever.retrieveSnippets(string);
	}
}
