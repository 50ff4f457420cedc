/*
 * Static helpers for the app's string, JSON, XML, file and stream work. Lenient parsers turn text
 * into booleans and numbers, log failures through Logger and return a fallback value rather than
 * throwing. JSON text becomes nested HashMap and ArrayList trees and goes back to text through
 * parse and toString methods that call each other recursively. Each JSON parser first drops a
 * leading byte-order mark. Nested classes cover SAX parsing into a caller-supplied handler,
 * path-based file copy, delete and zip extraction, and stream copying. file.copyFoler relies on
 * Stream.CopyFile, and several writers call file.checkAndCreateDirectory so that parent folders
 * exist before a write.
 */
package com.brilalor.todo.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings({"rawtypes", "unchecked"})
public class Strings
{
	private Strings()
	{
	}

	// Commands compare without regard to case and names compare with it. Both treat two nulls as
	// equal.
	public static boolean equalCommands(final String str1, final String str2)
	{
		return equalsIgnoreCase(str1, str2);
	}

	public static boolean equalNames(String str1, String str2)
	{
		return equals(str1, str2);
	}

	public static boolean equals(String str1, String str2)
	{
		// Two nulls are equal and a null never equals a non-null, so callers need no null checks
		// of their own.
		return str1 == null && str2 == null || str1 != null && str2 != null && str1.equals(str2);
	}

	public static boolean equalsIgnoreCase(String str1, String str2)
	{
		return str1 == null && str2 == null || str1 != null && str2 != null && str1.equalsIgnoreCase(str2);
	}

	// Null or empty input gives false and "1" gives true. Anything else goes through
	// Boolean.parseBoolean, so only "true" in any letter case gives true; for example, "yes" gives
	// false.
	public static boolean getBoolean(String arg)
	{
		if (isEmpty(arg)) {
			return false;
		}

		boolean b = false;

		try
		{
			if(arg.equals("1")) {
				return true;
			}else {
				b = Boolean.parseBoolean(arg);
			}

		} catch (Exception e)
		{
			Logger.log(e);
		}

		return b;
	}

	// Null, empty or unparseable text gives 0. Text starting with a lowercase "0x" is read as a
	// hex integer through Integer.decode, so "0x10" gives 16.0. Text wrapped in square brackets
	// has every bracket removed and is parsed again, so "[2.5]" gives 2.5.
	public static float getFloat(String arg)
	{
		if (isEmpty(arg)) {
			return 0;
		}

		float value = 0;

		try
		{
			if(arg.startsWith("0x")) {
				value = Integer.decode(arg);
			}else if (arg.startsWith("[") && arg.endsWith("]")) {
				Logger.log("parse string " + arg);
				arg = arg.replace("[", "");
				arg = arg.replace("]", "");
				value = getFloat(arg);
			}else {
				value = Float.parseFloat(arg);
			}
		} catch (Exception e)
		{
			Logger.log(e);
			// When a non-hex parse fails, it is retried with "0x" in front, so "ff" becomes "0xff"
			// and gives 255. The retry cannot recurse again because its argument already starts
			// with "0x".
			if(!arg.startsWith("0x")) {
				value = getFloat("0x" + arg);
			}
		}

		return value;
	}

	// Null, empty or unparseable input gives -1, which is also what the text "-1" parses to. Only
	// a lowercase "0x" prefix selects hex decoding, so "0x1A" gives 26.
	public static int getInteger(String arg)
	{
		if (isEmpty(arg)) {
			return -1;
		}

		int value = -1;
		try
		{
			if(arg.startsWith("0x")) {
				value = Integer.decode(arg);
			}else {
				value = Integer.parseInt(arg);
			}

		} catch (Exception e)
		{
			Logger.log(e);
		}

		return value;
	}

	// This is decimal only, with 0 as the fallback for null, empty or bad input instead of -1.
	public static int getIntegerDefaultZero(String arg)
	{
		if (isEmpty(arg)) {
			return 0;
		}

		int value = 0;
		try
		{
			value = Integer.parseInt(arg);
		} catch (Exception e)
		{
			Logger.log(e);
		}

		return value;
	}

