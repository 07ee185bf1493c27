package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * File di prova: un piccolo progetto Java, la copia dei dati distribuiti nella cartella di lavoro.
 */
public class TestFiles {

	/** Metodo di 12 righe */
	public static final String DESCRIBE = "    public String describe(int sides, String color) {\n"
			+ "        String name;\n" + "        if (sides == 3) {\n" + "            name = \"triangle\";\n"
			+ "        } else if (sides == 4) {\n" + "            name = \"square\";\n" + "        } else {\n"
			+ "            name = \"polygon\";\n" + "        }\n" + "        // the color comes first\n"
			+ "        return color + \" \" + name;\n" + "    }";

	/** Due metodi scale di 10 righe, poi uno di 3 righe e una classe annidata */
	public static final String SHAPES = "package org.demo;\n\npublic class Shapes {\n\n" + DESCRIBE + "\n\n"
			+ "    public int scale(int value) {\n        int result = value;\n"
			+ "        for (int i = 0; i < 3; i++) {\n            result = result * 2;\n        }\n"
			+ "        if (result > 100) {\n            result = 100;\n        }\n        return result;\n    }\n\n"
			+ "    public double scale(double value, String... notes) {\n        double result = value;\n"
			+ "        while (result < 10) {\n            result = result + 1.5;\n        }\n"
			+ "        if (notes.length > 0) {\n            result = -result;\n        }\n        return result;\n    }\n\n"
			+ "    public double area(double radius) {\n        return Math.PI * radius * radius;\n    }\n\n"
			+ "    static class Inner {\n        int sum(int[] v) {\n            int s = 0;\n"
			+ "            for (int x : v) s += x;\n            return s;\n        }\n    }\n}\n";

	/** Un metodo che usa enum come nome, come i sorgenti precedenti a Java 5 */
	public static final String COUNTER = "package org.other;\n\npublic class Counter {\n"
			+ "    int count(int[] v){int c=0;for(int enum:v)if(enum>0)c++;return c;}\n}\n";

	/**
	 * Scrive il progetto di prova (Shapes, Counter e un file che non si analizza) in pSource
	 */
	public static void writeProject(File pSource) throws IOException {
		write(new File(pSource, "org/demo/Shapes.java"), SHAPES);
		write(new File(pSource, "org/other/Counter.java"), COUNTER);
		write(new File(pSource, "org/other/Broken.java"), "public class Broken { void f( }");
	}

	public static void write(File pFile, String pContent) throws IOException {
		pFile.getParentFile().mkdirs();
		Utils.writeFile(pFile.getPath(), pContent);
	}

	/**
	 * Copia i dati distribuiti (data/) nella cartella di lavoro
	 */
	public static void copyData() throws IOException {
		Path data = new File(System.getProperty("data.dir", "data")).toPath();
		try (Stream<Path> files = Files.walk(data)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = new File(data.relativize(file).toString()).toPath();
				if (Files.isDirectory(file))
					Files.createDirectories(target);
				else
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void delete(File pFile) throws IOException {
		if (!pFile.exists())
			return;
		try (Stream<Path> files = Files.walk(pFile.toPath())) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	public static File temporaryFolder(String pName) throws IOException {
		File folder = new File(pName).getAbsoluteFile();
		delete(folder);
		folder.mkdirs();
		return folder;
	}
}
