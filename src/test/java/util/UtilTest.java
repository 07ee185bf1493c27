/*
 * Checks that a ReusableRandom matches a plain Random of the same seed and replays its numbers
 * after rewind, and that a Debugger saves only the lines written since reset.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class UtilTest {

	@Test
	public void reusableRandomReplaysItsNumbersAfterARewind() {
		// Both generators use seed 5, so plain gives the expected sequence.
		ReusableRandom random = new ReusableRandom(5);
		Random plain = new Random(5);
		int first = random.nextInt();
		double second = random.nextDouble();
		assertEquals(plain.nextInt(), first);
		assertEquals(plain.nextDouble(), second, 0.0);
		random.rewind();
		assertEquals(first, random.nextInt());
		assertEquals(second, random.nextDouble(), 0.0);
		// Oltre la registrazione, numeri nuovi
		assertEquals(plain.nextInt(), random.nextInt());
	}

	@Test
	public void theDebuggerSavesTheLinesWrittenSinceAReset() throws Exception {
		Debugger debugger = new Debugger("debug-test.txt");
		debugger.write("dropped");
		// Discards "dropped", so the file holds only a and b, each followed by a newline.
		debugger.reset();
		debugger.write("a");
		debugger.write("b");
		debugger.save();
		assertEquals("a\nb\n", Utils.readFile("debug-test.txt"));
	}
}
