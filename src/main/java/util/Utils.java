package util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Utility di lettura e scrittura dei file di testo, e il debugger condiviso.
 */
public class Utils {

	/** Il debugger condiviso: salva nel file "debug" della cartella di lavoro */
	public static Debugger debugger = new Debugger();

	/**
	 * Legge un file di testo
	 *
	 * @param pFilename
	 *            il path del file
	 * @return il contenuto del file
	 */
	public static String readFile(String pFilename) throws IOException {
		return new String(Files.readAllBytes(Paths.get(pFilename)), StandardCharsets.UTF_8);
	}

	/**
	 * Scrive (o sovrascrive) un file di testo
	 *
	 * @param pFilename
	 *            il path del file
	 * @param pContent
	 *            il contenuto
	 */
	public static void writeFile(String pFilename, String pContent) throws IOException {
		Files.write(Paths.get(pFilename), pContent.getBytes(StandardCharsets.UTF_8));
	}
}
