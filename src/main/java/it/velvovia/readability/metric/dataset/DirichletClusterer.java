/*
 * Groups feature points with a Gaussian Dirichlet process mixture model and writes each group to
 * its own ARFF file. cluster() builds the priors from the data, runs the model, and fills
 * rowClusters and pointClusters. getCentroids and saveClusters read those maps, so points must be
 * set and cluster() run before either is called. Each point's id picks its oracle, which supplies
 * the 0/1 Readable class written with the record.
 */
package it.velvovia.readability.metric.dataset;

import com.datumbox.opensource.clustering.DPMM;
import com.datumbox.opensource.clustering.GaussianDPMM;
import com.datumbox.opensource.dataobjects.Point;

import it.velvovia.readability.metric.output.ARFFWriter;
import it.velvovia.readability.metric.output.OutputException;
import it.velvovia.readability.metric.output.Record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.BlockRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * DirichletClusterer
 * 
 *
 */
public class DirichletClusterer extends DatasetClusterer {

	// Points
	private List<Point>				points;
	/**
	 * Oracle values indexed by Point.id; only entry 0 is read, as the class label.
	 */
	private List<Point>				oracles;

	// Clusters
	private Map<Integer, Integer>	rowClusters;
	/**
	 * Cluster ID to the set of its points, rebuilt from rowClusters at the end of each cluster()
	 * call.
	 */
	private Map<Integer, Set<Point>>	pointClusters;

	// Params
	private double					alpha;
	/**
	 * kappa0 and nu0 are ints, so setParameter truncates their values, e.g. 2.7 becomes 2.
	 */
	private int						kappa0;
	private int						nu0;

	/**
	 * Default hyperparameters are alpha 1.0, kappa0 0 and nu0 1; points and oracles stay null
	 * until set.
	 */
	public DirichletClusterer() {
		alpha = 1.0;
		kappa0 = 0;
		nu0 = 1;
	}

	public DirichletClusterer(List<Point> pPoints, List<Point> pOracles) {
		this();
		points = pPoints;
		oracles = pOracles;
	}

	public void setPoints(List<Point> points) {
		this.points = points;
	}

	public void setOracles(List<Point> oracles) {
		this.oracles = oracles;
	}

	/**
	 * Writes one ARFF file per cluster and returns the names in the map's iteration order;
	 * pFilename "out" with cluster 3 gives "out_CL3.arff". Needs cluster() to have run, and
	 * oracles must cover every point id.
	 */
	public List<String> saveClusters(List<String> pAttributes, String pFilename) throws IOException, OutputException {
		List<String> paths = new ArrayList<String>();
		for (Integer clusterID : pointClusters.keySet()) {
			ARFFWriter writer = new ARFFWriter();

			// Attributes
			for (String attribute : pAttributes)
				writer.addAttribute(attribute);

			// Class
			List<Object> readable = new ArrayList<Object>();
			readable.add(0);
			readable.add(1);
			writer.setClass("Readable", readable);

			// Instances
			for (Point point : pointClusters.get(clusterID)) {
				Record record = new Record();
				for (int i = 0; i < point.data.getDimension(); i++)
					record.addValue(point.data.getEntry(i));
				// The label is the first oracle entry truncated to int, looked up by the point's
				// id rather than its place in the cluster set.
				record.setClassValue((int) oracles.get(point.id).data.getEntry(0));
				writer.addRecord(record);
			}

			// Saving
			String filename = pFilename + "_CL" + clusterID + ".arff";
			paths.add(filename);
			writer.save(filename);
		}
		return paths;
	}

	public void cluster() {

		// Calculate initial means
		int dimensionality = points.get(0).data.getDimension();
		// mu0 is the per-dimension average of all points, e.g. (1,4) and (3,8) give (2,6);
		// dimensionality comes from the first point, so points must be non-empty and all the same
		// length.
		RealVector mu0 = new ArrayRealVector(new double[dimensionality]);
		for (int i = 0; i < dimensionality; i++) {
			double sum = 0.0;
			for (int j = 0; j < points.size(); j++)
				sum += points.get(j).data.getEntry(i);
			mu0.setEntry(i, sum / points.size());
		}

		// Set default prior for covariance
		RealMatrix psi0 = new BlockRealMatrix(new double[dimensionality][dimensionality]);
		// psi0 starts as all zeros; filling the diagonal makes it the identity covariance prior.
		for (int i = 0; i < dimensionality; i++) {
			psi0.setEntry(i, i, 1.0);
		}

		// Cluster with the Dirichlet Process mixture model
		DPMM dpmm = new GaussianDPMM(dimensionality, alpha, kappa0, nu0, mu0, psi0);
		int maxIterations = 100;
		// Returns the number of iterations run; fewer than maxIterations means the model stopped
		// on convergence.
		int performedIterations = dpmm.cluster(points, maxIterations);
		if (performedIterations < maxIterations) // Converged before reaching
													// max
			System.out.println("Converged in " + performedIterations);
		else
			System.out.println(
					"Max iterations of " + performedIterations + " reached. Possibly did not converge.");

		// Get clusters
		rowClusters = dpmm.getPointAssignments();

		// Group points by cluster
		pointClusters = new HashMap<Integer, Set<Point>>();
		// Each key of rowClusters is used as an index into points, so assignment keys must match
		// list positions.
		for (Integer pointID : rowClusters.keySet()) {
			Point point = points.get(pointID);
			int clusterID = rowClusters.get(pointID);
			if (!pointClusters.containsKey(clusterID))
				pointClusters.put(clusterID, new HashSet<Point>());
			pointClusters.get(clusterID).add(point);
		}
	}

	/**
	 * Returns null until cluster() has run; each centroid is the mean of its cluster's points,
	 * e.g. (1,2) and (3,4) give (2,3), wrapped in a Point whose id is the cluster ID.
	 */
	public Map<Integer, Point> getCentroids() {
		if (rowClusters == null)
			return null;

		Map<Integer, RealVector> centroids = new HashMap<Integer, RealVector>();
		for (Integer clusterID : pointClusters.keySet()) {
			// add and mapDivide return new vectors, so each result is stored back into the map.
			centroids.put(clusterID, new ArrayRealVector(points.get(0).data.getDimension()));
			for (Point point : pointClusters.get(clusterID)) {
				centroids.put(clusterID, centroids.get(clusterID).add(point.data));
			}
			centroids.put(clusterID, centroids.get(clusterID).mapDivide(pointClusters.get(clusterID).size()));
		}

		Map<Integer, Point> result = new HashMap<Integer, Point>(centroids.size());
		for (Integer clusterID : centroids.keySet())
			result.put(clusterID, new Point(clusterID, centroids.get(clusterID)));

		return result;
	}

	/**
	 * Only "alpha", "k0" and "nu0" are recognised and any other name is ignored; new values take
	 * effect on the next cluster() call.
	 */
	public void setParameter(String pParameter, double pValue) {
		if (pParameter.equals("alpha"))
			alpha = pValue;
		else if (pParameter.equals("k0"))
			kappa0 = (int) pValue;
		else if (pParameter.equals("nu0"))
			nu0 = (int) pValue;
	}

	/**
	 * Answers NaN for any name setParameter does not recognise.
	 */
	public double getParameter(String pParameter) {
		if (pParameter.equals("alpha"))
			return alpha;
		else if (pParameter.equals("k0"))
			return kappa0;
		else if (pParameter.equals("nu0"))
			return nu0;
		else
			return Double.NaN;
	}

}
