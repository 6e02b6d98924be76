/*
 * Builds one tile of a level-selection screen: a sprite whose image shows whether the level is
 * locked, unlocked or current, which stars it has earned and whether it is hovered. The level
 * number is drawn over the image. The constructor records state and creates the text. init must
 * then load the image and work out the text offsets from its width. onRender draws the image, then
 * the number placed relative to the sprite's coordinates.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.blocksbreaker.R;
import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class LevelInfo extends Sprite
{
  private int mNumber;
  private Text mText;
  private String mLevelNumber;
  private float mTextOffsetX;
  private float mTextOffsetY;
  private boolean mCurrent;
  private boolean mUnlocked;
  private boolean mStarGold, mStarSilver, mStarBronze;
  /**
   * Static, so each constructor overwrites it with the same scaled size.
   */
  private static int mLevelNumberSize;
  private boolean mHovered;
  
  public LevelInfo(int number, boolean unlocked,
      boolean goldStar, boolean silverStar, boolean bronzeStar,
      boolean isCurrent, boolean hover)
  {
    super(0.f, 0.f);
    mNumber = number;
    mUnlocked = unlocked;
    mStarGold = goldStar;
    mStarSilver = silverStar;
    mStarBronze = bronzeStar;
    mCurrent = isCurrent;
    // Levels are indexed from zero but shown from one, so index 0 displays "1".
    mLevelNumber = "" + (mNumber + 1);
    mLevelNumberSize = (int)Core.getScaled(18);
    mHovered = hover;
    mText = new Text(
        mLevelNumber,
        0.f, 0.f,
        mLevelNumberSize,
        Color.WHITE);
    mText.setTypeface(Typeface.DEFAULT_BOLD);
    mText.setColor(Color.WHITE);
    mText.setStrokeEnable(false);
  }
  
  public void init()
  {
    // The image loads first because the offsets below depend on getWidth.
    loadImage();
    int offset = (int)Core.getScaled(65);
    // Indices 0 to 9 (shown as 1 to 10) use a 66-unit strip instead of 65.
    if(mNumber >= 0 && mNumber < 10)
    {
      offset = (int)Core.getScaled(66);
    }
    int imgHeight = (int)Core.getScaled(57);
    // Centres the text in the rightmost offset-wide strip of the image. For example, width 200,
    // offset 65 and text width 25 give 135 + 20 = 155.
    mTextOffsetX = getWidth() - offset + (offset - mText.getWidth()) / 2;
    // Centres the text in a 57-unit band, with the y value at its bottom edge. For example, text
    // height 17 gives 20 + 17 = 37.
    mTextOffsetY = (imgHeight - mText.getHeight()) / 2 + (mText.getHeight());
  }

  @Override
  public int onUpdate()
  {
    return 0;
  }

  @Override
  public int onRender()
  {
    // The sprite is drawn first so the number is painted on top of it.
    super.onRender();
    renderLevelNumber();
    return 0;
  }
  
  private void loadImage()
  {
    // A locked level keeps the locked image whatever its stars or current flag; only hover changes
    // it.
    int image;
    if(!mHovered)
    {
      image = R.drawable.level_locked;
    }
    else
    {
      image = R.drawable.level_locked_hover;
    }
    // Unlocked tiles are split by the current flag. Each of the eight star combinations then maps
    // to a suffix: 1 is gold, 2 silver, 3 bronze and 0 none. For example, gold and bronze without
    // silver selects level_unlocked_13, or level_unlocked_13_hover when hovered.
    if(mUnlocked)
    {
      if(!mCurrent)
      {
        if(mStarGold && !mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_1;
          }
          else
          {
            image = R.drawable.level_unlocked_1_hover;
          }
        }
        else if(!mStarGold && mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_2;
          }
          else
          {
            image = R.drawable.level_unlocked_2_hover;
          }
        }
        else if(!mStarGold && !mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_3;
          }
          else
          {
            image = R.drawable.level_unlocked_3_hover;
          }
        }
        else if(mStarGold && mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_123;
          }
          else
          {
            image = R.drawable.level_unlocked_123_hover;
          }
        }
        else if(mStarGold && mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_12;
          }
          else
          {
            image = R.drawable.level_unlocked_12_hover;
          }
        }
        else if(!mStarGold && mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_23;
          }
          else
          {
            image = R.drawable.level_unlocked_23_hover;
          }
        }
        else if(mStarGold && !mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_13;
          }
          else
          {
            image = R.drawable.level_unlocked_13_hover;
          }
        }
        else
        {
          if(!mHovered)
          {
            image = R.drawable.level_unlocked_0;
          }
          else
          {
            image = R.drawable.level_unlocked_0_hover;
          }
        }
      }
      else
      {
        // Same star mapping, using the level_current images.
        if(mStarGold && !mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_1;
          }
          else
          {
            image = R.drawable.level_current_1_hover;
          }
        }
        else if(!mStarGold && mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_2;
          }
          else
          {
            image = R.drawable.level_current_2_hover;
          }
        }
        else if(!mStarGold && !mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_3;
          }
          else
          {
            image = R.drawable.level_current_3_hover;
          }
        }
        else if(mStarGold && mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_123;
          }
          else
          {
            image = R.drawable.level_current_123_hover;
          }
        }
        else if(mStarGold && mStarSilver && !mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_12;
          }
          else
          {
            image = R.drawable.level_current_12_hover;
          }
        }
        else if(!mStarGold && mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_23;
          }
          else
          {
            image = R.drawable.level_current_23_hover;
          }
        }
        else if(mStarGold && !mStarSilver && mStarBronze)
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_13;
          }
          else
          {
            image = R.drawable.level_current_13_hover;
          }
        }
        else
        {
          if(!mHovered)
          {
            image = R.drawable.level_current_0;
          }
          else
          {
            image = R.drawable.level_current_0_hover;
          }
        }
      }
    }
    // Passes the chosen drawable id to the sprite's load.
    load(image);
  }

    private void renderLevelNumber()
    {
      // The text position is worked out again from the sprite's coordinates at every render, so
      // the number follows the tile if it moves.
      mText.setCoordsXY(
          getCoordsX() + mTextOffsetX,
          getCoordsY() + mTextOffsetY);
      mText.render();
    }
    
}