	// This is decimal only. It gives -1 for null, empty or any text Long.parseLong rejects, such
	// as "12.5".
	public static long getLong(String arg)
	{
		if (isEmpty(arg)) {
			return -1;
		}

		long value = -1;

		try
		{
			value = Long.parseLong(arg);
		} catch (Exception e)
		{
			Logger.log(e);
		}

		return value;
	}

	// Null, empty or unparseable text gives defaultValue; bad text is also logged.
	public static long getLong(String arg, long defaultValue)
	{
		if (isEmpty(arg)) {
			return defaultValue;
		}

		long value = defaultValue;

		try
		{
			value = Long.parseLong(arg);
		} catch (Exception e)
		{
			Logger.log(e);
		}


		return value;
	}

	public static String getNotNullString(String s)
	{
		if (isEmpty(s)) {
			return "";
		}
		return s;
	}

	// A null stays null instead of becoming the text "null", which String.valueOf would produce.
	public static String getString(Object value)
	{
		if (value == null) {
			return null;
		}
		return String.valueOf(value);
	}

	// Builds one stack frame per line, each ending in a newline. The message and cause chain come
	// from nowhere here, so they are not in the result.
	public static String getThrowableDescription(Throwable t)
	{
		if (t == null)
			return null;

		StringBuilder sb = new StringBuilder();
		StackTraceElement[] list = t.getStackTrace();

		if (list == null)
			return null;

		for (StackTraceElement element : list)
		{
			sb.append(element.toString() + "\n");
		}

		return sb.toString();
	}

	// Accepts an optional leading minus followed by one or more ASCII digits, with no range check.
	// "-12" and "99999999999" pass, while "1.0" and "-" fail.
	public static boolean isDigits(String str)
	{
		return !Strings.isNullOrEmpty(str) && str.matches("-?\\d+");
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s)
	{
		return !isEmpty(s);
	}

	// Takes a CharSequence, so it also works for a StringBuilder and other non-String text.
	public static boolean isNullOrEmpty(CharSequence string)
	{
		return string == null || string.length() == 0;
	}

	// Puts the separator only between elements, so [1, 2, 3] with ',' gives "1,2,3". A null list
	// gives "", and a null element is appended as "null".
	private static <T> String joinCollection(final Iterable<T> list, final char item)
	{
		if (list == null) {
			return "";
		}

		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (final T elem : list)
		{
			if (!first)
			{
				sb.append(item);
			}
			sb.append(elem);
			first = false;
		}
		return sb.toString();
	}

	public static String joinLong(final Iterable<Long> list, final char item)
	{
		return joinCollection(list, item);
	}

	public static String joinStrings(final Iterable<? extends CharSequence> list, final char item)
	{
		return joinCollection(list, item);
	}

	// Removes every carriage return and newline instead of converting them, so "a\r\nb" gives
	// "ab". Null gives "".
	public static String lineFeed(String arg)
	{
		if (isEmpty(arg)) {
			return "";
		}
		return arg.replaceAll("\r|\n", "");
	}

	public static boolean parseBoolean(String arg)
	{
		// Unlike getBoolean, this logs nothing. It relies on Boolean.parseBoolean returning false
		// for null.
		return Strings.equals("1", arg) || Boolean.parseBoolean(arg);
	}

