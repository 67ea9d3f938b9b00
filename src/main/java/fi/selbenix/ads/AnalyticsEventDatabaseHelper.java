/*
 * Defines and manages the SQLite file that holds analytics events waiting for upload. A fresh file
 * gets four tables in onCreate: events, a token store, network events and ad-inventory events.
 * Each of the three event tables gets an insert trigger that caps its size. onUpgrade adds the
 * tables introduced by later schema versions, and opening a file with a newer version throws. The
 * filename is the app identifier joined to a base name. deleteDatabase and the default provider
 * build that name the same way, so they point at the same file. recreateDatabase deletes the file
 * and reopens it, which runs onCreate again.
 */
package fi.selbenix.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.Log;

import java.io.File;

class AnalyticsEventDatabaseHelper extends SQLiteOpenHelper {

  public static final String BASE_DATABASE_FILENAME = "richie-events.db";
  public static FilenameProvider getDefaultFilenameProvider(final String appIdentifier) {
    return new FilenameProvider() {
      @Override
      public String getFilename() {
        // For an identifier "app" this gives "app.richie-events.db", so each app identifier gets
        // its own database file.
        return appIdentifier + "." + BASE_DATABASE_FILENAME;
      }
    };
  }

  /**
   * Returns the result of Context.deleteDatabase for the default filename. It only reaches the
   * file a helper uses if that helper was built with the default provider.
   */
  public static boolean deleteDatabase(final Context context, String applicationIdentifier) {
    return context.deleteDatabase(getDefaultFilenameProvider(applicationIdentifier).getFilename());
  }

  /**
   * Holds table and column names only. The _ID primary key comes from BaseColumns.
   */
  public static class Event implements BaseColumns {
    public static final String TABLE_NAME = "EVENTS";

    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_PARAMETERS = "PARAMETERS";
    public static final String COLUMN_TOKEN = "TOKEN";
  }

  public static class Token implements BaseColumns {
    public static final String TABLE_NAME = "TOKENSTORE";

    public static final String COLUMN_TOKEN = "TOKEN";
  }

  public static class NetworkEvent implements BaseColumns {
    public static final String TABLE_NAME = "NETWORKEVENT";

    public static final String COLUMN_NAME = "NAME";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_PARAMETERS = "PARAMETERS";
  }

  public static class AdInventoryEvent implements BaseColumns {
    public static final String TABLE_NAME = "ADINVENTORYEVENT";

    public static final String COLUMN_EVENT_TYPE = "EVENTTYPE";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_PARAMETERS = "PARAMETERS";
  }

  /**
   * CURRENT is the version passed to SQLiteOpenHelper. A new version needs a new constant, CURRENT
   * moved to it, a step in onUpgrade and the same table in onCreate.
   */
  public interface Versions {
    int LAUNCH = 1;
    int NETWORK_EVENTS = 2;
    int AD_INVENTORY = 3;
    int CURRENT = AD_INVENTORY;
  }

  public AnalyticsEventDatabaseHelper(final Context context, final FilenameProvider filenameProvider) {
    super(context, filenameProvider.getFilename(), null, Versions.CURRENT);
  }

  /**
   * The handle must be closed before its file is deleted. getWritableDatabase then finds no file
   * and runs onCreate, so the caller receives a new handle with the current schema and empty
   * tables.
   */
  public SQLiteDatabase recreateDatabase(final SQLiteDatabase db) {
    String filePath = db.getPath();
    db.close();

    SQLiteDatabase.deleteDatabase(new File(filePath));

    SQLiteDatabase newDb = getWritableDatabase();
    Assertions.assertTrue(db != newDb);
    return newDb;
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    // A new file gets the full current schema here, so onUpgrade runs only for files created with
    // an older version.
    createBaseTables(db);
    createNetworkEventsTable(db);
    createAdInventoryEventsTable(db);
  }

  private static void createBaseTables(final SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + Event.TABLE_NAME + " (" +
        Event._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        Event.COLUMN_NAME + " TEXT NOT NULL," +
        Event.COLUMN_DATE + " TIMESTAMP NOT NULL," +
        Event.COLUMN_PARAMETERS + " TEXT," +
        Event.COLUMN_TOKEN + " TEXT)");

    // TOKEN is the primary key, so inserting a token that is already stored fails on the unique
    // constraint.
    db.execSQL("CREATE TABLE " + Token.TABLE_NAME + " (" +
        Token.COLUMN_TOKEN + " TEXT PRIMARY KEY NOT NULL)");

    createEventLimitTrigger(db, "events_limit", Event.TABLE_NAME, Event._ID);
  }

  private static void createNetworkEventsTable(final SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + NetworkEvent.TABLE_NAME + " (" +
        NetworkEvent._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        NetworkEvent.COLUMN_NAME + " TEXT NOT NULL," +
        NetworkEvent.COLUMN_DATE + " TIMESTAMP NOT NULL," +
        NetworkEvent.COLUMN_PARAMETERS + " TEXT)");

    createEventLimitTrigger(db, "network_events_limit", NetworkEvent.TABLE_NAME, NetworkEvent._ID);
  }

  private static void createAdInventoryEventsTable(final SQLiteDatabase db) {
    // Unlike the other two event tables, PARAMETERS is NOT NULL here, so every ad-inventory row
    // needs parameters.
    db.execSQL("CREATE TABLE " + AdInventoryEvent.TABLE_NAME + " (" +
        AdInventoryEvent._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        AdInventoryEvent.COLUMN_EVENT_TYPE + " TEXT NOT NULL," +
        AdInventoryEvent.COLUMN_DATE + " TIMESTAMP NOT NULL," +
        AdInventoryEvent.COLUMN_PARAMETERS + " TEXT NOT NULL)");

    createEventLimitTrigger(db, "ad_inventory_events_limit", AdInventoryEvent.TABLE_NAME, AdInventoryEvent._ID);
  }

  // After each insert, drops rows whose id is 10000 or more below the newest id in the table.
  private static void createEventLimitTrigger(final SQLiteDatabase db, final String triggerName, final String tableName, final String idColumnName) {
    // Example: if the newest _id in EVENTS is 12000, the trigger deletes ids up to 2000.
    // AUTOINCREMENT ids only grow, so at most 10000 rows (2001 to 12000) remain.
    StringBuilder sb = new StringBuilder();
    sb.append("create trigger ").append(triggerName).append(" after insert on ").append(tableName)
      .append(" begin delete from ").append(tableName).append(" where ");

    sb
        .append(idColumnName)
        .append(" <= (select max(")
        .append(idColumnName)
        .append(") from ");

    sb.append(tableName).append(") - 10000; end;");

    db.execSQL(sb.toString());
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    Log.debug("upgrading event database from: " + oldVersion + " to " + newVersion);

    // Steps are cumulative. From version 1 both later tables are created, from 2 only the
    // ad-inventory table, and from 3 nothing.
    if (oldVersion < Versions.AD_INVENTORY) {
      if (oldVersion < Versions.NETWORK_EVENTS) {
        createNetworkEventsTable(db);
      }

      if (oldVersion < Versions.AD_INVENTORY) {
        createAdInventoryEventsTable(db);
      }
    }
  }

  @Override
  public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    // Any attempt to open this file with a lower version fails with this exception rather than
    // losing or changing data.
    throw new IllegalStateException("Downgrades are not supported. Use AdManager.reset() if you need to downgrade.");
  }

  public interface FilenameProvider {
    String getFilename();
  }
}
