/*
 * Lists the files of one folder whose names contain a digit, sorts them by the first run of digits
 * in each name, and reads each one into a Snippet named folder/filename. A single unreadable file
 * aborts the whole listing as an UncheckedIOException.
 */
package it.velvovia.readability.metric.dataset.snippets;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import util.Utils;

/**
 * Legge gli snippet di una cartella, relativa alla cartella di lavoro, nell'ordine del numero nei
 * nomi dei file (1.jsnp, 2.jsnp, ..., 10.jsnp).
 */
public abstract class SnippetRetriever {

	private String folder;

	protected SnippetRetriever(String pFolder) {
		folder = pFolder;
	}

	public List<Snippet> getSnippets() {
		// The filter keeps only names with at least one digit, so number() always finds a digit
		// run to parse.
		File[] files = new File(folder).listFiles((dir, name) -> name.matches("\\D*\\d+.*"));
		// listFiles returns null when the folder is missing or is not a directory.
		if (files == null)
			throw new UncheckedIOException(new IOException("No snippet folder " + folder));
		// Numeric order, not lexical: 2.jsnp comes before 10.jsnp.
		Arrays.sort(files, Comparator.comparingLong(SnippetRetriever::number));
		List<Snippet> snippets = new ArrayList<Snippet>();
		for (File file : files) {
			try {
				snippets.add(new Snippet(folder + "/" + file.getName(), Utils.readFile(file.getPath())));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return snippets;
	}

	private static long number(File pFile) {
		// Only the first digit run counts, so "a12b3.jsnp" gives 12. A run too long for a long
		// throws NumberFormatException.
		return Long.parseLong(pFile.getName().replaceFirst("\\D*(\\d+).*", "$1"));
	}
}