	/**
	 * 解析json返回List<Object>
	 *
	 * @param jsonString
	 * @return List<Object>
	 */
	@SuppressWarnings("rawtypes")
	public static List<Object> parseListFromJson(String jsonString) throws JSONException
	{
		if (jsonString == null) {
			return null;
		}

		// A leading U+FEFF byte-order mark is dropped so the JSON parser sees the opening bracket
		// first.
		String _jsonString = jsonString.startsWith("\ufeff") ? jsonString.substring(1) : jsonString;
		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray(_jsonString);
			List results = new ArrayList();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				// Each element is read as its string form first, and empty strings are skipped.
				// Nested objects and arrays are parsed again from that text into a Map or List.
				// Numbers and booleans stay as strings, so [1,{"a":2}] gives ["1", {a="2"}].
				String item = jsonArray.getString(i);
				if (Strings.isNullOrEmpty(item))
				{
					continue;
				}
				if (jsonArray.get(i) instanceof org.json.JSONObject)
				{
					Map map = parseMapFromJson(item);
					if (map != null)
						results.add(map);
				} else if (jsonArray.get(i) instanceof JSONArray)
				{
					List list = parseListFromJson(item);
					if (list != null)
						results.add(list);
				} else
				{
					results.add(item);
				}
			}

			return results;
		} catch (JSONException e)
		{
			// Malformed JSON is logged and gives null rather than an exception.
			Logger.log(e);
		}

		return null;
	}

	/**
	 * 解析json字符串转Map<Object,Object>
	 *
	 * @param jsonString
	 * @return Map<Object, Object>
	 */
	public static Map<Object, Object> parseMapFromJson(String jsonString) throws JSONException
	{
		if (jsonString == null) {
			return null;
		}

		String _jsonString = jsonString.startsWith("\ufeff") ? jsonString.substring(1) : jsonString;
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(_jsonString);
			Map<Object, Object> valueMap = new HashMap<>();
			// setJsonValueToMap fills the map and calls back into these parsers for nested values.
			setJsonValueToMap(jsonObject, valueMap);

			return valueMap;
		} catch (JSONException e)
		{
			// Malformed JSON is logged and gives null.
			Logger.log(e);
		}

		return null;
	}

	// Unlike parseListFromJson, this keeps every element, including empty strings, as its string
	// form. Nested arrays and objects stay as their JSON text.
	public static List<String> parseStringListFromJson(String jsonString) throws JSONException
	{
		if (jsonString == null) {
			return null;
		}

		String _jsonString = jsonString.startsWith("\ufeff") ? jsonString.substring(1) : jsonString;

		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray(_jsonString);
			List<String> results = new ArrayList<>();

			for (int i = 0; i < jsonArray.length(); i++)
			{
				results.add(jsonArray.getString(i));
			}

			return results;
		} catch (JSONException e)
		{
			Logger.log(e);
		}

		return null;
	}

	/**
	 * 解析json字符串转Map<String,String>
	 *
	 * @param jsonString
	 * @return Map<String, String>
	 */
	public static Map<String, String> parseStringMapFromJson(String jsonString) throws JSONException
	{
		if (jsonString == null) {
			return null;
		}

		String _jsonString = jsonString.startsWith("\ufeff") ? jsonString.substring(1) : jsonString;
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject(_jsonString);
			Map<String, String> value = new HashMap<>();
			// Values are read with getString, so a nested object ends up as its JSON text rather
			// than a map.
			Iterator it = jsonObject.keys();
			while (it.hasNext())
			{
				String key = it.next().toString();
				value.put(key, jsonObject.getString(key));
			}

			return value;
		} catch (JSONException e)
		{
			Logger.log(e);
		}

		return null;
	}

	public static String replaceAll(String str, String original, String replacement) {
		Pattern p = Pattern.compile(original, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		StringBuffer st = new StringBuffer();
		boolean result = m.find();
		while(result) {
			m.appendReplacement(st, replacement);
			result = m.find();
		}
		m.appendTail(st);

		return st.toString();
	}

	// json对象值存入map中
	@SuppressWarnings({"rawtypes"})
	private static void setJsonValueToMap(JSONObject jsonObject, Map<Object, Object> map)
	{
		// Empty values are skipped. Nested arrays and objects recurse into parseListFromJson and
		// parseMapFromJson, and everything else is stored as its string form. A JSONException ends
		// the loop but keeps the keys already added.
		Iterator jsonit = jsonObject.keys();
		try
		{
			while (jsonit.hasNext())
			{
				String key = jsonit.next().toString();
				String value = jsonObject.getString(key);
				if (Strings.isNullOrEmpty(value))
				{
					continue;
				}
				if (jsonObject.get(key) instanceof JSONArray)
				{
					List list = parseListFromJson(value);
					if (list != null)
						map.put(key, list);
				} else if (jsonObject.get(key) instanceof org.json.JSONObject)
				{
					Map tmap = parseMapFromJson(value);
					if (tmap != null)
						map.put(key, tmap);
				} else
				{
					map.put(key, value);
				}
			}
		} catch (JSONException e)
		{
			Logger.log(e);
		}
	}

	// Reverses parseListFromJson. Maps and Lists are serialised recursively and wrapped back into
	// JSON values, so they nest instead of appearing as quoted text. Null elements are dropped,
	// and other objects go in by their toString text.
	public static String toStringFromList(List<?> list) throws JSONException
	{
		if (list == null) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		for (Object object : list)
		{
			if (object instanceof Map)
			{
				String value = toStringFromMap((Map) object);
				if (!Strings.isNullOrEmpty(value))
				{
					jsonArray.put(new JSONObject(value));
				}
			} else if (object instanceof List)
			{
				String value = toStringFromList((List) object);
				if (!Strings.isNullOrEmpty(value))
				{
					jsonArray.put(new JSONArray(value));
				}
			} else if(object != null){
				String value = object.toString();
				// Text that holds both braces is tried as a JSON object, so a stored object string
				// comes back as an object. If the text does not parse, it goes in as a plain
				// string; for example, "{x}" stays a string.
				if(value.contains("{") && value.contains("}")) {
					try {
						JSONObject jsonObject = new JSONObject(value);
						jsonArray.put(jsonObject);
					}catch (JSONException jsone) {
						jsonArray.put(value);
						continue;
					}
				}else {
					jsonArray.put(value);
				}
			}
		}

		return jsonArray.toString();
	}

	public static String toStringFromMap(Map<Object, Object> map) throws JSONException
	{
		if (map == null) {
			return null;
		}

		Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
		JSONObject jsonObject = new JSONObject();
		try {
			while (iterator.hasNext()) {
				Map.Entry<Object, Object> entry= iterator.next();
				// Keys must be Strings. Any other key type throws ClassCastException here, and the
				// outer catch turns that into an empty result.
				String key = (String) entry.getKey();
				Object object = entry.getValue();
				if (object instanceof Map) {
					String value = toStringFromMap((Map) object);
					if (!Strings.isNullOrEmpty(value))
					{
						jsonObject.put(key, new JSONObject(value));
					}
				} else if (object instanceof List) {
					String value = toStringFromList((List) object);
					if (!Strings.isNullOrEmpty(value))
					{
						jsonObject.put(key, new JSONArray(value));
					}
				} else {
					// A null value is written as an empty string. Text containing both braces is
					// tried as a JSON object, as in toStringFromList.
					String value = object == null ? "" : object.toString();
					try {
						if(value.contains("{") && value.contains("}")) {
							JSONObject _jsonObject = new JSONObject(value);
							jsonObject.put(key,_jsonObject);
						}else {
							jsonObject.put(key, value);
						}

					}catch (JSONException jsone)
					{
						jsonObject.put(key, value);
					}
				}
			}
		}catch(Exception e) {
			Logger.log(e.getMessage());

			// Any failure yields "" rather than null. A parent toStringFromList or toStringFromMap
			// call treats that as empty and leaves this map out.
			return "";
		}

		return jsonObject.toString();
	}

	public static String toStringFromStringMap(Map<String, String> map) throws JSONException
	{
		if (map == null) {
			return null;
		}

		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		JSONObject jsonObject = new JSONObject();
		while (iter.hasNext())
		{
			Map.Entry<String, String> entry = iter.next();
			// Values are stored as they are, without the brace detection that toStringFromMap
			// applies.
			jsonObject.put(entry.getKey(), entry.getValue());
		}

		return jsonObject.toString();
	}

	public static class xml
	{
		/**
		 * Any error from the parser setup or the parse is printed and gives null instead of the
		 * handler's list.
		 */
		public static <T> List<T> XMLtoList(final SaxHandler<T> handler, final String xml)
		{
			try
			{
				final SAXParserFactory factory = SAXParserFactory.newInstance();

				final SAXParser parser = factory.newSAXParser();
				final XMLReader reader = parser.getXMLReader();

				// Keep external entities out of the parse where the parser supports it
				try
				{
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e)
				{
					// A parser that does not recognise these features throws. That is logged, and
					// the parse still goes ahead.
					Logger.log(e);
				}

				reader.setContentHandler(handler);
				final InputSource source = new InputSource(new StringReader(xml));

				reader.parse(source);

				return handler.getList();
			} catch (Exception e)
			{
				System.out.println("sax xml error:" + e.getMessage());
			}
			return null;
		}

		/**
		 * Subclasses build their list in the SAX callbacks, and XMLtoList returns getList after
		 * the parse ends.
		 */
		public abstract static class SaxHandler<T> extends DefaultHandler
		{
			public abstract List<T> getList();
		}
	}

	public static class file
	{
		/**
		 * Creates only the parent folders of the given file path, not the path itself, so
		 * "a/b/c.txt" makes "a/b". A bare file name has no parent, so nothing is made.
		 */
		public static void checkAndCreateDirectory(String pathFile)
		{
			if (pathFile == null) {
				return;
			}

			File file = new File(pathFile);
			File js_file = file.getParentFile();
			if (js_file != null && !js_file.exists())
			{
				js_file.mkdirs();
			}
		}

		public static void copyFile(String pathSrcFile, String pathTarFile)
		{
			// Does nothing when either path is null or the source file is missing. I/O errors are
			// logged, not thrown.
			if (pathSrcFile == null || pathTarFile == null)
				return;

			try
			{
				File srcFile = new File(pathSrcFile);
				if (!srcFile.exists())
				{
					return;
				}

				checkAndCreateDirectory(pathTarFile);

				FileInputStream is = new FileInputStream(srcFile);
				FileOutputStream os = new FileOutputStream(new File(pathTarFile));
				byte[] buffer = new byte[1024 * 32];
				int len = 0;
				while ((len = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, len);
					os.flush();
				}
				is.close();
				os.close();
			} catch (Exception e)
			{
				Logger.log(e);
			}
		}

		public static void copyFoler(String PathS, String PathD)
		{
			// PathS must end with '/' because child paths are built by plain concatenation. Copies
			// go under the external storage folder at PathD followed by the full source path. For
			// example, PathS "/data/x/" with PathD "bak" targets ".../bak/data/x/". Recursion
			// keeps PathD fixed and extends PathS, so subfolders mirror the source tree.
			String PathNewd = Environment.getExternalStorageDirectory().getPath() + "/" + PathD + PathS;

			File file = new File(PathS);
			String[] itemlist = file.list();
			if(itemlist == null)
			{
				return;
			}
			for(String item : itemlist)
			{
				File temp = new File(PathS + item);
				if(temp.isDirectory())
				{
					File newpath = new File(PathNewd + item);
					newpath.mkdirs();
					copyFoler(PathS + item + "/", PathD);
				}
				else
				{
					try
					{
						// Stream.CopyFile creates the target's parent folders itself.
						Stream.CopyFile(PathS + item, PathNewd + item);
					}catch(IOException e)
					{
						e.printStackTrace();
					}
				}

			}

		}


		/**
		 * Deletes the contents depth first and then the folder. It returns true for null and false
		 * when dir is missing or is a plain file. Otherwise it returns the result of deleting dir,
		 * which fails if any child was left behind.
		 */
		public static boolean deleteDirectory(File dir)
		{
			if (dir == null)
				return true;

			if (dir.exists() && dir.isDirectory())
			{
				String[] children = dir.list();
				// 递归删除目录中的子目录下
				if(children != null) {
					for(String child : children)
					{
						File file = new File(dir, child);
						if(file.isDirectory())
						{
							deleteDirectory(file);
						}else
						{
							file.delete();
						}
					}
				}

				// 目录此时为空，可以删除
				return dir.delete();
			} else
			{
				return false;
			}
		}

		public static boolean deleteFile(String path)
		{
			// Returns false for a null path, a missing file or a failed delete.
			if (path == null)
				return false;

			try
			{
				File myFile = new File(path);
				if (myFile.exists())
				{
					boolean ret = myFile.delete();
					return ret;
				}
			} catch (Exception e)
			{
				Logger.log(e);
			}
			return false;
		}

		/**
		 * Extracts regular entries under outPathString and maps each entry name to the path it was
		 * written to. Directory entries are skipped, and their folders are created as files need
		 * them. When id is positive, every "preview" in a name becomes "preview_" plus id, so id 7
		 * turns "img/preview.png" into "img/preview_7.png" and that renamed name becomes the key.
		 * Null or missing input, or any error, gives null.
		 */
		public static Map<String, String> extractZipFile(long id, String zipFileString, String outPathString)
		{
			if (zipFileString == null || outPathString == null)
			{
				return null;
			}

			File file = new File(zipFileString);
			if (!file.exists())
			{
				return null;
			}

			// Adds a trailing slash so entry names append cleanly. This runs before the try, so an
			// empty outPathString makes substring throw to the caller.
			if (!outPathString.substring(outPathString.length() - 1, outPathString.length()).equals("/"))
			{
				outPathString += "/";
			}

			try
			{
				ZipFile zipFile = new ZipFile(zipFileString);
				Enumeration<?> entryEnum = zipFile.entries();
				ZipEntry zipEntry = null;
				byte[] buf = new byte[1024 * 32];
				int readCount = 0;
				String nextEntry = null;
				// This is the canonical output root plus a separator. Any entry whose resolved
				// path does not start with it, such as "../x", is skipped.
				String outCanonicalPath = new File(outPathString).getCanonicalPath() + File.separator;

				Map<String, String> files = new HashMap<String, String>();
				while (entryEnum.hasMoreElements())
				{
					zipEntry = (ZipEntry) entryEnum.nextElement();
					nextEntry = zipEntry.getName();

					String filePathString = outPathString + nextEntry;

					if (zipEntry.isDirectory())
					{
						continue;
					}

					if (nextEntry.contains("preview") && id > 0)
					{
						nextEntry = nextEntry.replace("preview", "preview_" + id);

						filePathString = outPathString + nextEntry;
					}

					// Skip entries that would land outside the output folder
					if (!new File(filePathString).getCanonicalPath().startsWith(outCanonicalPath))
					{
						continue;
					}

					checkAndCreateDirectory(filePathString);

					FileOutputStream os = new FileOutputStream(new File(filePathString));
					InputStream is = zipFile.getInputStream(zipEntry);
					while ((readCount = is.read(buf, 0, 1024 * 32)) > 0)
					{
						os.write(buf, 0, readCount);
						os.flush();
					}
					os.close();
					is.close();

					files.put(nextEntry, filePathString);
				}
				zipFile.close();

				return files;
			} catch (Exception e)
			{
				System.out.println("zip error:" + e.getMessage());
			}

			return null;
		}

		public static Map<String, String> extractZipFile(String zipFileString, String outPathString) {
			// An id of -1 turns off the preview renaming.
			return extractZipFile(-1, zipFileString, outPathString);
		}

		public static String getFilename(String path) {
			if(path == null) {
				return path;
			}

			// Only '/' counts as a separator, so "a/b.txt" gives "b.txt" and a path ending in '/'
			// gives "".
			int start = path.lastIndexOf("/");
			if(start != -1) {
				path = path.substring(start + 1);
			}

			return path;
		}

		public static boolean isExist(String filePath) {
			if(filePath == null) {
				return false;
			}

			try
			{
				return new File(filePath).exists();
			}
			catch(Exception e)
			{
				Logger.log(e);
			}
			return false;
		}


		@SuppressLint("SimpleDateFormat")
		public static void printLogToFile(String filePathName, String log, boolean append)
		{
			if (filePathName == null || log == null)
				return;

			try
			{
				String fileName = new String(filePathName);

				// Each line is prefixed with the current time as HH:mm:ss, with no date. When
				// append is false, the file is replaced. Parent folders are not created, so a
				// missing folder only produces a logged error.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				String date = null;
				date = formatter.format(new Date());
				log = date + " " + log;
				// 写入
				PrintWriter writer = new PrintWriter(new FileWriter(fileName, append));
				writer.println(log);
				writer.close();
			} catch (Exception e)
			{
				Logger.log("The error is Print log to file.");
			}
		}

		// 读取
		public static byte[] readFromFile(String fileName)
		{
			// Reads the whole file into memory in 32 KB chunks. A missing file, a read error or a
			// null name gives null.
			try
			{
				File file = new File(fileName);
				if (!file.exists())
				{
					return null;
				}

				InputStream is = new FileInputStream(new File(fileName));
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024 * 32];
				int len = 0;
				while ((len = is.read(buffer)) > 0)
				{
					outstream.write(buffer, 0, len);
					outstream.flush();
				}

				is.close();
				outstream.close();

				return outstream.toByteArray();
			} catch (Exception e)
			{
				Logger.log(e);
			}

			return null;
		}

		public static boolean rename(String oldPathFile, String newPathFile) {
			boolean result = false;
			// The result comes from File.renameTo. A null path makes the File constructor throw to
			// the caller.
			File oldFile = new File(oldPathFile);
			File newFile = new File(newPathFile);

			result = oldFile.renameTo(newFile);

			return result;
		}

		public static void scanFolder(String directory)
		{
			if (directory == null)
				return;

			File file = new File(directory);
			if (!file.exists())
			{
				return;
			}

			String[] itemlist = new File(directory).list();
			if(itemlist == null)
			{
				return;
			}

			for (String item : itemlist)
			{
				// The directory must end with '/' for its children to be found, because names are
				// appended directly.
				File temp = new File(directory + item);
				if (temp.isDirectory())
				{
					scanFolder(directory + item + "/");
				}
			}
		}

		public static void writeToFile(String fileName, byte[] truckData)
		{
			if (truckData == null || fileName == null)
				return;

			// Creates the parent folders first, then overwrites the file. Errors are printed, not
			// rethrown.
			checkAndCreateDirectory(fileName);

			try
			{
				FileOutputStream is = new FileOutputStream(new File(fileName));
				is.write(truckData);
				is.flush();
				is.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static class Stream
	{
		public static void CopyFile(String pathSrcFile, String pathTarFile) throws IOException 
		{
			// Unlike file.copyFile, this throws IOException to the caller and has no null or
			// existence checks. It copies in 1 KB chunks.
			file.checkAndCreateDirectory(pathTarFile);

			FileInputStream is = new FileInputStream(new File(pathSrcFile));
			FileOutputStream os = new FileOutputStream(new File(pathTarFile));
			byte []data = new byte[1024];
			int len = 0;
			while ((len = is.read(data)) > 0)
			{
				os.write(data, 0, len);
				os.flush();
			}
			is.close();
			os.close();
		}

		public static byte[] getBytes(InputStream is) {
			// Closes the stream once it has been read.
			return getBytes(is, true);
		}

		/**
		 * Reads until read returns 0 or less. The stream is closed only when needClose is true, so
		 * a caller passing false keeps ownership of it. A null stream or a read error gives null.
		 */
		public static byte[] getBytes(InputStream is, boolean needClose) {
			if(is == null) {
				return null;
			}

			try {
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024 * 32];
				int len = 0;
				while ((len = is.read(buffer)) > 0)
				{
					outstream.write(buffer, 0, len);
					outstream.flush();
				}

				if(needClose) {
					is.close();
				}

				outstream.close();
				return outstream.toByteArray();
			}catch(Exception e) {
				Logger.log(e);
			}

			return null;
		}
	}
}
