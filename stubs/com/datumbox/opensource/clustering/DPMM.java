/*
 * Stand-in (stubs/): the clustering library that DirichletClusterer was written against is served
 * by no registry. This folder holds a small working replacement with the members the project calls.
 */
package com.datumbox.opensource.clustering;

import com.datumbox.opensource.dataobjects.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.math3.linear.RealVector;

/**
 * A Dirichlet process mixture model, clustered by collapsed Gibbs sampling over the Chinese
 * restaurant process: each sweep takes every point out of its cluster and draws a new one, an
 * existing cluster with weight (its size x the predictive density of the point), a new one with
 * weight (alpha x the prior predictive density). The subclass gives the clusters' densities.
 */
public abstract class DPMM {

	protected final int dimensionality;
	protected final double alpha;

	/** Seeded, so the same points give the same clusters */
	private final Random random = new Random(1);

	private Map<Integer, Integer> pointAssignments;

	protected DPMM(int dimensionality, double alpha) {
		this.dimensionality = dimensionality;
		this.alpha = alpha;
	}

	/**
	 * A cluster of the mixture: the statistics of its members and their predictive density.
	 */
	protected abstract class Cluster {
		protected abstract void add(RealVector x);

		protected abstract void remove(RealVector x);

		protected abstract int size();

		protected abstract double logPredictive(RealVector x);
	}

	protected abstract Cluster newCluster();

	/**
	 * Clusters the points, each starting in a cluster of its own, and stops after a sweep that moves
	 * no point or after maxIterations sweeps.
	 *
	 * @return the sweeps performed
	 */
	public int cluster(List<Point> points, int maxIterations) {
		List<Cluster> clusters = new ArrayList<Cluster>();
		Cluster[] assigned = new Cluster[points.size()];
		for (int i = 0; i < points.size(); i++) {
			assigned[i] = newCluster();
			assigned[i].add(points.get(i).data);
			clusters.add(assigned[i]);
		}

		int iterations = 0;
		boolean changed = true;
		while (changed && iterations < maxIterations) {
			iterations++;
			changed = false;
			for (int i = 0; i < points.size(); i++) {
				RealVector x = points.get(i).data;
				Cluster current = assigned[i];
				current.remove(x);
				// An emptied cluster is the new table on offer, so staying alone is no change
				Cluster table = current.size() == 0 ? current : newCluster();
				clusters.remove(table);

				double[] weights = new double[clusters.size() + 1];
				for (int k = 0; k < clusters.size(); k++)
					weights[k] = Math.log(clusters.get(k).size()) + clusters.get(k).logPredictive(x);
				weights[clusters.size()] = Math.log(alpha) + table.logPredictive(x);

				int chosen = sample(weights);
				if (chosen == clusters.size())
					clusters.add(table);
				Cluster target = clusters.get(chosen);
				target.add(x);
				assigned[i] = target;
				changed |= target != current;
			}
		}

		pointAssignments = new HashMap<Integer, Integer>();
		for (int i = 0; i < points.size(); i++)
			pointAssignments.put(points.get(i).id, clusters.indexOf(assigned[i]));
		return iterations;
	}

	/**
	 * The cluster id (0, 1, ...) of each point id, after cluster
	 */
	public Map<Integer, Integer> getPointAssignments() {
		return pointAssignments;
	}

	/** Draws an index with probability proportional to exp of its log weight */
	private int sample(double[] pLogWeights) {
		double max = Double.NEGATIVE_INFINITY;
		for (double weight : pLogWeights)
			max = Math.max(max, weight);
		double[] weights = new double[pLogWeights.length];
		double total = 0.0;
		for (int k = 0; k < weights.length; k++) {
			weights[k] = Math.exp(pLogWeights[k] - max);
			total += weights[k];
		}
		double draw = random.nextDouble() * total;
		for (int k = 0; k < weights.length - 1; k++) {
			draw -= weights[k];
			if (draw < 0)
				return k;
		}
		return weights.length - 1;
	}
}
