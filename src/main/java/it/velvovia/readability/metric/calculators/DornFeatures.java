package it.velvovia.readability.metric.calculators;

import it.unisa.jlexer.LexerLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Le feature visuali di Dorn (52-110), dalla matrice dei colori di LexerLib: per ogni colore
 * l'area, la banda delle sue occorrenze per colonna e per riga e le occorrenze per riga; il
 * rapporto tra le aree di ogni coppia di colori; la banda di lunghezze e indentazioni delle righe;
 * l'allineamento delle righe.
 */
public class DornFeatures extends FeatureFamily {

	/** I colori 1-7 di MyLexer */
	private static final String[] COLORS = { "Identifier", "Comment", "Keyword", "Operator", "Literal", "String",
			"Number" };

	public DornFeatures() {
		super(names());
	}

	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (String color : COLORS)
			for (String measure : new String[] { "Area", "VisualX", "VisualY", "Rows.avg", "Rows.max" })
				names.add("Dorn." + color + "." + measure);
		for (int i = 0; i < COLORS.length; i++)
			for (int j = i + 1; j < COLORS.length; j++)
				names.add("Dorn." + COLORS[i] + "/" + COLORS[j]);
		names.add("Dorn.LineLength.VisualY");
		names.add("Dorn.Indentation.VisualY");
		names.add("Dorn.Alignment");
		return names;
	}

	@Override
	protected double[] computeValues(String pSource) {
		LexerLib lexer = new LexerLib("Java");
		lexer.lex(pSource);
		int[][] matrix = lexer.getColorMatrix();
		int rows = matrix.length;
		int cols = matrix[0].length;

		double[][] perRow = new double[COLORS.length + 1][rows];
		double[][] perColumn = new double[COLORS.length + 1][cols];
		double[] area = new double[COLORS.length + 1];
		double colored = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				int color = matrix[row][col];
				if (color > 0) {
					perRow[color][row]++;
					perColumn[color][col]++;
					area[color]++;
					colored++;
				}
			}
		}

		List<Double> values = new ArrayList<Double>();
		for (int color = 1; color <= COLORS.length; color++) {
			area[color] = ratio(area[color], colored);
			List<Double> rowCounts = new ArrayList<Double>();
			for (double count : perRow[color])
				rowCounts.add(count);
			values.add(area[color]);
			values.add(bandwidth(perColumn[color]));
			values.add(bandwidth(perRow[color]));
			values.add(mean(rowCounts));
			values.add(max(rowCounts));
		}
		for (int i = 1; i <= COLORS.length; i++)
			for (int j = i + 1; j <= COLORS.length; j++)
				values.add(ratio(area[i], area[j]));

		String[] lines = lines(pSource);
		double[] lengths = new double[lines.length];
		double[] indentations = new double[lines.length];
		double pairs = 0, aligned = 0;
		int previous = -1;
		for (int i = 0; i < lines.length; i++) {
			lengths[i] = lines[i].length();
			indentations[i] = indentation(lines[i]);
			if (lines[i].trim().isEmpty())
				continue;
			if (previous >= 0) {
				pairs++;
				aligned += indentations[i] == indentations[previous] ? 1 : 0;
			}
			previous = i;
		}
		values.add(bandwidth(lengths));
		values.add(bandwidth(indentations));
		values.add(ratio(aligned, pairs));

		double[] result = new double[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = values.get(i);
		return result;
	}

	/**
	 * La banda di una sequenza: delle frequenze non nulle della sua trasformata discreta di Fourier
	 * (1 ... n/2), quante hanno un'ampiezza di almeno la meta' della massima. Una sequenza costante
	 * vale 0.
	 */
	private static double bandwidth(double[] pSequence) {
		int n = pSequence.length;
		double[] magnitudes = new double[n / 2 + 1];
		double largest = 0.0;
		for (int k = 1; k <= n / 2; k++) {
			double re = 0.0, im = 0.0;
			for (int t = 0; t < n; t++) {
				re += pSequence[t] * Math.cos(2 * Math.PI * k * t / n);
				im -= pSequence[t] * Math.sin(2 * Math.PI * k * t / n);
			}
			magnitudes[k] = Math.hypot(re, im);
			largest = Math.max(largest, magnitudes[k]);
		}
		if (largest < 1e-9)
			return 0.0;
		double band = 0;
		for (int k = 1; k <= n / 2; k++)
			band += magnitudes[k] >= largest / 2 - 1e-9 ? 1 : 0;
		return band;
	}
}
