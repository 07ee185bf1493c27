package selector.runnable;

import com.csvreader.CsvReader;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;
import it.velvovia.readability.metric.output.Record;
import it.velvovia.readability.metric.output.StreamingCSVWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import selector.Method;
import selector.OutputHandler;

/**
 * A variant of UnifiedExtractorHandler that can resume. Methods already present in the output csv
 * are not classified again, and rows are streamed as they are computed.
 */
public class UnifiedExtractorHandlerForExecutable implements OutputHandler {

	/** Tutti i metodi che sono stati analizzati */
	private List<MyMethod> candidates;

	/** La base del path */
	private String basePath;

	/** L'output csv completo */
	private String csvOutput;

	/** Lista delle classi dove andare a calcolare il tutto */
	private List<String> allowedClasses;

	/** Il metodo in corso di analisi */
	private MyMethod tempMethod;

	/** La lista dei classifiers */
	private List<MetricClassifier> models;

	/** Il mapping classe --> valore bug */
	private Map<String, String> bug;

	/** Metodi calcolati */
	private List<String> computedMethods;

	// ---------------------------------------------------
	// Costruttore

	/**
	 * Il metodo costruttore
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pInputClass
	 *            l'unica classe da analizzare
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 * @param methods
	 *            i metodi
	 */
	public UnifiedExtractorHandlerForExecutable(final String pBasePath, final String pInputClass,
			final String pCsvOutput, final List<String> methods) throws IOException {

		// Memorizza le classi permesse e inizializza la lista
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		this.bug = new HashMap<>();
		this.allowedClasses = new ArrayList<>();
		// Only this class passes canBeChecked. The bug map stays empty.
		this.allowedClasses.add(pInputClass);

		// Must run after csvOutput is set, since it reads that file.
		this.initialize();
	}

	/**
	 * Il metodo costruttore
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pCsvPath
	 *            il path del csv
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 */
	public UnifiedExtractorHandlerForExecutable(final String pBasePath, final String pCsvPath, final String pCsvOutput)
			throws IOException {

		// Memorizza le classi permesse e inizializza la lista
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		this.bug = new HashMap<>();

		// Memorizza
		this.allowedClasses = this.getAllowedClasses(pCsvPath);

		this.initialize();
	}

	/**
	 * Il metodo costruttore, senza restrizioni sulle classi
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 */
	public UnifiedExtractorHandlerForExecutable(final String pBasePath, final String pCsvOutput) throws IOException {

		// Memorizza i dati e inizializza la mappa
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		this.bug = new HashMap<>();

		this.allowedClasses = null;

		this.initialize();
	}

	/**
	 * Inizializza questa classe
	 */
	private void initialize() throws IOException {

		// Se esiste gia' un csv di output, legge i metodi gia' calcolati
		this.candidates = new ArrayList<>();
		File csvFile = new File(this.csvOutput);
		BufferedReader reader;
		this.computedMethods = new ArrayList<>();
		// A missing file means a fresh run with nothing to skip.
		if (csvFile.exists()) {

			// Reader
			reader = new BufferedReader(new FileReader(csvFile));
			Stream<String> lineStream = reader.lines();
			Iterator<String> iterator = lineStream.iterator();
			boolean first = true;
			while (iterator.hasNext()) {

				// Legge la linea, saltando l'intestazione
				String line = iterator.next();
				if (first) {
					first = false;
					continue;
				}
				// The key is the text before the first ";", the same name plus signature written
				// as the first value of each record. For "k;0.7;1" it is "k".
				String methodName = line.split(";")[0];
				this.computedMethods.add(methodName);
			}

			reader.close();
		}
	}

	/**
	 * Imposta i modelli con cui calcolare gli elementi
	 *
	 * @param pModels
	 *            la lista dei modelli
	 */
	public void setModels(final List<MetricClassifier> pModels) {
		this.models = pModels;
	}

	/**
	 * Estrae le classi a partire dal file csv
	 *
	 * @param pCsvPath
	 *            il path verso un file csv
	 * @return la lista delle classi da analizzare
	 */
	public List<String> getAllowedClasses(final String pCsvPath) throws IOException {

		// COntenitore
		List<String> classes = new ArrayList<>();
		CsvReader reader = new CsvReader(pCsvPath);

		// Ottiene
		try {
			while (reader.readRecord()) {
				// Column 2 is the class name and column 23 its bug value. The first row counts as
				// data.
				this.bug.put(reader.get(2), reader.get(23));
				classes.add(reader.get(2));
			}
		} finally {
			reader.close();
		}

		// Ritorna le classi
		return classes;
	}

