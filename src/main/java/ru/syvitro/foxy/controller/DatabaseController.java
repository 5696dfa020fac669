/*
 * Stores cached audio tracks, and a list of tracks hidden from playlists, in two SQLite databases.
 * DBHelper manages the app-private "cacheDB" database, which holds both the cached-audio and the
 * excluded-audio tables. LocalDBHelper opens a plain file under Constants.CACHE_DIR that holds
 * only a cached-audio table with the same columns. New cached tracks are written only to that
 * file, while reads and searches merge rows from both databases and record each row's origin in
 * isInLocal, which deleteCachedAudio later uses to pick the target. Every method opens its own
 * handle and closes it before returning.
 */
package ru.syvitro.foxy.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.util.Constants;

/**
 * Контроллер для работы с БД приложения
 */
public class DatabaseController
{

    /**
     * Single shared controller, created on the first getInstance call.
     */
    private static DatabaseController instance = null;
    /**
     * Static so the inner DBHelper constructor can read it; only init assigns it.
     */
    private static Context context = null;
    private DBHelper dbHelper = null;
    private LocalDBHelper localDBHelper = null;

    /**
     * Table name used in both databases; search writes the same name "audioTable" directly in its
     * SQL, so the two must change together.
     */
    private final String CACHED_AUDIOS_TABLE_NAME = "audioTable";

    private final String EXCLUDED_AUDIOS_TABLE_NAME = "excludedTable";

    /**
     * Never created in this class; only the version-3 upgrade step refers to it, to add imageUrl.
     */
    private final String ALL_AUDIOS_TABLE_NAME = "allAudiosTable";

    private DatabaseController()
    {
        dbHelper = new DBHelper();
        localDBHelper = new LocalDBHelper();
    }

    /**
     * The first call builds the controller and both helpers, so init must already have supplied
     * the Context; later calls return the same object.
     */
    public static DatabaseController getInstance()
    {
        if(instance == null)
        {
            instance = new DatabaseController();
        }
        return instance;
    }

    public static void init(Context c)
    {
        context = c;
    }

    //------------------------------------------------------------------------------------------

    /**
     * Записывает аудиотрек в локальную базу кэша
     *
     * @param audio [AudioModel]
     */
    public void insertCached(AudioModel audio)
    {
        // Inserts go only to the cache-file database; if that file cannot be opened,
        // getWritableDatabase returns an empty in-memory database and the row is gone once it is
        // closed below.
        SQLiteDatabase db = localDBHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("audioID",audio.id);
        cv.put("url",audio.url);
        cv.put("imageUrl",audio.imageUrl);
        cv.put("artist", audio.artist);
        cv.put("title", audio.title);
        cv.put("duration", audio.duration);

        // audioID has no unique constraint, so inserting the same track twice gives two rows; a
        // later delete by audioID removes both.
        db.insert(CACHED_AUDIOS_TABLE_NAME, null, cv);

        db.close();
    }

    /**
     * Записывает в базу аудиотрек, который нельзя отображать в плейлистах
     *
     * @param audio [AudioModel]
     */
    public void insertExcluded(AudioModel audio)
    {
        // Excluded tracks live only in the DBHelper database, and only id, artist and title are
        // kept, so getExcludedAudios can rebuild just those fields.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("audioID",audio.id);
        cv.put("artist", audio.artist);
        cv.put("title", audio.title);

        db.insert(EXCLUDED_AUDIOS_TABLE_NAME, null, cv);

        db.close();
    }

    //------------------------------------------------------------------------------------------

    /**
     * Удаляет аудиозапись из локальной или внешней памяти в зависимости от AudioModel.isInLocal
     *
     * @param audio [AudioModel]
     */
    public void deleteCachedAudio(AudioModel audio)
    {
        // Opens the cache file first and switches to the DBHelper database only when the model
        // says the track did not come from the local file; isInLocal is set by getAllCachedFiles
        // and search.
        SQLiteDatabase db = localDBHelper.getWritableDatabase();
        if(!audio.isInLocal)
        {
            // The first handle is closed before it is replaced, so it is not left open.
            db.close();
            db = dbHelper.getWritableDatabase();
        };
        // Removes every row whose audioID matches, duplicates included; no match leaves the table
        // unchanged.
        db.delete(CACHED_AUDIOS_TABLE_NAME, "audioID" + "=?", new String[]{String.valueOf(audio.id)});
        db.close();
    }

