/*
 * A board cell sprite for BlocksBreaker that holds a field type, its grid position, the directions
 * it may move in and a pending animated move. setFieldType turns a code into one or two basic tile
 * types and picks the texture, and isEqual compares a code against those parts. A move is prepared
 * by setDestCoords and then calcSteps, after which each onUpdate call moves the sprite along x and
 * y with growing steps until it lands exactly on the destination. activateTransition pauses this
 * without losing progress.
 */
package com.norletra.blocksbreaker.boards;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector2d;

/**
 * It represents playable element with respect for specificity 
 * in case of BlocksBreaker.
 *
 */
public class FieldSprite extends Sprite {
	private static final String TAG = FieldSprite.class.getSimpleName();

	/** It stands for indicator of field type (basic or composed).
	 */
	public int  mFieldType;
	/**
	 * Parts of the type: for a basic type 1 to 6, the type itself and 0; for a composed code, the
	 * two basic types it joins; for an empty field, 0 and 0.
	 */
	private int mFieldType1; 
	private int mFieldType2;
	
	/** It identifies status of element in the field.
	 */
	public int mStatus;
	
	/** Movement related flags of the element.
	 */
	public boolean mMovedRight;
	public boolean mMovedLeft;
	public boolean mMoving;
	public boolean mFollowed;
	
	/** Position of the element in the board array.
	 */
	public int mRow;
	public int mCol;
	/** The directions represents possibility of executing 
	 *  mooving of this object in a specified direction.
	 */	
	public boolean mDirLeft;
	public boolean mDirRight;
	public boolean mDirUp;
	public boolean mDirDown;
	public boolean mDirUpLeft;
	public boolean mDirUpRight;
	public boolean mDirDownLeft;
	public boolean mDirDownRight;
	
	/** Several indicators provide coordinates of planned destination
	 *  and how it should be reached.
	 */
	private float mDestX;
	private float mDestY;
	private float mStepX;
	private float mStepY;
	/**
	 * Growth added to mStepX and mStepY on each update. calcSteps sets these to plus or minus one,
	 * so every frame moves one unit further than the last.
	 */
	private float mStepXAcc;
	private float mStepYAcc;
	/**
	 * The first step of a move is the sprite's width or height divided by these factors.
	 */
	private float mSpeedFactorY;
	private float mSpeedFactorX;
	/**
	 * Per-axis completion flags. The inherited mDone becomes true only once both are set.
	 */
	private boolean mDoneX;
	private boolean mDoneY;
	// Indicate if there is any transition active
	private boolean mTransitionActive;
	// It keeps original xy coordinates
	private Vector2d mOriginalCoords;
	
	public FieldSprite(float x, float y) {
		super(x, y);
		
		setFieldType(0);
        mStatus      = 0;
        mDirUpLeft    = mDirUpRight    = mDirDownLeft   = mDirDownRight = true;
        mDirLeft      = mDirRight      = mDirUp         = mDirDown      = true;
        // Starts idle, so onUpdate does nothing until calcSteps finds a distance to cover.
        mDoneX       = mDoneY         = mDone         = true; 
        mDestX       = mDestY         = mStepX        = mStepY        = 0;
        mTransitionActive             = false;
        mOriginalCoords               = new Vector2d();
		// calcSteps overwrites these before any movement runs.
		mStepXAcc    = mStepYAcc      = 0.5f * Core.getScale(); 
		mMovedRight = mMovedLeft = false;
		mSpeedFactorY = mSpeedFactorX  = 10.0f;
		mMoving = mFollowed = false;
	}

	/**
	 * While active, onUpdate returns at once and keeps all step state, so the move resumes where
	 * it stopped once the transition is disabled.
	 */
	public void activateTransition() {
		mTransitionActive = true;
	}
	
	public void disableTransition() {
		mTransitionActive = false;
	}

	/** 
	 * Returns information one of basic or composed type of field.
	 */
	public int getFieldType() {
		return mFieldType;
	}

