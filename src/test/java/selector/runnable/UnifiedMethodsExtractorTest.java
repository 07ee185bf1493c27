/*
 * Runs UnifiedMethodsExtractor over two temporary projects by swapping its static DATA_SRC, and
 * checks the scored csv written for each. It then truncates one output and runs again, checking
 * that the written rows are kept and the missing ones added. DATA_SRC and System.out are restored
 * in finally.
 */
package selector.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

import util.TestFiles;
import util.Utils;

public class UnifiedMethodsExtractorTest {

	@Test
	public void scoresEveryMethodWithTheSixModelsAndARunAgainSkipsTheWrittenRows() throws Exception {
		TestFiles.copyData();
		File base = TestFiles.temporaryFolder("unified");
		TestFiles.writeProject(new File(base, "a/src"));
		TestFiles.write(new File(base, "b/src/Single.java"), "class Single {\n  int twice(int x) {\n    return x * 2;\n  }\n}\n");
		File output = new File(base, "R2.NEW.a-readability.csv");
		String[][] dataSource = UnifiedMethodsExtractor.DATA_SRC;
		PrintStream out = System.out;
		UnifiedMethodsExtractor.DATA_SRC = new String[][] { { base + "/", "a/src", "a-readability.csv" },
				{ base + "/", "b/src", "b-readability.csv" } };
		try {
			UnifiedMethodsExtractor.main(new String[0]);
			String[] rows = Utils.readFile(output.getPath()).split("\n");
			assertEquals("Method.name;OriginalBW;BW;Dorn;Posnett;Credo;Combined;Bugs", rows[0]);
			// every method of two lines or more: describe, scale, scale, area, Inner.sum
			assertEquals(6, rows.length);
			for (int i = 1; i < rows.length; i++) {
				String[] cells = rows[i].split(";");
				// Seven cells, not eight: split drops the empty trailing Bugs cell, leaving the
				// name and six scores.
				assertEquals(7, cells.length);
				for (int j = 1; j < 7; j++)
					assertTrue(Double.parseDouble(cells[j]) >= 0 && Double.parseDouble(cells[j]) <= 1);
			}
			// The scores of describe's row must differ from those of area's row, so they depend on
			// the method scored.
			assertNotEquals(rows[1].substring(rows[1].indexOf(';')), rows[4].substring(rows[4].indexOf(';')));
			assertTrue(Utils.readFile(base + "/R2.NEW.b-readability.csv").split("\n")[1].startsWith("Single.twice(int);"));

			// Interrotto dopo due metodi: riprende dal terzo
			Utils.writeFile(output.getPath(), String.join("\n", Arrays.copyOf(rows, 3)) + "\n");
			UnifiedMethodsExtractor.main(new String[0]);
			String[] resumed = Utils.readFile(output.getPath()).split("\n");
			assertEquals(6, resumed.length);
			assertEquals(Arrays.asList(rows).subList(0, 3), Arrays.asList(resumed).subList(0, 3));
			assertEquals(rows[5].split(";")[0], resumed[5].split(";")[0]);
		} finally {
			UnifiedMethodsExtractor.DATA_SRC = dataSource;
			System.setOut(out);
		}
	}
}
