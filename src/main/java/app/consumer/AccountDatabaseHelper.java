package app.consumer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved accounts: a reference number with its feeder code, feeder name and one more value.
 */
public class AccountDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "accounts";

    public AccountDatabaseHelper(Context context) {
        super(context, "accounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (reference_no TEXT PRIMARY KEY, feeder_code TEXT, feeder_name TEXT, mobile_no TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Columns 0 to 3: reference number, feeder code, feeder name, mobile number. */
    public Cursor getAccounts(SQLiteDatabase db) {
        return db.query(TABLE, new String[]{"reference_no", "feeder_code", "feeder_name", "mobile_no"}, null, null, null, null, null);
    }

    /** A reference saved again replaces its row, so it is offered once. */
    public void saveAccount(String referenceNo, String feederCode, String feederName, String mobileNo, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("reference_no", referenceNo);
        values.put("feeder_code", feederCode);
        values.put("feeder_name", feederName);
        values.put("mobile_no", mobileNo);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
