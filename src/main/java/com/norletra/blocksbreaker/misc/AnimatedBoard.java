/*
 * Draws a slowly drifting, semi-transparent checkerboard as a decorative layer. One shared
 * instance is set up once by init. After that, update moves the board's anchor point and bounces
 * it inside a small rectangle, and render fills every other cell relative to that anchor. init
 * must run before update or render, because both read the vectors and rectangles it creates;
 * isInitialized reports whether it has run.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

public class AnimatedBoard
{
  private static AnimatedBoard mInstance;
  
  private Vector3d mCoords;
  private Vector3d mOffs;
  private int mRows, mCols, mWidth, mHeight;
  private float mCurrWidth, mCurrHeight;
  private boolean mInitialized = false;
  private float mSpeedX, mSpeedY;
  private Rect mBounds, mTmpRect;
    
  public static AnimatedBoard getInstance()
  {
    if(mInstance == null)
    {
      mInstance = new AnimatedBoard();
    }
    return mInstance;
  }
  
  private AnimatedBoard()
  {
    
  }
  
  public void init(int rows, int cols, int width, int height)
  {
    mRows = rows;
    mCols = cols;
    mWidth = width;
    mHeight = height;
    // The bounce area is a quarter of the board's size: 8 columns of 40 px give an 80 px wide
    // area. Each side must be at least one pixel, because Random.nextInt rejects a zero bound.
    mBounds = new Rect(0, 0,
        (int)(mCols * 0.25f * mWidth),
        (int)(mRows * 0.25f * mHeight));
    mSpeedX = 1.f;
    mSpeedY = 1.f;
    Random rand = new Random();
    mCoords = new Vector3d(
        rand.nextInt(mBounds.width()),
        rand.nextInt(mBounds.height()),
        0.f);
    // A negative half-board offset puts the board's centre at mCoords; render adds it to the
    // anchor.
    mOffs = new Vector3d(
        mWidth * -.5f * mCols,
        mHeight * -.5f * mRows,
        0.f);
    mTmpRect = new Rect(0, 0, 1, 1);
    mCurrWidth = mWidth;
    mCurrHeight = mHeight;
    mInitialized = true;
  }
    
  public void update()
  {
    // The anchor moves one pixel per call on each axis. When it passes an edge it is clamped to
    // that edge and its direction is reversed.
    mCoords.x += mSpeedX * 1.f;
    if(mCoords.x > mBounds.right)
    {
      mCoords.x = mBounds.right;
      mSpeedX = -mSpeedX;
    }
    else if(mCoords.x <= mBounds.left)
    {
      mCoords.x = mBounds.left;
      mSpeedX = -mSpeedX;
    }
    
    mCoords.y += mSpeedY * 1.f;
    if(mCoords.y > mBounds.bottom)
    {
      mCoords.y = mBounds.bottom;
      mSpeedY = -mSpeedY;
    }
    else if(mCoords.y <= mBounds.top)
    {
      mCoords.y = mBounds.top;
      mSpeedY = -mSpeedY;
    }
  }
  
  public void render()
  {
    Renderer.setStyle(Paint.Style.FILL);
    Renderer.setColor(Color.WHITE);
    Renderer.setAlpha(50);
    int x; 
    int y;
    int cnt = 0;
    y = (int)(mCoords.y + mOffs.y);
    for(int i = 0; i < mRows; i++)
    {
      // Shift the checkerboard pattern per row when the column count is even
      if(mCols % 2 == 0)
      {
        cnt++;
        cnt %= 2;
      }
      x = (int)(mCoords.x + mOffs.x);
      for(int j = 0; j < mCols; j++)
      {
        mTmpRect.left = x;
        mTmpRect.top = y;
        mTmpRect.right = x + (int)mCurrWidth;
        mTmpRect.bottom = y + (int)mCurrHeight;
        // Only cells where cnt is 0 are drawn. With 4 columns, row 0 fills columns 1 and 3 and row
        // 1 fills columns 0 and 2. With 3 columns, the odd count alone shifts the pattern from row
        // to row.
        if(cnt == 0)
        {
          Renderer.drawRect(mTmpRect);
        }
        x += (int)mCurrWidth;
        cnt++;
        cnt %= 2;
      }
      y += (int)mCurrHeight;
    }
  }

  public boolean isInitialized()
  {
    return mInitialized;
  }
}
