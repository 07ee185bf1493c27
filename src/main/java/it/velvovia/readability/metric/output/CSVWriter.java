package it.velvovia.readability.metric.output;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import util.Utils;

/**
 * Scrive un CSV: una riga d'intestazione con gli attributi e la classe, poi una riga per record.
 */
public class CSVWriter extends OutputWriter {

	protected String separator;

	public CSVWriter(String pSeparator) {
		separator = pSeparator;
	}

	@Override
	public void save(String pFilename) throws IOException, OutputException {
		if (isEmpty())
			return;
		StringBuilder content = new StringBuilder(header());
		for (Record record : records)
			content.append(line(record));
		Utils.writeFile(pFilename, content.toString());
	}

	protected String header() {
		List<String> names = new ArrayList<String>(attributes);
		if (className != null)
			names.add(className);
		return StringUtils.join(names, separator) + "\n";
	}

	/**
	 * Un valore null resta una cella vuota
	 */
	protected String line(Record pRecord) {
		List<String> cells = new ArrayList<String>();
		for (Object value : row(pRecord))
			cells.add(value == null ? "" : String.valueOf(value));
		return StringUtils.join(cells, separator) + "\n";
	}
}
