/*
 * Stand-in (stubs/): the clustering library that DirichletClusterer was written against is served
 * by no registry. This folder holds a small working replacement with the members the project calls.
 */
package com.datumbox.opensource.dataobjects;

import org.apache.commons.math3.linear.RealVector;

/**
 * A point to cluster: its id (the row it stands for) and its values.
 */
public class Point {

	public int id;
	public RealVector data;

	public Point(int id, RealVector data) {
		this.id = id;
		this.data = data;
	}
}
