/*
 * Stand-in for the modeling platform, which is not part of this project: the repository root.
 * It keeps an in-memory repository (objects, their properties and links, read through the
 * metamodel data of metamodel.properties), evaluates selection queries, and dispatches the
 * macros and functions named in the module descriptor module.properties.
 */
package com.pribenia.modeling.api;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills an in-memory repository at construction from the object.* entries of the metamodel
 * properties, each holding an id, a class and a Short Name. A link is stored as {first end of its
 * pair, near id, far id}: link swaps owner and other when given a second end, and linked then
 * reads index 2 as the near side, so both ends of a pair find the same stored link. Ids are
 * compared on "~" plus twelve characters, without any bracketed label. getSelection runs query
 * lines in order and returns the last line's result. A bare class id lists that class, and a Where
 * statement filters a class by name or id, or by reaching a variable's objects through an end,
 * breadth-first with a seen set when Deeply. A From statement filters the union of variables, and
 * any other line gives an empty result. callMethod and callFunction dispatch by id, to
 * module-descriptor classes or to console prompts; an exception thrown inside a macro is printed
 * and yields null.
 */
public class MegaRoot {
	public static final Properties META = load("/metamodel.properties");
	public static final Properties MODULE = load("/module.properties");
	static final String SHORT_NAME = "~Z20000000D60";
	private static final Pattern STATEMENT = Pattern.compile("Select (~.{12}(?:\\[[^\\]]*\\])?) (?:Into @(\\w+) Where (.+)|From (.+))");
	private static final Pattern CONDITION = Pattern.compile("Name = \"(.*)\"|(~.{12}(?:\\[[^\\]]*\\])?) (Deeply )?in (.+)");

	/** The first end of each pair, by its second end. */
	private static final Map<String, String> FIRST_ENDS = new HashMap<>();
	static {
		for (String key : META.stringPropertyNames()) {
			if (key.startsWith("pair.")) {
				FIRST_ENDS.put(META.getProperty(key), key.substring(5));
			}
		}
	}

	/** A repository object: its id, its class, its properties and, for a diagram, its drawing. */
	static class Item {
		final String id;
		final String classId;
		final Map<String, String> props = new HashMap<>();
		MegaDrawing.Data drawing;

		Item(String id, String classId) {
			this.id = id;
			this.classId = classId;
		}
	}

	final Map<String, Item> items = new LinkedHashMap<>();
	/** Each link as {first end of its pair, object read through that end, object at the far end}. */
	final List<String[]> links = new ArrayList<>();
	private final Map<String, Item> classes = new HashMap<>();
	private final Random random = new Random();

	public MegaRoot() {
		for (String key : META.stringPropertyNames()) {
			if (key.startsWith("object.")) {
				String[] value = META.getProperty(key).split(",", 2);
				Item item = new Item(id(key.substring(7)), id(value[0]));
				item.props.put(SHORT_NAME, value[1]);
				items.put(item.id, item);
			}
		}
	}

