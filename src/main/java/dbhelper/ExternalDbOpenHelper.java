/*
 * Keeps a SQLite database of lookup lists that is copied from the app's assets when no file exists
 * yet, and then is read and rewritten in place. Every query goes through openDataBase, which opens
 * one connection lazily and caches it. column collects the first column of all result rows, and
 * first reduces that to a single value. set_list rewrites one table and its row in versions inside
 * a single transaction. getVersions, set_list and getList all share state through the application
 * object, GlobalClass.
 */
package dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import etrade.agroinform.tj.etrade.GlobalClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the server's lookup lists: the database ships in the app's assets under its own
 * name and is copied to the databases folder the first time. Names shown are name_ru; ids are
 * returned as text, "" for a name that is not in the list.
 */
public class ExternalDbOpenHelper {

    /**
     * Used for the database path, the assets and the application object, so the app's Application
     * must be a GlobalClass or gv throws ClassCastException.
     */
    private final Context context;
    private final String dbName;
    /**
     * Null until the first openDataBase call; it is reopened there if it has been closed.
     */
    private SQLiteDatabase database;

    public ExternalDbOpenHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * The asset is copied only when the file is missing, so a file already on disk keeps the rows
     * set_list wrote into it. The database is opened read-write because set_list writes to it.
     */
    public SQLiteDatabase openDataBase() {
        if (database == null || !database.isOpen()) {
            File file = context.getDatabasePath(dbName);
            if (!file.exists()) {
                copyDataBase(file);
            }
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * mkdirs is needed because the databases folder may not exist on a fresh install. An
     * IOException is rethrown unchecked, so the caller of openDataBase gets a RuntimeException and
     * no database.
     */
    private void copyDataBase(File file) {
        file.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(dbName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("Error copying database " + dbName, e);
        }
    }

    private GlobalClass gv() {
        return (GlobalClass) context.getApplicationContext();
    }

    /**
     * Binds args to the ? placeholders and returns column 0 of each row as a string, in cursor
     * order. A query with no rows gives an empty list.
     */
    private List<String> column(String sql, String... args) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = openDataBase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns "" when no row matches. With several matches it returns the first row SQLite yields,
     * because these queries have no ORDER BY.
     */
    private String first(String sql, String... args) {
        List<String> list = column(sql, args);
        return list.isEmpty() ? "" : list.get(0);
    }

    // Names and versions of the lists, in the server's order, into GlobalClass
    public int getVersions() {
        // Both queries sort by id, so index i of the names lines up with index i of the versions.
        gv().setLst_names(column("SELECT name FROM versions ORDER BY id").toArray(new String[0]));
        gv().setLst_versions(column("SELECT version FROM versions ORDER BY id").toArray(new String[0]));
        return 1;
    }

    // Replaces a list's rows and version; for_from is where the next scan of versions starts
    public int set_list(String[] id, String[] name_en, String[] name_ru, String[] name_tj,
                        String[] country_id, String[] oblast_id, String[] category_id,
                        String list_name, String version, int for_from) {
        // The arrays are parallel and sized by id. A shorter array throws
        // ArrayIndexOutOfBoundsException before setTransactionSuccessful, so endTransaction rolls
        // everything back, the delete included.
        SQLiteDatabase db = openDataBase();
        db.beginTransaction();
        try {
            // All old rows are deleted first, so the list is replaced rather than merged.
            db.delete(list_name, null, null);
            for (int i = 0; i < id.length; i++) {
                ContentValues row = new ContentValues();
                row.put("id", id[i]);
                row.put("name_en", name_en[i]);
                row.put("name_ru", name_ru[i]);
                row.put("name_tj", name_tj[i]);
                // A null parent id is left out of the row, so that column takes the table's
                // default.
                if (country_id[i] != null) row.put("country_id", country_id[i]);
                if (oblast_id[i] != null) row.put("oblast_id", oblast_id[i]);
                if (category_id[i] != null) row.put("category_id", category_id[i]);
                // A failed insert throws here and rolls back the whole list, including its
                // version.
                db.insertOrThrow(list_name, null, row);
            }
            ContentValues row = new ContentValues();
            row.put("version", version);
            // If versions has no row named list_name, nothing is updated and no error is raised.
            db.update("versions", row, "name = ?", new String[]{list_name});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only after a successful commit, because an exception skips it.
        gv().setFor_from(for_from);
        return 1;
    }

    public List<String> getAllCountries() {
        return getList("country");
    }

    public List<String> getAllRegions(String countryId) {
        return column("SELECT name_ru FROM oblast WHERE country_id = ? ORDER BY id", countryId);
    }

    public List<String> getAllDistricts(String countryId, String regionId) {
        return column("SELECT name_ru FROM rayon WHERE country_id = ? AND oblast_id = ? ORDER BY id", countryId, regionId);
    }

    // Names of a list; subcategories are those of the category chosen in GlobalClass
    public List<String> getList(String table) {
        // Matched case-insensitively, so "Subcategory" also takes this branch.
        if (table.equalsIgnoreCase("subcategory")) {
            String categoryId = gv().getAdcategoryid();
            // With no category chosen, an empty list is returned and no query runs.
            if (categoryId == null || categoryId.isEmpty()) {
                return new ArrayList<String>();
            }
            return column("SELECT name_ru FROM subcategory WHERE category_id = ? ORDER BY id", categoryId);
        }
        // The table name is spliced into the SQL because SQLite cannot bind identifiers. It must
        // name an existing table that has id and name_ru columns.
        return column("SELECT name_ru FROM " + table + " ORDER BY id");
    }

    public String getListId(String table, String name) {
        // The name must equal name_ru exactly. For example, "Таджикистан" in the test data gives
        // "1".
        return first("SELECT id FROM " + table + " WHERE name_ru = ?", name);
    }

    public String getCountryId(String name) {
        return getListId("country", name);
    }

    public String getRegionId(String name) {
        return getListId("oblast", name);
    }

    public String getDistrictId(String countryId, String regionId, String name) {
        // The district is scoped by country and region, so a name gives "" under any other region.
        // In the test data, Худжанд under region 11 gives "".
        return first("SELECT id FROM rayon WHERE country_id = ? AND oblast_id = ? AND name_ru = ?", countryId, regionId, name);
    }

    public String getCategoryId(String name) {
        return getListId("category", name);
    }

    public String getSubCategoryId(String categoryId, String name) {
        return first("SELECT id FROM subcategory WHERE category_id = ? AND name_ru = ?", categoryId, name);
    }

    public String getCountryName(int id) {
        return first("SELECT name_ru FROM country WHERE id = ?", String.valueOf(id));
    }

    public String getCategoryName(int id) {
        return first("SELECT name_ru FROM category WHERE id = ?", String.valueOf(id));
    }

    /**
     * Both ids must match. For example, category 6 with subcategory 51 gives "" because 51 belongs
     * to category 5.
     */
    public String getSubCategoryName(int categoryId, int subcategoryId) {
        return first("SELECT name_ru FROM subcategory WHERE category_id = ? AND id = ?",
                String.valueOf(categoryId), String.valueOf(subcategoryId));
    }
}
