package it.velvovia.readability.metric.output;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Un CSVWriter che scrive ogni record appena aggiunto. Su un file gia' esistente aggiunge in coda,
 * senza una seconda intestazione, cosi' un'esecuzione interrotta puo' riprendere.
 */
public class StreamingCSVWriter extends CSVWriter {

	private Writer out;
	private boolean headerWritten;

	public StreamingCSVWriter(String pSeparator, String pFilename) throws IOException {
		super(pSeparator);
		File file = new File(pFilename);
		headerWritten = file.length() > 0;
		out = new FileWriter(file, true);
	}

	@Override
	public void addRecord(Record pRecord) {
		try {
			writeHeader();
			out.write(line(pRecord));
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Chiude il file; un file nuovo senza record riceve almeno l'intestazione
	 */
	public void endStreaming() throws IOException {
		writeHeader();
		out.close();
	}

	private void writeHeader() throws IOException {
		if (!headerWritten) {
			out.write(header());
			headerWritten = true;
		}
	}
}
