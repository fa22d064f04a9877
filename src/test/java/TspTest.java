/*
 * Checks the Tsp rules the window rests on: cities must lie inside the map bounds and within the
 * city limit, and dropping out-of-bounds cities keeps the rest in order. It also checks that each
 * tour method leaves a closed route through every city, whose length equals the value the method
 * returns.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The Tsp rules that the window's jobs rest on.
 */
public class TspTest {
	/** Five convex cities; in index order the tour crosses itself twice. */
	private static final int[][] PENTAGON = { { 1, 3 }, { 7, 0 }, { 2, 1 }, { 5, 3 }, { 3, 5 } };
	/**
	 * Perimeter in hull order (2,1), (7,0), (5,3), (3,5), (1,3): sqrt26 + sqrt13 + sqrt8 + sqrt8 +
	 * sqrt5.
	 */
	private static final double PERIMETER = Math.sqrt(5) + Math.sqrt(26) + Math.sqrt(13) + 2 * Math.sqrt(8);

	/** Checks that route is closed and visits each city once, and returns its length. */
	static double tourLength(Tsp tsp) {
		int n = tsp.getCitiesNr();
		// Sorting the first n entries gives 0..n-1 only if they are a permutation, and route[n]
		// must repeat route[0].
		int[] visits = Arrays.copyOf(tsp.route, n);
		Arrays.sort(visits);
		for (int i = 0; i < n; i++) {
			assertEquals("route holds each city once", i, visits[i]);
		}
		assertEquals("route is closed", tsp.route[0], tsp.route[n]);
		double length = 0;
		for (int i = 0; i < n; i++) {
			int a = tsp.route[i], b = tsp.route[i + 1];
			length += Math.hypot(tsp.xCities[a] - tsp.xCities[b], tsp.yCities[a] - tsp.yCities[b]);
		}
		return length;
	}

	private static Tsp pentagon() {
		// A 10 by 10 map from (0, 0) with room for 10 cities holds all five pentagon cities.
		Tsp tsp = new Tsp(0, 0, 10, 10, 10);
		for (int[] city : PENTAGON) {
			assertTrue(tsp.addCity(city[0], city[1]));
		}
		return tsp;
	}

	@Test
	public void twoOptimalsUndoCrossings() {
		Tsp tsp = pentagon();
		assertEquals(PERIMETER, tsp.randomTwoOptimals(), 1e-9);
		assertEquals(PERIMETER, tourLength(tsp), 1e-9);
		double nearest = tsp.nearestNeighbour();
		assertEquals(nearest, tourLength(tsp), 1e-9);
		// The nearest neighbour tour is at least 1 longer than the hull, and 2-opt from it gets
		// back to the perimeter.
		assertTrue("the nearest neighbour tour crosses itself", nearest > PERIMETER + 1);
		assertEquals(PERIMETER, tsp.nnTwoOptimals(), 1e-9);
		assertEquals(PERIMETER, tourLength(tsp), 1e-9);
	}

	@Test
	public void repeatetiveNearestNeighbourKeepsTheShortestTour() {
		Tsp tsp = pentagon();
		double nearest = tsp.nearestNeighbour();
		double repeated = tsp.repeatetiveNearestNeighbour();
		assertTrue(repeated < nearest);
		assertEquals(repeated, tourLength(tsp), 1e-9);
	}

	@Test
	public void boundsAndLimit() {
		// x 10..110, y 20..70, at most 2 cities
		Tsp tsp = new Tsp(10, 20, 100, 50, 2);
		// Bounds are inclusive: x 9 and y 71 are rejected, while the corners (10, 20) and (110,
		// 70) are accepted.
		assertFalse(tsp.addCity(9, 20));
		assertFalse(tsp.addCity(10, 71));
		assertTrue(tsp.addCity(10, 20));
		assertTrue(tsp.addCity(110, 70));
		assertFalse("the limit is reached", tsp.addCity(50, 50));

		// Rejected setters leave the map at 100 by 50.
		assertFalse(tsp.setMaxX(10));
		assertFalse(tsp.setMinY(70));
		assertFalse(tsp.setCitiesLimit(Tsp.MAXCITIES));
		assertEquals(100, tsp.getMapSize().width);
		assertEquals(50, tsp.getMapSize().height);
	}

	@Test
	public void removeOutOfBoundsCitiesKeepsTheRestInOrder() {
		Tsp tsp = new Tsp(0, 0, 100, 100, 10);
		int[] xs = { 10, 80, 50, 90, 30 };
		for (int x : xs) {
			tsp.addCity(x, x);
		}
		// setMaxX(60) succeeds with cities beyond it; only removeOutOfBoundsCities drops 80 and
		// 90, leaving 10, 50 and 30 in their order.
		assertTrue(tsp.setMaxX(60));
		tsp.removeOutOfBoundsCities();
		assertEquals(3, tsp.getCitiesNr());
		assertArrayEquals(new int[] { 10, 50, 30 }, Arrays.copyOf(tsp.xCities, 3));
		assertArrayEquals(new int[] { 10, 50, 30 }, Arrays.copyOf(tsp.yCities, 3));
	}
}
