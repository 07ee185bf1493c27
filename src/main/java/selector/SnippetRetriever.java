package selector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Utils;

/**
 * Scrive in una cartella il sorgente dei metodi di una lista (righe path#nomeMetodo, come
 * CANDIDATES), come 1.jsnp, 2.jsnp, ... nell'ordine della lista.
 */
public class SnippetRetriever {

	private File outputFolder;
	private int minSize;
	private int maxSize;

	public SnippetRetriever(File pOutputFolder, int pMinSize, int pMaxSize) {
		outputFolder = pOutputFolder;
		minSize = pMinSize;
		maxSize = pMaxSize;
	}

	/**
	 * Una riga ripetuta indica il metodo successivo con lo stesso nome nel file, come in CANDIDATES
	 */
	public void retrieveSnippets(String pText) throws IOException {
		outputFolder.mkdirs();
		Map<String, Integer> seen = new HashMap<String, Integer>();
		int written = 0;
		for (String line : pText.split("\r?\n")) {
			int separator = line.lastIndexOf('#');
			if (separator < 0)
				continue;
			String methodName = line.substring(separator + 1).trim();
			List<String> contents = new ArrayList<String>();
			CandidateRetriever retriever = new CandidateRetriever(new OutputHandler() {
				public boolean canBeChecked(String pClassQualifiedName) {
					return true;
				}

				public void onCandidateFound(File pFilename, Method pMethod) {
					if (pMethod.name.equals(methodName))
						contents.add(pMethod.content);
				}

				public void onVectorCalculationDone(List<Double> pVector) {
				}

				public void completed() {
				}
			}, minSize, maxSize, Integer.MAX_VALUE, false);
			retriever.explorePath(new File(line.substring(0, separator)));
			int occurrence = seen.merge(line, 1, Integer::sum) - 1;
			if (occurrence < contents.size()) {
				written++;
				Utils.writeFile(new File(outputFolder, written + ".jsnp").getPath(), contents.get(occurrence) + "\n");
			}
		}
	}
}
