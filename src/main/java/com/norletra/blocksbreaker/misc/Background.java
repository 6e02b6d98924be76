/*
 * Shows a full-screen background picture and replaces it with another randomly chosen one after a
 * delay, either by cross-fading or by a direct swap. All state is static. init loads the first
 * picture and measures the heap, updateDt runs the timer and the fade, and render draws the active
 * texture with the outgoing one over it. start, stop, pause and resume only control the timer, and
 * term releases any textures held. The memory check is redone before each switch and decides
 * whether that switch may animate.
 */
package com.norletra.blocksbreaker.misc;

import android.graphics.Color;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.core.BitmapHandler;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Misc;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

public class Background
{
  private static final String TAG = "Background";
  
  private static int mCurrentTime;
  private static int mDelay;
  private static boolean mTimeActive;
  private static boolean mAnimation;
  /**
   * Resource ids used for every switch after the first; indices from getNextId(false) select from
   * this list.
   */
  private static int[] mBkgThemes =
    {
      R.drawable.bkg_0,
      R.drawable.bkg_1,
      R.drawable.bkg_2,
      R.drawable.bkg_3,
      R.drawable.bkg_4,
      R.drawable.bkg_5,
      R.drawable.bkg_6,
      R.drawable.bkg_7,
      R.drawable.bkg_8,
      R.drawable.bkg_9,
      R.drawable.bkg_10,
    };

  /**
   * Used only for the picture loaded by init; its indices do not line up with mBkgThemes.
   */
  private static int[] mBkgThemesFirst =
    {
      R.drawable.bkg_1,
      R.drawable.bkg_2,
      R.drawable.bkg_3,
      R.drawable.bkg_6,
      R.drawable.bkg_7,
      R.drawable.bkg_10,
    };
  private static int mSpeed;
  private static Texture mActiveBkg;
  private static Texture mOldBkg;
  private static int mActiveAlpha;
  private static int mOldAlpha;
  private static boolean mIsSwitching;
  private static int mActiveId;
  private static int mOldId;
  /**
   * Counts released old textures, so every fifth release triggers an extra garbage-collection
   * pass.
   */
  private static int mGCCounter;

  private static long mMemTotalSize, mMemFreeSize, mMemMaxHeapSize, mBitmapSize;
  
  public static void init(int delay, int speed)
  {
    mDelay = delay;
    mCurrentTime = 0;
    mTimeActive = false;
    mOldAlpha = 0;
    mActiveAlpha = 255;
    mSpeed = speed;
    mOldBkg = null;
    mIsSwitching = false;
    mActiveId = GameConfig.getInstance().getLastBackgroundId();
    // A saved id may come from the full list and be out of range for this shorter list, so it is
    // replaced by a random one.
    if(mActiveId >= mBkgThemesFirst.length)
    {
      mActiveId = Misc.nextIntMinMax(0, mBkgThemesFirst.length);
    }
    mOldId = mActiveId;
    mGCCounter = 0;

    Debug.inf(TAG, "Loading background");
    Runtime.getRuntime().gc();
    // getNextId sets mOldId to the current id and draws a different one, so the first picture
    // differs from the saved index.
    getNextId(true);
    mActiveBkg = load(mActiveId, true);
    Runtime.getRuntime().gc();
    initMemoryInfo();
  }
  
  public static void term()
  {
    Debug.inf(TAG, "Removing backgrounds");
    // Runs after Core.term(), which has already dropped TextureManager's pools, so the textures
    // are released directly.
    mIsSwitching = false;
    if(mOldBkg != null)
      mOldBkg.release();
    if(mActiveBkg != null)
      mActiveBkg.release();
    mOldBkg = null;
    mActiveBkg = null;
  }
  
  public static void start()
  {
    mCurrentTime = 0;
    mTimeActive = true;
  }
  
  public static void stop()
  {
    mCurrentTime = 0;
    mTimeActive = false;
  }
  
  public static void pause()
  {
    mTimeActive = false;
  }

  public static void resume()
  {
    mTimeActive = true;
  }

  public static void updateDt(float deltaTime)
  {
    // Alpha steps are per call and are not scaled by deltaTime. With mSpeed 5, the incoming
    // picture needs 51 calls to go from 0 to 255.
    if(mIsSwitching)
    {
      if(mAnimation)
      {
        mActiveAlpha += mSpeed;
        if(mActiveAlpha >= 255)
        {
          // Full opacity ends the switch: the outgoing texture is released and the delay timer
          // restarts.
          clearOld();
          mActiveAlpha = 255;
          mIsSwitching = false;
          mCurrentTime = 0;
        }
        mOldAlpha -= mSpeed;
        if(mOldAlpha <= 0)
        {
          mOldAlpha = 0;
          clearOld();
        }
      }
    }
    else
    {
      if(mTimeActive)
      {
        // The compound assignment truncates to int. Once the time passes mDelay, memory is
        // measured again to choose the mode before switching.
        mCurrentTime += deltaTime;
        if(mCurrentTime > mDelay)
        {
          mCurrentTime = 0;
          initMemoryInfo();
          switchBkgs();
        }
      }
    }
  }
        
