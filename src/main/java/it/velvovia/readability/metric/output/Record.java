package it.velvovia.readability.metric.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Una riga di un OutputWriter: i valori degli attributi, in ordine, e il valore della classe.
 */
public class Record {

	private List<Object> values = new ArrayList<Object>();
	private Object classValue;

	public void addValue(String pValue) {
		values.add(pValue);
	}

	public void addValue(double pValue) {
		values.add(pValue);
	}

	public void setClassValue(Object pClassValue) {
		classValue = pClassValue;
	}

	public List<Object> getValues() {
		return values;
	}

	public Object getClassValue() {
		return classValue;
	}
}
