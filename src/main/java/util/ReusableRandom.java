/*
 * Records each value from next so that, after rewind, the same values are replayed before new ones
 * are drawn.
 */
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Allows a RNG to rewind and use the same random numbers.
public class ReusableRandom extends Random{
	private Random source;
	private List<Integer> recorded;
	private int index;
	
	public ReusableRandom(long seed) {
		super(seed);
		source = new Random(seed);
		recorded = new ArrayList<>();
	}
	
	@Override
	protected int next(int bits){
		int result;
		if (recorded.size() <= index) {
			// Past the end of the recording, take a fresh value from the seeded generator and keep
			// it.
			result = super.next(bits);
			recorded.add(result);
		} else {
			result = recorded.get(index);
		}
		index++;
		return result;
	}
	
	public void rewind() {
		// Only the position moves back; recorded values stay.
		index = 0;
	}
}
