package it.unisa.jlexer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class keep a reference of the contents of consecues tokens, without the
 * requirement that two tokens with the same content should be equals.
 */

public class UniqueToken {

	/**
	 * Counters are static and keyed by channel, so ids grow across all tokens sharing one channel
	 * object. A channel's entry goes once nothing else holds the channel.
	 */
	private static Map<Object, Integer> tokenCounter = new WeakHashMap<Object, Integer>();

	private String content;
	protected int uniqueId;

	public UniqueToken(String content, Object channel) {
		this.content = content;
		if (!tokenCounter.containsKey(channel))
			tokenCounter.put(channel, 0);

		// The first token on a channel gets id 1.
		uniqueId = tokenCounter.get(channel) + 1;
		tokenCounter.put(channel, uniqueId);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	@Override
	public String toString() {
		return "<" + uniqueId + ":" + getContent() + ">";
	}

	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof UniqueToken))
			return false;

		UniqueToken token = (UniqueToken) obj;
		// Only the id is compared, so tokens from different channels with equal ids are equal.
		if (token.uniqueId == this.uniqueId)
			return true;

		return false;
	}

}
