/*
 * Snaps indoor Wi-Fi ("wf") and dead-reckoning ("dr") location results onto a per-floor graph of
 * walkway nodes and edges read from a text file, with polygon fences inside which no snapping is
 * done. locate delegates to processLocation. That method tracks the building and loads the map
 * once markLoadPending has set loadPending. For a Wi-Fi result it gathers nearby edge candidates
 * with collectCandidates and either snaps to the best one or, once the three-slot anchor window is
 * full, path-matches through snapLocation. Dead-reckoning results that follow are shifted by the
 * latest anchor's correction and projected onto its segment, all using state held by the one
 * shared instance.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;
import com.baidu.location.util.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

/**
 * Holds map data per floor string and the anchoring state kept between calls; the anchor field,
 * anchorWindow, anchored and currentFloor set while handling a Wi-Fi result are what later
 * dead-reckoning results are snapped with.
 */
public final class IndoorLocator {
	// 室内建筑物名称
	private String buildingName = null;
	// 单例
	private static volatile IndoorLocator instance = null;
	// 室内地图数据：楼层->节点集合
	private HashMap<String, HashMap<Integer, GeoPoint>> floorNodes = null;
	// 室内地图数据：楼层->边集合
	private HashMap<String, HashMap<Integer, Vector<Integer>>> floorEdges = null;
	// 室内地图数据：楼层->围栏集合
	private HashMap<String, ArrayList<ArrayList<Integer>>> loopsByFloor = null;
	// 室内地图数据：楼层->附加围栏集合
	private HashMap<String, ArrayList<ArrayList<Integer>>> extraLoopsByFloor = null;

	// 近期定位结果
	// 近期的原始DR结果
	private ArrayList<BDLocation> recentLocations = new ArrayList<>();
	// 近期吸附后的DR结果
	private ArrayList<BDLocation> drLocations = null;
	// 当前定位锚点窗口
	private AnchorWindow anchorWindow = null;
	// 当前楼层
	private String currentFloor = null;
	// 上一次Wi-Fi定位时的楼层
	private String anchorFloor = null;
	// 吸附状态
	private boolean anchored = false;
	// 是否第一次定位
	private boolean firstFix = true;
	// 地图是否已请求加载但尚未完成
	private boolean loadPending = false;
	// 地图是否已加载完成
	private boolean mapLoaded = false;
	// 锚点状态
	private AnchorState anchor = null;
	// 是否为降级匹配（使用最近的路网节点匹配）
	private boolean fallbackMatch = false;

	// 单例
	private IndoorLocator() {
		// Floor maps start empty and are filled by loadIndoorMap; the anchor window is created
		// only here and afterwards is just cleared or trimmed, never replaced.
		floorNodes = new HashMap<>();
		floorEdges = new HashMap<>();
		loopsByFloor = new HashMap<>();
		extraLoopsByFloor = new HashMap<>();
		anchorWindow = new AnchorWindow();
	}

	/**
	 * Calculates the distance between a point and the end point of a route
	 * plus the distances between every anchor state and the route.
	 * 
	 * @param location
	 *            a point
	 * @param route
	 *            a route
	 * @return sum of distances
	 */
	private double distanceToRoute(BDLocation location, ArrayList<GeoPoint> route) {
		// Scores one candidate path during path matching, lower being better: the gap between the
		// current result and the path's last point plus anchorDistance for every anchor in the
		// window. The current anchor is not yet in the window when this runs, since
		// processLocation adds it only after snapLocation returns.
		GeoPoint p2 = route.get(route.size() - 1); // end node
		GeoPoint p = new GeoPoint();
		p.latitude = location.getLatitude();
		p.longitude = location.getLongitude();
		double distance = p2.distanceTo(p);
		// One anchor whose distance is Double.MAX_VALUE pushes the sum to at least that value, so
		// the path loses against any path where every anchor found a segment.
		for (AnchorState anchorState : anchorWindow.anchors) {
			distance += anchorDistance(anchorState, route);
		}
		return distance;
	}

	/**
	 * Calculates the shortest distance between an anchor state (raw longitude,
	 * raw latitude) and a route. The segments next to the route start/end point
	 * are checked first. If the anchor state was snapped to a node, the distance
	 * to its corrected position is returned.
	 * 
	 * @param state target anchor state
	 * @param route target route
	 * @return distance
	 */
	private double anchorDistance(AnchorState state, ArrayList<GeoPoint> route) {
		// Uses the anchor's raw Wi-Fi coordinates, not its corrected ones, so the measure is how
		// far the measured position lay from the path.
		GeoPoint s = new GeoPoint();
		s.latitude = state.rawLatitude;
		s.longitude = state.rawLongitude;
		// Fewer than two points means there is no segment to measure against.
		if (route.size() < 2) {
			return Double.MAX_VALUE;
		}
		// check start point first
		GeoPoint sStart = route.get(0);
		GeoPoint sEnd = route.get(route.size() - 1);
		// The first and last route points are candidate feet whose startNodeId and endNodeId were
		// set by findPaths; Integer.MAX_VALUE in either field means no edge is attached. The whole
		// graph edge under them is tested, not just the clipped part in the route, and the first
		// edge whose perpendicular foot falls between its nodes wins at once, even if a later
		// segment is closer.
		if (sStart.startNodeId != Integer.MAX_VALUE && sStart.endNodeId != Integer.MAX_VALUE) {
			GeoPoint p1 = floorNodes.get(currentFloor).get(sStart.startNodeId);
			GeoPoint p2 = floorNodes.get(currentFloor).get(sStart.endNodeId);
			GeoPoint fp = footOfPerpendicular(s, p1, p2);
			if (isBehind(fp, p1, p2)) {
				return s.distanceTo(fp);
			}
		}
		if (sEnd.startNodeId != Integer.MAX_VALUE && sEnd.endNodeId != Integer.MAX_VALUE) {
			GeoPoint p1 = floorNodes.get(currentFloor).get(sEnd.startNodeId);
			GeoPoint p2 = floorNodes.get(currentFloor).get(sEnd.endNodeId);
			GeoPoint fp = footOfPerpendicular(s, p1, p2);
			if (isBehind(fp, p1, p2)) {
				return s.distanceTo(fp);
			}
		}
		// Reached only when neither end edge accepts the point; an anchor snapped to a graph node
		// is then measured by how far its correction moved it.
		if (state.nodeSnapped == true) {
			// calculate distance between (raw longitude, raw latitude) and (corrected longitude, corrected latitude)
			GeoPoint o = new GeoPoint();
			o.latitude = state.correctedLatitude;
			o.longitude = state.correctedLongitude;
			return s.distanceTo(o);
		}
		// Otherwise the nearest route segment whose foot lies between its endpoints counts;
		// Double.MAX_VALUE remains when the point is beside none of them.
		double d = Double.MAX_VALUE;
		for (int i = 0; i < route.size() - 1; i++) {
			GeoPoint p1 = route.get(i);
			GeoPoint p2 = route.get(i + 1);
			GeoPoint fp = footOfPerpendicular(s, p1, p2);
			if (isBehind(fp, p1, p2)) {
				double d0 = s.distanceTo(fp);
				if (d0 < d) {
					d = d0;
				}
			}
		}
		return d;
	}
	
	/**
	 * Calculates the length of a polyline route plus the distances from the
	 * start point to the first and to the last point of the route.
	 * 
	 * @param startPoint target segment start point
	 * @param endPoint target segment end point
	 * @param route polyline route
	 * @return distance
	 */
	private double routeDistance(GeoPoint startPoint, GeoPoint endPoint, ArrayList<GeoPoint> route) {
		// Only searchPaths calls this, passing the node chain in end-to-start order, so
		// route.get(0) is the end node and the last element the start node; the score is the chain
		// length plus startPoint's distance to both chain ends. A single-node chain adds no
		// segment length, and an empty list would throw on get(0).
		double distance = 0.0;
		for (int i = 0; route.size() >= 2 && i < route.size() - 1; i++) {
			GeoPoint p1 = route.get(i);
			GeoPoint p2 = route.get(i + 1);
			double d = p1.distanceTo(p2);
			distance += d;
		}
		double d1 = startPoint.distanceTo(route.get(0));
		double d2 = startPoint.distanceTo(route.get(route.size() - 1));
		distance += d1;
		distance += d2;
		return distance;
	}
	
	/**
	 * Gets the length of a given polyline. 
	 * 
	 * @param route
	 * @return the length, or Double.MAX_VALUE if the route has less than two points
	 */
	private double polylineLength(List<GeoPoint> route) {
		// findPaths relies on the Double.MAX_VALUE result to treat an empty search result as no
		// path.
		if (route.size() >= 2) {
			double length = 0.0;
			for (int i = 0; i < route.size() - 1; i++) {
				GeoPoint p1 = route.get(i);
				GeoPoint p2 = route.get(i + 1);
				double d = p1.distanceTo(p2);
				length += d;
			}
			return length;
		} else {
			return Double.MAX_VALUE;
		}
	}

