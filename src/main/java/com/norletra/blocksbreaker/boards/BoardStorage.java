/*
 * Saves and restores one unfinished game as colon-delimited text in the app-private file
 * lastSavedGame.dat. save writes "level:moves", then "rows:cols", then rows lines from
 * board.getFields, then rows lines of current sprite field types. For example, level 3 with 10
 * moves on a 2x2 board gives "3:10\n2:2\n1:2\n3:4\n5:6\n7:8". load reads the whole file and
 * parseData fills the fields returned by the getters, which hold meaningful values only after load
 * returns true.
 */
package com.norletra.blocksbreaker.boards;

import android.content.Context;

import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.core.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

public class BoardStorage {
	private final static String TAG = BoardStorage.class.getSimpleName();
	
	private final static String DEF_NEWLINE = "\n";
	private final static String DEF_DELIMITER = ":";

	private int [][]mFieldsTypes;
	private int [][]mRestoredFieldsTypes;
	
	private int mLevelNumber;
	private int mMoves;
	private int mRows, mCols;

	private Context mContext;
	
	public BoardStorage (Context context) {
		mContext = context;
	}
	
	public boolean save(World world, BoardNormal board, int level, int moves) {
		// Rejects a null board and any level outside 0 to getMaxLevels inclusive; world is
		// dereferenced whenever level is non-negative.
		if (board == null || level < 0 || level > world.getMaxLevels()) {
			Debug.err(TAG, "Bad parameter!");
			return false;
		}
		
		String data = getDataToSave(board.getFields(), board.getCurrentFields(), 
									board.getRows(), board.getCols(), level, moves );
		
		return saveDataToFile(data);
	}
	
	public boolean load() {
		String data = loadDataFromFile();
		if (data == null)
			return false;
		return parseData(data);
	}
	
	public void clean() {
		if (mContext == null)
			return;
		
		boolean ret = mContext.deleteFile("lastSavedGame.dat");
		if (!ret) {
			Debug.warn(TAG, "Problem with deleting file!");
		} else {
			Debug.inf(TAG, "Saved filed removed.");
		}
	}
	
	public boolean isGameSaved() {
		return fileExistance("lastSavedGame.dat");
	}

	public int[][] getFieldsTypes() {
		return mFieldsTypes;
	}

	public int[][] getRestoredFieldsTypes() {
		return mRestoredFieldsTypes;
	}

	public int getLevelNumber() {
		return mLevelNumber;
	}

	public int getMoves() {
		return mMoves;
	}

	public int getRows() {
		return mRows;
	}

	public int getCols() {
		return mCols;
	}
	
	private boolean saveDataToFile(String data) {
		boolean success = false;
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE truncates the file, so each save replaces the previous one; the text is
			// written with the default charset, the same one InputStreamReader uses when reading.
			fos = mContext.openFileOutput("lastSavedGame.dat", Context.MODE_PRIVATE);
			fos.write(data.getBytes());
			fos.flush();
			fos.close();
			success = true;
		} catch (Exception e) {
			Debug.err(TAG, "Exception while writing file: " + e.getMessage());
		} finally {
			// Closes the stream when writing threw before the close in the try block; closing an
			// already closed stream is ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return success;
	}
	
	/**
	 * Returns null when the file is missing or reading fails, and load turns that into false.
	 */
	private String loadDataFromFile() {
		String data = null;
		FileInputStream fis = null;
		try {
			fis = mContext.openFileInput("lastSavedGame.dat");
			
			InputStreamReader isr = new InputStreamReader(fis);
			StringBuilder sb = new StringBuilder();
			char buffer[] = new char[2048];
			int read;
			while ((read = isr.read(buffer)) != -1) {
				sb.append(buffer, 0, read);
			}
			data = sb.toString();
			
			fis.close();
		} catch (Exception e) {
			Debug.err(TAG, "Exception while reading file: " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return data;
	}
	
	private String getDataToSave(int [][] fieldData, FieldSprite [][] fieldSprites, int rows, int cols,
					int level, int moves) {
		StringBuilder sb = new StringBuilder();
		sb.append(level);
		sb.append(DEF_DELIMITER);
		sb.append(moves);
		sb.append(DEF_NEWLINE);
		
		sb.append(rows);
		sb.append(DEF_DELIMITER);
		sb.append(cols);
		sb.append(DEF_NEWLINE);
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				int field = fieldData[i][j];
				sb.append(field);
				if (j < cols - 1)
					sb.append(DEF_DELIMITER);
			}
			// No newline after a block's last row; the append below adds the single separator
			// between the two blocks, and the file ends without a trailing newline.
			if (i < rows - 1)
				sb.append(DEF_NEWLINE);
		}
		sb.append(DEF_NEWLINE);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// The second block takes types from the current sprites, which may differ from the
				// first block's field data.
				int field = fieldSprites[i][j].getFieldType();
				sb.append(field);
				if (j < cols - 1)
					sb.append(DEF_DELIMITER);
			}
			if (i < rows - 1)
				sb.append(DEF_NEWLINE);
		}
		
		return sb.toString();
	}
	
	private boolean parseData(String data) {
		boolean loaded = false;
		Scanner sc = new Scanner(data);

		try {
			String line;
			if (sc.hasNextLine()) {
				line = sc.nextLine();
				String a[] = line.split(DEF_DELIMITER);
	
				// A line with fewer than two values throws, is caught and gives false; level and
				// moves may already hold new values by then.
				mLevelNumber = Integer.parseInt(a[0]);
				mMoves = Integer.parseInt(a[1]);
				loaded = true;
			}
			if (sc.hasNextLine() && loaded) {
				line = sc.nextLine();
				String a[] = line.split(DEF_DELIMITER);
				mRows = Integer.parseInt(a[0]);
				mCols = Integer.parseInt(a[1]);
			} else loaded = false;
			
			if (loaded) {
				// New arrays are assigned before parsing, so after a failure the getters can
				// return partly filled arrays.
				mFieldsTypes = new int [mRows][mCols];
				mRestoredFieldsTypes = new int [mRows][mCols];

				loadFields(mFieldsTypes, sc, mRows, mCols);
				loadFields(mRestoredFieldsTypes, sc, mRows, mCols);
			}
		} catch (Exception e) {
			Debug.err(TAG, "Problem with scanning data: " + e.getMessage());
			loaded = false;
		}		
		sc.close();
		return loaded;
	}
	
	private void loadFields(int [][] fields, Scanner sc, int rows, int cols) throws Exception {
		int i = 0;
		int lines = 0;
		// Reads at most mRows lines and ignores any after them; a line whose value count is not
		// mCols throws at once.
		while (i < mRows && sc.hasNextLine()) {
			lines++;
			String line = sc.nextLine();
			String a[] = line.split(DEF_DELIMITER);
			if (a.length != mCols) {
				Debug.err(TAG, "Wrong number of columns!");
				throw new Exception("Wrong number of columns!");
			}
			for (int j = 0; j < mCols; j++) {
				fields[i][j] = Integer.parseInt(a[j]);
			}
			i++;
		}
		// Fewer lines than mRows means the data ended early, which throws so parseData returns
		// false.
		if (lines != mRows) {
			Debug.err(TAG, "Wrong number of rows!");
			throw new Exception("Wrong number of rows!");
		}
	}

	private boolean fileExistance(String fname)
	{
		// Resolves the name in the same app files directory that openFileOutput and deleteFile
		// use.
		File file = mContext.getFileStreamPath(fname);
		return file.exists();
	}

}
