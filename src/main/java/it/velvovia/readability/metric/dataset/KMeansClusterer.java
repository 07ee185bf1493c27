/*
 * Splits feature points with k-means and writes each cluster to an ARFF file. When k is left at
 * AUTO_K, it picks k by the average silhouette score. cluster() drives makeClusters, which seeds
 * the means with maximin center selection and then alternates assignmentStep and updateStep until
 * the partition stops changing. The pointClusters and centroids fields hold the latest result and
 * are shared by calcSilhouette, getCentroids and saveClusters, so points must be set and cluster()
 * run before those calls. During automatic selection the k field also serves as the loop variable.
 */
package it.velvovia.readability.metric.dataset;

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
import java.util.Random;
import java.util.Set;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;

/**
 * KMeansClusterer
 * 
 *
 */
public class KMeansClusterer extends DatasetClusterer {

	/**
	 * Value of k that makes cluster() search for k itself.
	 */
	public static final int		AUTO_K			= -1;

	// Clusters
	private List<Point>			points;
	/**
	 * Oracle values indexed by Point.id; entry 0 becomes each record's class label.
	 */
	private List<Point>			oracles;

	// Params
	private int					k				= KMeansClusterer.AUTO_K;
	/**
	 * Set from the first point on each makeClusters call and used by updateStep to size its sum
	 * vectors.
	 */
	private int					dimensionality;
	/**
	 * Latest partition, mapping cluster index 0..k-1 to its points; it also serves as the
	 * previous-iteration snapshot for the convergence check.
	 */
	private Map<Integer, Set<Point>>	pointClusters;
	/**
	 * Means from the latest run, keyed 0..k-1, each a Point whose id is its key.
	 */
	private Map<Integer, Point>		centroids;

	public KMeansClusterer() {
	}

	public KMeansClusterer(List<Point> pPoints, List<Point> pOracles) {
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
	 * Writes one ARFF file per cluster and returns the names; pFilename "out" with cluster 3 gives
	 * "out_CL3.arff". Needs cluster() to have run.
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
				// id.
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
		// If AUTO_K, we use silhouette index to choose the best k between 2
		// and 2 * sqrt(num of points / 2)
		if (k == KMeansClusterer.AUTO_K) {
			// Upper bound for the search, using integer division: 50 points give 50/2 = 25, sqrt
			// 5, times 2 = 10, so k runs from 2 to 9 and silhouette holds 8 scores.
			int limit = (int) Math.floor(Math.sqrt(points.size() / 2)) * 2;
			double[] silhouette = new double[limit - 2];
			// The field k is the loop variable, so makeClusters and calcSilhouette see each
			// candidate value through it.
			for (k = 2; k < limit; k++) {
				makeClusters(); // Make cluster with k clusters
				silhouette[k - 2] = calcSilhouette(); // Evaluate cluster
														// quality
			}
			// Find the best k
			k = 2;
			for (int i = 0; i < silhouette.length; i++) {
				if (silhouette[i] > silhouette[k - 2])
					k = i + 2;
			}
		}
		// Final run with the chosen or user-set k, which leaves pointClusters and centroids
		// holding that k's result.
		makeClusters();
	}

	private void makeClusters() {

		dimensionality = points.get(0).data.getDimension();
		int maxIterations = 100;
		Map<Integer, Set<Point>> clustering = new HashMap<Integer, Set<Point>>();
		Map<Integer, Point> means = new HashMap<Integer, Point>();

		// Init
		initCenterSelection(clustering, means);

		// Alternate assignment and update steps until the clustering is stable
		for (int iterations = 0; iterations < maxIterations; iterations++) {
			// Each pass assigns every point to its nearest mean, then recomputes the means from
			// the new groups.
			assignmentStep(clustering, means);
			updateStep(clustering, means);
			// centroids refers to the same map that updateStep rewrites, so it always holds the
			// newest means.
			centroids = means;

			// Stops once the assignment matches the previous pass; otherwise it runs at most 100
			// passes.
			if (pointClusters != null && pointClusters.equals(clustering)) // Converged
				break;

			// Copies the map but not the sets; assignmentStep puts fresh sets each pass, so the
			// snapshot's sets stay fixed for the next comparison.
			pointClusters = new HashMap<Integer, Set<Point>>(clustering);
		}

	}

	/**
	 * Averages s over all points. For each point, a is the mean distance to the rest of its
	 * cluster and b is the lowest mean distance to any other cluster. Then s = (b - a) / max(a,
	 * b), so a = 2 and b = 4 give 0.5.
	 */
	private double calcSilhouette() {
		double resultS = 0.0;
		for (Point point : points) {

			// Calc cluster(a,b) for point
			int clusterID = 0;
			// Looks through clusters 0..k-1 for the one that holds the point.
			for (int i = 0; i < k; i++) {
				if (pointClusters.get(i).contains(point))
					clusterID = i;
			}

			// Calc a (mean distance from point of point's cluster)
			double a = 0.0;
			int total = 0;
			for (Point companion : pointClusters.get(clusterID)) {
				if (companion.equals(point))
					continue;
				a += companion.data.getDistance(point.data);
				total++;
			}
			a /= total;

			// Calc b (mean distance from point of the nearest cluster to
			// point's cluster)
			double b = Double.POSITIVE_INFINITY;
			// Keeps the smallest mean distance found among the other clusters.
			for (int i = 0; i < k; i++) {
				if (i == clusterID)
					continue;

				double lastB = 0.0;
				total = 0;
				for (Point notCompanion : pointClusters.get(i)) {
					lastB += notCompanion.data.getDistance(point.data);
					total++;
				}
				lastB /= total;

				if (lastB < b)
					b = lastB;
			}

			// Calc silhouette value: 0 for a point alone in its cluster, whose a is 0 / 0 (NaN)
			double s = Double.isNaN(a) ? 0.0 : (b - a) / ((a > b) ? a : b);
			resultS += s;
		}
		return resultS / points.size();
	}