	/** 
	 * Returns information about first tile type.
	 */	
	public int getFieldType1() {
		return mFieldType1;
	}

	/** 
	 * Returns information about second tile type.
	 */	
	public int getFieldType2() {
		return mFieldType2;
	}
	
	public boolean isEqual(int fieldType) {
		// A direct match on the code or on either part. For example, isEqual(3) is true for
		// composed field 51, whose parts are 1 and 3.
		if( fieldType == mFieldType ||
			fieldType == mFieldType1||
			fieldType == mFieldType2  )
			return true;

		// composed types match any field containing one of their parts
		switch(fieldType) { 
		// Code 50 joins 1 and 2, so a basic field of type 2 matches it. So does composed field 52,
		// because its first part is 2.
		case 50: if(mFieldType == 1 || mFieldType == 2 || mFieldType1 == 1 || mFieldType2 == 2 ||
				    mFieldType1 == 2 || mFieldType2 == 1) { return true; } break;
		case 51: if(mFieldType == 1 || mFieldType == 3 || mFieldType1 == 1 || mFieldType2 == 3 ||
				    mFieldType1 == 3 || mFieldType2 == 1) { return true; } break;
		case 52: if(mFieldType == 2 || mFieldType == 3 || mFieldType1 == 2 || mFieldType2 == 3 ||
				    mFieldType1 == 3 || mFieldType2 == 2) { return true; } break;
		case 53: if(mFieldType == 1 || mFieldType == 4 || mFieldType1 == 1 || mFieldType2 == 4 ||
				    mFieldType1 == 4 || mFieldType2 == 1) { return true; } break;
		case 54: if(mFieldType == 2 || mFieldType == 4 || mFieldType1 == 2 || mFieldType2 == 4 ||
				    mFieldType1 == 4 || mFieldType2 == 2) { return true; } break;
		case 55: if(mFieldType == 3 || mFieldType == 4 || mFieldType1 == 3 || mFieldType2 == 4 ||
				    mFieldType1 == 4 || mFieldType2 == 3) { return true; } break;
		case 56: if(mFieldType == 1 || mFieldType == 5 || mFieldType1 == 1 || mFieldType2 == 5 ||
				    mFieldType1 == 5 || mFieldType2 == 1) { return true; } break;
		case 57: if(mFieldType == 2 || mFieldType == 5 || mFieldType1 == 2 || mFieldType2 == 5 ||
				    mFieldType1 == 5 || mFieldType2 == 2) { return true; } break;
		case 58: if(mFieldType == 3 || mFieldType == 5 || mFieldType1 == 3 || mFieldType2 == 5 ||
				    mFieldType1 == 5 || mFieldType2 == 3) { return true; } break;
		case 59: if(mFieldType == 4 || mFieldType == 5 || mFieldType1 == 4 || mFieldType2 == 5 ||
				    mFieldType1 == 5 || mFieldType2 == 4) { return true; } break;
		case 60: if(mFieldType == 1 || mFieldType == 6 || mFieldType1 == 1 || mFieldType2 == 6 ||
				    mFieldType1 == 6 || mFieldType2 == 1) { return true; } break;
		case 61: if(mFieldType == 2 || mFieldType == 6 || mFieldType1 == 2 || mFieldType2 == 6 ||
				    mFieldType1 == 6 || mFieldType2 == 2) { return true; } break;
		case 62: if(mFieldType == 3 || mFieldType == 6 || mFieldType1 == 3 || mFieldType2 == 6 ||
				    mFieldType1 == 6 || mFieldType2 == 3) { return true; } break;
		case 63: if(mFieldType == 4 || mFieldType == 6 || mFieldType1 == 4 || mFieldType2 == 6 ||
				    mFieldType1 == 6 || mFieldType2 == 4) { return true; } break;
		case 64: if(mFieldType == 5 || mFieldType == 6 || mFieldType1 == 5 || mFieldType2 == 6 ||
				    mFieldType1 == 6 || mFieldType2 == 5) { return true; } break;
		default: break;	
		}
		
		// Codes outside 50 to 64 that matched no part end here.
		return false;
	}
	
