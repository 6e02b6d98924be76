/*
 * Runs a tile-clearing puzzle board: a grid of FieldSprite cells, where field type 0 means empty
 * and any other type is a coloured block. The constructor sizes square cells, lays them out
 * centred, fills them with fixed per-type counts, shuffles them and snapshots the result into
 * mFieldsOld. A touch hit-tests a cell, flood-fills its same-type group (or a powerup pattern) by
 * setting status 1, then proceedProcessingFields saves an undo step, spawns particles and clears
 * the selected cells. Gravity pulls blocks down at once, and update() then closes empty columns
 * toward the middle frame by frame. mIsAnimating and mIsMovingDown link touch, update and the move
 * helpers, and a touch is accepted only when both the transition and the previous animation have
 * ended.
 */
package com.norletra.blocksbreaker.boards.def;

import android.graphics.Paint;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.boards.BoardSkin;
import com.norletra.blocksbreaker.boards.FieldSprite;
import com.norletra.blocksbreaker.boards.UndoManager;
import com.norletra.blocksbreaker.particles.Particles;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.blocksbreaker.transitions.TransitionManager;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;

import java.util.Random;

public class BoardNormal
{
	/**
	 * Array-backed LIFO stack used as the work list of the flood fill; its capacity is fixed at
	 * construction and push does not grow it.
	 */
	public class FieldStack
	{
		/**
		 * Slots above mIndex may still hold stale references after clear(), because clear only
		 * resets the index.
		 */
		private FieldSprite[] mItems;
		private int mIndex, mSize;

		public FieldStack(int size)
		{
			mItems = new FieldSprite[size];
			mIndex = 0;
			mSize = size;
		}

		/**
		 * The caller must keep pushes within capacity; the flood fill does so by pushing each cell
		 * at most once into a stack sized rows * cols.
		 */
		public void push(FieldSprite item)
		{
			mItems[mIndex] = item;
			mIndex = mIndex + 1;
		}

		/**
		 * On an empty stack the index is put back to 0 and null is returned, so a stray pop leaves
		 * the stack usable.
		 */
		public FieldSprite pop()
		{
			mIndex = mIndex - 1;

			if(mIndex < 0)
			{
				mIndex = 0;
				return null;
			}

			FieldSprite tmp = mItems[mIndex];
			mItems[mIndex] = null;
			return tmp;
		}

		public FieldSprite peek()
		{
			if(mIndex > 0)
				return mItems[mIndex - 1];
			else
				return null;
		}

		public void clear()
		{
			mIndex = 0;
		}

		public FieldSprite[] getItems()
		{
			return mItems;
		}

		public void setItems(FieldSprite[] items)
		{
			mItems = items;
		}

		/**
		 * Only changes the value getSize() reports; the backing array keeps its length.
		 */
		public void setSize(int size)
		{
			mSize = size;
		}

		public int getSize()
		{
			return mSize;
		}

		public int getCurrentSize()
		{
			return mIndex;
		}

		/**
		 * Sets the logical depth directly; entries below the new depth are whatever the array
		 * already holds.
		 */
		public void setCurrentSize(int size)
		{
			mIndex = size;
		}
	}

	public enum BoardType
	{
		BOARD_NORMAL,
		BOARD_NORMAL_CASCADE,
		BOARD_VERTICAL,
		BOARD_VERTICAL_CASCADE,
		BOARD_HORIZONTAL,
		BOARD_HORIZONTAL_CASCADE,
		BOARD_VERTICAL_HEXA,
		BOARD_VERTICAL_HEXA_CASCADE
	}

	public enum BoardGravity
	{
		BOARD_GRAVITY_DOWN_MIDDLE,
		BOARD_GRAVITY_UP_MIDDLE,
		BOARD_GRAVITY_MIDDLE,
		BOARD_GRAVITY_UP_DOWN_MIDDLE
	}

	private static final String TAG = "BoardNormal";

	/**
	 * Number of full shuffle passes made by randomizeFields; each pass swaps every cell once with
	 * a random cell.
	 */
	protected static final int DEF_RANDOMIZE_DEPTH = 5;

	/**
	 * Shared work stack for proceedFoundField, sized to the whole grid in the constructor.
	 */
	protected FieldStack mStackTest;

	protected UndoManager mUndoManager;

	/**
	 * Live cells indexed [row][col]; each sprite also stores its own mRow and mCol, which the
	 * flood fill and the cascade moves read.
	 */
	protected FieldSprite[][] mFields;
	/**
	 * Snapshot of field types taken by saveFields; reset() restores it and getFields() hands out
	 * this array, not the live state.
	 */
	protected int[][] mFieldsOld;

