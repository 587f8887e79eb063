// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	/**
	 * Nothing is validated, unlike Bukkit, which throws on a bad description; a missing key simply
	 * gives null.
	 */
	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public List<?> getAuthors() {
		return (List<?>) yaml.get("authors");
	}

	public Map<?, ?> getCommands() {
		return (Map<?, ?>) yaml.get("commands");
	}
}
