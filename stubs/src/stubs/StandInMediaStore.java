package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the phone's media store (the ContentProvider of authority "media"), which
 * Robolectric does not have. It serves the photos and videos found under one folder, the phone's
 * external storage: system property standin.media.dir, else "mediaDir" of the c2p2 section of the
 * stand-in data, else java.io.tmpdir/standin-media. Every folder is a bucket (id = hash of its
 * lower case path, as the media store makes it). A photo's orientation comes from its EXIF, a
 * video's duration from its MP4 movie header. The rows are built from the files at each query
 * and queried with SQLite, so selection, arguments and sort order work as on a phone.
 */
public class StandInMediaStore extends ContentProvider
{
	private static final String[] IMAGE_EXTENSIONS = { "jpg", "jpeg", "png", "gif" };
	private static final String[] VIDEO_EXTENSIONS = { "mp4", "3gp", "mkv", "webm" };
	/** Media store ids stay with their file for the whole run. */
	private static final HashMap<String, Long> _idsByPath = new HashMap<String, Long>();

	/** Points the phone's external storage at the media folder and registers the provider. */
	public static File install()
	{
		File root = mediaDir();
		root.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(StandInMediaStore.class, "media");
		return root;
	}

	public static File mediaDir()
	{
		String dir = System.getProperty("standin.media.dir");
		if (dir == null || dir.isEmpty())
		{
			dir = StandInC2P2Box.data().optString("mediaDir", "");
		}
		if (dir.isEmpty())
		{
			dir = new File(System.getProperty("java.io.tmpdir"), "standin-media").getPath();
		}
		return new File(dir).getAbsoluteFile();
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		List<String> segments = uri.getPathSegments();
		// external/images/media[/id], external/video/media[/id]; internal volume and thumbnails are empty
		if (segments.size() < 3 || !"media".equals(segments.get(2)))
		{
			return (segments.size() >= 3 && "thumbnails".equals(segments.get(2)))
				? new MatrixCursor(projection != null ? projection : new String[] { "_data" }) : null;
		}
		boolean video = "video".equals(segments.get(1));
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try
		{
			db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
				+ " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
				+ " _size INTEGER, orientation INTEGER, duration INTEGER)");
			if ("external".equals(segments.get(0)))
			{
				ArrayList<File> files = new ArrayList<File>();
				collect(mediaDir(), video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS, files);
				for (File f : files)
				{
					db.insert("media", null, row(f, video));
				}
			}
			String where = selection;
			String[] args = selectionArgs;
			if (segments.size() > 3)
			{
				where = "_id=?" + (selection != null ? " AND (" + selection + ")" : "");
				ArrayList<String> all = new ArrayList<String>();
				all.add(segments.get(3));
				if (selectionArgs != null)
				{
					for (String a : selectionArgs)
					{
						all.add(a);
					}
				}
				args = all.toArray(new String[all.size()]);
			}
			Cursor c = db.query("media", projection, where, args, null, null, sortOrder);
			MatrixCursor result = new MatrixCursor(c.getColumnNames());
			while (c.moveToNext())
			{
				Object[] values = new Object[c.getColumnCount()];
				for (int i = 0; i < values.length; i++)
				{
					values[i] = (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) ? c.getLong(i) : c.getString(i);
				}
				result.addRow(values);
			}
			c.close();
			return result;
		}
		finally
		{
			db.close();
		}
	}

	private static void collect(File dir, String[] extensions, ArrayList<File> out)
	{
		File[] children = dir.listFiles();
		if (children == null)
		{
			return;
		}
		for (File f : children)
		{
			if (f.isDirectory())
			{
				collect(f, extensions, out);
			}
			else
			{
				String name = f.getName().toLowerCase(Locale.US);
				for (String ext : extensions)
				{
					if (name.endsWith("." + ext))
					{
						out.add(f);
					}
				}
			}
		}
	}

	private static synchronized long idFor(File f)
	{
		Long id = _idsByPath.get(f.getPath());
		if (id == null)
		{
			id = (long) _idsByPath.size() + 1;
			_idsByPath.put(f.getPath(), id);
		}
		return id;
	}

	private static ContentValues row(File f, boolean video)
	{
		String name = f.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		ContentValues v = new ContentValues();
		v.put("_id", idFor(f));
		v.put("_data", f.getPath());
		v.put("_display_name", name);
		v.put("title", name.substring(0, name.lastIndexOf('.')));
		// Here mkv and 3gp give video/mkv and video/3gp, where the phone's media store gives
		// video/x-matroska and video/3gpp.
		v.put("mime_type", (video ? "video/" : "image/") + ("jpg".equals(ext) ? "jpeg" : ext));
		v.put("bucket_id", String.valueOf(f.getParentFile().getPath().toLowerCase(Locale.US).hashCode()));
		v.put("bucket_display_name", f.getParentFile().getName());
		v.put("datetaken", f.lastModified());
		v.put("date_added", f.lastModified() / 1000);
		v.put("date_modified", f.lastModified() / 1000);
		v.put("_size", f.length());
		v.put("orientation", video ? 0 : orientation(f));
		v.put("duration", video ? duration(f) : 0);
		return v;
	}

	/** A photo's EXIF orientation in degrees (0 without EXIF). */
	private static int orientation(File f)
	{
		try
		{
			switch (new ExifInterface(f.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** A video's duration in ms from its MP4 movie header (moov/mvhd); 0 when the file has none. */
	private static long duration(File f)
	{
		try (RandomAccessFile in = new RandomAccessFile(f, "r"))
		{
			long end = in.length();
			for (long at = 0; at + 8 <= end;)
			{
				in.seek(at);
				long size = in.readInt() & 0xFFFFFFFFL;
				String type = new String(new byte[] { in.readByte(), in.readByte(), in.readByte(), in.readByte() }, "ISO-8859-1");
				if ("moov".equals(type))
				{
					// into the movie box: its first child boxes follow its header
					end = at + size;
					at += 8;
				}
				else if ("mvhd".equals(type))
				{
					boolean v1 = in.readByte() == 1;
					in.skipBytes(3 + (v1 ? 16 : 8));
					long timescale = in.readInt() & 0xFFFFFFFFL;
					long units = v1 ? in.readLong() : (in.readInt() & 0xFFFFFFFFL);
					return (timescale > 0) ? units * 1000 / timescale : 0;
				}
				else
				{
					at += (size >= 8) ? size : end;
				}
			}
		}
		catch (Exception e)
		{
			// not an MP4 file
		}
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		// This stub always gives a directory type, where the phone's media store gives a single
		// item's own MIME type.
		return uri.getPathSegments().contains("video") ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// This stub stores nothing and gives null, unlike the phone's media store, which adds a
		// row and gives its Uri.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Deletes nothing and always reports 0 rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Changes nothing and always reports 0 rows.
		return 0;
	}
}
