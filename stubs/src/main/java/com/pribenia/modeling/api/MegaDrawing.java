/*
 * Stand-in for the modeling platform, which is not part of this project: a diagram's drawing. What
 * is drawn is kept with the diagram object, so a drawing opened later on the same diagram sees it.
 * Drawing units are those of the platform; nothing is rendered.
 */
package com.pribenia.modeling.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a diagram's shapes and link lines in a Data block stored on the diagram's repository item,
 * made on first use, so each drawing opened on the same item shares it. place appends a shape
 * whose z is its index in that list; a path-class object also gets a parent line with two points
 * at the origin. links walks the root's link list, keeps links whose two ends are drawn non-path
 * shapes, and caches one line per link under its joined fields, seeding it with the two shapes' x
 * and y while it has no points. Line points are handed out and stored as deep copies, so edits to
 * a returned points object count only once it is set back.
 */
public class MegaDrawing {
	/** What a diagram holds: its shapes in z-order, and the items of its drawing links. */
	static class Data {
		final List<DrawingObject> objects = new ArrayList<>();
		final Map<String, DrawingItem> linkItems = new HashMap<>();
	}

	protected final MegaRoot root;
	protected final Data data;

	protected MegaDrawing(MegaObject diagram) {
		root = diagram.root;
		if (diagram.item.drawing == null) {
			diagram.item.drawing = new Data();
		}
		data = diagram.item.drawing;
	}

	private DrawingObject drawn(String id) {
		for (DrawingObject object : data.objects) {
			if (object.object.sameID(id)) {
				return object;
			}
		}
		return null;
	}

	/** Places a repository object as a shape; a path class gets its line as the parent item. */
	protected DrawingItem place(MegaObject object) {
		DrawingItem item = new DrawingItem("ModeOcc", data.objects.size());
		if (root.isPath(object.item)) {
			item.parent = new DrawingItem("ModeDrwPath", -1);
			item.parent.points.insertPointBefore(0, 0, 0);
			item.parent.points.insertPointBefore(1, 0, 0);
		}
		data.objects.add(new DrawingObject(root.getObjectFromID(object.getID()), item));
		return item;
	}

	protected List<DrawingObject> objects() {
		return new ArrayList<>(data.objects);
	}

	/** The links of the repository that join two drawn shapes; paths draw their own links. */
	protected List<DrawingLink> links() {
		List<DrawingLink> links = new ArrayList<>();
		for (String[] link : root.links) {
			DrawingObject direct = drawn(link[1]);
			DrawingObject opposite = drawn(link[2]);
			if (direct != null && opposite != null && !root.isPath(direct.object.item) && !root.isPath(opposite.object.item)) {
				DrawingItem item = data.linkItems.computeIfAbsent(String.join("|", link), k -> new DrawingItem("ModeDrwPath", -1));
				if (item.points.count() == 0) {
					item.points.insertPointBefore(0, direct.item.x, direct.item.y);
					item.points.insertPointBefore(1, opposite.item.x, opposite.item.y);
				}
				links.add(new DrawingLink(link[0], direct, opposite, item));
			}
		}
		return links;
	}

	public static class DrawingLineStyle {
		int style;

		public void setStyle(int style) {
			this.style = style;
		}
	}

	public static class DrawingLinePoints {
		private final List<int[]> points = new ArrayList<>();

		DrawingLinePoints copy() {
			DrawingLinePoints copy = new DrawingLinePoints();
			for (int[] point : points) {
				copy.points.add(point.clone());
			}
			return copy;
		}

		public int count() {
			return points.size();
		}

		public void removePoint(int index) {
			points.remove(index);
		}

		public void insertPointBefore(int index, int x, int y) {
			points.add(index, new int[] { x, y });
		}

		public void setAbscissa(int index, int x) {
			points.get(index)[0] = x;
		}

		public void setOrdinate(int index, int y) {
			points.get(index)[1] = y;
		}

		public int getAbscissa(int index) {
			return points.get(index)[0];
		}

		public int getOrdinate(int index) {
			return points.get(index)[1];
		}

		public int abscissa(int index) {
			return getAbscissa(index);
		}

		public int ordinate(int index) {
			return getOrdinate(index);
		}

		public void release() {
		}
	}

	public static class DrawingItem {
		private final String drawClass;
		private final int z;
		int left, top, right, bottom, x, y;
		String shape = "";
		DrawingItem parent;
		DrawingLinePoints points = new DrawingLinePoints();
		DrawingLineStyle style = new DrawingLineStyle();

		DrawingItem(String drawClass, int z) {
			this.drawClass = drawClass;
			this.z = z;
		}

		public void setPos(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public void setAbscissa(int x) {
			this.x = x;
		}

		public void setOrdinate(int y) {
			this.y = y;
		}

		/** Line points are handed out and taken back as copies. */
		public Object getItemProperty(String name) {
			switch (name) {
			case "ParentDrawingItem":
				return parent;
			case "DrwLine_Points":
				return points.copy();
			case "ModeOcc_Shape":
				return shape;
			default:
				return null;
			}
		}

		public Object itemProperty(String name) {
			return getItemProperty(name);
		}

		public void setItemProperty(String name, Object value) {
			if (name.equals("DrwLine_Points")) {
				points = ((DrawingLinePoints) value).copy();
			} else if (name.equals("ModeOcc_Shape")) {
				shape = (String) value;
			}
		}

		public String getDrawClassName() {
			return drawClass;
		}

		public String drawClassName() {
			return drawClass;
		}

		public List<DrawingItem> getSubDrawingItems() {
			return new ArrayList<>();
		}

		public DrawingLineStyle getLineStyle() {
			return style;
		}

		public void setLineStyle(DrawingLineStyle style) {
			this.style = style;
		}

		public int zOrderCompare(DrawingItem other) {
			return Integer.compare(z, other.z);
		}

		public void release() {
		}
	}

	public static class DrawingObject {
		final MegaObject object;
		final DrawingItem item;

		DrawingObject(MegaObject object, DrawingItem item) {
			this.object = object;
			this.item = item;
		}

		public MegaObject getRepositoryObject() {
			return object;
		}

		public MegaObject repositoryObject() {
			return object;
		}

		public DrawingItem drawingItem() {
			return item;
		}

		public String shape() {
			return item.shape;
		}

		public int left() {
			return item.left;
		}

		public int top() {
			return item.top;
		}

		public int width() {
			return item.right - item.left;
		}

		public int height() {
			return item.bottom - item.top;
		}
	}

	/** A link between two shapes; its direct leg is the first end of its metamodel pair. */
	public static class DrawingLink {
		private final String leg;
		private final DrawingObject direct;
		private final DrawingObject opposite;
		private final DrawingItem item;

		DrawingLink(String leg, DrawingObject direct, DrawingObject opposite, DrawingItem item) {
			this.leg = leg;
			this.direct = direct;
			this.opposite = opposite;
			this.item = item;
		}

		public Object directLegId() {
			return leg;
		}

		public DrawingObject getDirectDrawingObject() {
			return direct;
		}

		public DrawingObject directDrawingObject() {
			return direct;
		}

		public DrawingObject getOppositeDrawingObject() {
			return opposite;
		}

		public DrawingObject oppositeDrawingObject() {
			return opposite;
		}

		public DrawingItem getDrawingItem() {
			return item;
		}

		public DrawingItem drawingItem() {
			return item;
		}
	}
}
