package selector;

/**
 * Un metodo trovato da un CandidateRetriever.
 */
public class Method {

	/** Il nome del metodo */
	public String name;

	/** Il sorgente del metodo */
	public String content;

	/** I tipi dei parametri, come (int, String) */
	public String signature;

	/** package.Classe, con le classi esterne di una classe annidata */
	private String classQualifiedName;

	public Method(String pName, String pContent, String pSignature, String pClassQualifiedName) {
		name = pName;
		content = pContent;
		signature = pSignature;
		classQualifiedName = pClassQualifiedName;
	}

	public String getClassQualifiedName() {
		return classQualifiedName;
	}

	public String getQualifiedName() {
		return classQualifiedName + "." + name;
	}
}
