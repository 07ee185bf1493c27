/*
 * Exercises DatasetClusterer over twenty points in two tight clouds, with one-value oracle points
 * giving each cloud's class. Each test picks a clusterer kind through a static setting, builds the
 * clusterer over the shared points and oracles, and runs the clustering. It then checks the
 * centroids, the saved ARFF clusters or the k parameter. The static kind is reset to Dirichlet
 * after every test, so the next test starts from the same default.
 */
package it.velvovia.readability.metric.dataset;

import static org.junit.Assert.assertEquals;

import com.datumbox.opensource.dataobjects.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.junit.After;
import org.junit.Test;

import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

public class DatasetClustererTest {

	/**
	 * JUnit builds a new instance for each test, so the constructor refills these lists and every
	 * test starts with the same twenty points. A test may append to them before building its
	 * clusterer.
	 */
	private final List<Point> points = new ArrayList<Point>();
	private final List<Point> oracles = new ArrayList<Point>();

	/** Due nuvole: dieci punti intorno a (0, 0) con classe 0, dieci intorno a (50, 50) con classe 1 */
	public DatasetClustererTest() {
		for (int i = 0; i < 20; i++) {
			double center = i < 10 ? 0 : 50;
			// Over i = 0..9 the offsets (i % 3) * 0.5 and (i % 4) * 0.4 average to 0.45 and 0.52.
			// Over i = 10..19 they average to 0.5 and 0.68. This gives the expected centroids
			// (0.45, 0.52) and (50.5, 50.68).
			points.add(new Point(i, new ArrayRealVector(new double[] { center + (i % 3) * 0.5, center + (i % 4) * 0.4 })));
			oracles.add(new Point(i, new ArrayRealVector(new double[] { i < 10 ? 0 : 1 })));
		}
	}

	@After
	public void restoreClusterer() {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_DIRICHLET);
	}

	private DatasetClusterer clusterer(int pKind) {
		DatasetClusterer.setClusterer(pKind);
		DatasetClusterer clusterer = DatasetClusterer.getClusterer(points, oracles);
		clusterer.setPoints(points);
		clusterer.setOracles(oracles);
		return clusterer;
	}

	@Test
	public void dirichletAndKMeansFindTheTwoCloudsTheirMeansAndSaveThem() throws Exception {
		for (int kind : new int[] { DatasetClusterer.CLUSTERER_DIRICHLET, DatasetClusterer.CLUSTERER_KMEANS }) {
			DatasetClusterer clusterer = clusterer(kind);
			clusterer.setParameter("k", 2);
			clusterer.cluster();
			List<Point> centroids = new ArrayList<Point>(clusterer.getCentroids().values());
			// The test does not rely on the order of the centroid map, so sorting by x puts the
			// cloud at 0 first.
			centroids.sort(Comparator.comparingDouble(point -> point.data.getEntry(0)));
			assertEquals(2, centroids.size());
			assertEquals(0.45, centroids.get(0).data.getEntry(0), 1e-9);
			assertEquals(0.52, centroids.get(0).data.getEntry(1), 1e-9);
			assertEquals(50.5, centroids.get(1).data.getEntry(0), 1e-9);
			assertEquals(50.68, centroids.get(1).data.getEntry(1), 1e-9);

			List<String> files = clusterer.saveClusters(Arrays.asList("x", "y"), "clouds" + kind);
			assertEquals(2, files.size());
			for (String file : files) {
				Instances cluster = DataSource.read(file);
				// Each saved file has the columns x, y and then the class, hence index 2.
				cluster.setClassIndex(2);
				assertEquals(10, cluster.numInstances());
				// Every instance in a file must carry the class of its cloud. The cloud is told by
				// whether the first instance's x lies above 25, midway between the two clouds.
				for (int i = 0; i < 10; i++)
					assertEquals(cluster.instance(0).value(0) > 25 ? 1 : 0, cluster.instance(i).classValue(), 0.0);
			}
		}
	}

	@Test
	public void theNullClustererKeepsEveryPointInOneClusterAroundTheFirstPoint() throws Exception {
		DatasetClusterer clusterer = clusterer(DatasetClusterer.CLUSTERER_NULL);
		clusterer.cluster();
		assertEquals(1, clusterer.getCentroids().size());
		// The null clusterer's only centroid is the first point itself, not a mean of the points.
		assertEquals(points.get(0), clusterer.getCentroids().get(0));
		List<String> files = clusterer.saveClusters(Arrays.asList("x", "y"), "single");
		assertEquals(Arrays.asList("single_CL0.arff"), files);
		assertEquals(20, DataSource.read(files.get(0)).numInstances());
		assertEquals(Double.NaN, clusterer.getParameter("k"), 0.0);
	}

	@Test
	public void kMeansTakesItsKFromTheParameters() {
		DatasetClusterer clusterer = clusterer(DatasetClusterer.CLUSTERER_KMEANS);
		assertEquals(KMeansClusterer.AUTO_K, clusterer.getParameter("k"), 0.0);
		// A fractional k is truncated: 3.7 gives three centroids and reads back as 3.0.
		clusterer.setParameter("k", 3.7);
		clusterer.cluster();
		assertEquals(3, clusterer.getCentroids().size());
		assertEquals(3.0, clusterer.getParameter("k"), 0.0);
	}

	@Test
	public void kMeansChoosesKByTheSilhouetteAlsoWhenAPointStandsAloneInItsCluster() {
		// Un punto lontano dalle due nuvole resta da solo in ogni prova: il k migliore e' 3
		points.add(new Point(20, new ArrayRealVector(new double[] { 120, 120 })));
		// The matching oracle with class 1 keeps the points and oracles lists the same length.
		oracles.add(new Point(20, new ArrayRealVector(new double[] { 1 })));
		DatasetClusterer clusterer = clusterer(DatasetClusterer.CLUSTERER_KMEANS);
		clusterer.cluster();
		assertEquals(3.0, clusterer.getParameter("k"), 0.0);
	}
}
