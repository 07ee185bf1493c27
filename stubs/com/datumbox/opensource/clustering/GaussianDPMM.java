/*
 * Stand-in (stubs/): the clustering library that DirichletClusterer was written against is served
 * by no registry. This folder holds a small working replacement with the members the project calls.
 */
package com.datumbox.opensource.clustering;

import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.special.Gamma;

/**
 * A Dirichlet process mixture of Gaussians with a Normal-inverse-Wishart prior (mean mu0 weighed
 * by kappa0, scale psi0 with nu0 degrees of freedom): a point's predictive density in a cluster is
 * the multivariate Student t of the cluster's posterior. A prior that is not proper is raised to
 * the least that is: kappa0 <= 0 (no weight on mu0) to 0.01, nu0 to the dimensionality.
 */
public class GaussianDPMM extends DPMM {

	private final double kappa0;
	private final double nu0;
	private final RealVector mu0;
	/** psi0 + kappa0 mu0 mu0' */
	private final RealMatrix priorScatter;

	public GaussianDPMM(int dimensionality, double alpha, double kappa0, double nu0, RealVector mu0,
			RealMatrix psi0) {
		super(dimensionality, alpha);
		this.kappa0 = kappa0 > 0 ? kappa0 : 0.01;
		this.nu0 = Math.max(nu0, dimensionality);
		this.mu0 = mu0;
		this.priorScatter = psi0.add(mu0.outerProduct(mu0).scalarMultiply(this.kappa0));
	}

	@Override
	protected Cluster newCluster() {
		return new GaussianCluster();
	}

	private class GaussianCluster extends Cluster {
		private int n;
		private RealVector sum = mu0.mapMultiply(0.0);
		private RealMatrix scatter = priorScatter.scalarMultiply(0.0);

		// The predictive Student t, computed again after a change
		private boolean ready;
		private RealVector mean;
		private DecompositionSolver solver;
		private double logNormalizer;
		private double degrees;

		@Override
		protected void add(RealVector x) {
			n++;
			sum = sum.add(x);
			scatter = scatter.add(x.outerProduct(x));
			ready = false;
		}

		@Override
		protected void remove(RealVector x) {
			n--;
			sum = sum.subtract(x);
			scatter = scatter.subtract(x.outerProduct(x));
			ready = false;
		}

		@Override
		protected int size() {
			return n;
		}

		@Override
		protected double logPredictive(RealVector x) {
			if (!ready)
				update();
			RealVector distance = x.subtract(mean);
			double mahalanobis = distance.dotProduct(solver.solve(distance));
			return logNormalizer - (degrees + dimensionality) / 2.0 * Math.log1p(mahalanobis / degrees);
		}

		private void update() {
			double kappa = kappa0 + n;
			degrees = nu0 + n - dimensionality + 1;
			mean = mu0.mapMultiply(kappa0).add(sum).mapDivide(kappa);
			// psi_n = psi0 + sum x x' + kappa0 mu0 mu0' - kappa_n mu_n mu_n'
			RealMatrix psi = priorScatter.add(scatter).subtract(mean.outerProduct(mean).scalarMultiply(kappa));
			RealMatrix scale = psi.scalarMultiply((kappa + 1) / (kappa * degrees));
			CholeskyDecomposition cholesky = new CholeskyDecomposition(scale, 1e-6, 1e-300);
			double logDeterminant = 0.0;
			for (int i = 0; i < dimensionality; i++)
				logDeterminant += 2 * Math.log(cholesky.getL().getEntry(i, i));
			solver = cholesky.getSolver();
			logNormalizer = Gamma.logGamma((degrees + dimensionality) / 2.0) - Gamma.logGamma(degrees / 2.0)
					- dimensionality / 2.0 * Math.log(degrees * Math.PI) - logDeterminant / 2.0;
			ready = true;
		}
	}
}