	/**
	 * Imposta la valutazione soltanto dei file allowed
	 *
	 * @return true se e' il file corretto
	 */
	@Override
	public boolean canBeChecked(final String pName) {
		boolean result;
		// A null list means no filter.
		if (this.allowedClasses != null)
			result = this.allowedClasses.contains(pName);
		else
			result = true;
		if (!result)
			System.out.println("Skipping " + pName + "...");
		return result;
	}

	/**
	 * Viene colelazionato un candidato
	 *
	 * @param pFilename
	 *            il file in esame
	 * @param pMethod
	 *            il metodo
	 */
	@Override
	public void onCandidateFound(final File pFilename, final Method pMethod) {

		// Inizializza il temp metodo
		String qualifiedName = pMethod.getQualifiedName();
		System.out.println("Analyzing " + qualifiedName + "...");
		System.err.println("Analyzing " + qualifiedName + pMethod.signature + "...");
		this.tempMethod = new MyMethod(qualifiedName, pMethod.content);
		this.tempMethod.signature = pMethod.signature;
		this.tempMethod.className = pMethod.getClassQualifiedName();
		// content is what each classifier receives.
		this.tempMethod.content = pMethod.content;
	}

	/**
	 * Memorizza il vettore calcolato e aggiunge il metodo ai candidati
	 *
	 * @param pVector
	 *            il vettore calcolato
	 */
	@Override
	public void onVectorCalculationDone(final List<Double> pVector) {

		// Aggiunge il vector a tempMethod e lo memorizza
		this.tempMethod.vector = pVector;
		// Requires a preceding onCandidateFound, since tempMethod is null afterwards.
		this.candidates.add(this.tempMethod);

		// Ripulisce i temp
		this.tempMethod = null;
	}

	/**
	 * Completa l'esecuzione e scrive l'output
	 */
	@Override
	public void completed() {

		// Any exception, including one from the writer, ends the loop. It is printed and not
		// rethrown.
		try {
			// Prima il writer
			StreamingCSVWriter writer = new StreamingCSVWriter(";", this.csvOutput);

			// Aggiunge gli attributi
			writer.addAttribute("Method.name");
			// setModels must run first. The header order must match the values added to each
			// record below.
			for (MetricClassifier model : this.models)
				writer.addAttribute(model.getName());
			writer.setClass("Bugs", null);

			// Ciclo la lista dei candidati
			double done = 0;
			for (MyMethod method : this.candidates) {

				// Controlla se va calcolato o meno!
				if (this.computedMethods.contains(method.name + method.signature)) {
					System.err.println("Skipping a complete analysis of " + method.name + method.signature);
					done ++;
					continue;
				}

				// Crea un record
				Record record = new Record();
				record.addValue(method.name + method.signature);

				// Un valore per modello, -1e10 in caso di errore
				System.err.print("Classifying " + method.name + method.signature + ": ");
				for (MetricClassifier modelClassifier : this.models)
					try {
						System.err.print("\tWith " + modelClassifier.getName() + ": ");
						double value = modelClassifier.classify(method.content);
						System.err.println("Done! " + value);
						record.addValue(value);
					} catch (WekaException e) {
						System.err.println(e.getMessage());
						// -1e10 marks a failed model, so each row keeps one value per model.
						record.addValue(-1e10);
					}

				// Aggiunge
				if (this.bug.get(method.className) == null && this.allowedClasses != null)
					System.err.println("-------------ERRRRRRRRORRRRRRRRRRR-------------------------------------------");
				// Without a class filter the bug map is empty and the class value is null. The
				// marker appears only with a filter.
				record.setClassValue(this.bug.get(method.className));
				writer.addRecord(record);
				done++;
				// done is a double, so the percentage is not truncated: 3 of 8 gives 37.5. Skipped
				// methods count toward done but print no progress line.
				System.err.println("Completed: " + done * 100 / this.candidates.size() + "%");
			}

			// Close!
			writer.endStreaming();
			System.err.println("All data succesfully written!");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}
}
