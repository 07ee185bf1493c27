/*
 * Collects text lines in memory and writes them together to one file on save, printing a message
 * if writing fails.
 */
package util;

import java.io.IOException;

public class Debugger {
	private String content = "";
	private String filename;
	
	public Debugger() {
		this("debug");
	}
	
	public Debugger(String filename) {
		this.filename = filename;
	}
	
	public void write(String line) {
		// Every line ends with a newline, so the buffer keeps growing until reset or clear empties
		// it.
		content = content + line + "\n";
	}
	
	public void reset() {
		content = "";
	}
	
	public void save() {
		try {
			Utils.writeFile(filename, content);
		} catch (IOException e) {
			System.out.println("Debugger failed!");
		}
	}
	
	public void clear() {
		content = "";
	}
}
