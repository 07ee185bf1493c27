/*
 * Checks the output writers end to end. Each test declares attributes and a class, adds records
 * whose values follow the attribute order plus a class value, and saves. It then reads the file
 * back as text or through Weka's DataSource.
 */
package it.velvovia.readability.metric.output;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import util.Utils;

import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

public class OutputWritersTest {

	private static Record record(String pName, double pValue, Object pClass) {
		Record record = new Record();
		record.addValue(pName);
		record.addValue(pValue);
		record.setClassValue(pClass);
		return record;
	}

	@Test
	public void aCsvHasAHeaderAndARowPerRecordWithAnEmptyCellForNull() throws Exception {
		CSVWriter writer = new CSVWriter(";");
		writer.addAttribute("Method.name");
		writer.addAttribute("Score");
		writer.setClass("Bugs", null);
		writer.addRecord(record("a.B.c(int, String)", 0.5, "3"));
		// A null class value must come out as an empty last cell, so the row ends with the
		// separator.
		writer.addRecord(record("a.B.d()", 1.0, null));
		writer.save("written.csv");
		assertEquals("Method.name;Score;Bugs\na.B.c(int, String);0.5;3\na.B.d();1.0;\n", Utils.readFile("written.csv"));
	}

	@Test
	public void anArffReadsBackThroughWeka() throws Exception {
		ARFFWriter writer = new ARFFWriter();
		// Names containing a slash and a space must survive the ARFF header, as the name read back
		// at index 1 shows.
		writer.addAttribute("Dorn.Identifier/Comment");
		writer.addAttribute("two words");
		writer.setClass("Readable", Arrays.asList((Object) 0, 1));
		Record record = new Record();
		record.addValue(0.25);
		record.addValue(7);
		record.setClassValue(1);
		writer.addRecord(record);
		writer.save("written.arff");

		Instances instances = DataSource.read("written.arff");
		instances.setClassIndex(2);
		assertEquals("two words", instances.attribute(1).name());
		assertEquals(7.0, instances.instance(0).value(1), 0.0);
		assertEquals("1", instances.instance(0).stringValue(2));
		assertEquals(2, instances.classAttribute().numValues());
	}

	@Test
	public void aStreamedCsvWrittenInTwoRunsHasOneHeader() throws Exception {
		File file = new File("streamed.csv");
		// Deleted first because two writers in turn stream into the same path, and the second must
		// append its row without writing the header again.
		file.delete();
		for (String method : new String[] { "first()", "second()" }) {
			StreamingCSVWriter writer = new StreamingCSVWriter(";", file.getPath());
			writer.addAttribute("Method.name");
			writer.addAttribute("Score");
			writer.setClass("Bugs", null);
			writer.addRecord(record(method, 0.5, null));
			// The row must already be on disk before endStreaming is called.
			assertEquals(true, Utils.readFile(file.getPath()).contains(method));
			writer.endStreaming();
		}
		assertEquals("Method.name;Score;Bugs\nfirst();0.5;\nsecond();0.5;\n", Utils.readFile(file.getPath()));
	}

	@Test
	public void aWriterWithNothingAddedWritesNothing() throws Exception {
		OutputWriter writer = OutputWriter.getWriter();
		writer.setName("nothing.csv");
		writer.save();
		// Saving with no attribute or record added must not create the file.
		assertEquals(false, new File("nothing.csv").exists());
	}
}
