package it.velvovia.readability.metric.output;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base dei writer: raccoglie attributi, classe e record, e li salva nel formato della sottoclasse.
 */
public abstract class OutputWriter {

	protected List<String> attributes = new ArrayList<String>();
	protected String className;
	/** I valori della classe, null se la classe non ha una lista fissa */
	protected List<Object> classValues;
	protected List<Record> records = new ArrayList<Record>();

	private String name;

	/**
	 * Il writer di default
	 */
	public static OutputWriter getWriter() {
		return new CSVWriter(",");
	}

	public void addAttribute(String pName) {
		attributes.add(pName);
	}

	public void setClass(String pName, List<Object> pValues) {
		className = pName;
		classValues = pValues;
	}

	public void addRecord(Record pRecord) {
		records.add(pRecord);
	}

	public void setName(String pName) {
		name = pName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Salva nel file che porta il nome del writer
	 */
	public void save() throws IOException, OutputException {
		save(name);
	}

	public abstract void save(String pFilename) throws IOException, OutputException;

	/**
	 * I valori del record, seguiti da quello della classe se il writer ha una classe
	 */
	protected List<Object> row(Record pRecord) {
		List<Object> values = new ArrayList<Object>(pRecord.getValues());
		if (className != null)
			values.add(pRecord.getClassValue());
		return values;
	}

	/**
	 * Un writer a cui non e' stato aggiunto nulla non scrive nulla
	 */
	protected boolean isEmpty() {
		return attributes.isEmpty() && className == null && records.isEmpty();
	}
}