  public static void render()
  {
    // Mid-fade, both textures are translucent, so the screen is cleared to black first. The old
    // texture is drawn last, on top of the new one, until its alpha reaches 0.
    if(mIsSwitching)
    {
      Renderer.clearScreen(Color.BLACK);
    }

    if(mActiveBkg != null)
    {
      Renderer.setAlpha(mActiveAlpha);
      Renderer.drawTexture(mActiveBkg,
          0.f, 0.f);
    }

    if(mOldBkg != null)
    {
      Renderer.setAlpha(mOldAlpha);
      Renderer.drawTexture(mOldBkg,
          0.f, 0.f);
    }
  }
  
  public static void setDelay(int delay)
  {
    mDelay = delay;
    mCurrentTime = 0;
  }
  
  public static int getDelay()
  {
    return mDelay;
  }
    
  public static void setSpeed(int speed)
  {
    mSpeed = speed;
  }
  
  public static int getSpeed()
  {
    return mSpeed;
  }

 
  private static void switchBkgs()
  {
    if(mAnimation)
    {
      System.gc();
      Runtime.getRuntime().gc();
      mIsSwitching = true;
      // The current texture is kept for the fade; alphas start fully on the old picture and fully
      // off the new one.
      mOldBkg = mActiveBkg;
      int nextId = getNextId(false);
      if(nextId != -1)
        mActiveBkg = load(nextId, false);
      mActiveAlpha = 0;
      mOldAlpha = 255;
    }
    else
    {
      mIsSwitching = false;
      // Static mode releases the current texture before loading the next one, so the two scaled
      // bitmaps are never held at the same time.
      mOldBkg = mActiveBkg;
      mActiveBkg = null;
      clearOld();
      int nextId = getNextId(false);
      if(nextId != -1)
        mActiveBkg = load(nextId, false);
      System.gc();
      Runtime.getRuntime().gc();
      mCurrentTime = 0;
    }
  }

  private static Texture load(int id, boolean isfirsttime)
  {
    int bkgList[];
    if(isfirsttime)
    {
      bkgList = mBkgThemesFirst;
    }
    else
    {
      bkgList = mBkgThemes;
    }
    if(id > bkgList.length || id < 0)
    {
      return null;
    }
    // Loads the raw resource and scales it to the renderer size. It then drops the raw copy and
    // its TextureManager handler, so only the scaled texture stays.
    Texture tmp = TextureManager.loadRaw(bkgList[id]);
    Texture ret = tmp.scaleToTexture(
        Renderer.getWidth(),
        Renderer.getHeight());
    TextureManager.removeHandler(tmp.getHandler());
    tmp.release();
    System.gc();
    Runtime.getRuntime().gc();
    return ret;
  }

  private static int getNextId(boolean isfirsttime)
  {
    mOldId = mActiveId;
    int bkgList[];
    if(isfirsttime)
    {
      bkgList = mBkgThemesFirst;
    }
    else
    {
      bkgList = mBkgThemes;
    }
    // Draws again until the index differs from the previous one, then saves it through GameConfig,
    // which init reads back.
    while(mActiveId == mOldId)
    {
      mActiveId = Core.getRandom().nextInt(bkgList.length);
    }
    GameConfig.getInstance().setLastBackgroundId(mActiveId);
    return mActiveId;
  }
  
  private static void clearOld()
  {
    // Does nothing without an old texture, so updateDt may call this twice in one fade and the
    // texture is still released once.
    if(mOldBkg != null)
    {
      System.gc();
      Runtime.getRuntime().gc();
      BitmapHandler oldHandler = mOldBkg.getHandler();
      mOldBkg.release();
      TextureManager.removeHandler(oldHandler);
      mOldBkg = null;
      mGCCounter++;
      if(mGCCounter >= 5)
      {
        System.gc();
        Runtime.getRuntime().gc();
        mGCCounter = 0;
      }
    }
  }

  public static long getUsedMemorySize() {

    // Used heap is total minus free, or -1 if reading the runtime throws.
    long freeSize = 0L;
    long totalSize = 0L;
    long usedSize = -1L;
    try {
      Runtime info = Runtime.getRuntime();
      freeSize = info.freeMemory();
      totalSize = info.totalMemory();
      usedSize = totalSize - freeSize;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return usedSize;
  }

  protected static void initMemoryInfo()
  {
    try
    {
      Runtime info = Runtime.getRuntime();
      mMemMaxHeapSize = info.maxMemory();
      mMemTotalSize = info.totalMemory();
      mMemFreeSize = info.freeMemory();

      // One screen-sized bitmap counted at 4 bytes per pixel.
      mBitmapSize = Renderer.getWidth() * Renderer.getHeight() * 4;

      Debug.inf(TAG, "---- max VM heap size: " + mMemMaxHeapSize);
      Debug.inf(TAG, "---- free memory size: " + mMemFreeSize);
      Debug.inf(TAG, "---- total memory size: " + mMemTotalSize);
      Debug.inf(TAG, "---- screen bitmap size: " + mBitmapSize);
      // Cross-fading needs room for several full-screen bitmaps at once
      if(mBitmapSize * 3 >= (mMemMaxHeapSize - (mMemTotalSize - mMemFreeSize)))
      {
        // Example: 1280×720 gives 3,686,400 bytes, so three bitmaps need 11,059,200. With a
        // 67,108,864-byte maximum and 60,000,000 in use, only 7,108,864 remain, so static
        // switching is chosen.
        Debug.inf("----", "---- going to use static backgrond switching");
        mAnimation = false;
      }
      else
      {
        mAnimation = true;
        Debug.inf(TAG, "---- going to use dynamic backgrond switching");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