	/** 
	 * Sets basic or composed field type and its texture.
	 */
	public void setFieldType(int fieldType) {
		// Zero clears the code and both parts.
		if(fieldType == 0)
			mFieldType2 = mFieldType1 = mFieldType = fieldType;
		else if(fieldType >= 1 && fieldType <= 6) {
			// The second part is 0, so a basic field compares like a single tile. As a result,
			// isEqual(0) is also true for it.
			mFieldType2 = 0;
			mFieldType1 = mFieldType = fieldType;
		}
		else { // composed types
			switch(fieldType) {
			case 50 : mFieldType1 = 1; mFieldType2 = 2; break;
			case 51 : mFieldType1 = 1; mFieldType2 = 3; break;
			case 52 : mFieldType1 = 2; mFieldType2 = 3; break;
			case 53 : mFieldType1 = 1; mFieldType2 = 4; break;
			case 54 : mFieldType1 = 2; mFieldType2 = 4; break;
			case 55 : mFieldType1 = 3; mFieldType2 = 4; break;
			case 56 : mFieldType1 = 1; mFieldType2 = 5; break;
			case 57 : mFieldType1 = 2; mFieldType2 = 5; break;
			case 58 : mFieldType1 = 3; mFieldType2 = 5; break;
			case 59 : mFieldType1 = 4; mFieldType2 = 5; break;
			case 60 : mFieldType1 = 1; mFieldType2 = 6; break;
			case 61 : mFieldType1 = 2; mFieldType2 = 6; break;
			case 62 : mFieldType1 = 3; mFieldType2 = 6; break;
			case 63 : mFieldType1 = 4; mFieldType2 = 6; break;
			case 64 : mFieldType1 = 5; mFieldType2 = 6; break;
			// Any other code leaves the parts from the previous type in place, while mFieldType
			// still takes the new code below.
			default : break;
			}
		}
		
		mFieldType  = fieldType;
        // The texture is looked up from the BoardSkin singleton by the full code, not by its
        // parts.
        setTexture(BoardSkin.getInstance().getFieldIcon(mFieldType));
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public void setStatus(int status) {
		mStatus = status;
	}
	
	/**
	 * Only stores the target; calcSteps must run afterwards, or onUpdate keeps its previous state.
	 */
	public void setDestCoords(float destX, float destY) {
		mDestX = destX;
		mDestY = destY;
		Debug.inf(TAG, "mDestX: "+mDestX+", mDestY: "+mDestY);
	}
	
	// Some block can be moved in given time in both axes
	public void setFollowed(boolean followed) {
		mFollowed = followed;
	}
	
	// A followed sprite moves vertically only after its horizontal move is done
	private boolean isFollowed() {
		if(mFollowed)
			return mDoneX;
		else
			return true;
	} 
	
	public void calcSteps() {
		mStepXAcc = directionX();
		mStepYAcc = directionY(); 
		// followed blocks use a different horizontal speed
		if(mFollowed) {
			// The factor stays 7 on later calls until setSpeedFactorXY sets it again.
			mSpeedFactorX = 7;
		}
		
		if(mDestX != mCoords.x) {
			// With width 60 and factor 10 the step starts at 6. onUpdate then moves 7, 8, 9 and so
			// on, so a 90-unit move takes nine frames (7 through 15 sum to 99) and snaps at the
			// end.
			mStepX = directionX() * getWidth() / mSpeedFactorX;
			mDoneX = false;
		}
		else {
			mStepX = 0;
			mDoneX = true;
		}
		
		// This uses an exact float comparison, so a y that differs by a tiny amount still counts
		// as a move.
		if(mDestY != mCoords.y) {
			mStepY = directionY() * getHeight() / mSpeedFactorY;
			mDoneY = false;
		}
		else {
			mStepY = 0;
			mDoneY = true;
		} 
		
		// A destination equal to the current position finishes at once, and onUpdate stays idle.
		if(mDoneX && mDoneY) {
			Debug.inf(TAG, "Nothing to animate!");
			mDone = true;
		}
		else {
			Debug.inf(TAG, "Going to animate!");
			mDone = false;
		}
 	} 
	
	@Override
	public int onUpdate() {
		// A paused transition also skips the done check, so nothing changes until
		// disableTransition is called.
		if(mTransitionActive)
			return 0;
		if(true == mDone)
			return 0;
		
        if(mDone == false) {
        	if(mDoneX == false) { // deal with mooving left or right
                // The step grows before it is applied, so the first move is one unit larger than
                // the step calcSteps computed.
                mStepX += mStepXAcc;
                updateCoordsXY(mStepX, 0.0f);
                
                // On overshoot the x coordinate is snapped to the destination, so the sprite ends
                // exactly on target whatever the step size.
                if(mStepXAcc > 0 && mCoords.x >= mDestX ||
                   mStepXAcc < 0 && mCoords.x <= mDestX) { 
                	setCoordsX(mDestX);
                	mDoneX = true;
                }
        	}
        	
        	// For a followed sprite, vertical motion waits until the horizontal move has finished,
        	// giving an L-shaped path.
        	if(isFollowed() && mDoneY == false) { // deal with moving down or up
        		mStepY += mStepYAcc;
                updateCoordsXY(0.0f, mStepY);

                if(mStepYAcc > 0 && mCoords.y >= mDestY ||
                   mStepYAcc < 0 && mCoords.y <= mDestY) { 
                	setCoordsY(mDestY);
                	mDoneY = true;
                } 
        	}
        
        	if(mDoneX && mDoneY) { 
        		Debug.inf(TAG, "Animation finished!");
        		mDone = true;
        	}
        	else
        		mDone = false;
        }
        
        // Returns 0 whether or not anything moved.
        return 0;
	}
	
	public boolean isDoneX() {
		return mDoneX;
	}
	
	public boolean isDoneY() {
		return mDoneY;
	}

	/**
	 * The parameters run left, up, right, down and then the four diagonals, which differs from the
	 * order of the fields.
	 */
	public void setDirs(boolean dirLeft, boolean dirUp, boolean dirRight, boolean dirDown, 
			              boolean dirUpLeft, boolean dirUpRight, boolean dirDownLeft, boolean dirDownRight) {
		mDirLeft      = dirLeft;
		mDirRight     = dirRight;
		mDirUp        = dirUp;
		mDirDown      = dirDown;
		mDirUpLeft    = dirUpLeft;
		mDirUpRight   = dirUpRight;
		mDirDownLeft  = dirDownLeft;
		mDirDownRight = dirDownRight;		
	}
	
	public void enableDirs() {
		setDirs(true, true, true, true,
				 true, true, true, true);
	}
	
	/**
	 * Stored apart from the current coordinates; nothing here moves the sprite back to them.
	 */
	public void setOriginalCoordsXY(float x, float y) {
		mOriginalCoords.x = x;
		mOriginalCoords.y = y;
	}
	
	public float getOriginalCoordsX() {
		return mOriginalCoords.x;
	}
	
	public float getOriginalCoordsY() {
		return mOriginalCoords.y;
	}
	
	public void setSpeedFactorXY(float x, float y) {
		mSpeedFactorX = x;
		mSpeedFactorY = y;
	}
	
	private float directionX() {
		// Equal coordinates give -1, but calcSteps only uses the sign when the coordinates differ.
		return mDestX > mCoords.x ? 1 : -1;
	}	
	
	private float directionY() {
		return mDestY > mCoords.y ? 1 : -1;
	}
}
