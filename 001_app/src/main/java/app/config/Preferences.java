/*
 * Reads and writes two text files in the config folder: a key/value settings file and a list of
 * recent exercises stored as name/path pairs. Each load first calls FileUtils.ensureFile on its
 * file, then parses it line by line. Each save overwrites its whole file in the format the
 * matching load expects. Any failure is rethrown as a RuntimeException that carries the cause.
 */
package app.config;

import misc.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Preferences {
	
	/**
	 * Used only when writing; readLine accepts any line ending, so files written on another
	 * platform still load.
	 */
	private final String lineSeparator =
		System.getProperty("line.separator");
	
	private String configFilePath() {
		return Workspace.getConfigDir() + "Config.txt";
	}
	
	private String lastExercisesFilePath() {
		return Workspace.getConfigDir() + "LastExercises.txt";
	}
	
	@SuppressWarnings("rawtypes")
	public Map loadConfig() {
		try {
			String configFilePath = configFilePath();
			FileUtils.ensureFile(new File(configFilePath));
			Map config = new HashMap();
			FileReader configFileReader = new FileReader(configFilePath);
			@SuppressWarnings("resource")
			BufferedReader configReader = new BufferedReader(configFileReader);
			String line;
			// The split is at the first ": ", so "Font Size: 12" gives key "Font Size" and value
			// "12", and a value may itself contain ": ". If a key repeats, the later line wins.
			final String keyValueSeparator = ": ";
			while ((line = configReader.readLine()) != null) {
				// A line without the separator gives -1, so substring throws and the whole load
				// fails through the catch below.
				int keyValueSeparatorPosition =
					line.indexOf(keyValueSeparator);
				config.put(
					line.substring(0, keyValueSeparatorPosition),
					line.substring(keyValueSeparatorPosition + keyValueSeparator.length())
				);
			}
			configReader.close();
			return config;
		} catch (Exception ex) {
			throw new RuntimeException("Error while reading from the config file", ex);
		}
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List loadLastExercises() {
		try {
			String lastExercisesFilePath = lastExercisesFilePath();
			FileUtils.ensureFile(new File(lastExercisesFilePath));
			List lastExercises = new LinkedList();
			FileReader lastExercisesFileReader = new FileReader(lastExercisesFilePath);
			@SuppressWarnings("resource")
			BufferedReader lastExercisesReader = new BufferedReader(lastExercisesFileReader);
			String line;
			// Holds the record being built: index 0 is the name and index 1 is the path. A
			// repeated Name or Path line overwrites the earlier one.
			String[] exercise = new String[2];
			final String nameKey = "Name: ";
			final String pathKey = "Path: ";
			while ((line = lastExercisesReader.readLine()) != null) {
				if (line.startsWith(nameKey)) {
					exercise[0] = line.substring(nameKey.length());
				} else if (line.startsWith(pathKey)) {
					exercise[1] = line.substring(pathKey.length());
				} else if (exercise[0] != null && exercise[1] != null) {
					lastExercises.add(exercise);
					exercise = new String[2];
				} else {
					break;
				}
			}
			lastExercisesReader.close();
			// Keeps the last record when the file has no trailing blank line. A half-filled
			// record, including one left by the break, fails the load.
			if (exercise[0] != null || exercise[1] != null) {
				if (exercise[0] != null && exercise[1] != null) {
					lastExercises.add(exercise);
				} else {
					throw new RuntimeException("Item missed in one exercise");
				}
			}
			return lastExercises;
		} catch (Exception ex) {
			throw new RuntimeException("Error while reading from the last exercises file", ex);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void saveConfig(Map config) {
		try {
			String configFilePath = configFilePath();
			FileWriter configFileWriter = new FileWriter(configFilePath, false);
			// Only these two keys are written, so other entries in the map are lost on reload. A
			// missing key is written as "null".
			configFileWriter.write("Language: " + config.get("Language") + lineSeparator);
			configFileWriter.write("Font Size: " + config.get("Font Size") + lineSeparator);
			configFileWriter.close();
		} catch (Exception ex) {
			throw new RuntimeException("Error while writing into the config file", ex);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void saveLastExercises(List lastExercises) {
		try {
			String lastExercisesFilePath = lastExercisesFilePath();
			FileWriter lastExercisesFileWriter = new FileWriter(lastExercisesFilePath, false);
			for (Iterator it=lastExercises.iterator(); it.hasNext();) {
				String[] exercise = (String[]) it.next();
				lastExercisesFileWriter.write("Name: " + exercise[0] + lineSeparator);
				lastExercisesFileWriter.write("Path: " + exercise[1] + lineSeparator);
				// The blank line ends each record, as the loader expects.
				lastExercisesFileWriter.write(lineSeparator);
			}
			lastExercisesFileWriter.close();
		} catch (Exception ex) {
			throw new RuntimeException("Error while writing into the last exercises file", ex);
		}
	}

}
