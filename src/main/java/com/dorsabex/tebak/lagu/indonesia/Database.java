/*
 * Wraps a SQLite file named by DATABASE_NAME, opened through SQLiteOpenHelper at version 1, and
 * reads and writes its tables soal, skor, pengaturan and counting through one shared handle, mDb.
 * openDB must be called before any query method, because every method goes through mDb and the
 * create and upgrade hooks build nothing. The soal lookups wrap their work in try/catch and return
 * a fixed fallback on any failure, while the list, count and write methods let exceptions reach
 * the caller. Questions are chosen by their modus value: modusterkecil finds the lowest value,
 * AmbilID draws a random row with a given value, and ubahModus rewrites it.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper
{ 
  //the JAVA object used to access SQLite
    private SQLiteDatabase mDb = null;
    private static final String DATABASE_NAME = "sembilan.db";

    public Database(Context context)
    {
    	super(context, DATABASE_NAME, null, 1);
    }

  @Override
  public void onCreate(SQLiteDatabase db)
  {

  }

  public void createTable(SQLiteDatabase db)
  {

  }

  public void generateData(SQLiteDatabase db)
  {
	 
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
   
  }

  public void openDB() throws SQLException
  {

    // Opens only once, so repeated calls reuse the same writable handle.
    if (mDb == null)
    {
      //open the DB with read/write access
        mDb = this.getWritableDatabase();
      
    }
   
  }
  
  /**
   * Reads the column named by pilihan from the soal row with the given id, and returns an empty
   * string when the row or column is missing or the query fails.
   */
  public String ambilPilihan(int id, String pilihan)
  {
	  String i = "";
	  try
		{
			Cursor c = mDb.rawQuery("select "+pilihan+" from soal where id="+id, null);
			c.moveToFirst();
			i = c.getString(c.getColumnIndex(pilihan));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  return i;
  }
  
  public String ambilLagu(int id)
  {
	  // Returned unchanged when no row matches id or the query fails.
	  String i = "Salah Semua";
	  try
		{
			Cursor c = mDb.rawQuery("select file from soal where id="+id, null);
			c.moveToFirst();
			i = c.getString(c.getColumnIndex("file"));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  return i;
  }
  
  /**
   * Picks one soal id at random among rows whose modus equals the argument, using ORDER BY
   * random() LIMIT 1; with no matching row, reading the first row throws and 0 is returned.
   */
  public int AmbilID(int modusterkecil)
  {
	  int i = 0;
	  try
		{
		  
			Cursor c = mDb.rawQuery("select id from soal where modus="+modusterkecil+" order by random() limit 1", null);
			c.moveToFirst();
			i = Integer.parseInt(c.getString(c.getColumnIndex("id")));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  return i;
  }
  
  /**
   * Counts soal rows by fetching only the id column and taking the cursor size; a failure here is
   * not caught.
   */
  public int jumlahBaris()
  {
	  
	 String[] columns = new String[] { "id" };
      Cursor cursor = mDb.query("soal", columns, null, null, null, null, null);
      int count = cursor.getCount();
      cursor.close();
      return count;
  }
  
  /**
   * Returns the number of soal rows with this id whose jawaban equals the trimmed answer, so a
   * match gives 1 per matching row and a miss or an error gives 0; for example " abc " is compared
   * as "abc".
   */
  public int cekjawaban(int id, String jawaban)
  {
	  int i = 0;
	  try
		{
			// the answer is bound as a parameter so quotes in it cannot alter the query
			Cursor c = mDb.rawQuery("select jawaban from soal where id="+id+" and jawaban = ?", new String[] { jawaban.trim() });
			c.moveToFirst();
			i = c.getCount();
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return i;
	
  }
  
  public String ambilPenyanyi(int id)
  {
	  String i = "Salah Semua";
	  try
		{
			Cursor c = mDb.rawQuery("select penyanyi from soal where id="+id, null);
			c.moveToFirst();
			i = c.getString(c.getColumnIndex("penyanyi"));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  return i;
  }
  
  /**
   * Returns the best score row as name, "#", score, for example "name#120", and an empty string
   * when skor has no rows.
   */
  public String ambilTopScore()
  {
	  String i = "";
	  try
		{
			Cursor c = mDb.rawQuery("select * from skor order by skor desc limit 1", null);
			c.moveToFirst();
			i = c.getString(c.getColumnIndex("nama"))+"#"+c.getString(c.getColumnIndex("skor"));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  
	  return i;
  }
  
  /**
   * Returns up to five top scores, highest first, each formatted as name, " : ", score; the array
   * is sized from the cursor count, so it has no null slots and is empty when skor has no rows.
   */
  public String[] AmbilSkor()
  {
	  String[] str;
	  Cursor cursor = mDb.rawQuery("select nama, skor from skor order by skor desc limit 5", null);
	  str = new String[cursor.getCount()];
	  int i = 0;
	  while (cursor.moveToNext())
	  {
		  str[i] =  cursor.getString(cursor.getColumnIndex("nama"))+" : "+cursor.getString(cursor.getColumnIndex("skor"));
		  i++;
	  }
	  cursor.close();
		 return str;
	  
  }

  /**
   * Returns every penyanyi value in soal in query order, duplicates included.
   */
  public String[] penyanyi()
  {
	  String[] str;
	  Cursor cursor = mDb.rawQuery("select penyanyi from soal", null);
	  str = new String[cursor.getCount()];
	  int i = 0;
	  while (cursor.moveToNext())
	  {
		  str[i] =  cursor.getString(cursor.getColumnIndex("penyanyi"));
		  i++;
	  }
	  cursor.close();
		 return str;
  }
  
  /**
   * Reads one column of the pengaturan row with id 1, and returns a single space on failure.
   */
  public String cekpengaturan(String pilihan)
  {
	  String i = " ";
	  try
		{
			Cursor c = mDb.rawQuery("select "+pilihan+" from pengaturan where id=1", null);
			c.moveToFirst();
			i = c.getString(c.getColumnIndex(pilihan));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	  return i;
  }
  
  /**
   * Writes the integer hasil into column apaUbah of the pengaturan row with the given id, and
   * returns true when at least one row changed.
   */
  public boolean ubahPengaturan(int id, String apaUbah, int hasil)
  {
	  ContentValues cv=new ContentValues();
		cv.put(apaUbah, hasil);
		
		int ok = mDb.update("pengaturan", cv, "id="+id, null);
		return (ok > 0);
  }
  
  /**
   * Overwrites the skor row with id 1 instead of inserting, so it returns false if that row does
   * not exist.
   */
  public boolean ubahTopSkor(String nama, int skor)
  {
	  ContentValues cv=new ContentValues();
		cv.put("nama", nama);
		cv.put("skor",skor);
		
		int ok = mDb.update("skor", cv, "id=1", null);
		return (ok > 0);
  }
  
  public boolean tambahSkor(String nama, int skor)
  {
	  ContentValues cv=new ContentValues();
		cv.put("nama", nama);
		cv.put("skor",skor);
		
		// insert returns the new row id, or -1 on failure, so ok > 0 marks success.
		int ok = (int) mDb.insert("skor", null, cv);
		return (ok > 0);
  }
  
  @Override
  public void close()
  {
    if (mDb != null)
    {
      mDb.close();
      
    }
  }
  
  /**
   * Sets count on the counting row with id 1 and returns how many rows changed, which is 0 when
   * that row is absent.
   */
  public long updatecount(int count)
    {
    	ContentValues initialValues = new ContentValues();
        initialValues.put("count", count);
        return mDb.update("counting", initialValues, "id=1", null);
    	
    }
    
    /**
     * Inserts a new counting row and returns its row id, or -1.
     */
    public long tambahcount(int count)
    {
    	ContentValues initialValues = new ContentValues();
        initialValues.put("count", count);
        return mDb.insert("counting", null, initialValues);
    }
    
    /**
     * Returns the number of rows in counting; with 0 rows, updatecount changes nothing.
     */
    public int isicount()
    {
    	String[] columns = new String[] { "id" };
        Cursor cursor = mDb.query("counting", columns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    
    /**
     * Returns count from the first counting row, or 0 when the table is empty.
     */
    public int getcount()
    {
        int hasil = 0;
        String[] columns = new String[] { "count" };
        Cursor cursor = mDb.query("counting", columns, null, null, null, null, null);
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
        hasil = cursor.getInt(cursor.getColumnIndex("count"));   
        }
        cursor.close();
        return hasil;
    }
    
    
    /**
     * Reads the modus of one question as text and parses it to int, returning 0 if the row is
     * missing or the value is not numeric.
     */
    public int getModus(int id_soal)
	{
		int i = 0;
		try
		{
			Cursor c = mDb.rawQuery("select modus from soal where id="+id_soal, null);
			c.moveToFirst();
			i = Integer.parseInt(c.getString(c.getColumnIndex("modus")));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return i;
	}
    
    /**
     * Sets a new modus for one question and returns true when that row exists.
     */
    public boolean ubahModus(int id_soal, int modusbaru)
	{
		ContentValues cv=new ContentValues();
		cv.put("modus", modusbaru);
		
		int ok = mDb.update("soal", cv, "id="+id_soal, null);
		
		return (ok > 0);
	}
    
    /**
     * Returns the lowest modus across all soal rows, for example 2 when the values are 2, 3 and 5;
     * it returns 0 when soal is empty or the query fails.
     */
    public int modusterkecil()
	{
		int i = 0;
		try
		{
			Cursor c = mDb.rawQuery("select modus from soal ORDER BY modus asc limit 1", null);
			c.moveToFirst();
			i = Integer.parseInt(c.getString(c.getColumnIndex("modus")));
			c.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return i;
	}
}