	private static Properties load(String resource) {
		Properties properties = new Properties();
		try (InputStream in = MegaRoot.class.getResourceAsStream(resource)) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(resource, e);
		}
		return properties;
	}

	/** A new object of the class that the module descriptor names under this key. */
	public static Object newInstance(String key) {
		try {
			return Class.forName(MODULE.getProperty(key)).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(key, e);
		}
	}

	/** The part of an id that counts: "~" and 12 characters, without the label. */
	public static String id(Object value) {
		String s = value instanceof MegaObject ? String.valueOf(((MegaObject) value).getID()) : String.valueOf(value);
		return s.startsWith("~") && s.length() > 13 ? s.substring(0, 13) : s;
	}

	public static String label(String value) {
		int start = value.indexOf('[');
		return start < 0 ? value : value.substring(start + 1, value.length() - 1);
	}

	private static List<String> list(String key) {
		return Arrays.asList(META.getProperty(key, "").split(","));
	}

	String newId() {
		String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz()";
		StringBuilder id;
		do {
			id = new StringBuilder("~");
			for (int i = 0; i < 12; i++) {
				id.append(alphabet.charAt(random.nextInt(alphabet.length())));
			}
		} while (items.containsKey(id.toString()) || META.getProperty("class." + id) != null);
		return id.toString();
	}

	MegaObject create(String classId) {
		Item item = new Item(newId(), id(classId));
		items.put(item.id, item);
		return new MegaObject(this, item, null);
	}

	MegaObject classObject(String classId) {
		Item item = classes.computeIfAbsent(classId, c -> new Item(c, c));
		item.props.put("Name", META.getProperty("class." + classId, ""));
		return new MegaObject(this, item, null);
	}

	boolean isA(Item item, String classId) {
		return item.classId.equals(classId) || list("abstract").contains(classId);
	}

	boolean isPath(Item item) {
		return list("path").contains(item.classId);
	}

	List<MegaObject> ofClass(String classId) {
		List<MegaObject> found = new ArrayList<>();
		for (Item item : items.values()) {
			if (isA(item, classId)) {
				found.add(new MegaObject(this, item, null));
			}
		}
		return found;
	}

	/** A class's Description end is the generic Description link. */
	private static String end(String end) {
		return list("description").contains(id(end)) ? "~HIedE)fyADy0" : id(end);
	}

	void link(String end, Item owner, Item other) {
		String first = FIRST_ENDS.get(end(end));
		String[] link = first == null ? new String[] { end(end), owner.id, other.id } : new String[] { first, other.id, owner.id };
		for (String[] existing : links) {
			if (Arrays.equals(existing, link)) {
				return;
			}
		}
		links.add(link);
	}

	List<MegaObject> linked(MegaObject owner, String end) {
		String first = FIRST_ENDS.get(end(end));
		String stored = first == null ? end(end) : first;
		int near = first == null ? 1 : 2;
		List<MegaObject> found = new ArrayList<>();
		for (String[] link : links) {
			if (owner.item != null && link[0].equals(stored) && link[near].equals(owner.item.id)) {
				found.add(new MegaObject(this, items.get(link[3 - near]), owner));
			}
		}
		return found;
	}

	/** The plain regulation: activities and processes must have a Short Name. */
	boolean conforms(Item item) {
		return !list("regulation.named").contains(item.classId) || !item.props.getOrDefault(SHORT_NAME, "").isEmpty();
	}

	public MegaCollection getCollection(String classId, Object... params) {
		return new MegaCollection(this, id(classId));
	}

	public MegaObject getObjectFromID(Object id) {
		return new MegaObject(this, id == null ? null : items.get(id(id)), null);
	}

	public MegaCurrentEnvironment currentEnvironment() {
		return new MegaCurrentEnvironment(this);
	}

	/**
	 * A class id selects the objects of that class. Query statements, one a line, fill variables;
	 * the last statement gives the result.
	 */
	public MegaCollection getSelection(String query) {
		Map<String, List<MegaObject>> variables = new HashMap<>();
		List<MegaObject> result = new ArrayList<>();
		for (String line : query.split("\n")) {
			Matcher statement = STATEMENT.matcher(line.trim());
			if (!statement.matches()) {
				result = line.trim().startsWith("~") ? ofClass(id(line.trim())) : new ArrayList<>();
				continue;
			}
			String classId = id(statement.group(1));
			result = new ArrayList<>();
			if (statement.group(4) != null) {
				for (MegaObject object : union(variables, statement.group(4))) {
					if (isA(object.item, classId)) {
						result.add(object);
					}
				}
				continue;
			}
			Matcher condition = CONDITION.matcher(statement.group(3));
			condition.matches();
			for (MegaObject object : ofClass(classId)) {
				if (condition.group(1) != null ? names(object, condition.group(1))
						: reaches(object, condition.group(2), union(variables, condition.group(4)), condition.group(3) != null)) {
					result.add(object);
				}
			}
			variables.put(statement.group(2), result);
		}
		return new MegaCollection(this, result);
	}

	private static List<MegaObject> union(Map<String, List<MegaObject>> variables, String names) {
		Map<String, MegaObject> union = new LinkedHashMap<>();
		for (String name : names.split(" Or ")) {
			for (MegaObject object : variables.getOrDefault(name.trim().substring(1), new ArrayList<>())) {
				union.putIfAbsent(object.item.id, object);
			}
		}
		return new ArrayList<>(union.values());
	}

	private static boolean names(MegaObject object, String name) {
		return name.startsWith("~") && name.length() >= 13 ? object.sameID(name) : object.getProp(SHORT_NAME).equals(name);
	}

	private boolean reaches(MegaObject object, String end, List<MegaObject> targets, boolean deeply) {
		Set<String> ids = new LinkedHashSet<>();
		for (MegaObject target : targets) {
			ids.add(target.item.id);
		}
		Set<String> seen = new LinkedHashSet<>();
		List<MegaObject> frontier = linked(object, end);
		while (!frontier.isEmpty()) {
			List<MegaObject> next = new ArrayList<>();
			for (MegaObject reached : frontier) {
				if (ids.contains(reached.item.id)) {
					return true;
				}
				if (deeply && seen.add(reached.item.id)) {
					next.addAll(linked(reached, end));
				}
			}
			frontier = next;
		}
		return false;
	}

	/**
	 * Runs the macro's class from the module descriptor: InvokeArgCount() must equal the argument
	 * count, then InvokeOnRoot(root, arguments). A failure is shown, as the platform shows it.
	 */
	public Object callMethod(String macro, Object... args) {
		try {
			Object target = newInstance("macro." + id(macro));
			if (((Integer) target.getClass().getMethod("InvokeArgCount").invoke(target)) != args.length) {
				throw new IllegalArgumentException(macro + " does not take " + args.length + " arguments");
			}
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals("InvokeOnRoot") && method.getParameterCount() == args.length + 1) {
					Object[] call = new Object[args.length + 1];
					call[0] = this;
					for (int i = 0; i < args.length; i++) {
						boolean wrap = method.getParameterTypes()[i + 1] == MegaCOMObject.class && args[i] != null && !(args[i] instanceof MegaCOMObject);
						call[i + 1] = wrap ? new MegaCOMObject(args[i]) : args[i];
					}
					return method.invoke(target, call);
				}
			}
			throw new NoSuchMethodException(macro + ": InvokeOnRoot");
		} catch (InvocationTargetException e) {
			System.out.println("Error in " + label(macro) + ": " + e.getCause());
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Object callFunction(String name, Object... args) {
		switch (id(name)) {
		case "ContextObject":
			return new MegaCOMObject(System.out);
		case "~8d4q1RDW6950": // ConditionEvaluate
			return Boolean.valueOf("IsWindowsMode".equals(args[0]) && System.getProperty("os.name").startsWith("Windows"));
		case "~U7afnoxbAPw0": { // MessageBox
			System.out.println(args[1] + "\n" + args[0]);
			String answer = Platform.ask("Yes/No");
			return answer != null && answer.toLowerCase().startsWith("y") ? 6 : 7;
		}
		case "~lzl9MYI9(a20": { // RequestQuery
			List<MegaObject> candidates = ofClass(id(args[0]));
			for (int i = 0; i < candidates.size(); i++) {
				System.out.println((i + 1) + ". " + candidates.get(i).getProp(SHORT_NAME));
			}
			List<MegaObject> chosen = new ArrayList<>();
			String answer = Platform.ask("Numbers of the " + META.getProperty("class." + id(args[0])) + " objects to add");
			for (String number : answer == null ? new String[0] : answer.trim().split("[ ,]+")) {
				if (number.matches("\\d+") && Integer.parseInt(number) >= 1 && Integer.parseInt(number) <= candidates.size()) {
					chosen.add(candidates.get(Integer.parseInt(number) - 1));
				}
			}
			return new MegaCollection(this, chosen);
		}
		default:
			throw new IllegalArgumentException("Unknown function " + name);
		}
	}
}
