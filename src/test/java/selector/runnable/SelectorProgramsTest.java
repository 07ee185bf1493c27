/*
 * Drives the method-selection programs and CandidateRetriever over the small project written by
 * TestFiles. That project holds the three Shapes methods of ten or more lines, the short area
 * method, the nested Inner.sum, the one-line Counter.count and an unparsable file. Each test
 * writes the project into its own folder and runs one program, or a retriever with a handler. It
 * then checks the method names, snippets, csv rows or feature vectors produced.
 */
package selector.runnable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.velvovia.readability.metric.FeatureCalculator;
import it.velvovia.readability.metric.dataset.snippets.NewJavaSnippets;
import it.velvovia.readability.metric.dataset.snippets.Snippet;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import selector.CandidateRetriever;
import selector.Method;
import selector.OutputHandler;
import util.TestFiles;
import util.Utils;

public class SelectorProgramsTest {

	/**
	 * Captured when the test instance is built, so restoreOut can put System.out back after each
	 * test and a redirection made in one test cannot reach the next.
	 */
	private final PrintStream out = System.out;

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	@Test
	public void getCandidatesWritesMethodsOfTenToFortyTwoLinesAndTheirVectors() throws Exception {
		File path = new File(GetCandidates.PATH);
		// The program reads a fixed path, so the test is skipped rather than overwriting a folder
		// that already exists there.
		Assume.assumeFalse(path.exists());
		File created = path;
		// Climbs to the highest ancestor that does not exist yet, so the finally block removes
		// every folder the test created and nothing that was already there.
		while (!created.getParentFile().exists())
			created = created.getParentFile();
		try {
			TestFiles.writeProject(path);
			GetCandidates.main(new String[0]);
		} finally {
			TestFiles.delete(created);
		}
		String shapes = new File(path, "org/demo/Shapes.java").getAbsolutePath();
		// Only describe and the two scale overloads are candidates; area, Inner.sum and
		// Counter.count are all shorter than ten lines.
		assertArrayEquals(new String[] { shapes + "#describe", shapes + "#scale", shapes + "#scale" },
				Utils.readFile("CANDIDATES").split("\n"));
		String[] distances = Utils.readFile("DISTANCES").split("\n");
		assertEquals(3, distances.length);
		List<FeatureCalculator> calculators = FeatureCalculator.getCalculators();
		String[] first = distances[0].split(",");
		assertEquals(110, first.length);
		for (int i = 0; i < first.length; i++)
			assertEquals(calculators.get(i).calculate(TestFiles.DESCRIBE), Double.parseDouble(first[i]), 1e-9);
	}

	@Test
	public void getSnippetsWritesEachListedMethodAndARepeatedLineTakesTheNextOverload() throws Exception {
		File source = TestFiles.temporaryFolder("snippetsProject");
		TestFiles.writeProject(source);
		String shapes = new File(source, "org/demo/Shapes.java").getPath();
		Utils.writeFile(GetSnippets.SNIPPET_FILE,
				shapes + "#scale\n" + shapes + "#area\n" + shapes + "#scale\n" + shapes + "#describe\n");
		// Cleared so that the snippets read back come only from this run.
		TestFiles.delete(new File("NewSnippets"));

		GetSnippets.main(new String[0]);

		List<Snippet> snippets = new NewJavaSnippets().getSnippets();
		// Four listed lines give three snippets. The second scale line takes the overload after
		// the first, and area produces no snippet.
		assertEquals(3, snippets.size());
		assertEquals("NewSnippets/1.jsnp", snippets.get(0).getName());
		assertEquals(true, snippets.get(0).getContent().startsWith("    public int scale(int value) {"));
		assertEquals(true, snippets.get(1).getContent().startsWith("    public double scale(double value"));
		assertEquals(TestFiles.DESCRIBE + "\n", snippets.get(2).getContent());
	}

