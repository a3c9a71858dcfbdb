// Stand-in for the Bukkit API, which no registry here serves: the called members only.
// Hands YAML to SnakeYAML; dotted paths are nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<String, Object>();

	/** An empty configuration when the file is missing or unreadable, as Bukkit logs and goes on. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				Object loaded = new Yaml().load(in);
				if (loaded instanceof Map) config.root.putAll(section((Map<?, ?>) loaded));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	/** Keys become strings, as in Bukkit, so that a key such as 5 is found as "5". */
	private static Map<String, Object> section(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String path, boolean create) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && map != null; i++) {
			Object next = map.get(keys[i]);
			if (!(next instanceof Map) && create) map.put(keys[i], next = new LinkedHashMap<String, Object>());
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public Object get(String path) {
		Map<String, Object> map = parent(path, false);
		return map == null ? null : map.get(last(path));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		if (value == null) {
			Map<String, Object> map = parent(path, false);
			if (map != null) map.remove(last(path));
		} else {
			parent(path, true).put(last(path), value);
		}
	}

	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}

	/** The text form of any value: a list gives "[a, b]", an empty one "[]". */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** Empty unless the value is a list. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object line : (List<?>) value) result.add(String.valueOf(line));
		}
		return result;
	}

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
