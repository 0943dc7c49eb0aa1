package cn.jiguang.analytics.util.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import cn.jiguang.analytics.util.log.Logger;

/**
 * Persistent lists by key: each key is one file of Java-serialized data under files/jg_store.
 * Each call is atomic on its own; a read-then-write by a caller is not.
 */
public final class KeyValueStore {

	private static File dir;

	public static synchronized void init(Context context) {
		if (context != null) {
			dir = new File(context.getFilesDir(), "jg_store");
			dir.mkdirs();
		}
	}

	/** @return the stored list, or null when the key is absent or unreadable */
	@SuppressWarnings("unchecked")
	public static synchronized <T> ArrayList<T> readList(Context context, String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (ArrayList<T>) in.readObject();
		} catch (Exception e) {
			Logger.w("KeyValueStore", "read " + key + " failed: " + e);
			return null;
		}
	}

	public static synchronized void writeList(Context context, String key, ArrayList<?> list) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
			out.writeObject(list);
		} catch (Exception e) {
			Logger.w("KeyValueStore", "write " + key + " failed: " + e);
		}
	}

	public static synchronized void remove(Context context, String key) {
		new File(dir, key).delete();
	}
}
