/*
 * Builds the whole ARFF text in memory from the collected attributes, the optional class and the
 * records. It then writes the text in one call, replacing any existing file. A writer with nothing
 * added writes no file.
 */
package it.velvovia.readability.metric.output;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import util.Utils;

/**
 * Scrive un file ARFF di Weka: attributi numerici, la classe nominale (o numerica se non ha una
 * lista di valori) come ultimo attributo.
 */
public class ARFFWriter extends OutputWriter {

	@Override
	public void save(String pFilename) throws IOException, OutputException {
		if (isEmpty())
			return;
		StringBuilder content = new StringBuilder();
		// Without a name, the relation is called "data".
		content.append("@relation ").append(weka.core.Utils.quote(getName() == null ? "data" : getName()))
				.append("\n\n");
		for (String attribute : attributes)
			content.append("@attribute ").append(weka.core.Utils.quote(attribute)).append(" numeric\n");
		// With no class set, neither the class attribute nor the class value of each row is
		// written, because row() also leaves it out.
		if (className != null)
			content.append("@attribute ").append(weka.core.Utils.quote(className)).append(" ")
					.append(classValues == null ? "numeric" : "{" + StringUtils.join(classValues, ",") + "}")
					.append("\n");
		content.append("\n@data\n");
		for (Record record : records) {
			List<String> cells = new ArrayList<String>();
			for (Object value : row(record)) {
				// A null becomes ARFF's missing value "?". Strings go through Weka's quoting. Any
				// other value is written with String.valueOf.
				if (value == null)
					cells.add("?");
				else if (value instanceof String)
					cells.add(weka.core.Utils.quote((String) value));
				else
					cells.add(String.valueOf(value));
			}
			content.append(StringUtils.join(cells, ",")).append("\n");
		}
		Utils.writeFile(pFilename, content.toString());
	}
}
