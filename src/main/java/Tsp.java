/*
 * Solves travelling-salesman tours over integer city coordinates kept in the parallel arrays
 * xCities and yCities. Each public solver first calls initCalc to fill the distance matrix d and
 * clear visitedCities. It then builds a closed tour in route, with cities+1 entries ending at the
 * start city, and returns the tour length. The solvers build tours by nearest neighbour, repeated
 * nearest neighbour from every start, or 2-opt refinement seeded by nearest neighbour or by the
 * input order. iterations counts inner-loop steps as a cost measure and is reset by clearCities
 * and initDistances.
 */
import java.awt.Dimension;

public class Tsp {
	public static final int MAXCITIES = 101;
	public int[] xCities = new int[MAXCITIES];
	public int[] yCities = new int[MAXCITIES];
	public int[] route = new int[MAXCITIES+1];
	private int citiesLimit, maxX, maxY, minX, minY, cities, iterations;
	private double[][] d = new double[MAXCITIES][MAXCITIES];
	private boolean[] visitedCities = new boolean[MAXCITIES];
	private int[] sortedByY = new int[MAXCITIES];

	public Tsp() {
		this(0, 0, 200, 200, MAXCITIES);
	}

	public Tsp(int maxX, int maxY, int citiesLimit) {
		this(0, 0, maxX, maxY, citiesLimit);
	}

	public Tsp(int minX, int minY, int maxX, int maxY, int citiesLimit) {
		this.minX = minX;
		this.minY = minY;
		// The max arguments are offsets from the min: Tsp(10, 20, 100, 50, n) accepts x in 10..110
		// and y in 20..70.
		this.maxX = minX + maxX;
		this.maxY = minY + maxY;
		this.citiesLimit = citiesLimit;
		cities = 0;
		iterations = 0;
	}

	public boolean addCity(int x, int y) {
		// Cities outside the inclusive bounds, or past citiesLimit, are rejected with false rather
		// than clamped.
		if (cities < citiesLimit && x <= maxX && y <= maxY && x >= minX && y >= minY) {
			xCities[cities] = x;
			yCities[cities] = y;
			cities++;
		}
		else {
			System.err.println("Can not add new city");
			return false;
		}
		return true;
	}

	public void clearCities() {
		cities = 0;
		iterations = 0;
	}

	public int getCitiesLimit() { return citiesLimit; }

	public int getCitiesNr() {
		return cities;
	}

	public int getIterationsNumber() { return iterations; }

	public Dimension getMapSize() {
		return new Dimension(maxX - minX, maxY - minY);
	}

	public String getTspParams() {
		return new StringBuffer().append("Minx: ").append(minX).append(" Miny: ").
				append(minY).append(" Maxx: ").append(maxX).append(" Cities limit: ").append(citiesLimit).
				append(" Map size: ").append(maxX - minX).append("x").append(maxY - minY).toString();
	}

	private void initCalc() {
		initDistances();
	}

	private void initDistances() {
		for (int i = 0; i < cities; i++) {
			for (int j = 0; j < cities; j++) {
				if (i == j) {
					d[i][j] = 0;
				}
				else {
					// Integer differences are squared before the square root: cities at (0,0) and
					// (3,4) are 5 apart.
					d[i][j] = Math.sqrt((xCities[i] - xCities[j]) * (xCities[i] - xCities[j]) +
							(yCities[i] - yCities[j]) * (yCities[i] - yCities[j]));
				}
			}
			visitedCities[i] = false;
			iterations = 0;
		}
	}

	public double nearestNeighbour() {
		initCalc();
		return nearest_n(0);
	}

	/**
	 * Greedy tour from startPoint that uses visitedCities, which must be cleared beforehand. Each
	 * step picks the closest unvisited city other than startPoint. On the last step (j ==
	 * cities-1) the step is forced back to startPoint, so tour includes the closing edge.
	 */
	private double nearest_n(int startPoint) {
		int start = startPoint;
		int min_idx;
		int next = 0;
		int j;
		double min_d, tour = 0;

		for (j = 0; j < cities; j++) {
			min_d = Double.MAX_VALUE;
			for (min_idx = 0; min_idx < cities; min_idx++) {
				iterations++;
				if (j != cities - 1) {
					if (min_d > d[start][min_idx] && start != min_idx &&
							!visitedCities[min_idx] && min_idx != startPoint) {
						min_d = d[start][min_idx];
						next = min_idx;
					}
				} else {
					min_d = d[start][startPoint];
					next = startPoint;
				}
			}
			visitedCities[start] = true;
			tour += min_d;
			route[j] = start;
			start = next;
		}
		// Stores startPoint again in route[cities], closing the tour.
		visitedCities[start] = true;
		route[j] = start;
		return tour;
	}

	public double nnTwoOptimals() {
		initCalc();
		return two_optimals(0);
	}

	public void randomTestData() {
		// Picks a city count from 3 up to citiesLimit-1: with a limit of 10 the range is 3..9.
		int cls = (int) (3 + Math.random() * (citiesLimit - 3));
		cities = 0;
		for (int i = 0; i < cls; i++) {
			xCities[i] = (int) (minX + Math.random() * (maxX - minX));
			yCities[i] = (int) (minY  + Math.random() * (maxY - minY));
			cities++;
		}
	}

	public double randomTwoOptimals() {
		initCalc();
		return two_optimals(1);
	}

