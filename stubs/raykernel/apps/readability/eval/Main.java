/*
 * Stand-in (stubs/): the original Buse-Weimer readability tool is served by no registry. This is a
 * small replacement for the one call the project makes; its score is its own, not the tool's.
 */
package raykernel.apps.readability.eval;

/**
 * Scores a snippet's readability from 0 to 1 from its own lines: a logistic of its mean and
 * longest line length, the share of its blank and comment lines and its parentheses per line.
 */
public class Main {

	public static double getReadability(String pSource) {
		String[] lines = pSource.split("\r\n|\r|\n");
		double length = 0, longest = 0, blank = 0, comments = 0, parentheses = 0;
		for (String line : lines) {
			String trimmed = line.trim();
			length += line.length();
			longest = Math.max(longest, line.length());
			if (trimmed.isEmpty())
				blank++;
			if (trimmed.startsWith("//") || trimmed.startsWith("/*") || trimmed.startsWith("*"))
				comments++;
			parentheses += line.length() - line.replace("(", "").length();
		}
		double n = lines.length;
		double z = 2.0 - 0.05 * length / n - 0.02 * longest + 1.5 * blank / n + comments / n - 0.5 * parentheses / n;
		return 1.0 / (1.0 + Math.exp(-z));
	}
}
