package it.velvovia.readability.metric.dataset;

import com.datumbox.opensource.dataobjects.Point;

import it.velvovia.readability.metric.output.OutputException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Base class for dataset clusterers
 * 
 *
 */
public abstract class DatasetClusterer {

	public static final int	CLUSTERER_DIRICHLET	= 0;
	public static final int	CLUSTERER_KMEANS	= 1;
	public static final int	CLUSTERER_NULL		= 2;

	/**
	 * Process-wide setting read by both factory methods. Set it before calling getClusterer,
	 * because clusterers that already exist keep their type.
	 */
	private static int		clusterer			= CLUSTERER_DIRICHLET;

	/**
	 * Set clusterer to use
	 * 
	 * @param pClusterer
	 *            clusterer
	 */
	public static void setClusterer(int pClusterer) {
		clusterer = pClusterer;
	}

	/**
	 * Get clusterer
	 * 
	 * @param pPoints
	 *            List of Point objects (features value)
	 * @param pOracles
	 *            List of Point objects (oracles value)
	 * @return DatasetClusterer object
	 */
	public static DatasetClusterer getClusterer(List<Point> pPoints, List<Point> pOracles) {
		// setClusterer accepts any int, so a value other than the three constants makes this
		// return null.
		switch (clusterer) {
		case CLUSTERER_DIRICHLET:
			return new DirichletClusterer(pPoints, pOracles);
		case CLUSTERER_KMEANS:
			return new KMeansClusterer(pPoints, pOracles);
		case CLUSTERER_NULL:
			// The point and oracle lists are not passed on here, so callers must still call
			// setPoints and setOracles before cluster().
			return new NullClusterer();
		default:
			return null;
		}
	}

	/**
	 * Get clusterer
	 * 
	 * @return DatasetClusterer object
	 */
	public static DatasetClusterer getClusterer() {
		switch (clusterer) {
		case CLUSTERER_DIRICHLET:
			return new DirichletClusterer();
		case CLUSTERER_KMEANS:
			return new KMeansClusterer();
		case CLUSTERER_NULL:
			return new NullClusterer();
		default:
			// Same null result as above for an unknown clusterer value.
			return null;
		}
	}

	protected DatasetClusterer() {
	}

	/**
	 * Set a parameter by name
	 * 
	 * @param pParameter
	 *            parameter name
	 * @param pValue
	 *            parameter value
	 */
	public abstract void setParameter(String pParameter, double pValue);

	/**
	 * Get a parameter by name
	 * 
	 * @param pParameter
	 *            parameter name
	 * @return parameter value
	 */
	public abstract double getParameter(String pParameter);

	/**
	 * Save clusters on file
	 * 
	 * @param pAttributes
	 *            names of features
	 * @param pFilename
	 *            filename of saved file
	 * @return filenames of saved clusters
	 * @throws IOException
	 * @throws OutputException
	 */
	public abstract List<String> saveClusters(List<String> pAttributes, String pFilename)
			throws IOException, OutputException;

	/**
	 * Cluster
	 */
	public abstract void cluster();

	/**
	 * Get centroids of clusters
	 * 
	 * @return Map of centroids
	 */
	public abstract Map<Integer, Point> getCentroids();

	/**
	 * Set List of points
	 * 
	 * @param points
	 */
	public abstract void setPoints(List<Point> points);

	/**
	 * Set List of oracles
	 * 
	 * @param oracles
	 */
	public abstract void setOracles(List<Point> oracles);

}
