/*
 * Wraps a prebuilt SQLite database shipped as an app asset. createDataBase copies that asset into
 * the app's database directory when no openable file is there. After that, the synchronized
 * methods read and write its tables: daily puzzle JSON, puzzle records with a paid flag, per-move
 * entries, 24 puzzles and products. Because onCreate builds no tables, the copy has to happen
 * before any query. Each write method runs in its own transaction and then closes the database;
 * the next call reopens it through the helper. getPuzzles, putPuzzles and deleteAll wrap three of
 * these methods in Callables that run on the io scheduler and deliver on the main thread.
 */
package com.valratro.twentyfour.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.api.GameOut;
import com.valratro.twentyfour.db.entities.Letter;
import com.valratro.twentyfour.db.entities.Puzzle;
import com.valratro.twentyfour.db.entities.Puzzle24WithSolution;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzled;
import com.valratro.twentyfour.entities.game.Products;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class SQLiteDBH extends SQLiteOpenHelper {
    /**
     * Holds the Context weakly, so a long-lived helper does not keep it alive; copyDataBase reads
     * the asset through it.
     */
    private WeakReference<Context> weakReference;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "twentyfour.db";
    private static final String PUZZLES_TABLE_NAME = "puzzles";
    private static final String PUZZLES_COL_DATE = "date";
    private static final String PUZZLES_COL_PUZZLES = "puzzles";

    private static final String PUZZLED_TABLE_NAME = "puzzled";
    private static final String PUZZLED_COL_DATE = "date";
    private static final String PUZZLED_COL_ID = "id";
    private static final String PUZZLED_COL_MOVE = "move";
    private static final String PUZZLED_COL_WORD = "word";
    private static final String PUZZLED_COL_LETTERS = "letters";

    private static final String PUZZLE_TABLE_NAME = "puzzle";
    private static final String PUZZLE_COL_ID = "id";
    private static final String PUZZLE_COL_DATE = "date";
    private static final String PUZZLE_COL_PAID = "paid";

    private static final String PUZZLES24_TABLE_NAME = "tfv3";
    private static final String PUZZLES24_COL_NUMBERS = "numbers";
    private static final String PUZZLES24_COL_SOLUTION = "s1";

    private static final String PUZZLED_COL_ORDER = "order";

    private static final String PRODUCTS_TABLE_NAME = "game_products";
    private static final String PRODUCTS_COL_PRODUCT_ID_PK = "product_id_pk";
    private static final String PRODUCTS_COL_NAME = "name";
    private static final String PRODUCTS_COL_QTY = "qty";

    /**
     * Both checkDataBase and copyDataBase use this path. It is the directory where
     * SQLiteOpenHelper keeps DATABASE_NAME, so the helper opens the file the copy wrote.
     */
    public final String DATABASE_PATH;

    private SimpleDateFormat dateFormat;

    public SQLiteDBH(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The parent directory of the database file plus a trailing slash, so appending
        // DATABASE_NAME gives the full file path.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        weakReference = new WeakReference<>(context);
        // Every date column written or queried by Date uses this pattern: four-digit year, then
        // two-digit month and day, joined by dashes. SimpleDateFormat is not thread-safe; it is
        // used only in the synchronized methods, which take turns with the shared database, so
        // one of them closing it never cuts off another's query.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Do nothing. We're copying in a full database
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the asset only when checkDataBase cannot open an existing file, so data written after
     * the first copy is not overwritten on later calls.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper first creates the database directory and file, so the
            // FileOutputStream in copyDataBase has a place to write; the copy then replaces that
            // empty file.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e("dev42 - create", e.getMessage());
            }
        }
    }

    /**
     * Returns true only if the file opens read-write. A missing or unreadable file raises
     * SQLiteException, which is logged and turns into false; an opened handle is closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {

            checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.e("dev42 - check", e.getMessage());

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Streams the asset byte for byte over any file at the target path. Any exception is logged
     * and swallowed here, so createDataBase's own catch never sees a copy failure.
     */
    public void copyDataBase() throws IOException {
        try {

            InputStream myInput = weakReference.get().getAssets().open(DATABASE_NAME);
            String outFileName = DATABASE_PATH + DATABASE_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read into the 1024-byte buffer.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            Log.e("copyDatabase", e.getMessage());
        }
    }

    private static <T> Completable makeCompletable(final Callable<T> callable) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Throwable {

            }
        });
    }

    /**
     * The callable runs on the io scheduler once per subscription, and its result arrives on the
     * main thread. An exception thrown by call() reaches onError. A non-null result is emitted as
     * the one onNext and onComplete is never called, so subscribers waiting for completion will
     * not see it; a null result (a Callable<Void>) is signalled by onComplete alone, since RxJava
     * rejects a null onNext.
     */
    private static <T> Observable<T> makeObservable(final Callable<T> callable) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Throwable {
                T t = callable.call();
                if (t == null) emitter.onComplete(); else emitter.onNext(t);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    <T> ObservableTransformer<T, T> applySchedulers() {
        // Subscription runs on the io scheduler and emissions arrive on the main thread; the order
        // of the two calls does not matter, because subscribeOn applies wherever it sits in the
        // chain.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Looks up the puzzles row whose date column matches the given day formatted with dateFormat.
     */
    public synchronized GameOut getPuzzlesFromDB(Date date) {


        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                PUZZLES_TABLE_NAME,
                new String[]{PUZZLES_COL_PUZZLES},
                PUZZLES_COL_DATE + " = ?",
                new String[]{dateFormat.format(date)},
                null,
                null,
                null);
        String puzzles = null;
        // Only the first matching row is read; any later rows with the same date are ignored.
        if (cursor.moveToNext()) {
            puzzles = cursor.getString(0);
        }
        cursor.close();
        GameOut out = new GameOut();
        // With no row, the returned GameOut has no puzzles set, so callers get an empty result
        // rather than null.
        if (puzzles != null) {

            // Parses with the app-wide Gson from the container, not a local instance, so its
            // configuration matches the one used elsewhere for this JSON.
            Gson gson = TwentyFourAppContainer.getInstance().getGson();

            Puzzle24WithSolution p = gson.fromJson(puzzles, Puzzle24WithSolution.class);
            out.setPuzzles(p);
        }

        db.close();

        return out;
    }

    /**
     * Returns up to limit random rows of the given level whose o column equals 0, each as numbers
     * and solution strings. For example, limit 10 with only 4 matching rows yields 4 items.
     */
    public synchronized List<Puzzle24v2> getNewPuzzles(int limit, String level) {
        List<Puzzle24v2> puzzles = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // ORDER BY Random() shuffles the matches, and the limit is passed as text, as
        // SQLiteDatabase.query requires.
        Cursor cursor = db.query(
                PUZZLES24_TABLE_NAME,
                new String[]{PUZZLES24_COL_NUMBERS, PUZZLES24_COL_SOLUTION},
                "level = ? and o = 0",
                new String[]{level},
                null,
                null,
                "Random()",
                Integer.toString(limit));

        while (cursor.moveToNext()) {
            puzzles.add(new Puzzle24v2(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        return puzzles;

    }

    /**
     * Same as the overload above but with no level filter, and it accepts any o value below 1
     * rather than exactly 0.
     */
    public synchronized List<Puzzle24v2> getNewPuzzles(int limit) {
        List<Puzzle24v2> puzzles = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                PUZZLES24_TABLE_NAME,
                new String[]{PUZZLES24_COL_NUMBERS, PUZZLES24_COL_SOLUTION},
                "o < 1",
                null,
                null,
                null,
                "Random()",
                Integer.toString(limit));
        while (cursor.moveToNext()) {
            puzzles.add(new Puzzle24v2(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        return puzzles;

    }

    /**
     * Reads every product row. qty is read as text and parsed, so a value that is not an integer
     * throws NumberFormatException out of this method.
     */
    public synchronized List<Products> getProducts() {
        List<Products> products = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                PRODUCTS_TABLE_NAME,
                new String[]{PRODUCTS_COL_PRODUCT_ID_PK, PRODUCTS_COL_NAME, PRODUCTS_COL_QTY},
                null,
                null,
                null,
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            products.add(new Products(cursor.getString(0), cursor.getString(1), Integer.parseInt(cursor.getString(2))));
        }
        cursor.close();

        return products;

    }

    /**
     * A null argument returns an empty GameOut without touching the database.
     */
    public synchronized GameOut putPuzzlesToDB(Puzzle24WithSolution puzzles) {

        GameOut out = new GameOut();

        if (puzzles == null) {
            return out;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PUZZLES_COL_DATE, dateFormat.format(puzzles.getDate()));
        values.put(PUZZLES_COL_PUZZLES, puzzles.toJson());
        db.beginTransaction();
        try {
            // CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts this one
            // instead of failing.
            db.insertWithOnConflict(PUZZLES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Reached only if the insert did not throw; otherwise endTransaction rolls the insert
            // back and the exception is dropped.
            db.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();
        // The input is returned in the GameOut whether or not the insert was committed.
        out.setPuzzles(puzzles);
        return out;


    }

    /**
     * Returns the new row id cast to int. id stays 0 if the insert throws, and
     * insertWithOnConflict itself returns -1 when the insert fails.
     */
    public synchronized Integer putPuzzlesToDB(Date date, String jsonPuzzles) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(PUZZLES_COL_DATE, dateFormat.format(date));
        values.put(PUZZLES_COL_PUZZLES, jsonPuzzles);
        Integer id = new Integer(0);
        db.beginTransaction();
        try {
            id = (int) db.insertWithOnConflict(PUZZLES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();
        return id;


    }

    /**
     * Clears the puzzled, puzzle and puzzles tables in one transaction, so either all three are
     * emptied or, if one delete throws, none are; tfv3 and game_products are left as they are.
     */
    public synchronized Void deleteAllFromDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            db.delete(PUZZLED_TABLE_NAME, null, null);
            db.delete(PUZZLE_TABLE_NAME, null, null);
            db.delete(PUZZLES_TABLE_NAME, null, null);

            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();

        // Returning null makes makeObservable signal onComplete with no onNext.
        return null;
    }

    /**
     * Returns the move rows for one date and id, sorted by the move column.
     */
    public synchronized List<Puzzled> getPuzzledFromDB(int date, int id) {
        List<Puzzled> puzzleds = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                PUZZLED_TABLE_NAME,
                new String[]{PUZZLED_COL_DATE, PUZZLED_COL_ID, PUZZLED_COL_MOVE, PUZZLED_COL_WORD, PUZZLED_COL_LETTERS},
                PUZZLED_COL_DATE + " = ? and " + PUZZLED_COL_ID + " = ?",
                new String[]{Integer.toString(date), Integer.toString(id)},
                null,
                null,
                PUZZLED_COL_MOVE);

        Gson gson = new GsonBuilder().create();

        while (cursor.moveToNext()) {
            // The letters column holds a JSON array of Letter objects, as written by
            // addPuzzledToDB through getLettersAsJson.
            Letter[] letters = gson.fromJson(cursor.getString(4), Letter[].class);

            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to
            // or remove from it.
            List<Letter> letterList = Arrays.asList(letters);

            // Columns are read as text and parsed, in the order given in the query: date, id,
            // move, word, letters.
            puzzleds.add(new Puzzled(Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(1)),
                    Integer.parseInt(cursor.getString(2)),
                    cursor.getString(3),
                    letterList));
        }

        return puzzleds;


    }

    /**
     * Returns null when no row matches. If several match, each replaces the previous one, so the
     * last row read wins. The Puzzle is built from the id and paid columns only.
     */
    public synchronized Puzzle getPuzzleFromDB(int date, int id) {

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.query(
                PUZZLE_TABLE_NAME,
                new String[]{PUZZLE_COL_DATE, PUZZLE_COL_ID, PUZZLE_COL_PAID},
                PUZZLE_COL_DATE + " = ? and " + PUZZLE_COL_ID + " = ?",
                new String[]{Integer.toString(date), Integer.toString(id)},
                null,
                null,
                null);
        Puzzle puzzle = null;
        while (cursor.moveToNext()) {
            puzzle = new Puzzle(Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)));
        }

        return puzzle;

    }

    /**
     * Removes the single move identified by date, id and move. With no matching row the delete
     * changes nothing and still commits.
     */
    public synchronized void deletePuzzledFromDB(int date, int id, int move) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(PUZZLED_TABLE_NAME, PUZZLED_COL_DATE + " = ? and " + PUZZLED_COL_ID + " = ? and " + PUZZLED_COL_MOVE + " = ?",
                    new String[]{Integer.toString(date), Integer.toString(id), Integer.toString(move)});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * Removes every move stored for this date and id.
     */
    public synchronized void deletePuzzledFromDB(int date, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(PUZZLED_TABLE_NAME, PUZZLED_COL_DATE + " = ? and " + PUZZLED_COL_ID + " = ?",
                    new String[]{Integer.toString(date), Integer.toString(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();


    }


    /**
     * Sets paid on the matching puzzle row and returns the number of rows changed, or 0 when no
     * row matches or the update throws.
     */
    public synchronized int updatePuzzlePaid(int date, int id, int paid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PUZZLE_COL_PAID, paid);
        int affectedRows = 0;
        db.beginTransaction();
        try {
            affectedRows = db.update(PUZZLE_TABLE_NAME, values, PUZZLE_COL_DATE + "=? and " + PUZZLE_COL_ID + "=?",
                    new String[]{Integer.toString(date), Integer.toString(id)});
            // The transaction is committed only when a row changed, so a call with no match ends
            // with a rollback.
            if (affectedRows > 0) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();
        return affectedRows;
    }


    /**
     * Stores one move, replacing any row that clashes on a unique key. The letters are stored as
     * JSON so getPuzzledFromDB can rebuild the list.
     */
    public synchronized void addPuzzledToDB(Puzzled puzzled) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PUZZLED_COL_DATE, puzzled.getDate());
        values.put(PUZZLED_COL_ID, puzzled.getId());
        values.put(PUZZLED_COL_MOVE, puzzled.getMove());
        values.put(PUZZLED_COL_WORD, puzzled.getWord());
        values.put(PUZZLED_COL_LETTERS, puzzled.getLettersAsJson());
        db.beginTransaction();
        try {
            db.insertWithOnConflict(PUZZLED_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * Does the same write as putPuzzlesToDB(Date, String) but returns nothing, so the caller
     * cannot see whether the row was stored.
     */
    public synchronized void addPuzzles(Date date, String jsonPuzzles) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PUZZLES_COL_DATE, dateFormat.format(date));
        values.put(PUZZLES_COL_PUZZLES, jsonPuzzles);
        db.beginTransaction();
        try {
            db.insertWithOnConflict(PUZZLES_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();

        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();

    }

    /**
     * Inserts or replaces a puzzle record with the paid flag. date and id are stored as given, not
     * formatted through dateFormat.
     */
    public synchronized void addPuzzle(int date, int id, int paid) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PUZZLE_COL_DATE, date);
        values.put(PUZZLE_COL_ID, id);
        values.put(PUZZLE_COL_PAID, paid);
        db.beginTransaction();
        try {

            int rowId = (int) db.insertWithOnConflict(PUZZLE_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure, so only a positive row id commits;
            // otherwise endTransaction rolls back.
            if (rowId > 0) {
                db.setTransactionSuccessful();
            }


        } catch (Exception e) {

        } finally {
            db.endTransaction();
        }
        db.close();


    }


    /**
     * Defers getPuzzlesFromDB until subscription, so the query runs on the io thread that
     * makeObservable assigns rather than on the caller's thread.
     */
    private Callable<GameOut> getPuzzlesCallable(final Date date) {
        return new Callable<GameOut>() {
            @Override
            public GameOut call() throws Exception {
                return getPuzzlesFromDB(date);
            }
        };
    }

    private Callable<GameOut> putPuzzlesCallable(final Puzzle24WithSolution puzzles) {
        return new Callable<GameOut>() {
            @Override
            public GameOut call() throws Exception {
                return putPuzzlesToDB(puzzles);
            }
        };
    }

    /**
     * Returns Void, so its null result becomes an onComplete-only signal in makeObservable.
     */
    private Callable<Void> deleteAllCallable() {
        return new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return deleteAllFromDB();
            }
        };
    }


    private Callable<Integer> putPuzzlesCallable(final Date date, final String jsonPuzzles) {
        return new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return putPuzzlesToDB(date, jsonPuzzles);
            }
        };
    }

    /**
     * Each subscription runs a fresh query; the GameOut arrives as the single onNext on the main
     * thread.
     */
    public Observable<GameOut> getPuzzles(Date date) {
        return makeObservable(getPuzzlesCallable(date));
    }

    public Observable<GameOut> putPuzzles(Puzzle24WithSolution puzzles) {
        return makeObservable(putPuzzlesCallable(puzzles));
    }

    /**
     * Subscribers receive onComplete alone, since deleteAllFromDB returns null; an exception
     * thrown during the call arrives as onError.
     */
    public Observable<Void> deleteAll() {
        return makeObservable(deleteAllCallable());
    }


}
