package it.unisa.jlexer;

import java.util.HashMap;
import java.util.Map;

/**
 * Una tabella dei simboli: ogni testo distinto ha un solo simbolo, con l'indice del suo ingresso.
 */
abstract class AbstractTable {

	/** La tabella delle stringhe */
	public static AbstractTable stringtable = new AbstractTable() {
		@Override
		protected AbstractSymbol getNewSymbol(String pText, int pIndex) {
			return new StringSymbol(pText, pText.length(), pIndex);
		}
	};

	/** La tabella degli interi */
	public static AbstractTable inttable = new AbstractTable() {
		@Override
		protected AbstractSymbol getNewSymbol(String pText, int pIndex) {
			return new IntSymbol(pText, pText.length(), pIndex);
		}
	};

	private Map<String, AbstractSymbol> symbols = new HashMap<String, AbstractSymbol>();

	protected abstract AbstractSymbol getNewSymbol(String pText, int pIndex);

	public AbstractSymbol addString(String pText) {
		AbstractSymbol symbol = symbols.get(pText);
		if (symbol == null) {
			symbol = getNewSymbol(pText, symbols.size());
			symbols.put(pText, symbol);
		}
		return symbol;
	}

	public AbstractSymbol addInt(int pValue) {
		return addString(Integer.toString(pValue));
	}
}