    /**
     * Удаляет аудиозапись из исключений.
     *
     * @param excludedAudio [AudioModel]
     */
    public void deleteExcludedAudio(AudioModel excludedAudio)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches on audioID only, so every excluded row with that id goes, whatever its artist or
        // title.
        db.delete(EXCLUDED_AUDIOS_TABLE_NAME, "audioID" + "=?", new String[]{String.valueOf(excludedAudio.id)});
        db.close();
    }

    /**
     * Empties the cached-audio table in both databases but leaves the excluded list intact; rows
     * are deleted, the tables remain.
     */
    public void clearCacheDB()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteDatabase localDB = localDBHelper.getWritableDatabase();

        db.delete(CACHED_AUDIOS_TABLE_NAME, null, null);
        localDB.delete(CACHED_AUDIOS_TABLE_NAME, null, null);

        db.close();
        localDB.close();
    }

    //------------------------------------------------------------------------------------------

    /**
     * Возвращает все закэшированные аудиозаписи (MP3 файлы)
     *
     * @return ArrayList<AudioModel>
     */
    public ArrayList<AudioModel> getAllCachedFiles()
    {
        // DBHelper is listed first, so its rows come before the cache file's rows in the result.
        ArrayList<SQLiteDatabase> databases = new ArrayList<>();
        databases.add(dbHelper.getReadableDatabase());
        databases.add(localDBHelper.getReadableDatabase());

        ArrayList<AudioModel> audioArray = new ArrayList<>();

        for(SQLiteDatabase db : databases)
        {
            // The DBHelper database is named "cacheDB", so its rows get false; a path without that
            // text, such as the in-memory fallback, gives true.
            boolean inLocal = !db.getPath().contains("cacheDB");

            Cursor c = db.query(CACHED_AUDIOS_TABLE_NAME,null,null,null,null,null,null);
            // An empty table skips the loop; the cursor and database are still closed below.
            if(c.moveToFirst())
            {
                // Column positions are looked up once per database, not once per row.
                int audioID = c.getColumnIndex("audioID");
                int url = c.getColumnIndex("url");
                int imageUrl = c.getColumnIndex("imageUrl");
                int artist = c.getColumnIndex("artist");
                int title = c.getColumnIndex("title");
                int duration = c.getColumnIndex("duration");

                do
                {
                    AudioModel currentAudio = new AudioModel();

                    currentAudio.id = c.getString(audioID);
                    currentAudio.url = c.getString(url);
                    currentAudio.imageUrl = c.getString(imageUrl);
                    currentAudio.artist = c.getString(artist);
                    currentAudio.title = c.getString(title);
                    currentAudio.duration = c.getInt(duration);
                    // Every row here is flagged as cached, because both tables hold only cached
                    // tracks.
                    currentAudio.isCached = true;
                    currentAudio.isInLocal = inLocal;

                    audioArray.add(currentAudio);
                }
                while (c.moveToNext());
            }

            c.close();
            db.close();
        }

        return audioArray;
    }

    /**
     * Возвращает список AudioModel.isExcluded == true моделей аудиозаписей, которые мы не отображаем в плейлистах
     *
     * @return ArrayList<AudioModel>
     */
    public ArrayList<AudioModel> getExcludedAudios()
    {
        // Reads only the DBHelper database, the one place insertExcluded writes to.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<AudioModel> audioArray = new ArrayList<>();

        Cursor c = db.query(EXCLUDED_AUDIOS_TABLE_NAME,null,null,null,null,null,null);
        if(c.moveToFirst())
        {
            int audioID = c.getColumnIndex("audioID");
            int artist = c.getColumnIndex("artist");
            int title = c.getColumnIndex("title");

            do
            {
                AudioModel currentAudio = new AudioModel();
                currentAudio.id = c.getString(audioID);
                currentAudio.artist = c.getString(artist);
                currentAudio.title = c.getString(title);
                // Only id, artist, title and this flag are filled; url, imageUrl and duration stay
                // at AudioModel's defaults.
                currentAudio.isExcluded = true;

                audioArray.add(currentAudio);
            }
            while (c.moveToNext());
        }

        c.close();
        db.close();
        return audioArray;
    }

    //------------------------------------------------------------------------------------------

    /**
     * Возвращает список аудиозаписей на основе searchQuery
     *
     * @param searchQuery строка поиска
     * @return ArrayList<AudioModel>
     */
    public ArrayList<AudioModel> search(String searchQuery)
    {
        // Same two sources in the same order as getAllCachedFiles, so DBHelper matches come first
        // here too.
        ArrayList<SQLiteDatabase> databases = new ArrayList<>();
        databases.add(dbHelper.getReadableDatabase());
        databases.add(localDBHelper.getReadableDatabase());

        ArrayList<AudioModel> audioArray = new ArrayList<>();

        // A row matches if either artist or title contains the text; SQLite LIKE ignores case for
        // ASCII letters.
        String query = "select * from audioTable where artist like ? or title like ?";
        // The text is bound as a parameter and wrapped in % on both sides: "rock" becomes "%rock%"
        // twice, and an empty query gives "%%", which matches every row with a non-null artist or
        // title. A % or _ inside searchQuery also acts as a wildcard.
        String[] params = new String[]{"%" + searchQuery + "%", "%" + searchQuery + "%"};

        for(SQLiteDatabase db : databases)
        {
            // Same origin rule as in getAllCachedFiles.
            boolean inLocal = !db.getPath().contains("cacheDB");

            Cursor c = db.rawQuery(query, params);

            if(c.moveToFirst())
            {
                int audioID = c.getColumnIndex("audioID");
                int url = c.getColumnIndex("url");
                int imageUrl = c.getColumnIndex("imageUrl");
                int artist = c.getColumnIndex("artist");
                int title = c.getColumnIndex("title");
                int duration = c.getColumnIndex("duration");

                do
                {
                    AudioModel currentAudio = new AudioModel();

                    currentAudio.id = c.getString(audioID);
                    currentAudio.url = c.getString(url);
                    currentAudio.imageUrl = c.getString(imageUrl);
                    currentAudio.artist = c.getString(artist);
                    currentAudio.title = c.getString(title);
                    currentAudio.duration = c.getInt(duration);
                    currentAudio.isCached = true;
                    currentAudio.isInLocal = inLocal;

                    audioArray.add(currentAudio);
                }
                while (c.moveToNext());
            }

            c.close();
            db.close();
        }

        return audioArray;
    }

    //------------------------------------------------------------------------------------------

    private class DBHelper extends SQLiteOpenHelper
    {
        /**
         * Android compares Constants.DB_VERSION with the version stored in the file to choose
         * between onCreate and onUpgrade.
         */
        private DBHelper()
        {
            super(context, "cacheDB", null, Constants.DB_VERSION);
        }

        /**
         * A fresh install gets the current schema directly, with imageUrl already in the cached
         * table, so no upgrade step runs.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            createCachedAudioTable(db);
            createExcludedAudioTable(db);
        }

        /**
         * The steps add up by starting version. From 1, the excluded table is created and imageUrl
         * is added to the cached table. From 2, only the cached column is added. From 3, imageUrl
         * goes into both the all-audios and the cached tables. From 4 on, nothing runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            if(oldVersion < 2)
            {
                createExcludedAudioTable(db);
            }
            if(oldVersion < 4)
            {
                // Добавляем в таблицу всех аудиозаписей поле изображения (таблица есть с версии 3)
                if(oldVersion == 3)
                {
                    addImageUrlColumnInAllAudiosTable(db);
                }

                // Добавляем в таблицу кэша поле изображения
                addImageUrlColumnInCachedAudiosTable(db);
            }
        }

        // ----------------------------------------------------------------------------

        private void addImageUrlColumnInAllAudiosTable(SQLiteDatabase db)
        {
            // Добавляем поле imageUrl
            db.execSQL("ALTER TABLE " + ALL_AUDIOS_TABLE_NAME + " ADD COLUMN imageUrl text");
        }

        /**
         * SQLite rejects ADD COLUMN for a column that already exists, so this must only run on
         * tables created before createCachedAudioTable included imageUrl.
         */
        private void addImageUrlColumnInCachedAudiosTable(SQLiteDatabase db)
        {
            // Добавляем поле imageUrl
            db.execSQL("ALTER TABLE " + CACHED_AUDIOS_TABLE_NAME + " ADD COLUMN imageUrl text");
        }

        // ----------------------------------------------------------------------------

        private void createCachedAudioTable(SQLiteDatabase db)
        {
            // Must match LocalDBHelper.createCachedAudioTable, since the read methods use the same
            // column names on both databases.
            String createTableQuery = "create table " + CACHED_AUDIOS_TABLE_NAME + " (" +
                    "id integer primary key autoincrement," +
                    "audioID text," +
                    "url text," +
                    "imageUrl text," +
                    "artist text," +
                    "title text," +
                    "duration integer" +
                    ");";

            db.execSQL(createTableQuery);
        }

        private void createExcludedAudioTable(SQLiteDatabase db)
        {
            String createTableQuery = "create table " + EXCLUDED_AUDIOS_TABLE_NAME + " (" +
                    "id integer primary key autoincrement," +
                    "audioID text," +
                    "artist text," +
                    "title text" +
                    ");";

            db.execSQL(createTableQuery);
        }
    }

    /**
     * Not an SQLiteOpenHelper: it opens a file path directly, so this database has no version
     * tracking or upgrade step.
     */
    private class LocalDBHelper
    {
        /**
         * Holds the most recently opened handle; each get call overwrites it, and callers close
         * the handle they receive.
         */
        private SQLiteDatabase localDatabase;

        private final String LOCAL_DATABASE_NAME = "cache";

        private LocalDBHelper()
        {
            try
            {
                // Creates the file if it is missing; on failure localDatabase stays null and the
                // catch below runs.
                localDatabase = SQLiteDatabase.openOrCreateDatabase(Constants.CACHE_DIR + LOCAL_DATABASE_NAME, null);

                // The CREATE has no IF NOT EXISTS, so once the file already holds the table this
                // throws SQLiteException, which the catch absorbs.
                createCachedAudioTable();
            }
            catch (SQLiteException e)
            {
                // Returning keeps the constructor from failing; the finally block still runs.
                return;
            }
            finally
            {
                // Needed for the case where openOrCreateDatabase itself threw and nothing was
                // assigned.
                if(localDatabase != null)
                {
                    localDatabase.close();
                }
            }
        }

        /**
         * Открывает БД из localDatabase и возвращает объект.
         *
         * @return SQLiteDatabase
         */
        public SQLiteDatabase getReadableDatabase()
        {

            try
            {
                // Opening read-only never creates the file; a missing file raises
                // SQLiteCantOpenDatabaseException.
                localDatabase = SQLiteDatabase.openDatabase(
                        Constants.CACHE_DIR + LOCAL_DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteCantOpenDatabaseException e)
            {
                // Нет файла БД (например, нет папки кэша): пустая БД в памяти, без закэшированных треков
                localDatabase = SQLiteDatabase.create(null);
                // The in-memory database starts empty, so the table must exist before callers
                // query it; reads then return no rows.
                createCachedAudioTable();
            }
            return localDatabase;
        }

        public SQLiteDatabase getWritableDatabase()
        {
            try
            {
                // Does not create a missing file, so if the constructor failed, writes go to the
                // in-memory database and are lost on close.
                localDatabase = SQLiteDatabase.openDatabase(
                    Constants.CACHE_DIR + LOCAL_DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteCantOpenDatabaseException e)
            {
                // Нет файла БД (например, нет папки кэша): пустая БД в памяти, без закэшированных треков
                localDatabase = SQLiteDatabase.create(null);
                createCachedAudioTable();
            }
            return localDatabase;
        }

        private void createCachedAudioTable()
        {
            String createTableQuery = "create table " + CACHED_AUDIOS_TABLE_NAME + " (" +
                    "id integer primary key autoincrement," +
                    "audioID text," +
                    "url text," +
                    "imageUrl text," +
                    "artist text," +
                    "title text," +
                    "duration integer" +
                    ");";
            // Runs on whatever handle localDatabase currently holds, so callers assign it first.
            localDatabase.execSQL(createTableQuery);
        }
    }
}