	/**
	 * After calculateFields these hold the top-left corner of the centred grid, not the offsets
	 * passed to the constructor.
	 */
	protected int mOffsetX, mOffsetY;
	protected int mHeight, mWidth;
	protected int mFieldWidth, mFieldHeight, mFieldSpace;
	protected int mCols, mRows;
	protected int mSkin, mSkinType;
	/**
	 * True from a successful touch until updateFields finds every sprite settled and no column
	 * left to shift.
	 */
	protected boolean mIsAnimating;
	protected Random mRandom;
	/**
	 * Set by every move helper when it moves at least one block; updateFields clears it once all
	 * sprites report done.
	 */
	protected boolean mIsMovingDown;

	/**
	 * Number of cells per type, index 0 for type 1 and so on, consumed in order by
	 * initFieldsTypes.
	 */
	protected int[] mFieldsTypesCount;

	protected Particles mParticles;
	/**
	 * Particle style of the last removal, 0 to 2, chosen in proceedProcessingFields.
	 */
	protected int mParticlesType;

	protected TransitionManager mTransitionManager;

	public BoardNormal()
	{
	}

	public BoardNormal(int skin, int rows, int cols, int width, int height, int[] fieldsCount, int offsetX, int offsetY)
	{
		this(skin, GameConfig.DEF_SKIN_TYPE_SINGLE, rows, cols, width, height, fieldsCount, offsetX, offsetY);
	}

	/**
	 * The order of steps matters: the cell size must be known before the skin is scaled to it and
	 * the sprites are placed, and the type counts must be set before randomizeFields reads them.
	 * The TransitionManager is created last so that it gets a fully built sprite grid.
	 */
	public BoardNormal(int skin, int skinType, int rows, int cols, int width, int height, int[] fieldsCount, int offsetX, int offsetY)
	{
		mSkinType = skinType;
		mSkin = skin;

		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;

		mFields = new FieldSprite[mRows][mCols];
		mFieldsOld = new int[mRows][mCols];

		mStackTest = new FieldStack(mRows * mCols);

		mUndoManager = new UndoManager(mRows, mCols);

		mOffsetX = offsetX;
		mOffsetY = offsetY;

		mFieldWidth = 0;
		mFieldHeight = 0;

		// Multiplying by 0 gives a spacing of 0, so cells touch with no gap.
		mFieldSpace = (int)(Core.getScale() * 0);

		mRandom = new Random();

		mIsMovingDown = false;
		mIsAnimating = false;

		BoardSkin.getInstance();
		calculateFieldSize();
		generateSkin();
		calculateFields();

		mFieldsTypesCount = fieldsCount;
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		saveFields();

		mParticles = new Particles();
		mParticlesType = 0;

		mTransitionManager = new TransitionManager(mFields, mRows, mCols, 50);
	}

	/**
	 * Writes number random types into random cells, and the same cell may be picked more than
	 * once. The type falls in minVal to minVal + maxVal - 1, for example minVal 1 and maxVal 3
	 * give types 1, 2 or 3. This bypasses the per-type counts.
	 */
	public void randomize(int number, int minVal, int maxVal)
	{
		for(int i = 0; i < number; i++)
			mFields[mRandom.nextInt(mRows)][mRandom.nextInt(mCols)].setFieldType(mRandom.nextInt(maxVal) + minVal);
	}

	/**
	 * Replays the same starting layout from the snapshot and drops undo history. newBoard instead
	 * deals a fresh shuffle and re-snapshots it.
	 */
	public void reset()
	{
		Debug.inf(TAG, "Board reset");
		mStackTest.clear();
		mUndoManager.clean();
		restoreFields();
	}

	public void newBoard()
	{
		Debug.inf(TAG, "New board");
		mStackTest.clear();
		mUndoManager.clean();
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		saveFields();
	}

	/**
	 * During a transition only the transition and the sprite movement advance, and particles stay
	 * frozen. Otherwise the settle logic runs only while a move is animating.
	 */
	public void update()
	{
		if(mTransitionManager.isActive())
		{
			mTransitionManager.update();
			callUpdateFields();
		}
		else
		{
			if(isAnimating())
				updateFields();

			mParticles.update();
		}
	}

	public void render()
	{
		renderFields();
		mParticles.render();
	}

	/**
	 * Touches are ignored while a transition or the previous move is still running. changeMove is
	 * called only when the tap actually removed blocks.
	 */
	public boolean touch(float x, float y)
	{
		if(mTransitionManager.isActive())
			return false;

		if(!isAnimating())
		{
			mIsAnimating = proceedFields(x, y);

			if(isAnimating())
			{
				changeMove();
				return true;
			}
		}

		return false;
	}

	/**
	 * Same gating as touch, but a successful powerup use does not call changeMove.
	 */
	public boolean touchPowerup(float x, float y, Powerup powerup)
	{
		if(mTransitionManager.isActive())
			return false;

		if(!isAnimating())
		{
			mIsAnimating = proceedFieldsPowerup(x, y, powerup);

			if(isAnimating())
				return true;
		}

		return false;
	}

