/*
 * Puts every point into a single cluster 0 and writes it as one ARFF file, so the pipeline can run
 * without real clustering. cluster() builds pointClusters and centroids, which getCentroids and
 * saveClusters then read. Points must be set before cluster(), and oracles before saving. No
 * parameters can be tuned.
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
import java.util.Set;

/**
 * NullClusterer
 * 
 * This Clusterer clusters all the points in a cluster.
 * 
 *
 */
public class NullClusterer extends DatasetClusterer {

	// Points
	private List<Point>				points;
	/**
	 * Oracle values indexed by Point.id; entry 0 becomes each record's class label.
	 */
	private List<Point>				oracles;

	// Clusters
	private Map<Integer, Set<Point>>	pointClusters;
	private Map<Integer, Point>		centroids;

	/**
	 * The factory in DatasetClusterer always calls this constructor, so points and oracles stay
	 * null until setPoints and setOracles are called.
	 */
	public NullClusterer() {
	}

	public NullClusterer(List<Point> pPoints, List<Point> pOracles) {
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
	 * Writes a single file, pFilename + "_CL0.arff", with every point and its label from
	 * oracles.get(point.id), and returns that one name in a list.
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
		makeClusters();
	}

	private void makeClusters() {
		pointClusters = new HashMap<Integer, Set<Point>>();
		centroids = new HashMap<Integer, Point>();
		// Copying into a HashSet keeps only one of any points that are equal under Point.equals.
		pointClusters.put(0, new HashSet<Point>(points));
		// The centroid is the first point itself, not a mean, so points must be non-empty.
		centroids.put(0, points.get(0));
	}

	public Map<Integer, Point> getCentroids() {
		return centroids;
	}

	/**
	 * Every parameter name is ignored, and getParameter answers NaN for all of them.
	 */
	public void setParameter(String pParameter, double pValue) {
	}

	public double getParameter(String pParameter) {
		return Double.NaN;
	}

}
