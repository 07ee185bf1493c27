/*
 * Runs the overlap programs on the data copied into the working folder before each test, then
 * checks the files they leave. These are results.csv with one accuracy per model, and a folder per
 * model with its selected features and Weka results. The fold tables are also checked, and for the
 * extension program the overlap of each model with Credo.
 */
package it.velvovia.readability.metric.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import util.TestFiles;
import util.Utils;

public class OverlapProgramsTest {

	@Before
	public void copyData() throws Exception {
		TestFiles.copyData();
	}

	/**
	 * Le accuratezze di results.csv, e per ogni modello i file delle feature scelte, dei risultati
	 * e dei fold, che contano ogni snippet una volta
	 */
	private static void assertModelResults(String pFolder, String[] pModels, String[] pFolds) throws Exception {
		// The first line must be the model names in the given order and the second their
		// accuracies, each between 50 and 100.
		String[] results = Utils.readFile(pFolder + "results.csv").split("\n");
		assertEquals(String.join(",", pModels), results[0]);
		String[] accuracies = results[1].split(",");
		for (String accuracy : accuracies)
			assertTrue(Double.parseDouble(accuracy) >= 50 && Double.parseDouble(accuracy) <= 100);
		File[] models = new File(pFolder).listFiles(file -> file.getName().startsWith("Model "));
		assertEquals(pModels.length, models.length);
		for (File model : models) {
			assertTrue(Utils.readFile(model + "/Selected features.txt").endsWith("Readable\n"));
			assertTrue(Utils.readFile(model + "/Classification results.txt").contains("Correctly Classified Instances"));
		}
		for (String folds : pFolds) {
			int snippets = 0;
			for (String row : Utils.readFile(pFolder + folds).split("\n")) {
				String[] cells = row.split(",");
				// Header rows start with fold. In the other rows, cells 2 to 5 hold counts that
				// must add up to 20 over the whole file.
				if (!cells[0].startsWith("fold"))
					for (int i = 2; i < 6; i++)
						snippets += Integer.parseInt(cells[i]);
			}
			assertEquals(20, snippets);
		}
	}

	@Test
	public void icpcEvaluatesTheFiveModelsOnTheWeimerBuseDataset() throws Exception {
		NewOverlapMetricsForICPC.main(new String[0]);
		assertModelResults("Significancy/DORNICPC/", new String[] { "BW", "Posnett", "Dorn", "Credo", "Combined" },
				new String[] { "BWFolds.csv", "PosnettFolds.csv", "DornFolds.csv", "CredoFolds.csv", "CombinedFolds.csv" });
	}

	@Test
	public void extensionWritesTheOverlapOfEachModelWithCredo() throws Exception {
		// Deleted so that finding it afterwards shows the program wrote it.
		new File("debug").delete();
		NewOverlapMetricsForICPCExtension.main(new String[0]);
		// ogni overlap finisce salvando il debugger
		assertTrue(new File("debug").exists());
		String folder = "SignificancyExtension3/NEW/";
		assertModelResults(folder, new String[] { "BW", "Posnett", "Dorn", "Credo", "CredoOld", "Combined",
				"CombinedOld", "CombinedWithoutTextual" }, new String[] { "BWFolds.csv", "CombinedWithoutTextual.csv" });
		// Anche CombinedOld toglie i suoi 8 attributi e sceglie tra i 102 restanti
		assertTrue(Utils.readFile(folder + "Model Combined Old/Selected features.txt").split("\n").length < 103);
		String overlap = folder + "Overlap/Dorn/";
		// The second line of Overlap.txt holds the counts for BothDorn, OnlyDorn and OnlyCredo,
		// split on a comma with or without a following space.
		String[] counts = Utils.readFile(overlap + "Overlap.txt").split("\n")[1].split(", ?");
		String[] files = { "BothDorn.txt", "OnlyDorn.txt", "OnlyCredo.txt" };
		int quoted = 0;
		for (int i = 0; i < files.length; i++) {
			// Entries follow each NAME: marker, so the piece before the first marker is dropped
			// and entries.length - 1 is the count. The first line of each entry is a file name,
			// and that file's content must be quoted in the entry.
			String[] entries = Utils.readFile(overlap + files[i]).split("NAME: ");
			assertEquals(Integer.parseInt(counts[i]), entries.length - 1);
			for (int j = 1; j < entries.length; j++) {
				String name = entries[j].substring(0, entries[j].indexOf('\n'));
				assertTrue(entries[j].contains(Utils.readFile(name)));
				quoted++;
			}
		}
		// At least one snippet must be listed, and at most the 20 of the dataset.
		assertTrue(quoted > 0 && quoted <= 20);
	}

	@Test
	public void byClassifierWritesTheAccuraciesOfEachClassifier() throws Exception {
		NewOverlapMetricsForICPCExtensionByClassifier.main(new String[0]);
		for (String classifier : NewOverlapMetricsForICPCExtensionByClassifier.getClassifiersKeys()) {
			String folder = "SignificancyExtensionByClassifier/NEW/" + classifier + "/";
			String[] results = Utils.readFile(folder + "results.csv").split("\n");
			assertEquals("BW,Posnett,Dorn,Credo,Combined", results[0]);
			assertEquals(5, results[1].split(",").length);
			assertTrue(new File(folder + "Dorn/Classification results.txt").exists());
		}
	}
}