	public void setFieldsVisible(boolean visible)
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFields[i][j].setVisible(visible);
		}
	}

	/**
	 * The first array becomes the saved restore point and the second is what is shown. After this
	 * call, reset() returns to fields, not fieldsNew. Both arrays must be at least mRows by mCols.
	 */
	public void setFieldsTypes(int[][] fields, int[][] fieldsNew)
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFields[i][j].setFieldType(fields[i][j]);
		}

		// Undo history is cleared before the snapshot so that older steps cannot lead back to a
		// previous board.
		mUndoManager.clean();
		saveFields();

		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFields[i][j].setFieldType(fieldsNew[i][j]);
		}
	}

	/**
	 * Advances the transition to its next stage and then restarts it; update() drives it from then
	 * on.
	 */
	public void startFieldsTransition()
	{
		mTransitionManager.next();
		mTransitionManager.restart();
	}

	public int getRows()
	{
		return mRows;
	}

	public int getCols()
	{
		return mCols;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public int getParticlesType()
	{
		return mParticlesType;
	}

	/**
	 * Counts non-empty cells, so 0 means the board has been cleared.
	 */
	public int getRemainedBlocks()
	{
		int result = 0;

		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				if(mFields[i][j].getFieldType() != 0)
					result = result + 1;
			}
		}

		return result;
	}

	public int getFieldsCount()
	{
		return mRows * mCols;
	}

	public int[][] getFields()
	{
		return mFieldsOld;
	}

	public FieldSprite[][] getCurrentFields()
	{
		return mFields;
	}

	/**
	 * Reports true while animating, so callers do not declare game over in the middle of a fall.
	 * Otherwise it looks for any block with an equal orthogonal neighbour, the minimum group that
	 * proceedProcessingFields accepts.
	 */
	public boolean isMovePossible()
	{
		if(isAnimating())
			return true;

		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				int fieldType = mFields[i][j].getFieldType();

				if(fieldType != 0 && checkMove(i, j, fieldType))
					return true;
			}
		}

		return false;
	}

	protected boolean isAnimating()
	{
		return mIsAnimating;
	}

	/**
	 * Checks the four orthogonal neighbours, each guarded against the grid edge, and stops at the
	 * first match.
	 */
	protected boolean checkMove(int row, int col, int fieldType)
	{
		if(row > 0 && mFields[row - 1][col].isEqual(fieldType))
			return true;

		if(col + 1 < mCols && mFields[row][col + 1].isEqual(fieldType))
			return true;

		if(row + 1 < mRows && mFields[row + 1][col].isEqual(fieldType))
			return true;

		if(col > 0 && mFields[row][col - 1].isEqual(fieldType))
			return true;

		return false;
	}

	public boolean areParticlesActive()
	{
		return mParticles.getSize() != 0;
	}

	/**
	 * Moves every sprite one animation step without touching the settle flags; used while a
	 * transition runs.
	 */
	private void callUpdateFields()
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFields[i][j].update();
		}
	}

	protected void saveFields()
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFieldsOld[i][j] = mFields[i][j].getFieldType();
		}
	}

	/**
	 * Also re-enables the direction flags, because the flood fill left them cleared on the last
	 * selected group.
	 */
	private void restoreFields()
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				mFields[i][j].setFieldType(mFieldsOld[i][j]);
				mFields[i][j].enableDirs();
			}
		}
	}

	/**
	 * Waits until the particle nodes report done, then steps every sprite. Once all sprites have
	 * arrived the vertical phase is over and a horizontal column shift is tried. If that shift
	 * moves nothing, mIsMovingDown stays false and the animation ends. Otherwise the next frames
	 * animate the shift and try again, so gaps close one column step at a time.
	 */
	protected void updateFields()
	{
		if(mIsAnimating)
		{
			if(mParticles.areNodesDone())
			{
				boolean isDown = true;

				for(int i = 0; i < mRows; i++)
				{
					for(int j = 0; j < mCols; j++)
					{
						FieldSprite f = mFields[i][j];
						f.update();

						if(!f.isDone())
							isDown = false;
					}
				}

				if(isDown)
					mIsMovingDown = false;

				if(!mIsMovingDown)
				{
					// Runs whenever mIsMovingDown is false, even if some sprite has not finished.
					onMovingHorizontally();

					if(!mIsMovingDown)
						mIsAnimating = false;
				}
			}
		}
	}

	protected void saveFieldsToUndo()
	{
		mUndoManager.push(mFields);
	}

	public boolean isUndoAvailable()
	{
		return mUndoManager.isAvailable();
	}

	/**
	 * Restores the types of the top undo entry without any animation. Undo entries are pushed just
	 * before blocks are cleared, so each pop returns the board from before one removal.
	 */
	public void undo()
	{
		int[][] fields = mUndoManager.pop();

		if(fields == null)
		{
			Debug.err(TAG, "No undo elements!");
			return;
		}

		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
				mFields[i][j].setFieldType(fields[i][j]);
		}

		changeMove();
	}

	/**
	 * Walks the cells with a checkerboard parity. With an even column count the extra flip at each
	 * row start shifts the pattern, for example 4 columns give F T F T and then T F T F. With an
	 * odd count the flip carries over from the previous row, for example 3 columns give T F T and
	 * then F T F. The base renderField ignores the shade and draws only non-empty cells.
	 */
	protected void renderFields()
	{
		boolean parity = false;

		for(int y = 0; y < mRows; y++)
		{
			if(mCols % 2 == 0)
				parity = !parity;

			for(int x = 0; x < mCols; x++)
			{
				parity = !parity;
				renderField(y, x, parity);
			}
		}
	}

	/**
	 * Draws a faint white tile (-1 is opaque white as an ARGB int, and alpha 40 fades it) on every
	 * other cell. It uses the original coordinates, so the backdrop stays fixed while sprites
	 * animate.
	 */
	public void renderBkg()
	{
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(-1);
		Renderer.setAlpha(40);

		boolean parity = false;

		for(int y = 0; y < mRows; y++)
		{
			if(mCols % 2 == 0)
				parity = !parity;

			for(int x = 0; x < mCols; x++)
			{
				if(parity == false)
				{
					FieldSprite f = mFields[y][x];
					Renderer.drawRect(f.getOriginalCoordsX(), f.getOriginalCoordsY(), f.getOriginalCoordsX() + mFieldWidth, f.getOriginalCoordsY() + mFieldHeight);
				}

				parity = !parity;
			}
		}
	}

	protected void renderField(int row, int col, boolean shaded)
	{
		FieldSprite f = mFields[row][col];

		if(f.getFieldType() != 0)
			f.render();
	}

	protected void calculateFieldSize()
	{
		// fields are square, sized by the smaller of both dimensions

		mFieldWidth = (int)((mWidth - (mCols - 1.0f) * mFieldSpace) / (mCols + 0.1f));
		// Example: width 1000 with 10 columns gives 1000 / 10.1 = 99, and height 1200 with 12 rows
		// gives 100. The smaller value, 99, is then used for both sides.
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / mRows;

		if(mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight;
	}

	protected void generateSkin()
	{
		Debug.inf(TAG, "Generating skin");
		BoardSkin.getInstance().scale(mSkin, mSkinType, mFieldWidth, mFieldHeight);
	}

	/**
	 * Creates a new sprite for every cell in row-major order, replacing any earlier ones, and
	 * records its row and column for neighbour lookups.
	 */
	protected void calculateFields()
	{
		Debug.inf(TAG, "fieldWidth: " + mFieldWidth + ", fieldHeight: " + mFieldHeight);

		// Centres the grid in the space it is given. For example, width 1000 with 10 cells of 99
		// adds 5 pixels on the left.
		mOffsetX = mOffsetX + (mWidth - mCols * mFieldWidth) / 2;
		mOffsetY = mOffsetY + (mHeight - mRows * mFieldHeight) / 2;

		int y = mOffsetY;
		int x = mOffsetX;
		for(int k = 0; k < mRows; k++)
		{
			for(int n = 0; n < mCols; n++)
			{
				FieldSprite f = new FieldSprite(x, y);
				f.setCoordsXY(x, y);
				f.setOriginalCoordsXY(x, y);
				f.mRow = k;
				f.mCol = n;

				mFields[k][n] = f;

				x = x + mFieldWidth + mFieldSpace;
			}

			y = y + mFieldHeight + mFieldSpace;
			x = mOffsetX;
		}
	}

	/**
	 * Swapping keeps the number of cells of each type set by initFieldsTypes; only their positions
	 * change.
	 */
	protected void randomizeFields(int depth)
	{
		initFieldsTypes();

		for(int i = 0; i < depth; i++)
		{
			for(int j = 0; j < mRows; j++)
			{
				for(int k = 0; k < mCols; k++)
				{
					int temp = mFields[j][k].getFieldType();

					int tempX = mRandom.nextInt(mRows);
					int tempY = mRandom.nextInt(mCols);

					mFields[j][k].setFieldType(mFields[tempX][tempY].getFieldType());
					mFields[tempX][tempY].setFieldType(temp);
				}
			}
		}
	}

	/**
	 * Fills the cells in row-major order, moving to the next type once the current type's count is
	 * reached. For example, counts {4, 2} on a 2 by 3 grid give 1 1 1 / 1 2 2, and current reaches
	 * 3 just as the last cell is written. The counts should add up to mRows * mCols.
	 */
	protected void initFieldsTypes()
	{
		if(mFieldsTypesCount == null)
		{
			Debug.err(TAG, "Field types not initialized!");
			return;
		}

		int current = 1;
		int sum = 0;

		for(int j = 0; j < mRows; j++)
		{
			for(int k = 0; k < mCols; k++)
			{
				mFields[j][k].setFieldType(current);
				sum = sum + 1;

				if(sum >= mFieldsTypesCount[current - 1])
				{
					current = current + 1;
					sum = 0;
				}
			}
		}
	}

	/**
	 * Clears all selection and direction state so that nothing from the previous touch affects the
	 * next flood fill.
	 */
	protected void setReadyStatus()
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				mFields[i][j].setStatus(0);
				mFields[i][j].setFollowed(false);
				mFields[i][j].enableDirs();
			}
		}
	}

	protected boolean proceedFields(float x, float y)
	{
		mStackTest.clear();
		setReadyStatus();

		FieldSprite f = null;

		// f is left pointing at the last cell checked even when nothing is hit, so found, not f,
		// tells whether the point lies on a cell.
		boolean found = false;
		for(int k = 0; k < mRows; k++)
		{
			for(int n = 0; n < mCols; n++)
			{
				f = mFields[k][n];
				if(f.isCollisionPoint(x, y))
				{
					found = true;
					break;
				}
			}

			if(found)
				break;
		}

		if(found && f.getFieldType() != 0)
		{
			proceedFoundField(f);
			boolean moves = proceedProcessingFields(null);

			// A single-cell group is rejected. Only the tapped cell can be selected in that case,
			// so clearing its status undoes the selection.
			if(!moves)
				f.setStatus(0);
			else
			{
				// Blocks fall at once, and updateFields then animates the fall and the column
				// shifts.
				onMovingVertically();
				return true;
			}
		}

		return false;
	}

	/**
	 * Without a powerup this works like proceedFields. With a powerup, HAMMER marks the tapped
	 * cell, LINE marks its row, and BOMB marks every cell of its type.
	 */
	protected boolean proceedFieldsPowerup(float x, float y, Powerup powerup)
	{
		mStackTest.clear();
		setReadyStatus();

		FieldSprite f = null;

		boolean found = false;
		for(int k = 0; k < mRows; k++)
		{
			for(int n = 0; n < mCols; n++)
			{
				f = mFields[k][n];
				if(f.isCollisionPoint(x, y))
				{
					found = true;
					break;
				}
			}

			if(found)
				break;
		}

		if(found && f.getFieldType() != 0)
		{
			if(powerup == null)
				proceedFoundField(f);
			else if(powerup != null)
			{
				switch(powerup.getType())
				{
				case Powerup.TYPE_HAMMER:
					proceedFoundFieldSingle(f);
					break;

				case Powerup.TYPE_LINE:
					proceedFoundFieldLine(f);
					break;

				case Powerup.TYPE_BOMB:
					proceedFoundFieldSame(f);
					break;
				}

				// Makes sure the tapped cell is selected whatever pattern was applied.
				if(f != null)
					f.setStatus(1);
			}

			// An active powerup lets even a single marked cell be removed.
			boolean moves = proceedProcessingFields(powerup);

			if(!moves)
				f.setStatus(0);
			else
			{
				onMovingVertically();
				return true;
			}
		}

		return false;
	}

	protected void onMovingVertically()
	{
		moveFieldsDown(0, mCols, 0, mRows);
	}

	protected void onMovingHorizontally()
	{
		// Columns in the right half slide left and those in the left half slide right, so empty
		// columns end up at both outer edges.
		moveFieldsLeft(mCols / 2, mCols, 0, mRows);
		moveFieldsRight(0, mCols / 2, 0, mRows);
	}

	/**
	 * Depth-first flood fill over orthogonal neighbours of the same type. A cell is marked with
	 * status 1 before it is pushed, so it enters the stack at most once and never overflows it.
	 * When a link to a same-type neighbour is found, the direction flags on both sides are
	 * cleared, and a side on the grid edge is cleared too. After the fill, a selected cell keeps a
	 * flag set only for a side whose neighbour has a different type.
	 */
	protected void proceedFoundField(FieldSprite field)
	{
		FieldSprite f = null;

		int fieldType = field.getFieldType();

		field.setStatus(1);
		mStackTest.push(field);

		// loop from stack

		while(mStackTest.getCurrentSize() > 0)
		{
			f = mStackTest.pop();

			if(f.mDirLeft)
			{
				if(f.mCol > 0)
				{
					FieldSprite neigh = mFields[f.mRow][f.mCol - 1];
					// A neighbour that is already selected is not pushed again; only the shared
					// edge is marked as linked.
					if(neigh.mStatus != 1)
					{
						if(neigh.isEqual(fieldType))
						{
							neigh.mStatus = 1;
							mStackTest.push(neigh);

							f.mDirLeft = false;
							neigh.mDirRight = false;
						}
					}
					else if(neigh.isEqual(fieldType))
					{
						f.mDirLeft = false;
						neigh.mDirRight = false;
					}
				}
				else
					f.mDirLeft = false;
			}

			if(f.mDirRight)
			{
				if(f.mCol + 1 < mCols)
				{
					FieldSprite neigh = mFields[f.mRow][f.mCol + 1];
					if(neigh.mStatus != 1)
					{
						if(neigh.isEqual(fieldType))
						{
							neigh.mStatus = 1;
							mStackTest.push(neigh);

							f.mDirRight = false;
							neigh.mDirLeft = false;
						}
					}
					else if(neigh.isEqual(fieldType))
					{
						f.mDirRight = false;
						neigh.mDirLeft = false;
					}
				}
				else
					f.mDirRight = false;
			}

			if(f.mDirUp)
			{
				if(f.mRow > 0)
				{
					FieldSprite neigh = mFields[f.mRow - 1][f.mCol];
					if(neigh.mStatus != 1)
					{
						if(neigh.isEqual(fieldType))
						{
							neigh.mStatus = 1;
							mStackTest.push(neigh);

							f.mDirUp = false;
							neigh.mDirDown = false;
						}
					}
					else if(neigh.isEqual(fieldType))
					{
						f.mDirUp = false;
						neigh.mDirDown = false;
					}
				}
				else
					f.mDirUp = false;
			}

			if(f.mDirDown)
			{
				if(f.mRow + 1 < mRows)
				{
					FieldSprite neigh = mFields[f.mRow + 1][f.mCol];
					if(neigh.mStatus != 1)
					{
						if(neigh.isEqual(fieldType))
						{
							neigh.mStatus = 1;
							mStackTest.push(neigh);

							f.mDirDown = false;
							neigh.mDirUp = false;
						}
					}
					else if(neigh.isEqual(fieldType))
					{
						f.mDirDown = false;
						neigh.mDirUp = false;
					}
				}
				else
					f.mDirDown = false;
			}
		}
	}

	/**
	 * Hammer pattern: only the tapped cell is selected.
	 */
	protected void proceedFoundFieldSingle(FieldSprite field)
	{
		if(field != null)
		{
			field.setStatus(1);
		}
	}

	/**
	 * Finds the cell's grid position by identity, then marks its up to four non-empty orthogonal
	 * neighbours. The cell itself is not marked here.
	 */
	protected void proceedFoundFieldGroup(FieldSprite field)
	{
		int i = 0;
		int j = 0;
		boolean found = false;

		for(i = 0; i < mRows; i++)
		{
			for(j = 0; j < mCols; j++)
			{
				FieldSprite f = mFields[i][j];

				if(f == field)
				{
					found = true;
					break;
				}
			}

			if(found == true)
				break;
		}

		if(i - 1 >= 0 && j >= 0)
		{
			FieldSprite f = mFields[i - 1][j];

			if(f.getFieldType() != 0)
				f.setStatus(1);
		}

		if(j - 1 >= 0)
		{
			FieldSprite f = mFields[i][j - 1];

			if(f.getFieldType() != 0)
				f.setStatus(1);
		}

		if(j + 1 < mCols)
		{
			FieldSprite f = mFields[i][j + 1];

			if(f.getFieldType() != 0)
				f.setStatus(1);
		}

		if(i + 1 < mRows)
		{
			FieldSprite f = mFields[i + 1][j];

			if(f.getFieldType() != 0)
				f.setStatus(1);
		}
	}

	/**
	 * Selects every non-empty cell in the tapped cell's row.
	 */
	protected void proceedFoundFieldLine(FieldSprite field)
	{
		int row = field.mRow;

		for(int j = 0; j < mCols; j++)
		{
			FieldSprite f = mFields[row][j];
			if(f != null && f.getFieldType() != 0)
				f.setStatus(1);
		}
	}

	/**
	 * Selects every cell on the board that has the tapped cell's type.
	 */
	protected void proceedFoundFieldSame(FieldSprite field)
	{
		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				FieldSprite f = mFields[i][j];

				if(f.isEqual(field.getFieldType()) && f.getFieldType() != 0)
					f.setStatus(1);
			}
		}
	}

	/**
	 * Removes the selected cells if there are at least two, or if an active powerup is given. The
	 * undo snapshot has to be taken before the types are set to 0. Particle start delays are
	 * staggered by dividing a base delay by the selected count. For example, style 1 with 4 cells
	 * gives 200 / 4 = 50, so the cells start at 0, 50, 100 and 150 in row-major order. Powerup
	 * removals use a base of 0, so every particle starts at once.
	 */
	protected boolean proceedProcessingFields(Powerup powerup)
	{
		// how many fields are selected?

		int score = 0;

		for(int i = 0; i < mRows; i++)
		{
			for(int j = 0; j < mCols; j++)
			{
				if(mFields[i][j].getStatus() == 1)
					score = score + 1;
			}
		}

		if(score > 1 || (powerup != null && powerup.isActive()))
		{
			// most importantly, save fields before destroying them!

			saveFieldsToUndo();

			// Base total delay; the values 200 and 301 are set per random style below, and a
			// powerup keeps 0.
			int partWait = 0;
			boolean leftRight = false;

			// Powerups map their type to a fixed particle style; a normal tap picks one of three
			// styles and a direction at random.
			if(powerup != null && powerup.isActive())
			{
				switch(powerup.getType())
				{
				case Powerup.TYPE_HAMMER:
					mParticlesType = 0;
					break;

				case Powerup.TYPE_LINE:
					mParticlesType = 1;
					break;

				case Powerup.TYPE_BOMB:
					mParticlesType = 2;
					break;
				}

				leftRight = true;
			}
			else
			{
				mParticlesType = Core.getRandom().nextInt(3);
				leftRight = Core.getRandom().nextBoolean();

				switch(mParticlesType)
				{
				case 0:
					partWait = 0;
					break;

				case 1:
					partWait = 200;
					break;

				case 2:
					partWait = 301;
					break;
				}
			}

			partWait = partWait / score;

			int tempPartWait = 0;
			for(int i = 0; i < mRows; i++)
			{
				for(int j = 0; j < mCols; j++)
				{
					FieldSprite f = mFields[i][j];
					if(f.getStatus() == 1)
					{
						switch(mParticlesType)
						{
						case 0:
							mParticles.addParticles(f.getCoords().x, f.getCoords().y, f.getFieldType(), mParticlesType, leftRight, tempPartWait);
							break;

						case 1:
						case 2:
							mParticles.addParticles(f.getCoords().x, f.getCoords().y, f.getFieldType(), mParticlesType, leftRight, tempPartWait);
							break;

						default:
							Debug.err(TAG, "Unsupported type!");
							break;
						}

						// The cell is emptied at once; only the particles show the removal.
						f.setStatus(0);
						f.setFieldType(0);

						tempPartWait = tempPartWait + partWait;
					}
				}
			}

			return true;
		}
		else
			Debug.inf(TAG, "Not enough the same fields: " + score);

		return false;
	}

	/**
	 * For each column, scans from the bottom up and fills every empty cell with the nearest block
	 * above it. The target sprite then animates from the source's screen position back to its own.
	 * The top row is never a target because it has nothing above it. Example, top to bottom: A 0 B
	 * 0 becomes A 0 0 B and then 0 0 A B.
	 */
	protected void moveFieldsDown(int startX, int endX, int startY, int endY)
	{
		FieldSprite f1;
		FieldSprite f2;

		int dir = startX > endX ? -1 : 1;

		for(int i = startX; i < endX; i = i + dir)
		{
			for(int j = endY - 1; j > startY; j--)
			{
				f1 = mFields[j][i];

				if(f1.getFieldType() == 0)
				{
					for(int k = j - 1; k >= startY; k--)
					{
						f2 = mFields[k][i];

						if(f2.getFieldType() != 0)
						{
							f1.setFieldType(f2.getFieldType());

							Debug.inf(TAG, "srcX: " + f2.getCoordsX() + ", srcY: " + f2.getCoordsY());
							Debug.inf(TAG, "desX: " + f1.getCoordsX() + ", desY: " + f1.getCoordsY());

							// The destination sprite takes over the block but starts drawn at the
							// source's position, and calcSteps plans the slide.
							f1.setDestCoords(f1.getCoordsX(), f1.getCoordsY());
							f1.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f1.calcSteps();

							// Emptying the source makes it a hole for the rows above it later in
							// the same scan.
							f2.setFieldType(0);
							mIsMovingDown = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Mirror of moveFieldsDown: scans each column top-down and pulls the nearest block from below
	 * into each empty cell.
	 */
	protected void moveFieldsUp(int startX, int endX, int startY, int endY)
	{
		FieldSprite f1;
		FieldSprite f2;

		for(int i = startX; i < endX; i++)
		{
			for(int j = startY; j < endY; j++)
			{
				f1 = mFields[j][i];

				if(f1.getFieldType() == 0)
				{
					for(int k = j + 1; k < endY; k++)
					{
						f2 = mFields[k][i];

						if(f2.getFieldType() != 0)
						{
							f1.setFieldType(f2.getFieldType());

							Debug.inf(TAG, "srcX: " + f2.getCoordsX() + ", srcY: " + f2.getCoordsY());
							Debug.inf(TAG, "desX: " + f1.getCoordsX() + ", desY: " + f1.getCoordsY());

							f1.setDestCoords(f1.getCoordsX(), f1.getCoordsY());
							f1.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f1.calcSteps();

							f2.setFieldType(0);
							mIsMovingDown = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Fills an empty column in the range by copying the column to its right into it. The emptied
	 * column is checked next, so a lone gap travels to the right end of the range in one pass: X 0
	 * Y Z becomes X Y Z 0. For two adjacent gaps only one step happens per call, X 0 0 Y becomes X
	 * 0 Y 0, and updateFields calls again until nothing moves.
	 */
	protected void moveFieldsLeft(int startX, int endX, int startY, int endY)
	{
		for(int i = startX; i < endX - 1; i++)
		{
			boolean isEmpty = true;

			for(int j = startY; j < endY; j++)
			{
				if(mFields[j][i].getFieldType() != 0)
				{
					isEmpty = false;
					break;
				}
			}

			if(isEmpty)
			{
				for(int j = startY; j < endY; j++)
				{
					FieldSprite F = mFields[j][i + 1];

					if(F.getFieldType() != 0)
					{
						FieldSprite f = mFields[j][i];
						f.setFieldType(F.getFieldType());
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(F.getCoordsX(), F.getCoordsY());
						f.calcSteps();
						F.setFieldType(0);
						mIsMovingDown = true;
					}
				}
			}
		}
	}

	/**
	 * Mirror of moveFieldsLeft: scans from the right end down and fills each empty column from the
	 * column to its left, pushing gaps toward startX.
	 */
	protected void moveFieldsRight(int startX, int endX, int startY, int endY)
	{
		for(int i = endX - 1; i > startX; i--)
		{
			boolean isEmpty = true;

			for(int j = startY; j < endY; j++)
			{
				if(mFields[j][i].getFieldType() != 0)
				{
					isEmpty = false;
					break;
				}
			}

			if(isEmpty)
			{
				for(int j = startY; j < endY; j++)
				{
					FieldSprite F = mFields[j][i - 1];

					if(F.getFieldType() != 0)
					{
						FieldSprite f = mFields[j][i];
						f.setFieldType(F.getFieldType());
						f.setDestCoords(f.getCoordsX(), f.getCoordsY());
						f.setCoordsXY(F.getCoordsX(), F.getCoordsY());
						f.calcSteps();
						F.setFieldType(0);
						mIsMovingDown = true;
					}
				}
			}
		}
	}

	/**
	 * Diagonal slides are tried only when the straight fall moved nothing. A settled empty cell
	 * first takes the block up and to its left, scanning right to left, and then any remaining one
	 * takes the block up and to its right. The row loops stop above startY, so row - 1 always
	 * stays inside the grid.
	 */
	protected void moveFieldsDownCascade(int startX, int endX, int startY, int endY)
	{
		moveFieldsDown(startX, endX, startY, endY);

		if(!mIsMovingDown)
		{
			for(int y = endY - 1; y > startY; y--)
			{
				for(int x = endX - 1; x > startX; x--)
				{
					FieldSprite f, f2;

					f = mFields[y][x];

					if(f.isDone() && f.getFieldType() == 0)
					{
						// Uses the sprite's stored row, which always equals y because sprites stay
						// in the cell they were created in.
						f2 = mFields[f.mRow - 1][x - 1];

						if(f2.getFieldType() != 0)
						{
							f.setFieldType(f2.getFieldType());

							f.mMoving = true;
							f.setDestCoords(f.getCoordsX(), f.getCoordsY());
							f.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f.calcSteps();

							f2.setFieldType(0);

							f2.mMoving = false;

							mIsMovingDown = true;
						}
					}
				}
			}

			for(int y = endY - 1; y > startY; y--)
			{
				for(int x = startX; x < endX - 1; x++)
				{
					FieldSprite f, f2;

					f = mFields[y][x];

					if(f.isDone() && f.getFieldType() == 0)
					{
						f2 = mFields[f.mRow - 1][x + 1];

						if(f2.getFieldType() != 0)
						{
							f.setFieldType(f2.getFieldType());

							f.mMoving = true;
							f.setDestCoords(f.getCoordsX(), f.getCoordsY());
							f.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f.calcSteps();

							f2.setFieldType(0);

							f2.mMoving = false;

							mIsMovingDown = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Mirror of moveFieldsDownCascade for upward gravity: after a straight rise that moves
	 * nothing, settled empty cells take blocks from the lower-left and then the lower-right.
	 */
	protected void moveFieldsUpCascade(int startX, int endX, int startY, int endY)
	{
		moveFieldsUp(startX, endX, startY, endY);

		if(!mIsMovingDown)
		{
			for(int y = startY; y < endY - 1; y++)
			{
				for(int x = endX - 1; x > startX; x--)
				{
					FieldSprite f, f2;

					f = mFields[y][x];

					if(f.isDone() && f.getFieldType() == 0)
					{
						f2 = mFields[f.mRow + 1][x - 1];

						if(f2.getFieldType() != 0)
						{
							f.setFieldType(f2.getFieldType());

							f.mMoving = true;
							f.setDestCoords(f.getCoordsX(), f.getCoordsY());
							f.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f.calcSteps();

							f2.setFieldType(0);

							f2.mMoving = false;

							mIsMovingDown = true;
						}
					}
				}
			}

			for(int y = startY; y < endY - 1; y++)
			{
				for(int x = startX; x < endX - 1; x++)
				{
					FieldSprite f, f2;

					f = mFields[y][x];

					if(f.isDone() && f.getFieldType() == 0)
					{
						f2 = mFields[f.mRow + 1][x + 1];

						if(f2.getFieldType() != 0)
						{
							f.setFieldType(f2.getFieldType());

							f.mMoving = true;
							f.setDestCoords(f.getCoordsX(), f.getCoordsY());
							f.setCoordsXY(f2.getCoordsX(), f2.getCoordsY());
							f.calcSteps();

							f2.setFieldType(0);

							f2.mMoving = false;

							mIsMovingDown = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Hook with no body here; it runs after a touch that removed blocks and after each undo, so an
	 * override can count or track moves.
	 */
	public void changeMove()
	{
	}
}