	private void initForgy(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) { // Forgy
																																// approach
		for (int i = 0; i < k; i++)
			means.put(i, points.get(new Random().nextInt(points.size())));
	}

	private void initRandomPartition(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) { // Random
																																			// Partition
																																			// approach
		for (int i = 0; i < k; i++)
			clustering.put(i, new HashSet<Point>());
		for (Point point : points)
			clustering.get(new Random().nextInt(k)).add(point);
		updateStep(clustering, means);
	}

	/**
	 * Maximin seeding picks the first center at random, then adds the point farthest from its
	 * nearest chosen center. On a line with points 0, 1, 5 and 9 and a center at 0, point 9 is
	 * added next.
	 */
	private void initCenterSelection(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) { // Maximin
																																				// approach

		Set<Point> centers = new HashSet<Point>();

		centers.add(points.get(new Random().nextInt(points.size())));

		while (centers.size() < k) {
			double maxDistance = 0.0;
			// The random fallback is kept only if no point lies farther than 0 from every center.
			Point candidate = points.get(new Random().nextInt(points.size()));
			for (Point point : points) {
				double minDistance = Double.POSITIVE_INFINITY;
				for (Point center : centers) {
					double distance = point.data.getDistance(center.data);
					if (distance < minDistance)
						minDistance = distance;
				}
				if (minDistance > maxDistance) {
					maxDistance = minDistance;
					candidate = point;
				}
			}
			centers.add(candidate);
		}

		// Numbers the centers 0..k-1 in the set's iteration order, the keys that assignmentStep
		// and updateStep read.
		int i = 0;
		for (Point center : centers) {
			means.put(i, center);
			i++;
		}

	}

	private void initKaufman(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) { // Kaufman
																																					// approach
		Set<Point> centroids = new HashSet<Point>();

		// Find MedioideZero
		RealVector center = new ArrayRealVector(points.get(0).data.getDimension());
		for (Point point : points) {
			center = center.add(point.data);
		}
		for (int i = 0; i < center.getDimension(); i++)
			center.setEntry(i, center.getEntry(i) / points.size());
		Point centerPoint = null;
		double minDistance = Double.POSITIVE_INFINITY;
		for (Point point : points) {
			double distance = point.data.getDistance(center);
			if (distance < minDistance) {
				minDistance = distance;
				centerPoint = point;
			}
		}
		centroids.add(centerPoint); // Medioide0

		while (centroids.size() < k) {
			double maxOi = 0.0;
			Point candidate = null;
			for (int i = 0; i < points.size(); i++) { // For all non medioid
																				// points
				Point wi = points.get(i);
				if (!centroids.contains(wi)) {
					double Oi = 0.0;
					for (int j = 0; j < points.size(); j++) { // For all other
																										// points
						Point wj = points.get(j);
						if (wi != wj && !centroids.contains(wj)) {

							// Find the nearest medioid
							double Dj = Double.POSITIVE_INFINITY;
							for (Point centroid : centroids) {
								double distance = centroid.data.getDistance(wj.data);
								if (distance < Dj)
									Dj = distance;
							}
							double dij = wi.data.getDistance(wj.data);
							Oi += (Dj - dij > 0) ? Dj - dij : 0;
						}
					}
					if (Oi > maxOi) {
						maxOi = Oi;
						candidate = wi;
					}
				}
			}
			centroids.add(candidate);
		}

		int i = 0;
		for (Point centroid : centroids) {
			means.put(i, centroid);
			i++;
		}
	}

	/**
	 * Rebuilds clusters 0..k-1 as new sets and puts each point with its nearest mean; strict <
	 * sends ties to the lower index.
	 */
	private void assignmentStep(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) {
		for (int i = 0; i < k; i++)
			clustering.put(i, new HashSet<Point>());
		for (Point point : points) {
			double minDistance = Double.POSITIVE_INFINITY;
			int cluster = 0;
			for (int i = 0; i < k; i++) {
				double distance = point.data.getDistance(means.get(i).data);
				if (distance < minDistance) {
					minDistance = distance;
					cluster = i;
				}
			}
			clustering.get(cluster).add(point);
		}
	}

	/**
	 * Replaces each mean with the entry-wise average of its cluster's points, stored as a Point
	 * whose id is the cluster index.
	 */
	private void updateStep(Map<Integer, Set<Point>> clustering, Map<Integer, Point> means) {
		for (int i = 0; i < k; i++) {
			RealVector sum = new ArrayRealVector(dimensionality);
			for (Point point : clustering.get(i)) {
				sum = sum.add(point.data);
			}
			for (int j = 0; j < dimensionality; j++) {
				sum.setEntry(j, sum.getEntry(j) / clustering.get(i).size());
			}
			Point centroid = new Point(i, sum);
			means.put(i, centroid);
		}
	}

	public Map<Integer, Point> getCentroids() {
		return centroids;
	}

	/**
	 * Only "k" is recognised, truncated to int, and any other name is ignored; setting AUTO_K (-1)
	 * turns automatic selection back on.
	 */
	public void setParameter(String pParameter, double pValue) {
		if (pParameter.equals("k"))
			k = (int) pValue;
	}

	public double getParameter(String pParameter) {
		if (pParameter.equals("k"))
			return k;
		else
			return Double.NaN;
	}

}