	@Test
	public void justExtractMethodsWritesARowPerMethod() throws Exception {
		File base = TestFiles.temporaryFolder("justExtract");
		TestFiles.writeProject(new File(base, "src"));

		JustExtractMethods.doMain(base + "/", "src", "project.csv", "R2.project.csv", new ArrayList<>(), false);

		// One row per parsed method in source order, each with an empty Bugs cell. Counter.count
		// is listed although it uses enum as a name, and Broken gives no row.
		assertArrayEquals(new String[] { "Method.name;Bugs", "org.demo.Shapes.describe(int, String);",
				"org.demo.Shapes.scale(int);", "org.demo.Shapes.scale(double, String...);",
				"org.demo.Shapes.area(double);", "org.demo.Shapes.Inner.sum(int[]);",
				"org.other.Counter.count(int[]);" }, Utils.readFile(base + "/R2.project.csv").split("\n"));
		assertEquals(true, new File(base, "MethodExtractor.log").exists());
	}

	@Test
	public void methodsExtractorKeepsTheClassesOfThePromiseCsvWithTheirBugs() throws Exception {
		File base = TestFiles.temporaryFolder("methodsExtractor");
		TestFiles.writeProject(new File(base, "src"));
		// Twenty zero cells sit between the class name and the bug count, which is the last
		// column.
		String zeros = new String(new char[20]).replace("\0", "0,");
		Utils.writeFile(base + "/defects.csv", "name,version,name," + zeros + "bug\nant,1.7,org.demo.Shapes," + zeros + "3\n");

		MethodsExtractor.doMain(base + "/", "src", "defects.csv", "R2.defects.csv");

		String[] rows = Utils.readFile(base + "/R2.defects.csv").split("\n");
		List<FeatureCalculator> calculators = FeatureCalculator.getCalculators();
		String[] header = rows[0].split(";");
		// There are 112 columns: the method name, 110 features and Bugs, so calculator 48 lands in
		// column 49.
		assertEquals(112, header.length);
		assertEquals(calculators.get(48).getName(), header[49]);
		assertEquals("Bugs", header[111]);
		// describe, scale, scale, area: Inner and Counter are not in the csv
		assertEquals(5, rows.length);
		String[] describe = rows[1].split(";");
		assertEquals("org.demo.Shapes.describe(int, String)", describe[0]);
		assertEquals(12.0, Double.parseDouble(describe[49]), 0.0);
		// The Shapes row's bug count of 3 from defects.csv ends up in describe's last cell.
		assertEquals("3", describe[111]);
		assertEquals("org.demo.Shapes.area(double)", rows[4].split(";")[0]);
	}

	@Test
	public void basicExtractorHandlerKeepsTheLastMethodOfItsClass() throws Exception {
		File source = TestFiles.temporaryFolder("basicExtractor");
		TestFiles.writeProject(source);
		BasicExtractorHandler handler = new BasicExtractorHandler("org.demo.Shapes", "scale");
		// Nothing is kept before exploring. Afterwards the result is the second scale overload,
		// the last one met, with its 110-value vector.
		assertNull(handler.getResultMethod());

		new CandidateRetriever(handler, 10, 42, Integer.MAX_VALUE, true).explorePath(source);

		MyMethod method = handler.getResultMethod();
		assertEquals("org.demo.Shapes.scale", method.name);
		assertEquals("(double, String...)", method.signature);
		assertEquals("org.demo.Shapes", method.className);
		assertEquals(110, method.vector.size());
	}

	@Test
	public void candidateRetrieverStopsAtTheLimitAndSendsEmptyVectorsWhenAskedNone() throws Exception {
		File source = TestFiles.temporaryFolder("limitedProject");
		TestFiles.writeProject(source);
		List<String> found = new ArrayList<String>();
		List<Integer> sizes = new ArrayList<Integer>();
		new CandidateRetriever(new OutputHandler() {
			public boolean canBeChecked(String pName) {
				return !pName.endsWith("Inner");
			}

			public void onCandidateFound(File pFile, Method pMethod) {
				found.add(pMethod.getQualifiedName());
			}

			public void onVectorCalculationDone(List<Double> pVector) {
				sizes.add(pVector.size());
			}

			public void completed() {
			}
		}, 1, 3, 2, false).explorePath(source);
		// Only the two short methods outside Inner are reported, and every vector handed to the
		// handler is empty.
		assertEquals(List.of("org.demo.Shapes.area", "org.other.Counter.count"), found);
		assertEquals(List.of(0, 0), sizes);
	}
}