	/**
	 * 获取IndoorLocator单例
	 * 
	 * @return IndoorLocator对象
	 */
	public static IndoorLocator getInstance() {
		// Double-checked locking: the volatile field makes the instance published inside the
		// synchronized block visible to threads that skip the lock on the fast path.
		if (instance == null) {
			synchronized (IndoorLocator.class) {
				if (instance == null)
					instance = new IndoorLocator();
			}
		}
		return instance;
	}

	/**
	 * 从B点沿AB方向（远离A）移动|PB|的距离，求直线AB上的对应点
	 * 
	 * @param p
	 *            点
	 * @param lpA
	 *            直线的端点A
	 * @param lpB
	 *            直线的端点B
	 * @return 直线AB上的对应点，无解时经纬度均为Double.MAX_VALUE
	 */
	private GeoPoint projectOntoLine(GeoPoint p, GeoPoint lpA, GeoPoint lpB) {
		// Latitude is used as x and longitude as y throughout, treating coordinates as planar.
		GeoPoint ret = new GeoPoint();
		double x1 = lpA.latitude;
		double y1 = lpA.longitude;
		double x2 = lpB.latitude;
		double y2 = lpB.longitude;
		double x3 = p.latitude;
		double y3 = p.longitude;
		// v = |PB|
		double v = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
		// Slopes steeper than 10 in absolute value take the vertical branch, including equal
		// latitudes, where the division yields infinity.
		if (Math.abs((y1 - y2) / (x1 - x2)) > 10) {
			// 直线接近竖直，只沿y方向移动
			double y = y2 + v;
			if (!((x2 - x2) * (x2 - x1) + (y - y2) * (y2 - y1) > 0)) {
				y = y2 - v;
			}
			x1 = x2;
			y1 = y;
		} else {
			// general process
			double k1 = (y1 - y2) / (x1 - x2);
			// The line through A and B is y = k1*x + b1; substituting it into the circle of radius
			// v around B gives a*x^2 + b*x + c = 0. Example: A=(0,0), B=(1,1), P=(1,2) gives v=1,
			// k1=1, b1=0, a=2, b=-4, c=1, discriminant 8, roots x≈1.707 and x≈0.293.
			double b1 = (x1 * y2 - x2 * y1) / (x1 - x2);
			double a = (k1 * k1 + 1);
			double b = 2 * k1 * (b1 - y2) - 2 * x2;
			double c = (x2 * x2 + (b1 - y2) * (b1 - y2) - v * v);
			// No real root means the line misses the circle; both coordinates set to
			// Double.MAX_VALUE are the no-result marker that snapLocation checks for.
			if (b * b - 4 * a * c < 0) {
				ret.latitude = Double.MAX_VALUE;
				ret.longitude = Double.MAX_VALUE;
				return ret;
			}
			double xA = (-1 * b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
			double yA = k1 * xA + b1;
			double xB = (-1 * b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
			double yB = k1 * xB + b1;
			// Keeps the root for which (B-A)·(X-B) is positive, the one beyond B away from A; in
			// the example root 1.707 gives 0.707+0.707>0, so the result is (1.707, 1.707), one
			// unit past B.
			if ((x2 - x1) * (xA - x2) + (yA - y2) * (y2 - y1) > 0) {
				x1 = xA;
				y1 = yA;
			} else {
				x1 = xB;
				y1 = yB;
			}
		}
		ret.latitude = x1;
		ret.longitude = y1;
		return ret;
	}

	/**
	 * 寻找连接两个候选点所在线段的最短路径
	 * @param c1
	 *            候选点1
	 * @param c2
	 *            候选点2
	 * @return 最短路径的点集合
	 */
	private ArrayList<GeoPoint> findPaths(Candidate c1, Candidate c2) {
		// Stamps each foot with its edge's node ids so that anchorDistance, crossesPath and
		// snapLocation can later find the whole edge from the first and last point of the returned
		// path.
		c1.foot.startNodeId = c1.startNodeId();
		c1.foot.endNodeId = c1.endNodeId();
		c2.foot.startNodeId = c2.startNodeId();
		c2.foot.endNodeId = c2.endNodeId();
		double bestDistance = Double.MAX_VALUE;
		ArrayList<GeoPoint> bestPath = new ArrayList<GeoPoint>();
		// Both candidates lie on the same edge, so the path is just the two feet.
		if (c1.startNodeId() == c2.startNodeId() && c1.endNodeId() == c2.endNodeId()) {
			bestPath.add(c1.foot);
			bestPath.add(c2.foot);
			return bestPath;
		}
		// 1->1 same side
		Set<Integer> s = new HashSet<Integer>();
		s.add(c1.endNodeId());
		s.add(c2.endNodeId());
		ArrayList<GeoPoint> path = searchPaths(currentFloor, c1.startNodeId(), c2.startNodeId(), c1.foot, c2.foot, s);
		double distance = polylineLength(path);
		if (distance < Double.MAX_VALUE) {
			bestDistance = distance;
			bestPath = path;
		}
		// searchPaths adds every node it expands to the set it is given, so the set has to be
		// cleared before the next search reuses it.
		s.clear();
		// 1->2
		s.add(c1.startNodeId());
		s.add(c2.endNodeId());
		path = searchPaths(currentFloor, c1.endNodeId(), c2.startNodeId(), c1.foot, c2.foot, s);
		distance = polylineLength(path);
		if (distance < bestDistance) {
			bestDistance = distance;
			bestPath = path;
		}
		s.clear();
		// 2->1
		s.add(c1.endNodeId());
		s.add(c2.startNodeId());
		path = searchPaths(currentFloor, c1.startNodeId(), c2.endNodeId(), c1.foot, c2.foot, s);
		distance = polylineLength(path);
		if (distance < bestDistance) {
			bestDistance = distance;
			bestPath = path;
		}
		s.clear();
		// 2->2
		s.add(c1.startNodeId());
		s.add(c2.startNodeId());
		path = searchPaths(currentFloor, c1.endNodeId(), c2.endNodeId(), c1.foot, c2.foot, s);
		distance = polylineLength(path);
		if (distance < bestDistance) {
			bestDistance = distance;
			bestPath = path;
		}
		// The shortest of the four by polyline length wins, earlier searches winning ties; if none
		// found a route the empty list comes back and snapLocation skips it.
		return bestPath;
	}

	/**
	 * 中心吸附状态类
	 */
	private static class AnchorState {
		// 当前Wi-Fi定位点经度
		private double rawLongitude;
		// 当前Wi-Fi定位点纬度
		private double rawLatitude;
		// 周边候选点
		private HashMap<String, Candidate> candidates = null;
		// 中心吸附后的经度
		private double correctedLongitude;
		// 中心吸附后的纬度
		private double correctedLatitude;
		// 是否通过路径匹配得到吸附结果
		private boolean pathMatched = false;
		// 吸附线段起点
		private GeoPoint segmentStart;
		// 吸附线段终点
		private GeoPoint segmentEnd;
		// 是否吸附到了最近的路网节点
		private boolean nodeSnapped = false;

		/**
		 * 构造{@code AnchorState}
		 * 
		 * @param rawLongitude
		 *            Wi-Fi定位点的经度
		 * @param rawLatitude
		 *            Wi-Fi定位点的纬度
		 */
		private AnchorState(double rawLongitude, double rawLatitude) {
			// Only the raw position is set here; the corrected position, candidates, segment and
			// flags are filled in by processLocation, collectCandidates and snapLocation.
			this.rawLongitude = rawLongitude;
			this.rawLatitude = rawLatitude;
		}

		/**
		 * 取得周边候选点
		 * 
		 * @return
		 */
		private HashMap<String, Candidate> getCandidates() {
			return candidates;
		}

		/**
		 * 设置周边候选点
		 * 
		 * @param points
		 */
		private void setCandidates(HashMap<String, Candidate> points) {
			this.candidates = points;
		}

	}

	/**
	 * 中心吸附锚点窗口类
	 */
	private static class AnchorWindow {
		/**
		 * Oldest anchor at the head, newest at the tail; snapLocation path-matches from the head
		 * and runs crossesPath on the rest.
		 */
		private final ArrayDeque<AnchorState> anchors = new ArrayDeque<AnchorState>();

		/**
		 * 从锚点窗口中删除最早的{@code AnchorState}
		 */
		private void removeOldest() {
			// Used with addAnchor in collectCandidates on a full window, taking it from three to
			// two anchors and back to three.
			if (anchors.size() > 0) {
				anchors.removeFirst();
			}
		}

		/**
		 * 添加{@code AnchorState}到锚点窗口，窗口最多保留3个锚点
		 */
		private void addAnchor(AnchorState state) {
			// Evicts the head before appending once three anchors are held, so the size never goes
			// above three.
			if (anchors.size() >= 3) {
				anchors.removeFirst();
			}
			anchors.addLast(state);
		}

		/**
		 * 清空锚点窗口
		 */
		private void clearAnchors() {
			anchors.clear();
		}

		/**
		 * 判断窗口是否已满
		 * 
		 * @return 已满返回true，未满返回false
		 */
		private boolean isFull() {
			// Path matching in processLocation starts only when this is true, after three anchors
			// were added without the window being cleared in between.
			if (anchors.size() == 3) {
				return true;
			}
			return false;
		}

		/**
		 * 获取当前窗口中锚点的数量
		 * 
		 * @return 锚点数量
		 */
		private int size() {
			return anchors.size();
		}

	}

	/**
	 * 从A点沿AB方向移动|PA|的距离，求直线AB上的对应点
	 * 
	 * @param p
	 *            目标点
	 * @param lpA
	 *            线段端点A
	 * @param lpB
	 *            线段端点B
	 * @return 直线AB上的对应点，无解时经纬度均为Double.MAX_VALUE
	 */
	private GeoPoint projectOntoLineWide(GeoPoint p, GeoPoint lpA, GeoPoint lpB) {
		// Counterpart of projectOntoLine anchored at A: the step length is |PA|, the steep-slope
		// limit is 200, and the kept root lies from A towards B.
		GeoPoint ret = new GeoPoint();
		double x1 = lpA.latitude;
		double y1 = lpA.longitude;
		double x2 = lpB.latitude;
		double y2 = lpB.longitude;
		double x3 = p.latitude;
		double y3 = p.longitude;
		// Example: A=(0,0), B=(1,1), P=(0,1) gives v=1, and below k1=1, b1=0, a=2, b=0, c=-1 with
		// roots x≈0.707 and x≈-0.707.
		double v = Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3) * (y1 - y3));
		if (Math.abs((y1 - y2) / (x1 - x2)) > 200) {
			// 直线接近竖直，只沿y方向移动
			double y = y1 + v;
			if (!((x1 - x1) * (x2 - x1) + (y - y1) * (y2 - y1) > 0)) {
				y = y1 - v;
			}
			x2 = x1;
			y2 = y;
		} else {
			// general process
			double k1 = (y1 - y2) / (x1 - x2);
			double b1 = (x1 * y2 - x2 * y1) / (x1 - x2);
			double a = (k1 * k1 + 1);
			double b = 2 * k1 * (b1 - y1) - 2 * x1;
			double c = (x1 * x1 + (b1 - y1) * (b1 - y1) - v * v);
			if (b * b - 4 * a * c < 0) {
				ret.latitude = Double.MAX_VALUE;
				ret.longitude = Double.MAX_VALUE;
				return ret;
			}
			double xC = (-1 * b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
			double yC = k1 * xC + b1;
			double xD = (-1 * b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
			double yD = k1 * xD + b1;
			// Keeps the root for which (B-A)·(X-A) is positive; in the example that is (0.707,
			// 0.707), one unit from A towards B.
			if ((x2 - x1) * (xC - x1) + (y2 - y1) * (yC - y1) > 0) {
				x2 = xC;
				y2 = yC;
			} else {
				x2 = xD;
				y2 = yD;
			}
		}
		ret.latitude = x2;
		ret.longitude = y2;
		return ret;
	}

	/**
	 * 计算一个点到另外两个点构成的直线的垂足
	 * 
	 * @param p
	 *            目标点
	 * @param lpA
	 *            线段端点
	 * @param lpB
	 *            线段端点
	 * @return P点到直线AB的垂足
	 */
	private GeoPoint footOfPerpendicular(GeoPoint p, GeoPoint lpA, GeoPoint lpB) {
		// Returns the foot on the infinite line, not clamped to the segment; isBehind decides
		// whether it lies between the endpoints.
		GeoPoint ret = new GeoPoint();
		double x = p.latitude;
		double y = p.longitude;
		double x1 = lpA.latitude;
		double y1 = lpA.longitude;
		double x2 = lpB.latitude;
		double y2 = lpB.longitude;
		// A slope steeper than 20000, or infinite from equal latitudes, is treated as vertical:
		// A's latitude and P's longitude are kept.
		if (Math.abs((y1 - y2) / (x1 - x2)) > 20000) {
			ret.latitude = x1;
			ret.longitude = y;
			return ret;
		}
		double k1 = (y1 - y2) / (x1 - x2);
		// Horizontal line: P's latitude and A's longitude are kept; this case also avoids the x/k1
		// division below.
		if (k1 == 0) {
			ret.latitude = x;
			ret.longitude = y1;
			return ret;
		}
		// Equivalent to (x + k1*(y - y1) + k1*k1*x1) / (k1*k1 + 1). Example: A=(0,0), B=(2,2),
		// P=(0,2) gives k1=1, latitude (0+2-0+0)*0.5=1 and longitude 1, so the foot is (1,1).
		ret.latitude = (x / k1 + (y - y1 + k1 * x1)) * (k1 / (k1 * k1 + 1));
		ret.longitude = k1 * (ret.latitude - x1) + y1;
		return ret;
	}

	/**
	 * 判断一个定位结果是否落在当前楼层的围栏内
	 * 
	 * @param location
	 *            定位结果
	 * @return 在围栏内则返回true，否则返回false
	 */
	boolean isInsideFence(BDLocation location) {
		// processLocation calls this for each Wi-Fi result on currentFloor; a floor with no fence
		// lists gives false.
		boolean ret = false;
		ArrayList<ArrayList<Integer>> temp = this.loopsByFloor.get(currentFloor);
		ArrayList<ArrayList<Integer>> loops2 = this.extraLoopsByFloor.get(currentFloor);
		// 构造定位点
		GeoPoint o = new GeoPoint();
		o.latitude = location.getLatitude();
		o.longitude = location.getLongitude();
		// Angle-sum test: the angles seen from the point between consecutive fence vertices, plus
		// the closing pair of first and last vertex, are summed and compared with 360 degrees.
		// Example: at the centre of a square fence each of the four angles is 90 degrees, summing
		// to 360. Every id in a loop must exist among the floor's nodes.
		for (int i = 0; temp != null && i < temp.size(); i++) {
			double angle = 0;
			ArrayList<Integer> loop = temp.get(i);
			// 获取夹角之和
			for (int j = 0; j < loop.size() - 1; j++) {
				angle += this.angleAt(o, this.floorNodes.get(this.currentFloor).get(loop.get(j)), this.floorNodes
						.get(this.currentFloor).get(loop.get(j + 1)));
			}
			// 判断夹角之和是否等于360度
			angle += this.angleAt(o, this.floorNodes.get(this.currentFloor).get(loop.get(0)),
					this.floorNodes.get(this.currentFloor).get(loop.get(loop.size() - 1)));
			// The tolerance is 0.1 degree on the sum after converting it from radians.
			double threshold = 0.1;
			if (Math.abs(Math.toDegrees(angle) - 360) < threshold) {
				ret = true;
				break;
			} else {
				ret = false;
			}

		}

		// Extra fences are tried only when no main fence matched; either kind makes the result
		// true.
		if (!ret) {
			for (int i = 0; loops2 != null && i < loops2.size(); i++) {
				double angle = 0;
				ArrayList<Integer> loop = loops2.get(i);
				// 获取夹角之和
				for (int j = 0; j < loop.size() - 1; j++) {
					angle += this.angleAt(o, this.floorNodes.get(this.currentFloor).get(loop.get(j)), this.floorNodes
							.get(this.currentFloor).get(loop.get(j + 1)));
				}
				// 判断夹角之和是否等于360度
				angle += this.angleAt(o, this.floorNodes.get(this.currentFloor).get(loop.get(0)),
						this.floorNodes.get(this.currentFloor).get(loop.get(loop.size() - 1)));
				double threshold = 0.1;
				if (Math.abs(Math.toDegrees(angle) - 360) < threshold) {
					ret = true;
					break;
				} else {
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * 判断一个锚点是否靠近给定的路径，用于路径匹配
	 * 
	 * @param as
	 *            锚点状态
	 * @param path
	 *            路径
	 * @return 靠近路径则返回true，否则返回false
	 */
	private boolean crossesPath(AnchorState as, ArrayList<GeoPoint> path) {
		// A true result keeps a path during path matching in snapLocation; the anchor's raw Wi-Fi
		// coordinates are tested.
		boolean ret = false;
		GeoPoint o = new GeoPoint();
		o.latitude = as.rawLatitude;
		o.longitude = as.rawLongitude;
		// 判断当前定位点的垂足是否落在路径的某条线段上
		if (path.size() >= 2) {
			GeoPoint lineStart = path.get(0);
			GeoPoint lineEnd = path.get(path.size() - 1);
			// As in anchorDistance, the full graph edges under the path's first and last feet are
			// tried first, so a point beside those edges counts even past the clipped ends of the
			// path.
			if (lineStart.startNodeId != Integer.MAX_VALUE && lineStart.endNodeId != Integer.MAX_VALUE) {
				GeoPoint p1 = this.floorNodes.get(this.currentFloor).get(lineStart.startNodeId);
				GeoPoint p2 = this.floorNodes.get(this.currentFloor).get(lineStart.endNodeId);
				GeoPoint fp = footOfPerpendicular(o, p1, p2);
				if (isBehind(fp, p1, p2)) {
					ret = true;
					return ret;
				}
			}
			if (lineEnd.startNodeId != Integer.MAX_VALUE && lineEnd.endNodeId != Integer.MAX_VALUE) {
				GeoPoint p1 = this.floorNodes.get(this.currentFloor).get(lineEnd.startNodeId);
				GeoPoint p2 = this.floorNodes.get(this.currentFloor).get(lineEnd.endNodeId);
				GeoPoint fp = footOfPerpendicular(o, p1, p2);
				if (isBehind(fp, p1, p2)) {
					ret = true;
					return ret;
				}
			}
			// Any segment whose perpendicular foot lies between its endpoints is enough; no
			// distance limit is applied.
			for (int i = 0; i < path.size() - 1; i++) {
				GeoPoint p1 = path.get(i);
				GeoPoint p2 = path.get(i + 1);
				GeoPoint fp = footOfPerpendicular(o, p1, p2);
				if (isBehind(fp, p1, p2)) {
					ret = true;
					return ret;
				} else {
					ret = false;
				}
			}
			// An anchor snapped to a graph node is accepted for every path of two or more points.
			if (as.nodeSnapped == true) {
				ret = true;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * 计算p1p2与p1p3的夹角
	 * 
	 * @param p1
	 *            公共端点
	 * @param p2
	 *            其他端点1
	 * @param p3
	 *            其他端点2
	 * @return 夹角（弧度值）
	 */
	private double angleAt(GeoPoint p1, GeoPoint p2, GeoPoint p3) {
		// Builds the vectors from p1 to p2 and from p1 to p3 and returns acos of their dot product
		// divided by the product of their length() values. Example: vectors (1,0) and (0,1) have
		// dot product 0, so the result is pi/2 whatever the lengths.
		GeoPoint v1 = new GeoPoint();
		GeoPoint v2 = new GeoPoint();
		v1.latitude = p2.latitude - p1.latitude;
		v1.longitude = p2.longitude - p1.longitude;
		v2.latitude = p3.latitude - p1.latitude;
		v2.longitude = p3.longitude - p1.longitude;
		double x1 = v1.latitude;
		double x2 = v2.latitude;
		double y1 = v1.longitude;
		double y2 = v2.longitude;
		double a = (x1 * x2 + y1 * y2);
		double b = (v1.length() * v2.length());
		return Math.acos(a / b);
	}

	/**
	 * 收集定位点周边的候选点
	 * 
	 * @param location
	 *            定位结果
	 * @return 候选点集合
	 */
	private HashMap<String, Candidate> collectCandidates(BDLocation location) {
		// Returns candidate edges keyed "smallId_largeId", each holding the foot of the result on
		// the edge, its distance and its two nodes. When a graph node is closer than every
		// candidate, the map is replaced by one node candidate and, as a side effect, the location
		// and the shared anchor are rewritten, fallbackMatch is set and the anchor is put into the
		// window, so processLocation must create anchor first.
		HashMap<String, Candidate> pcps = new HashMap<String, Candidate>();
		// 取得定位点的经纬度
		double tmpA = location.getLatitude();
		double tmpB = location.getLongitude();
		// 定义定位点对象
		GeoPoint o = new GeoPoint();
		o.latitude = tmpA;
		o.longitude = tmpB;

		// 寻找距离定位点足够近的边
		HashMap<Integer, Vector<Integer>> edges = floorEdges.get(currentFloor);
		// A floor missing from floorEdges yields no edge candidates, but the node search below
		// still reads floorNodes for currentFloor.
		if (edges != null) {
			HashMap<String, Integer> es = new HashMap<String, Integer>();
			for (Map.Entry<Integer, Vector<Integer>> entry : edges.entrySet()) {
				Integer key;
				Vector<Integer> children;
				key = entry.getKey();
				GeoPoint p1 = this.floorNodes.get(currentFloor).get(key);
				children = entry.getValue();
				for (int j = 0; j < children.size(); j++) {
					// key_small = min(child, key), key_large = max(child, key)
					int key_small, key_large, child;
					child = children.get(j);
					// Both directions of an edge appear in the adjacency lists, so the key orders
					// the two ids to handle each undirected edge once; nodes 7 and 3 give "3_7".
					if (key > child) {
						key_small = child;
					} else {
						key_small = key;
					}
					if (key < child) {
						key_large = child;
					} else {
						key_large = key;
					}
					String k = String.valueOf(key_small) + "_" + String.valueOf(key_large);
					if (!es.containsKey(k)) {
						es.put(k, 1);
						GeoPoint p2 = this.floorNodes.get(currentFloor).get(child);
						// 每个边处理一次
						// 计算定位点到某个边的垂足
						GeoPoint fp = footOfPerpendicular(o, p1, p2);
						// 判断是否位于两个节点之间
						if (isBehind(fp, p1, p2)) {
							// Only edges whose foot falls between the two nodes and lies closer
							// than 0.0002 to the result, as measured by distanceTo, become
							// candidates.
							Candidate point = new Candidate();
							point.foot = fp;
							point.distance = o.distanceTo(fp);
							point.startNode = p1;
							point.endNode = p2;
							double threshold = 0.0002;
							if (point.distance < threshold) {
								pcps.put(k, point);
							}
						}
					}
				}
			}
		}
		// 综合评定候选点
		if (pcps.size() > 0) {
			// The score is inverse distance normalised over all candidates, with 0.000001 avoiding
			// division by zero; scores below 0.1 are dropped afterwards. Example: distances
			// 0.00001 and 0.00019 give inverses about 90909 and 5236, sum 96145, scores about
			// 0.946 and 0.054, so the second is removed.
			double p_sum = 0;
			for (Map.Entry<String, Candidate> entry : pcps.entrySet()) {
				Candidate p = entry.getValue();
				p_sum += 1 / (p.distance + 0.000001);
			}
			// Keys are collected and removed after the loop because removing from a HashMap while
			// iterating its entrySet would break the iteration.
			ArrayList<String> to_delete = new ArrayList<String>();
			for (Map.Entry<String, Candidate> entry : pcps.entrySet()) {
				Candidate p = entry.getValue();
				String k = entry.getKey();
				// 如果只有一个候选点，则直接设置此候选点的评分为1
				if (pcps.size() == 1) {
					// A lone candidate gets score 1 so it always passes the 0.5 threshold in
					// processLocation.
					p.score = 1;
				} else {
					p.score = (1 / (p.distance + 0.000001)) / p_sum;
				}
				if (p.score < 0.1) {
					to_delete.add(k);
				}
			}
			for (int i = 0; i < to_delete.size(); i++) {
				pcps.remove(to_delete.get(i));
			}
		}
		if (pcps.size() >= 0) {
			// 搜索经纬度差在0.0005以内的最近路网节点
			GeoPoint dpcp = null;
			// The nearest graph node is searched inside a box of 0.0005 in latitude and longitude
			// around the result; most_close starts at 999999 and dpcp stays null when no node
			// falls in the box.
			int np_name_most_close = 0;
			double most_close = 999999d;
			for (Map.Entry<Integer, GeoPoint> entry : floorNodes.get(currentFloor).entrySet()) {
				int k = entry.getKey();
				GeoPoint p = entry.getValue();
				// 粗略的过滤距离
				if (Math.abs(p.latitude - o.latitude) > 0.0005) {
					continue;
				}
				if (Math.abs(p.longitude - o.longitude) > 0.0005) {
					continue;
				}
				double tmp_d = p.distanceTo(o);
				if (most_close > tmp_d) {
					most_close = tmp_d;
					dpcp = p;
					np_name_most_close = k;
				}
			}
			// 所有的候选点都比这个距离远，所以采用这个最近的路网节点作为候选点
			boolean flag = true;
			// The node is used only if every remaining edge candidate is farther than it; with no
			// edge candidates this always holds, and the null dpcp check below then returns an
			// empty map when no node was in the box.
			for (Map.Entry<String, Candidate> entry : pcps.entrySet()) {
				Candidate _p = entry.getValue();
				if (_p.distance <= most_close) {
					flag = false;
				}
			}
			if (flag) {
				// 采用该节点与其第一个相邻节点之间的边做一个表示
				pcps.clear();
				// loadIndoorMap keeps neighbor lists sorted, so get(0) is the neighbor with the
				// smallest id.
				Vector<Integer> cs = floorEdges.get(currentFloor).get(np_name_most_close);
				if (cs == null || dpcp == null) {
					return pcps;
				}
				int to_np_name = cs.get(0);
				Candidate pcp = new Candidate();
				pcp.foot = dpcp;
				pcp.distance = 0;
				pcp.startNode = floorNodes.get(currentFloor).get(np_name_most_close);
				pcp.endNode = floorNodes.get(currentFloor).get(to_np_name);
				pcps.put(String.valueOf(np_name_most_close) + "_" + String.valueOf(to_np_name), pcp);
				// The raw coordinates are recorded before the location is moved onto the node.
				anchor.rawLatitude = location.getLatitude();
				anchor.rawLongitude = location.getLongitude();
				// 更新当前定位结果
				location.setLatitude(dpcp.latitude);
				location.setLongitude(dpcp.longitude);
				location.setNetworkLocationType("wf2");
				// processLocation returns right after collectCandidates when this flag is set, so
				// the anchor added to the window here is not added a second time.
				fallbackMatch = true;
				// segmentStart is the neighbor and segmentEnd the node, so later dead-reckoning
				// projection runs along that edge.
				anchor.segmentStart = new GeoPoint();
				anchor.segmentStart.latitude = pcp.endNode.latitude;
				anchor.segmentStart.longitude = pcp.endNode.longitude;
				anchor.segmentEnd = new GeoPoint();
				anchor.segmentEnd.latitude = dpcp.latitude;
				anchor.segmentEnd.longitude = dpcp.longitude;
				anchor.correctedLatitude = dpcp.latitude;
				anchor.correctedLongitude = dpcp.longitude;
				anchor.setCandidates(pcps);
				anchor.nodeSnapped = true;
				anchor.pathMatched = false;
				if (anchorWindow.isFull()) {
					AnchorState last = anchorWindow.anchors.getLast();
					// With a full window, if the node is an end of the edge the newest anchor's
					// segmentEnd sat on, movement is taken to continue past the node: the segment
					// becomes the node to its other neighbor, and segmentEnd.startNodeId is set to
					// Integer.MAX_VALUE so snapLocation skips its edge-overshoot handling.
					if (last.segmentEnd != null && (last.segmentEnd.startNodeId == np_name_most_close
							|| last.segmentEnd.endNodeId == np_name_most_close)) {
						pcp.startNode = floorNodes.get(currentFloor).get(np_name_most_close);
						anchor.pathMatched = true;
						int node_to_delete = 0;
						if (last.segmentEnd.startNodeId == np_name_most_close) {
							node_to_delete = last.segmentEnd.endNodeId;
						}
						if (last.segmentEnd.endNodeId == np_name_most_close)
							node_to_delete = last.segmentEnd.startNodeId;
						pcp.endNode = floorNodes.get(currentFloor).get(node_to_delete);
						Vector<Integer> cs2 = floorEdges.get(currentFloor).get(np_name_most_close);
						GeoPoint pg = new GeoPoint();
						// The other neighbor is chosen only when the node has exactly two; for any
						// other count pg stays a newly constructed GeoPoint.
						if (cs2.size() == 2) {
							if (cs2.get(0) != node_to_delete) {
								pg.latitude = floorNodes.get(currentFloor).get(cs2.get(0)).latitude;
								pg.longitude = floorNodes.get(currentFloor).get(cs2.get(0)).longitude;
							} else {
								pg.latitude = floorNodes.get(currentFloor).get(cs2.get(1)).latitude;
								pg.longitude = floorNodes.get(currentFloor).get(cs2.get(1)).longitude;
							}
						}
						anchor.segmentEnd = pg;
						anchor.segmentStart = dpcp;
						anchor.segmentEnd.startNodeId = Integer.MAX_VALUE;
						anchor.nodeSnapped = true;
					}
					// Drops the oldest, then appends, so the window stays at three with this
					// anchor newest.
					anchorWindow.removeOldest();
					anchorWindow.addAnchor(anchor);
				} else {
					anchorWindow.addAnchor(anchor);
				}
			}
		}
		return pcps;
	}

	/**
	 * 判断垂足是否在路径的2个点之间
	 * 
	 * @param fp
	 *            垂足
	 * @param p1
	 *            路径点1
	 * @param p2
	 *            路径点2
	 * @return 在之间则返回true，否则返回false
	 */
	private boolean isBehind(GeoPoint fp, GeoPoint p1, GeoPoint p2) {
		// fp lies between p1 and p2, endpoints included, when the vectors from fp to each endpoint
		// point in opposite directions, so their dot product is not positive. Example: fp=(1,1)
		// with p1=(0,0), p2=(2,2) gives -2, true; fp=(3,3) gives 6, false.
		double x = fp.latitude;
		double y = fp.longitude;
		double x1 = p1.latitude;
		double y1 = p1.longitude;
		double x2 = p2.latitude;
		double y2 = p2.longitude;
		if ((x2 - x) * (x1 - x) + (y2 - y) * (y1 - y) <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 路径搜索中的节点，记录父节点和搜索深度
	 */
	private static class SearchNode {
		/**
		 * Each entry links to the node it was reached from, so a route is rebuilt by following
		 * parent back to the start.
		 */
		private final SearchNode parent;
		private final int nodeId;
		private final int depth;

		private SearchNode(SearchNode parent, int nodeId, int depth) {
			this.parent = parent;
			this.nodeId = nodeId;
			this.depth = depth;
		}
	}

	/**
	 * 广度优先搜索2个节点之间深度不超过4的路径
	 * 
	 * @param floor
	 *            当前楼层
	 * @param start_id
	 *            起始节点
	 * @param end_id
	 *            结束节点
	 * @param p1
	 *            起始点
	 * @param p2
	 *            终点
	 * @param forbidden
	 *            不能搜索的节点，搜索过的节点也会加入其中
	 * @return 由p1、路径节点和p2组成的集合
	 */
	private ArrayList<GeoPoint> searchPaths(String floor, int start_id, int end_id, GeoPoint p1, GeoPoint p2,
			Set<Integer> forbidden) {
		// Breadth-first search from start_id up to depth 4, so routes of at most four edges. Every
		// expanded node is added to forbidden, which is the caller's set; end_id is never added,
		// so it can be reached through different parents and each arrival is kept as a separate
		// route. Returns p1, the route's nodes from start to end, then p2, or an empty list when
		// nothing reached end_id.
		HashMap<Integer, Vector<Integer>> edges = this.floorEdges.get(floor);
		ArrayList<SearchNode> result = new ArrayList<SearchNode>();
		Queue<SearchNode> queue = new LinkedList<SearchNode>();
		queue.add(new SearchNode(null, start_id, 0));
		while (!queue.isEmpty()) {
			SearchNode node = queue.poll();
			// A node can be queued several times before it is polled; the forbidden check on
			// polling discards the repeats.
			if (!forbidden.contains(node.nodeId) && node.depth <= 4) {
				// 找到终点则加入结果集，否则展开相邻节点
				if (node.nodeId != end_id) {
					forbidden.add(node.nodeId);
					if (node.depth < 4) {
						Vector<Integer> connections = edges.get(node.nodeId);
						for (int i = 0; connections != null && i < connections.size(); i++) {
							queue.offer(new SearchNode(node, connections.get(i), node.depth + 1));
						}
					}
					continue;
				}
				result.add(node);
			}
		}
		// Among the routes, the one with the lowest routeDistance(p1, p2, reversed) is kept;
		// bestDistance starts at Float.MAX_VALUE.
		ArrayList<GeoPoint> temp = new ArrayList<GeoPoint>();
		double bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < result.size(); i++) {
			// 从终点回溯到起点
			ArrayList<GeoPoint> reversed = new ArrayList<GeoPoint>();
			// Walks parents from end to start, so reversed holds the nodes end first and r is the
			// same list flipped.
			for (SearchNode node = result.get(i); node != null; node = node.parent) {
				reversed.add(floorNodes.get(currentFloor).get(node.nodeId));
			}
			ArrayList<GeoPoint> r = new ArrayList<GeoPoint>();
			for (int j = reversed.size() - 1; j >= 0; j--) {
				r.add(reversed.get(j));
			}
			double distance = routeDistance(p1, p2, reversed);
			if (distance < bestDistance) {
				bestDistance = distance;
				temp.clear();
				temp.add(p1);
				temp.addAll(r);
				temp.add(p2);
			}
		}
		return temp;
	}

	/**
	 * 加载室内地图数据
	 * @param filePath 地图文件路径
	 * @return 成功返回true，失败返回false
	 */
	private boolean loadIndoorMap(String filePath) {
		// Reads a text map: a line containing "Floor" opens a floor named by the text after the
		// first ':'; other lines are comma-separated with a type in field 0: 0 is a node, 1 lists
		// edges as "a-b" pairs, 2 a fence and 3 an extra fence as '-'-joined node ids in field 1.
		// Floors go into the instance maps, replacing same-named floors and keeping others. Only
		// I/O failures return false; parse errors propagate to locate.
		File file = new File(filePath);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			HashMap<Integer, GeoPoint> nodes = null;
			HashMap<Integer, Vector<Integer>> edges = null;
			ArrayList<ArrayList<Integer>> loops = null; // 当前楼层的围栏集合
			ArrayList<ArrayList<Integer>> loops2 = null;
			String line;
			while ((line = reader.readLine()) != null) {
				// Node, edge and fence lines attach to whichever floor was opened last, so each
				// must follow a Floor line.
				if (line.contains("Floor")) {
					nodes = new HashMap<Integer, GeoPoint>();
					edges = new HashMap<Integer, Vector<Integer>>();
					loops = new ArrayList<ArrayList<Integer>>();
					loops2 = new ArrayList<ArrayList<Integer>>();
					String floorNo = line.split(":")[1];
					floorNodes.put(floorNo, nodes);
					floorEdges.put(floorNo, edges);
					loopsByFloor.put(floorNo, loops);
					extraLoopsByFloor.put(floorNo, loops2);
				} else {
					String splitter = ",";
					String[] parts = line.split(splitter);
					// 处理节点
					if (parts[0].equals("0")) {
						// Field 1 is not read; the id comes from field 2, longitude from field 3
						// and latitude from field 4.
						int key = Integer.valueOf(parts[2]);
						GeoPoint p = new GeoPoint();
						p.latitude = Double.valueOf(parts[4]);
						p.longitude = Double.valueOf(parts[3]);
						p.nodeId = key;
						nodes.put(key, p);
					}
					// 处理边
					if (parts[0].equals("1")) {
						// Each pair is stored in both directions, duplicates skipped, and a list
						// is re-sorted after each insert, so neighbor lists stay ascending;
						// collectCandidates and snapLocation read their indexes 0 and 1.
						for (int i = 1; i < parts.length; i++) {
							String[] ks = parts[i].split("-");
							if (edges.keySet().contains(Integer.valueOf(ks[0]))) {
								Vector<Integer> children = edges.get(Integer.valueOf(ks[0]));
								// 如果A->B的关系不存在的话
								if (!children.contains(Integer.valueOf(ks[1]))) {
									children.add(Integer.valueOf(ks[1]));
									Collections.sort(children);
								}
							} else {
								Vector<Integer> children = new Vector<Integer>();
								int key = Integer.valueOf(ks[0]);
								children.add(Integer.valueOf(ks[1]));
								edges.put(key, children);
							}
							if (edges.keySet().contains(Integer.valueOf(ks[1]))) {
								Vector<Integer> children = edges.get(Integer.valueOf(ks[1]));
								// 如果B->A的关系不存在的话
								if (!children.contains(Integer.valueOf(ks[0]))) {
									children.add(Integer.valueOf(ks[0]));
									Collections.sort(children);
								}
							} else {
								Vector<Integer> children = new Vector<Integer>();
								int key = Integer.valueOf(ks[1]);
								children.add(Integer.valueOf(ks[0]));
								edges.put(key, children);
							}
						}
					}
					// 处理围栏
					if (parts[0].equals("2")) {
						// Fence ids are kept in file order; isInsideFence walks them as
						// consecutive vertices and closes first to last.
						String[] ks = parts[1].split("-");
						ArrayList<Integer> loop = new ArrayList<Integer>();
						for (int i = 0; i < ks.length; i++) {
							loop.add(Integer.valueOf(ks[i]));
						}
						loops.add(loop);
					}
					// 处理附加围栏
					if (parts[0].equals("3")) {
						String[] ks = parts[1].split("-");
						ArrayList<Integer> loop = new ArrayList<Integer>();
						for (int i = 0; i < ks.length; i++) {
							loop.add(Integer.valueOf(ks[i]));
						}
						loops2.add(loop);
					}
				}
			}
			reader.close();
			HashMap<Integer, GeoPoint> fNodes = this.floorNodes.get(this.currentFloor);
			HashMap<Integer, Vector<Integer>> fEdges = this.floorEdges.get(this.currentFloor);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * 定位处理函数
	 * @param location 定位结果
	 * @return 成功返回true， 失败返回false
	 */
	public boolean locate(BDLocation location) {
		// Successful results whose type is still "wf" or "dr" are renamed to "wf2" or "dr2", so
		// every returned Wi-Fi or dead-reckoning result carries a processed type even if it was
		// not moved. Any exception during processing, including map parsing, is printed and
		// reported as false.
		try {
			boolean ret = processLocation(location);
			if (ret) {
				if (location.getNetworkLocationType().equals("wf")) {
					location.setNetworkLocationType("wf2");
				}
				if (location.getNetworkLocationType().equals("dr")) {
					location.setNetworkLocationType("dr2");
				}	
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * processLocation reads the map file only after this has been called; a failed read clears the
	 * flag again.
	 */
	void markLoadPending() {
		loadPending = true;
	}
	
	/**
	 * Returns false when no map is loaded or the floor is unknown and true otherwise, rewriting
	 * the location in place when it is snapped.
	 */
	private boolean processLocation(BDLocation location) {
		// Reset on each call because only collectCandidates sets it, and it is read right after
		// that call.
		fallbackMatch = false;
		String building = location.getBuildingName();
		// Building changes are checked only after the first Wi-Fi result; a change drops the
		// loaded map state and calls BuildingCache load for the new building.
		if (!firstFix) {
			if (!building.equals(buildingName)) {
				loadPending = false;
				mapLoaded = false;
				BuildingCache.getInstance().load(building);
			}
			buildingName = building;
		}
		// Taken from each result, currentFloor selects the floor map used by every helper during
		// this call.
		currentFloor = location.getFloor();
		// The first Wi-Fi result requests the building's map; dead-reckoning results before it do
		// not.
		if (location.getNetworkLocationType().equals("wf")) {
			// 如果是第一次获得Wi-Fi定位数据，需要触发要定位的楼宇室内地图的加载
			if (firstFix) {
				buildingName = building;
				BuildingCache.getInstance().load(building);
			}
			firstFix = false;
		}
		// Without a loaded map the result is rejected until loadPending is set; the file is then
		// read from indoorinfo, a folder named after the building, and that name plus .txt under
		// the storage root. A failed read clears both flags and BuildingCache, so a new load must
		// be requested.
		if (!mapLoaded) {
			if (!loadPending) {
				return false;
			} else {
				// 从本地文件加载室内地图
				String filePath = StoragePaths.getRootPath() + File.separator + "indoorinfo" + File.separator
						+ building + File.separator + building + ".txt";
				boolean result = loadIndoorMap(filePath);
				if (!result) {
					mapLoaded = false;
					loadPending = false;
					BuildingCache.getInstance().clear();
					return false;
				} else {
					mapLoaded = true;
				}
			}
		}
		
		// A floor absent from the loaded map rejects the result.
		HashMap<Integer, GeoPoint> fNodes = this.floorNodes.get(this.currentFloor);
		if (fNodes == null) {
			return false;
		}
		
		if (location.getNetworkLocationType().equals("wf")) { // Wi-Fi定位结果
			// Compared with the floor of the previous Wi-Fi result before that value is
			// overwritten.
			boolean floorChanged = this.anchorFloor != null && !this.currentFloor.equals(this.anchorFloor);
			this.anchorFloor = this.currentFloor;
			// 创建当前锚点
			anchor = new AnchorState(location.getLongitude(), location.getLatitude());
			// The corrected position starts equal to the raw one, so a dead-reckoning shift by
			// corrected minus raw is zero until a snap changes it.
			anchor.correctedLatitude = anchor.rawLatitude;
			anchor.correctedLongitude = anchor.rawLongitude;
			// Both lists are restarted, so they hold only dead-reckoning results after the latest
			// Wi-Fi result.
			this.recentLocations = new ArrayList<>();
			this.drLocations = new ArrayList<>();
			// 如果在围栏内则清空锚点窗口，不进行吸附处理；否则在周边区域内进行吸附处理
			boolean isInsideFence = this.isInsideFence(location);
			// Inside a fence no snapping is done: the window is emptied and anchored cleared, so
			// following dead-reckoning results pass through unsnapped.
			if (isInsideFence) {
				this.anchorWindow.clearAnchors();
				anchor = null;
				this.anchored = false;
				return true;
			}
			// 发生了楼层切换的情况，会切入游离模式
			if (floorChanged) {
				// A floor change also empties the window and stops snapping, but anchor stays set
				// and no candidates are searched.
				anchorWindow.clearAnchors();
				if (anchored) {
					anchored = false;
				}
				this.anchorFloor = this.currentFloor;
				return true;
			}
			// May rewrite location and add anchor to the window itself when a graph node is nearer
			// than every edge candidate.
			HashMap<String, Candidate> candidates = collectCandidates(location);
			
			if (candidates.size() > 0) {
				// With three anchors held, the result is path-matched against the oldest by
				// snapLocation and the anchor is then added, evicting the oldest.
				if (anchorWindow.isFull()) {
					// 窗口已满，进行路径匹配
					anchor.setCandidates(candidates);
					// The node fallback already moved the location and placed the anchor in the
					// window.
					if (fallbackMatch) {
						return true;
					}
					snapLocation(location);
					anchored = true;
					anchorWindow.addAnchor(anchor);
				} else {
					// 未满状态，即刚刚切换到中心吸附模式
					if (fallbackMatch) {
						return true;
					}
					// Before the window fills, the result is moved to the foot of the
					// highest-scoring candidate only if that score exceeds 0.5. Example: two
					// candidates at equal distance score 0.5 each, neither qualifies, and the
					// window is cleared.
					Candidate point = null;
					double max = -1;
					for (Map.Entry<String, Candidate> entry : candidates.entrySet()) {
						Candidate p = entry.getValue();
						if (p.score > max) {
							max = p.score;
							point = p;
						}
					}
					if (point != null && point.score > 0.5) {
						location.setLatitude(point.foot.latitude);
						location.setLongitude(point.foot.longitude);
						anchor.correctedLatitude = point.foot.latitude;
						anchor.correctedLongitude = point.foot.longitude;
						location.setNetworkLocationType("wf2");
						anchored = true;
						anchor.pathMatched = false;
						anchor.segmentStart = new GeoPoint();
						anchor.segmentStart.latitude = point.startNode.latitude;
						anchor.segmentStart.longitude = point.startNode.longitude;
						anchor.segmentEnd = new GeoPoint();
						anchor.segmentEnd.latitude = point.endNode.latitude;
						anchor.segmentEnd.longitude = point.endNode.longitude;
						if (!anchorWindow.isFull()) {
							anchor.setCandidates(candidates);
							anchorWindow.addAnchor(anchor);
						}
					} else {
						// An ambiguous result restarts the window, which must refill before path
						// matching resumes.
						anchorWindow.clearAnchors();
						anchored = false;
					}
					return true;
				}
			} else { // 周边没有候选点
				// No candidates: the result is left as is, the window and anchored are unchanged,
				// and the new anchor has no segment, so later dead-reckoning results keep their
				// coordinates and only get the dr2 type.
				return true;
			}
		} else if (location.getNetworkLocationType().equals("dr")) { // 航位推算结果
			// A copy is stored because snapLocation changes the location object in place;
			// drLocations keeps the snapped object itself.
			BDLocation loc = new BDLocation(location);
			recentLocations.add(loc);
			if (anchored) {
				snapLocation(location);
				drLocations.add(location);
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Dead-reckoning results are moved by the anchor's correction and projected onto its segment;
	 * Wi-Fi results are path-matched from the oldest window anchor to the current candidates and
	 * moved to the chosen path's end.
	 */
	private void snapLocation(BDLocation location) {
		if (location.getNetworkLocationType().equals("dr")) {
			// 按锚点的吸附修正量平移DR结果
			double drLongtitude = anchor.correctedLongitude;
			// Shifts the result by corrected minus raw of the latest Wi-Fi anchor. Example: raw
			// 30.0000/120.0000 and corrected 30.0001/120.0000 move a dead-reckoning point at
			// 30.0005/120.0003 to 30.0006/120.0003.
			double drLatitude = anchor.correctedLatitude;
			double anchorLongtitude = anchor.rawLongitude;
			double anchorLatitude = anchor.rawLatitude;
			location.setLongitude(drLongtitude + location.getLongitude() - anchorLongtitude);
			location.setLatitude(location.getLatitude() + drLatitude - anchorLatitude);
			GeoPoint o = new GeoPoint();
			o.latitude = location.getLatitude();
			o.longitude = location.getLongitude();
			// 吸附到候选点线段上
			if (anchor.segmentStart != null && anchor.segmentEnd != null) {
				GeoPoint fp;
				// Without path matching the point drops perpendicularly onto the segment's line,
				// not clamped to its ends.
				if (anchor.pathMatched == false) {
					fp = footOfPerpendicular(o, anchor.segmentStart, anchor.segmentEnd);
				} else {
					// After a node fallback the point is carried from segmentStart toward
					// segmentEnd by its distance to segmentStart; when the line misses that circle
					// the perpendicular foot is used instead.
					if (anchor.nodeSnapped) {
						fp = projectOntoLineWide(o, anchor.segmentStart, anchor.segmentEnd);
						if (fp.latitude == Double.MAX_VALUE && fp.longitude == Double.MAX_VALUE) {
							fp = footOfPerpendicular(o, anchor.segmentStart, anchor.segmentEnd);
							location.setLongitude(fp.longitude);
							location.setLatitude(fp.latitude);
							location.setNetworkLocationType("dr2");
							return;
						}
						location.setLongitude(fp.longitude);
						location.setLatitude(fp.latitude);
						location.setNetworkLocationType("dr2");
						return;
					} else {
						// After path matching the point is carried past segmentEnd, away from
						// segmentStart, by its distance to segmentEnd, with the same fallback to
						// the perpendicular foot.
						fp = projectOntoLine(o, anchor.segmentStart, anchor.segmentEnd);
						if (fp.latitude == Double.MAX_VALUE && fp.longitude == Double.MAX_VALUE) {
							fp = footOfPerpendicular(o, anchor.segmentStart, anchor.segmentEnd);
							location.setLongitude(fp.longitude);
							location.setLatitude(fp.latitude);
							location.setNetworkLocationType("dr2");
							return;
						}
					}
					// segmentEnd here is a candidate foot carrying its graph edge's node ids, and
					// Integer.MAX_VALUE turns the check off. If the projected point lies outside
					// that edge, the code picks the node being passed (n1) and the node left
					// behind.
					if (anchor.segmentEnd.startNodeId != Integer.MAX_VALUE) {
						int nodeA;
						int nodeB;
						nodeA = anchor.segmentEnd.startNodeId;
						nodeB = anchor.segmentEnd.endNodeId;
						GeoPoint p1 = this.floorNodes.get(this.currentFloor).get(nodeA);
						GeoPoint p2 = this.floorNodes.get(this.currentFloor).get(nodeB);
						boolean isBehind = isBehind(fp, p1, p2);
						if (!isBehind) {
							// 如果发生投影越过node的现象，则切换到新的节点
							// 确定新的线段
							// 1. 确定方向
							// 2. 投影到目标线段
							GeoPoint n1 = new GeoPoint();
							int node_to_False = 0;
							// When segmentStart carries no node id, p1 is taken as the node being
							// passed if it lies nearer segmentEnd than segmentStart, otherwise p2;
							// equal distances keep the projection as is.
							if (anchor.segmentStart.nodeId == Integer.MAX_VALUE) {
								GeoPoint newP1 = new GeoPoint();
								newP1.latitude = anchor.segmentStart.latitude;
								newP1.longitude = anchor.segmentStart.longitude;
								GeoPoint newP2 = new GeoPoint();
								newP2.latitude = anchor.segmentEnd.latitude;
								newP2.longitude = anchor.segmentEnd.longitude;
								if (p1.distanceTo(newP1) > p1.distanceTo(newP2)) {
									n1.nodeId = p1.nodeId;
									n1.latitude = p1.latitude;
									n1.longitude = p1.longitude;
									node_to_False = p2.nodeId;
								}
								if (p1.distanceTo(newP1) < p1.distanceTo(newP2)) {
									n1.nodeId = p2.nodeId;
									n1.latitude = p2.latitude;
									n1.longitude = p2.longitude;
									node_to_False = p1.nodeId;
								}
								if (p1.distanceTo(newP1) == p1.distanceTo(newP2)) {
									location.setLongitude(fp.longitude);
									location.setLatitude(fp.latitude);
									location.setNetworkLocationType("dr2");
									return;
								}
							}
							else {
								// When segmentStart is a graph node, the end of the edge that is
								// not that node is the one being passed.
								if (p1.nodeId == anchor.segmentStart.nodeId) {
									n1.latitude = p2.latitude;
									n1.longitude = p2.longitude;
									n1.nodeId = p2.nodeId;
									node_to_False = p1.nodeId;
								} else {
									n1.latitude = p1.latitude;
									n1.longitude = p1.longitude;
									n1.nodeId = p1.nodeId;
									node_to_False = p2.nodeId;
								}
							}
							// Only a node with exactly two neighbors lets the point continue: it
							// is carried from n1 toward its other neighbor by its distance to n1.
							// At junctions or dead ends the overshooting projection is kept.
							Vector<Integer> cs3 = this.floorEdges.get(this.currentFloor).get(n1.nodeId);
							GeoPoint n2 = new GeoPoint();
							if (cs3.size() == 2) {
								if (cs3.get(0) != node_to_False) {
									n2.latitude = floorNodes.get(currentFloor).get(cs3.get(0)).latitude;
									n2.longitude = floorNodes.get(currentFloor).get(cs3.get(0)).longitude;
								} else {
									n2.latitude = floorNodes.get(currentFloor).get(cs3.get(1)).latitude;
									n2.longitude = floorNodes.get(currentFloor).get(cs3.get(1)).longitude;
								}
								fp = projectOntoLineWide(o, n1, n2);
								if (fp.latitude == Double.MAX_VALUE && fp.longitude == Double.MAX_VALUE) {
									fp = footOfPerpendicular(o, anchor.segmentStart, anchor.segmentEnd);
									location.setLongitude(fp.longitude);
									location.setLatitude(fp.latitude);
									location.setNetworkLocationType("dr2");
									return;
								}
							}
						}
					}
				}
				// Reached for unclamped feet and for path-matched projections that stayed on their
				// edge or could not move on.
				location.setLongitude(fp.longitude);
				location.setLatitude(fp.latitude);
			}
			location.setNetworkLocationType("dr2");
		} else {
			ArrayList<ArrayList<GeoPoint>> paths = new ArrayList<ArrayList<GeoPoint>>();
			// processLocation calls this for Wi-Fi results only with a full window, so getFirst
			// below always has an element.
			if (location.getNetworkLocationType().equals("wf")) {
				// 取锚点窗口中最早的锚点
				AnchorState first = anchorWindow.anchors.getFirst();
				// 逐个判断是否可连接，组成路径对象
				HashMap<String, Candidate> candidatesA = anchor.getCandidates();
				// Every pair of a candidate from the oldest anchor and one from the current result
				// is joined by findPaths, oldest first, so each path ends at a current candidate's
				// foot.
				HashMap<String, Candidate> candidatesB = first.getCandidates();
				for (Map.Entry<String, Candidate> entryB : candidatesA.entrySet()) {
					Candidate pB = entryB.getValue();
					for (Map.Entry<String, Candidate> entryA : candidatesB.entrySet()) {
						ArrayList<GeoPoint> path;
						Candidate pA = entryA.getValue();
						path = findPaths(pA, pB);
						if (path != null && path.size() > 0) {
							paths.add(path);
						}
					}
				}
				// 如果没有找到路径，则使用当前定位结果
				if (paths.size() == 0) {
					// With no route the result keeps its coordinates, which become the anchor's
					// correction, and is only retagged.
					anchor.correctedLatitude = location.getLatitude();
					anchor.correctedLongitude = location.getLongitude();
					location.setNetworkLocationType("wf2");
					return;
				}
				// 逐个判断窗口中除第一个外的锚点是否都靠近这个路径
				// 不满足就在路径列表中删除这个路径
				for (int i = 0; i < paths.size(); i++) {
					// A path survives only if every anchor after the oldest lies beside it per
					// crossesPath, checking stopping at the first failure. Example: with three
					// anchors count must reach 2.
					ArrayList<GeoPoint> path = paths.get(i);
					boolean ret = false;
					int count = 0;
					int size = 0;
					for (AnchorState as : anchorWindow.anchors) {
						if (size == 0) {
							size++;
							continue; // 跳过窗口中的第一个锚点
						}
						ret = crossesPath(as, path);
						if (ret == false) {
							break;
						} else {
							count++;
						}
					}
					// 不满足条件，则把这个路径删除
					if (count < anchorWindow.size() - 1) {
						// Stepping i back keeps the next path from being skipped after the removal
						// shifts the list.
						paths.remove(i);
						i--;
					}
				}
				// 没有剩余路径时，直接使用当前定位结果
				if (paths.size() == 0) {
					anchor.correctedLatitude = location.getLatitude();
					anchor.correctedLongitude = location.getLongitude();
					location.setNetworkLocationType("wf2");
					return;
				}
				// 只有一条路径时直接使用其终点
				// 存在多条路径时，选择到当前点和窗口中各锚点的距离之和最小的路径
				// 在选中路径上取修正点，在location上标记修正并return
				new GeoPoint();
				// The result moves to the path's last point; the last two points become the
				// segment for dead-reckoning projection, and the last point keeps the node ids
				// findPaths set so snapLocation can detect moving past that edge.
				if (paths.size() == 1) { // 只有一条路径的情况下
					// 直接将最后的补偿点作为结果点
					GeoPoint end = paths.get(0).get(paths.get(0).size() - 1);
					location.setLatitude(end.latitude);
					location.setLongitude(end.longitude);
					anchor.correctedLatitude = end.latitude;
					anchor.correctedLongitude = end.longitude;
					location.setNetworkLocationType("wf2");
					anchor.pathMatched = true;
					anchor.segmentStart = new GeoPoint();
					anchor.segmentStart.latitude = paths.get(0).get(paths.get(0).size() - 2).latitude;
					anchor.segmentStart.longitude = paths.get(0).get(paths.get(0).size() - 2).longitude;
					anchor.segmentStart.nodeId = paths.get(0).get(paths.get(0).size() - 2).nodeId;
					anchor.segmentEnd = new GeoPoint();
					anchor.segmentEnd.latitude = paths.get(0).get(paths.get(0).size() - 1).latitude;
					anchor.segmentEnd.longitude = paths.get(0).get(paths.get(0).size() - 1).longitude;
					anchor.segmentEnd.startNodeId = paths.get(0).get(paths.get(0).size() - 1).startNodeId;
					anchor.segmentEnd.endNodeId = paths.get(0).get(paths.get(0).size() - 1).endNodeId;
					anchor.segmentEnd.nodeId = paths.get(0).get(paths.get(0).size() - 1).nodeId;
					return;
				}
				if (paths.size() >= 2) {
					ArrayList<Double> distances = new ArrayList<Double>();
					for (int i = 0; i < paths.size(); i++) {
						double distance = distanceToRoute(location, paths.get(i));
						distances.add(distance);
					}
					// Picks the path with the smallest distanceToRoute; ties keep the earlier
					// path, and if every score is at least Double.MAX_VALUE index stays 0.
					int index = 0;
					double most_close = Double.MAX_VALUE;
					for (int i = 0; i < distances.size(); i++) {
						if (distances.get(i) < most_close) {
							index = i;
							most_close = distances.get(i);
						}
					}
					// Same update as in the single-path case, applied to the chosen path.
					ArrayList<GeoPoint> target_path = paths.get(index);
					GeoPoint tp = target_path.get(target_path.size() - 1);
					location.setLatitude(tp.latitude);
					location.setLongitude(tp.longitude);
					anchor.correctedLatitude = tp.latitude;
					anchor.correctedLongitude = tp.longitude;
					anchor.pathMatched = true;
					anchor.segmentStart = new GeoPoint();
					anchor.segmentStart.latitude = target_path.get(target_path.size() - 2).latitude;
					anchor.segmentStart.longitude = target_path.get(target_path.size() - 2).longitude;
					anchor.segmentStart.nodeId = target_path.get(target_path.size() - 2).nodeId;
					anchor.segmentEnd = new GeoPoint();
					anchor.segmentEnd.latitude = target_path.get(target_path.size() - 1).latitude;
					anchor.segmentEnd.longitude = target_path.get(target_path.size() - 1).longitude;
					anchor.segmentEnd.startNodeId = target_path.get(target_path.size() - 1).startNodeId;
					anchor.segmentEnd.endNodeId = target_path.get(target_path.size() - 1).endNodeId;
					anchor.segmentEnd.nodeId = target_path.get(target_path.size() - 1).nodeId;
					location.setNetworkLocationType("wf2");
					return;
				}
			}
		}
	}
}