	public boolean removeCity(int index) {
		if (index >= 0 && index < cities) {
			while (index < cities-1) {
				if(index < 100) {
					xCities[index] = xCities[index + 1];
					yCities[index] = yCities[index + 1];
					index++;
				} else {
					xCities[index] = 0;
					yCities[index] = 0;
					index++;
				}
			}
			cities--;
		} else return false;
		return true;
	}

	public void removeOutOfBoundsCities() {
		int[] cityIndexToRemove = new int[MAXCITIES];
		int stack = 0;
		for (int i = 0; i < cities; i++) {
			if (xCities[i] > maxX || yCities[i] > maxY || xCities[i] < minX || yCities[i] < minY) {
				cityIndexToRemove[stack] = i;
				stack++;
			}
		}
		// Removes from the highest index down, because each removal shifts later cities left and
		// would change the indices still waiting to be removed.
		for (int i = stack - 1; i > - 1; i--) {
			removeCity(cityIndexToRemove[i]);
		}
	}

	/*
	Finds the best tour using only the nearest neighbor heuristic, starting with
	each city as the starting point.
	*/
	public double repeatetiveNearestNeighbour() {
		double tour, minimum = Double.MAX_VALUE;
		int j;
		int[] bestRoute = new int[MAXCITIES + 1];
		initCalc();
		for (int i = 0; i < cities; i++) {
			// initCalc cleared visitedCities only once, so each new start point needs it cleared
			// here.
			for (j = 0; j < cities; j++) {
				visitedCities[j] = false;
			}
			tour = nearest_n(i);
			if (tour < minimum) {
				minimum = tour;
				// Copies cities+1 entries so the closing return to the start is kept as well.
				for (j = 0; j < cities + 1; j++) {
					bestRoute[j] = route[j];
				}
			}
		}
		for (j = 0; j < cities + 1; j++) route[j] = bestRoute[j];
		return minimum;
	}

	public boolean setCitiesLimit(int citiesLimit) {
		if(citiesLimit < MAXCITIES) {
			this.citiesLimit = citiesLimit;
		} else {
			return false;
		}
		return  true;
	}

	public boolean setCitiesNr(int cities) {
		if (cities < MAXCITIES) {
			this.cities = cities;
		} else {
			return false;
		}
		return true;
	}

	public boolean setMaxX(int maxX) {
		if (maxX > minX) {
			this.maxX = maxX;
		} else {
			return false;
		}
		return true;
	}

	public boolean setMaxY(int maxY) {
		if (maxY > minY) {
			this.maxY = maxY;
		} else {
			return false;
		}
		return true;
	}

	public boolean setMinX(int minX) {
		if (minX < maxX) {
			this.minX = minX;
		} else {
			return false;
		}
		return true;
	}

	public boolean setMinY(int minY) {
		if (minY < maxY) {
			this.minY = minY;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * nearestMode 0 starts from the nearest-neighbour tour from city 0; any other value starts
	 * from the input order 0,1,...,cities-1 plus its closing edge.
	 */
	private double two_optimals(int nearestMode) {
		// succ[city] is the city that follows it on the tour
		int[] succ = new int[MAXCITIES];
		int a = 0, b = 0, c = 0, d1 = 0;
		int limit;
		double tour = 0;

		limit = cities;
		if (nearestMode != 0)  {
			for (int i = 0; i < cities; i++) {
				route[i] = i;
				iterations++;
				if (i != cities - 1) {
					tour += d[i + 1][i];
				}
			}
			route[cities] = 0;
			tour += d[0][cities - 1];
			iterations++;
		} else  tour = nearest_n(0);

		limit--;
		for (int j = 0; j <limit; j++) {
			succ[route[j]] = route[j+1];
		}
		// Links the last route city back to the first, so succ forms one cycle.
		succ[route[limit]] = route[0];

		// apply the best 2-opt exchange until no exchange shortens the tour
		double improv;
		do {
			improv = 0;
			int current = 0;
			for (int i = 0; i < limit-1; i++) {
				int vin, vix, vinix, t_limit;
				// The first pass stops one pair early because city 0's outgoing edge and the final
				// edge back into city 0 share a city.
				t_limit = (i == 0) ? limit : cities;
				vin = succ[current];
				vinix = succ[vin];
				for (int k = i + 2; k < t_limit; k++) {
					iterations++;
					vix = succ[vinix];
					// The gain is the old edges minus the new ones: with d[a][b]=5, d[c][d1]=5,
					// d[a][c]=3 and d[b][d1]=4 the gain is 3.
					double tmp = (d[current][vin] + d[vinix][vix])
							-(d[current][vinix] + d[vin][vix]);
					if (tmp > improv){
						a = current;
						b = vin;
						c = vinix;
						d1 = vix;
						improv = tmp;
					}
					vinix = vix;
				}
				current = vin;
			}
			if (improv > 0) {
				// reconnect and reverse the segment between b and d1
				succ[a] = c;
				current = b;
				int nxt = d1;
				// Walks the old successors from b to c, pointing each city back at its
				// predecessor; b now leads to d1, completing the swap.
				do {
					int vin = succ[current];
					succ[current] = nxt;
					nxt = current;
					current = vin;
				}while (current != d1);
				tour -= improv;
			}
		}while (improv != 0);

		// Rebuilds route from the successor cycle, starting at city 0.
		int tmp = 0;
		for (int i = 0; i < cities; i++) {
			route[i] = tmp;
			tmp = succ[tmp];
		}
		return tour;
	}
}
