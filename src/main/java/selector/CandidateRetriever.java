package selector;

import com.github.javaparser.ParseProblemException;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Range;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;

import it.velvovia.readability.metric.FeatureCalculator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import util.Utils;

/**
 * Cerca i metodi candidati nei file .java di un path: per ogni classe che l'handler accetta, ogni
 * metodo di minSize - maxSize righe, fino a limit candidati. Il vettore di ogni candidato ha un
 * valore per calculator, o e' vuoto se i vettori non vanno calcolati.
 */
public class CandidateRetriever {

	private OutputHandler handler;
	private int minSize;
	private int maxSize;
	private int limit;
	private boolean calculateVectors;

	private int found;
	private List<FeatureCalculator> calculators = FeatureCalculator.getCalculators();

	public CandidateRetriever(OutputHandler pHandler, int pMinSize, int pMaxSize, int pLimit,
			boolean pCalculateVectors) {
		handler = pHandler;
		minSize = pMinSize;
		maxSize = pMaxSize;
		limit = pLimit;
		calculateVectors = pCalculateVectors;
		// Senza validazione: enum come nome (sorgenti precedenti a Java 5) e il Java di oggi
		StaticJavaParser.getParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.RAW);
	}

	public List<FeatureCalculator> getCalculators() {
		return calculators;
	}

	/**
	 * Visita i file .java sotto il path (o il file stesso), in ordine di nome. Un file che non si
	 * riesce ad analizzare viene segnalato e saltato.
	 */
	public void explorePath(File pPath) throws IOException {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(pPath.toPath())) {
			files = walk.filter(path -> path.toString().endsWith(".java") && Files.isRegularFile(path)).sorted()
					.collect(Collectors.toList());
		}
		for (Path file : files) {
			if (found >= limit)
				return;
			String source = Utils.readFile(file.toString());
			CompilationUnit unit;
			try {
				unit = StaticJavaParser.parse(source);
			} catch (ParseProblemException e) {
				System.err.println("Unable to parse " + file + ": " + e.getProblems().get(0).getMessage());
				continue;
			}
			String packageName = unit.getPackageDeclaration().map(p -> p.getNameAsString() + ".").orElse("");
			List<String> lines = Arrays.asList(source.split("\r\n|\r|\n", -1));
			for (TypeDeclaration<?> type : unit.getTypes())
				exploreType(file.toFile(), type, packageName + type.getNameAsString(), lines);
		}
	}

	/**
	 * I metodi della classe e quelli delle classi annidate, nell'ordine in cui sono dichiarati
	 */
	private void exploreType(File pFile, TypeDeclaration<?> pType, String pClassName, List<String> pLines) {
		boolean checked = handler.canBeChecked(pClassName);
		for (BodyDeclaration<?> member : pType.getMembers()) {
			if (found >= limit)
				return;
			if (member instanceof TypeDeclaration) {
				TypeDeclaration<?> nested = (TypeDeclaration<?>) member;
				exploreType(pFile, nested, pClassName + "." + nested.getNameAsString(), pLines);
			} else if (checked && member instanceof MethodDeclaration && member.getRange().isPresent()) {
				Range range = member.getRange().get();
				if (range.getLineCount() >= minSize && range.getLineCount() <= maxSize)
					onCandidate(pFile, (MethodDeclaration) member, pClassName,
							String.join("\n", pLines.subList(range.begin.line - 1, range.end.line)));
			}
		}
	}

	private void onCandidate(File pFile, MethodDeclaration pMethod, String pClassName, String pContent) {
		found++;
		String signature = pMethod.getParameters().stream()
				.map(parameter -> parameter.getType().asString() + (parameter.isVarArgs() ? "..." : ""))
				.collect(Collectors.joining(", ", "(", ")"));
		handler.onCandidateFound(pFile, new Method(pMethod.getNameAsString(), pContent, signature, pClassName));
		List<Double> vector = new ArrayList<Double>();
		if (calculateVectors)
			for (FeatureCalculator calculator : calculators)
				vector.add(calculator.calculate(pContent));
		handler.onVectorCalculationDone(vector);
	}
}
